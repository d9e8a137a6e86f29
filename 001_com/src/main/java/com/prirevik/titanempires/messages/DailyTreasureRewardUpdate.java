/*
 * Serializes a list of TreasureRewardType values and a long updateTime in two wire layouts. In the
 * tagged layout, writeBody puts byte 16 before each field and readFrom(MarkableInputStream) asks
 * resolveFieldAction about each field. In the legacy layout, writeLegacyBody puts int 42 before
 * each field and readFrom(stream, boolean) checks for it. The stream constructor picks the reader
 * from the first byte, and any field the stream does not supply keeps its default.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DailyTreasureRewardUpdate extends Message {
   /**
    * Both layouts write this as an int count followed by one int ordinal per element.
    */
   public List<TreasureRewardType> previousTypes;
   public Long updateTime;

   public DailyTreasureRewardUpdate() {
      super("DailyTreasureRewardUpdate1");
      this.previousTypes = new ArrayList(0);
      this.updateTime = 0L;
   }

   /**
    * The first byte picks the layout. 42 followed by three zero bytes is the legacy int marker,
    * and 43 is the tagged layout. Any other value throws. If 42 is followed by nonzero bytes, it
    * throws too.
    */
   public DailyTreasureRewardUpdate(MarkableInputStream msgData) throws IOException {
      super("DailyTreasureRewardUpdate1", msgData);
      this.previousTypes = new ArrayList(0);
      this.updateTime = 0L;
      // An empty body is accepted as V1 with every field left at its default.
      if(msgData.available() == 0) {
         this.setProtocolVersion(ProtocolVersion.V1);
      } else {
         int readMax = msgData.read();
         if(readMax == 42) {
            if(msgData.read() == 0 && msgData.read() == 0 && msgData.read() == 0) {
               this.setProtocolVersion(ProtocolVersion.V1);
               // The four bytes just checked count as the first legacy marker, so noHeader is true
               // and readFrom does not read that marker again.
               this.readFrom(msgData, true);
            } else {
               throw new RuntimeException("Incompatable grunt version \'" + readMax + "\'");
            }
         } else {
            if(readMax != 43) {
               throw new RuntimeException("Incompatable grunt version \'" + readMax + "\'");
            }

            this.readFrom(msgData);
         }
      }

   }

   /**
    * Returns false as soon as resolveFieldAction answers RETURN, which leaves that field and the
    * later one at their defaults. Returns true once both fields have been handled.
    */
   protected boolean readFrom(MarkableInputStream msgData) throws IOException {
      if(msgData.available() != 0) {
         switch(this.resolveFieldAction(16, msgData)) {
         case READ:
            int count = DataStreams.readInt(msgData);
            // Capacity is clamped to the bytes left: a count of 1000 with 20 bytes remaining
            // preallocates 20. A negative count gives capacity 0, and the loop then does not run.
            this.previousTypes = new ArrayList(Math.max(0, Math.min(count, msgData.available())));

            for(int idx = 0; idx < count; ++idx) {
               int ordinal = DataStreams.readInt(msgData);
               // Ordinals outside TreasureRewardType's range decode as NONE instead of throwing.
               TreasureRewardType elem = ordinal >= 0 && ordinal < TreasureRewardType.getCachedValues().length ? TreasureRewardType.getCachedValues()[ordinal] : TreasureRewardType.NONE;
               this.previousTypes.add(elem);
            }
            break;
         case RETURN:
            return false;
         default:
            break;
         }
      }

      if(msgData.available() != 0) {
         switch(this.resolveFieldAction(16, msgData)) {
         case READ:
            this.updateTime = Long.valueOf(DataStreams.readLong(msgData));
            break;
         case RETURN:
            return false;
         default:
            break;
         }
      }

      return true;
   }

   /**
    * When noHeader is false, the first int must be 42 or nothing is read. A second marker other
    * than 42, or no bytes left, keeps updateTime at 0.
    */
   protected void readFrom(MarkableInputStream msgData, boolean noHeader) throws IOException {
      if(noHeader || msgData.available() != 0 && DataStreams.readInt(msgData) == 42) {
         int readMax = DataStreams.readInt(msgData);
         this.previousTypes = new ArrayList(Math.max(0, Math.min(readMax, msgData.available())));

         for(int idx = 0; idx < readMax; ++idx) {
            int i = DataStreams.readInt(msgData);
            // An ordinal such as -1 decodes as NONE, as on the tagged path.
            TreasureRewardType elem = i >= 0 && i < TreasureRewardType.getCachedValues().length ? TreasureRewardType.getCachedValues()[i] : TreasureRewardType.NONE;
            this.previousTypes.add(elem);
         }

         if(msgData.available() != 0 && DataStreams.readInt(msgData) == 42) {
            this.updateTime = Long.valueOf(DataStreams.readLong(msgData));
         }
      }

   }

   @Override
   public void writeBody(BackpatchOutputStream msgData) throws IOException {
      // The order of fields here must match readFrom, which passes tag 16 to resolveFieldAction
      // before each field.
      msgData.write(16);
      DataStreams.writeInt(msgData, this.previousTypes.size());

      for(TreasureRewardType item : this.previousTypes) {
         // Decoding indexes getCachedValues() with this number, so both ends need the same enum
         // order.
         DataStreams.writeInt(msgData, item.ordinal());
      }

      msgData.write(16);
      DataStreams.writeLong(msgData, this.updateTime.longValue());
   }

   @Override
   public void writeLegacyBody(BackpatchOutputStream msgData) throws IOException {
      DataStreams.writeInt(msgData, 42);
      DataStreams.writeInt(msgData, this.previousTypes.size());

      for(TreasureRewardType item : this.previousTypes) {
         DataStreams.writeInt(msgData, item.ordinal());
      }

      DataStreams.writeInt(msgData, 42);
      DataStreams.writeLong(msgData, this.updateTime.longValue());
   }

   @Override
   public String toString() {
      StringBuilder result = new StringBuilder();
      result.append("previousTypes=").append(this.previousTypes);
      result.append(", updateTime=").append(this.updateTime);
      return "DailyTreasureRewardUpdate [" + result + "]";
   }
}
