/*
 * Sends a city id and a map from long keys to building Positions, in a legacy or a tagged layout
 * chosen by the constructor's version byte. The tagged layout stores the map by columns: an
 * element count, every key, then one tagged column of posX values and one of posY values. Both
 * columns follow the key order, so entries are paired by index when read back. The legacy layout
 * stores each entry as a key followed by the Position's own legacy encoding. writeBody must change
 * together with readFields, and writeLegacyBody with readPayload.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateBuildingLocations extends Message {

  public UpdateBuildingLocations() {
    super("UpdateBuildingLocations1");
  }

  public UpdateBuildingLocations(MarkableInputStream is) throws IOException {
    super("UpdateBuildingLocations1", is);
    if (is.available() == 0) {
      this.setProtocolVersion(ProtocolVersion.V1);
    } else {
      // 42 followed by three zero bytes marks the legacy layout, 43 the tagged-field layout
      int version = is.read();
      if (version == 42) {
        if (is.read() != 0 || is.read() != 0 || is.read() != 0) {
          throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
        }

        this.setProtocolVersion(ProtocolVersion.V1);
        this.readPayload(is, true);
      } else {
        if (version != 43) {
          throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
        }

        this.readFields(is);
      }

    }
  }

  /**
   * Returns false when a field's action is RETURN, including the posX and posY columns inside the
   * map, and fields not reached keep their defaults.
   */
  protected boolean readFields(MarkableInputStream is) throws IOException {
    if (is.available() != 0) {
      FieldAction field_cityId_R1 = this.resolveFieldAction(16, is);
      switch (field_cityId_R1) {
        case READ:
          this.cityId = Long.valueOf(DataStreams.readLong(is));
          break;
        case RETURN:
          return false;
      }
    }

    if (is.available() != 0) {
      FieldAction field_buildingMapping_R1 = this.resolveFieldAction(16, is);
      switch (field_buildingMapping_R1) {
        case READ:
          List rcrFallbackFieldCount_buildingMapping_R1 = new ArrayList();
          // The map is replaced with an empty one before the count is read, so a throw or early
          // return from here leaves it empty rather than holding earlier entries.
          this.buildingMapping = new HashMap(0);
          rcrFallbackFieldCount_buildingMapping_R1
              .add(Integer.valueOf(readElementCount(is)));
          List finalValues_buildingMapping_R1 = new ArrayList();
          finalValues_buildingMapping_R1.add(new ArrayList());

          // keys come first, then the values column by column
          int i_finalValues_buildingMapping_R1_R1_R1;
          Long key_buildingMapping_R1_rcr_element_R3;
          for (i_finalValues_buildingMapping_R1_R1_R1 = 0; i_finalValues_buildingMapping_R1_R1_R1
              < ((Integer) rcrFallbackFieldCount_buildingMapping_R1.get(0))
                  .intValue(); ++i_finalValues_buildingMapping_R1_R1_R1) {
            key_buildingMapping_R1_rcr_element_R3 = Long
                .valueOf(DataStreams.readLong(is));
            ((List) finalValues_buildingMapping_R1.get(0))
                .add(key_buildingMapping_R1_rcr_element_R3);
          }

          List finalValues_buildingMapping_R1_R1 = new ArrayList();
          is.mark();
          finalValues_buildingMapping_R1_R1.add(new ArrayList());

          // One Position is created per key up front, so a missing posX or posY column leaves
          // those Positions with whatever values a new Position has.
          for (i_finalValues_buildingMapping_R1_R1_R1 = 0; i_finalValues_buildingMapping_R1_R1_R1
              < ((Integer) rcrFallbackFieldCount_buildingMapping_R1.get(0))
                  .intValue(); ++i_finalValues_buildingMapping_R1_R1_R1) {
            Position value_buildingMapping_R1_rcr_element_R3 = new Position();
            ((List) finalValues_buildingMapping_R1_R1.get(0))
                .add(value_buildingMapping_R1_rcr_element_R3);
          }

          if (is.available() != 0) {
            FieldAction posX_buildingMapping_R1 = this
                .resolveFieldAction(16, is);
            switch (posX_buildingMapping_R1) {
              case READ:
                Iterator iterator = ((List) finalValues_buildingMapping_R1_R1
                    .get(0)).iterator();

                // The column holds exactly count floats in key order, and the n-th float goes to
                // the n-th key's Position.
                while (iterator.hasNext()) {
                  Position value = (Position) iterator.next();
                  value.posX = Float.valueOf(DataStreams.readFloat(is));
                }
                break;
              case RETURN:
                return false;
            }
          }

          if (is.available() != 0) {
            FieldAction posY_buildingMapping_R1 = this
                .resolveFieldAction(16, is);
            switch (posY_buildingMapping_R1) {
              case READ:
                Iterator iterator = ((List) finalValues_buildingMapping_R1_R1
                    .get(0)).iterator();

                while (iterator.hasNext()) {
                  Position value = (Position) iterator.next();
                  value.posY = Float.valueOf(DataStreams.readFloat(is));
                }
                break;
              case RETURN:
                return false;
            }
          }

          is.resetToMark();
          List keys_buildingMapping_R1 = (List) finalValues_buildingMapping_R1
              .get(0);
          List values_buildingMapping_R1 = (List) finalValues_buildingMapping_R1_R1
              .get(0);
          int numItems = ((Integer) rcrFallbackFieldCount_buildingMapping_R1
              .get(0)).intValue();

          // Keys and values are joined by index, and a key that occurs twice keeps the later
          // Position, so the map can end up smaller than the count. For keys 5, 9, 5 with posX 1,
          // 2, 3, key 5 maps to the Position with posX 3.
          for (i_finalValues_buildingMapping_R1_R1_R1 = 0; i_finalValues_buildingMapping_R1_R1_R1
              < numItems; ++i_finalValues_buildingMapping_R1_R1_R1) {
            key_buildingMapping_R1_rcr_element_R3 = (Long) keys_buildingMapping_R1
                .get(i_finalValues_buildingMapping_R1_R1_R1);
            Position value_buildingMapping_R1_rcr_element_R3 = (Position) values_buildingMapping_R1
                .get(i_finalValues_buildingMapping_R1_R1_R1);
            this.buildingMapping.put(key_buildingMapping_R1_rcr_element_R3,
                value_buildingMapping_R1_rcr_element_R3);
          }
          break;
        case RETURN:
          return false;
      }
    }

    return true;
  }

  protected void readPayload(MarkableInputStream is, boolean force)
      throws IOException {
    if (force || is.available() != 0 && DataStreams.readInt(is) == 42) {
      this.cityId = Long.valueOf(DataStreams.readLong(is));
      if (is.available() != 0 && DataStreams.readInt(is) == 42) {
        // The count is bounded the same way here. Each entry is an 8-byte key followed by what
        // Position.readLegacyFields consumes, matching the key-then-Position order of
        // writeLegacyBody.
        int buildingMapping_size = readElementCount(is);
        this.buildingMapping = new HashMap(buildingMapping_size);

        for (int i = 0; i < buildingMapping_size; ++i) {
          Long key_buildingMapping = Long.valueOf(DataStreams.readLong(is));
          Position value_buildingMapping = new Position();
          value_buildingMapping.readLegacyFields(is, false);
          this.buildingMapping.put(key_buildingMapping, value_buildingMapping);
        }
      }
    }
  }

  // every entry starts with an 8-byte key, so the count cannot exceed the remaining bytes / 8
  private static int readElementCount(MarkableInputStream is) throws IOException {
    int count = DataStreams.readInt(is);
    // The bound uses the bytes left after the count itself. With 20 bytes remaining, at most 2
    // entries are accepted, so a count of 3 throws before any list or map is sized from it.
    if (count < 0 || count > is.available() / 8) {
      throw new IOException("Invalid element count " + count);
    }
    return count;
  }

  @Override
  public void writeBody(BackpatchOutputStream os) throws IOException {
    os.write(16);
    DataStreams.writeLong(os, this.cityId.longValue());
    os.write(16);
    // The count is the map's size, and the keys follow in keySet iteration order. That order is
    // recorded so both value columns can repeat it.
    DataStreams.writeInt(os, this.buildingMapping.size());
    HashMap rcrStorage_buildingMapping = new HashMap();
    rcrStorage_buildingMapping.put(this.buildingMapping, new ArrayList());
    Iterator iterator = this.buildingMapping.keySet().iterator();

    while (iterator.hasNext()) {
      Long element = (Long) iterator.next();
      DataStreams.writeLong(os, element.longValue());
      ((List) rcrStorage_buildingMapping.get(this.buildingMapping)).add(element);
    }

    // values are written column by column in the key order above, inside a length-prefixed block
    os.reserveLength();
    // Each column gets its own byte 16, matching the two resolveFieldAction calls that readFields
    // makes inside the map.
    os.write(16);
    iterator = ((List) rcrStorage_buildingMapping.get(this.buildingMapping)).iterator();

    Long userbag_buildingMapping_R1_rcr_element_R2;
    while (iterator.hasNext()) {
      userbag_buildingMapping_R1_rcr_element_R2 = (Long) iterator.next();
      // For keys 5 and 9 written in that order, this loop writes posX of 5 and then posX of 9, and
      // the next loop does the same for posY.
      DataStreams.writeFloat(os,
          this.buildingMapping.get(userbag_buildingMapping_R1_rcr_element_R2).posX.floatValue());
    }

    os.write(16);
    iterator = ((List) rcrStorage_buildingMapping.get(this.buildingMapping)).iterator();

    while (iterator.hasNext()) {
      userbag_buildingMapping_R1_rcr_element_R2 = (Long) iterator.next();
      DataStreams.writeFloat(os,
          this.buildingMapping.get(userbag_buildingMapping_R1_rcr_element_R2).posY.floatValue());
    }

    // patchLength must come after both columns so the reserved length covers them. Every Position
    // here needs non-null posX and posY, or unboxing throws.
    os.patchLength();
  }

  @Override
  public void writeLegacyBody(BackpatchOutputStream os) throws IOException {
    DataStreams.writeInt(os, 42);
    DataStreams.writeLong(os, this.cityId.longValue());
    DataStreams.writeInt(os, 42);
    DataStreams.writeInt(os, this.buildingMapping.size());
    // Entries are written as a key and then the Position's legacy body, the pairs that readPayload
    // reads back, with no tagged columns.
    Iterator iterator = this.buildingMapping.entrySet().iterator();

    while (iterator.hasNext()) {
      Map.Entry entryBuildingMappingElement = (Map.Entry) iterator.next();
      DataStreams.writeLong(os, ((Long) entryBuildingMappingElement.getKey()).longValue());
      ((Position) entryBuildingMappingElement.getValue()).writeLegacyBody(os);
    }

  }

  @Override
  public String toString() {
    String s_cityId_R1 = "cityID=" + this.cityId;
    String s_buildingMapping_R1 = ", buildingMapping=" + this.buildingMapping;
    return "UpdateBuildingLocations [" + s_cityId_R1 + s_buildingMapping_R1 + "]";
  }

  /**
   * These defaults are kept when the stream ends before a field, and cityId and buildingMapping
   * must be non-null before either write method runs.
   */
  public Long cityId = Long.valueOf(0L);
  public Map<Long, Position> buildingMapping = new HashMap(0);
}
