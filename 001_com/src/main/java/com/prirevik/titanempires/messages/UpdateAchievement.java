/*
 * Reports progress on one achievement: its type, current score and claim status, with the two
 * enums sent as ordinals. The stream constructor picks the legacy layout, where each field follows
 * an int 42 marker, or the tagged layout, where each field follows byte 16. writeLegacyBody and
 * writeBody emit the same two layouts in type, score, status order. Because enums travel as
 * ordinals, reordering the AchievementType or ClaimState constants changes what every sent or
 * stored value means.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class UpdateAchievement extends Message {

  public UpdateAchievement() {
    super("UpdateAchievement1");
  }

  public UpdateAchievement(MarkableInputStream is) throws IOException {
    super("UpdateAchievement1", is);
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
        // The leading version bytes are already consumed, which is why force skips the first
        // marker read.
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
   * Each field is read only while bytes remain. A RETURN action stops with false and leaves the
   * remaining fields unchanged.
   */
  protected boolean readFields(MarkableInputStream is) throws IOException {
    if (is.available() != 0) {
      FieldAction field_type_R1 = this.resolveFieldAction(16, is);
      switch (field_type_R1) {
        case READ:
          int i_type_R1 = DataStreams.readInt(is);
          // An out-of-range ordinal falls back instead of throwing. With, say, 5 constants, a read
          // of 7 or of -1 gives DEFAULT.
          this.type = i_type_R1 >= 0 && i_type_R1 < AchievementType.getConstants().length
              ? AchievementType.getConstants()[i_type_R1] : AchievementType.DEFAULT;
          break;
        case RETURN:
          return false;
      }
    }

    if (is.available() != 0) {
      FieldAction field_currentScore_R1 = this.resolveFieldAction(16, is);
      switch (field_currentScore_R1) {
        case READ:
          this.currentScore = Integer.valueOf(DataStreams.readInt(is));
          break;
        case RETURN:
          return false;
      }
    }

    if (is.available() != 0) {
      FieldAction field_status_R1 = this.resolveFieldAction(16, is);
      switch (field_status_R1) {
        case READ:
          int i_status_R1 = DataStreams.readInt(is);
          // The same bounds check applies to the status, and an unknown ordinal becomes NONE.
          this.status = i_status_R1 >= 0 && i_status_R1 < ClaimState.getCachedValues().length
              ? ClaimState.getCachedValues()[i_status_R1] : ClaimState.NONE;
          break;
        case RETURN:
          return false;
      }
    }

    return true;
  }

  protected void readPayload(MarkableInputStream is, boolean force) throws IOException {
    // Fields nest: score is read only after type, and status only after score, each behind its own
    // 42 marker. A different marker int is consumed and ends reading.
    if (force || is.available() != 0 && DataStreams.readInt(is) == 42) {
      int i_type_R1 = DataStreams.readInt(is);
      this.type = i_type_R1 >= 0 && i_type_R1 < AchievementType.getConstants().length
          ? AchievementType.getConstants()[i_type_R1] : AchievementType.DEFAULT;
      if (is.available() != 0 && DataStreams.readInt(is) == 42) {
        this.currentScore = Integer.valueOf(DataStreams.readInt(is));
        if (is.available() != 0 && DataStreams.readInt(is) == 42) {
          int i_status_R1 = DataStreams.readInt(is);
          this.status = i_status_R1 >= 0 && i_status_R1 < ClaimState.getCachedValues().length
              ? ClaimState.getCachedValues()[i_status_R1] : ClaimState.NONE;
        }
      }
    }
  }

  @Override
  public void writeBody(BackpatchOutputStream os) throws IOException {
    os.write(16);
    // Writing ordinals needs type and status to be non-null, and a null field throws here.
    DataStreams.writeInt(os, this.type.ordinal());
    os.write(16);
    DataStreams.writeInt(os, this.currentScore.intValue());
    os.write(16);
    DataStreams.writeInt(os, this.status.ordinal());
  }

  @Override
  public void writeLegacyBody(BackpatchOutputStream os) throws IOException {
    DataStreams.writeInt(os, 42);
    DataStreams.writeInt(os, this.type.ordinal());
    DataStreams.writeInt(os, 42);
    DataStreams.writeInt(os, this.currentScore.intValue());
    DataStreams.writeInt(os, 42);
    DataStreams.writeInt(os, this.status.ordinal());
  }

  @Override
  public String toString() {
    String s_type_R1 = "type=" + this.type;
    String s_currentScore_R1 = ", currentScore=" + this.currentScore;
    String s_status_R1 = ", status=" + this.status;
    return "UpdateAchievement [" + s_type_R1 + s_currentScore_R1 + s_status_R1 + "]";
  }

  /**
   * These defaults are what a field keeps when the stream ends before it.
   */
  public AchievementType type = AchievementType.DEFAULT;
  public Integer currentScore = Integer.valueOf(0);
  public ClaimState status = ClaimState.NONE;
}
