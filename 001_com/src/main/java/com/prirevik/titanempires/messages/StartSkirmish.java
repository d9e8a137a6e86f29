/*
 * Carries two IDs (toFightUserID and toFightCityID), a diamondsSpent count, a startTime and a
 * sendResponse flag. The stream constructor picks the layout from the first byte the same way
 * StartLevelRewards does: an empty body keeps the defaults, 42 followed by three zero bytes reads
 * the legacy layout, and 43 reads the tagged one. writeBody and readFields put tag 16 before each
 * field, while writeLegacyBody and readLegacyFields use an int 42. Each pair must keep the same
 * field order and value types.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.Date;

public class StartSkirmish extends Message {
   /**
    * Defaults apply when a field is skipped, is cut off by the end of the stream, or is not
    * reached on the legacy path.
    */
   public Long toFightUserID = Long.valueOf(0L);
   public Long toFightCityID = Long.valueOf(0L);
   public Integer diamondsSpent = Integer.valueOf(0);
   /**
    * Date(0) is the epoch. startTime travels as its millisecond value from getTime and is rebuilt
    * with new Date on read.
    */
   public Date startTime = new Date(0L);
   public Boolean sendResponse = Boolean.valueOf(false);

   public StartSkirmish() {
      super("StartSkirmish1");
   }

   /**
    * The boolean from readFields is ignored, so a RETURN leaves later fields at their defaults.
    */
   public StartSkirmish(MarkableInputStream in) throws IOException {
      super("StartSkirmish1", in);
      if(in.available() == 0) {
         this.setProtocolVersion(ProtocolVersion.V1);
      } else {
         // 42 followed by three zero bytes marks the legacy layout, 43 the tagged layout
         int version = in.read();
         // A 42 followed by anything but three zero bytes throws.
         if(version == 42) {
            version = in.read();
            if(version == 0) {
               version = in.read();
               if(version == 0) {
                  version = in.read();
                  if(version == 0) {
                     this.setProtocolVersion(ProtocolVersion.V1);
                     // force is true because the marker bytes were just consumed by the version
                     // check.
                     this.readLegacyFields(in, true);
                  } else throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
               } else throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
            } else throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
         } else {
            if(version != 43) {
               throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
            }

            this.readFields(in);
         }
      }

   }

   /**
    * The order is toFightUserID, toFightCityID, diamondsSpent, startTime, sendResponse, matching
    * writeBody. false means a RETURN stopped the read early.
    */
   protected boolean readFields(MarkableInputStream in) throws IOException {
      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            this.toFightUserID = Long.valueOf(DataStreams.readLong(in));
            break;
         case RETURN:
            return false;
         default:
            break;
         }
      }

      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            this.toFightCityID = Long.valueOf(DataStreams.readLong(in));
            break;
         case RETURN:
            return false;
         default:
            break;
         }
      }

      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            this.diamondsSpent = Integer.valueOf(DataStreams.readInt(in));
            break;
         case RETURN:
            return false;
         default:
            break;
         }
      }

      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            this.startTime = new Date(DataStreams.readLong(in));
            break;
         case RETURN:
            return false;
         default:
            break;
         }
      }

      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            this.sendResponse = Boolean.valueOf(DataStreams.readBoolean(in));
            break;
         case RETURN:
            return false;
         default:
            break;
         }
      }

      return true;
   }

   protected void readLegacyFields(MarkableInputStream in, boolean force) throws IOException {
      // Each later field is read only if the int before it is 42, so the chain stops at the first
      // other value. For example, if the int after diamondsSpent is not 42, startTime and
      // sendResponse keep their defaults.
      if(force || in.available() != 0 && DataStreams.readInt(in) == 42) {
         this.toFightUserID = Long.valueOf(DataStreams.readLong(in));
         if(in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.toFightCityID = Long.valueOf(DataStreams.readLong(in));
            if(in.available() != 0 && DataStreams.readInt(in) == 42) {
               this.diamondsSpent = Integer.valueOf(DataStreams.readInt(in));
               if(in.available() != 0 && DataStreams.readInt(in) == 42) {
                  this.startTime = new Date(DataStreams.readLong(in));
                  if(in.available() != 0 && DataStreams.readInt(in) == 42) {
                     this.sendResponse = Boolean.valueOf(DataStreams.readBoolean(in));
                  }
               }
            }
         }
      }

   }

   @Override
   public void writeBody(BackpatchOutputStream out) throws IOException {
      // Every field is unboxed, so none may be null when the message is written.
      out.write(16);
      DataStreams.writeLong(out, this.toFightUserID.longValue());
      out.write(16);
      DataStreams.writeLong(out, this.toFightCityID.longValue());
      out.write(16);
      DataStreams.writeInt(out, this.diamondsSpent.intValue());
      out.write(16);
      DataStreams.writeLong(out, this.startTime.getTime());
      out.write(16);
      DataStreams.writeBoolean(out, this.sendResponse.booleanValue());
   }

   @Override
   public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
      // Each field is preceded by an int 42, the marker readLegacyFields checks before reading the
      // next field.
      DataStreams.writeInt(out, 42);
      DataStreams.writeLong(out, this.toFightUserID.longValue());
      DataStreams.writeInt(out, 42);
      DataStreams.writeLong(out, this.toFightCityID.longValue());
      DataStreams.writeInt(out, 42);
      DataStreams.writeInt(out, this.diamondsSpent.intValue());
      DataStreams.writeInt(out, 42);
      DataStreams.writeLong(out, this.startTime.getTime());
      DataStreams.writeInt(out, 42);
      DataStreams.writeBoolean(out, this.sendResponse.booleanValue());
   }

   @Override
   public String toString() {
      // Prints startTime through Date's toString, not as the millisecond value that is written.
      return "StartSkirmish [" + "toFightUserID=" + this.toFightUserID + ", toFightCityID=" + this.toFightCityID + ", diamondsSpent=" + this.diamondsSpent + ", startTime=" + this.startTime + ", sendResponse=" + this.sendResponse + "]";
   }
}
