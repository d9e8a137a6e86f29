/*
 * Reads and writes one player record made of nine scalar fields. The tagged layout puts tag byte
 * 16 before each field and is read by readFields. The legacy layout puts an int marker of 42
 * before each field and is read by readFieldsOptionally. Both readers and both writers walk the
 * fields in the same fixed order, from userID to conquestEarned. The stream constructor decodes a
 * standalone record, while KingdomWarData also fills these records from its columns and calls the
 * legacy reader and writer directly.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class KingdomWarPlayerData extends Message {
   public Long userID;
   public Integer baseConquest;
   public Long baseLastAttackedTime;
   public Long attackLockUserID;
   public Long attackLockExpiration;
   public Integer hexHeight;
   public Integer hexPositionX;
   public Integer hexPositionY;
   public Integer conquestEarned;

   /**
    * Every field starts at zero, so both writers can run on a new record without a
    * NullPointerException.
    */
   public KingdomWarPlayerData() {
      super("KingdomWarPlayerData" + 1);
      this.userID = Long.valueOf(0L);
      this.baseConquest = Integer.valueOf(0);
      this.baseLastAttackedTime = Long.valueOf(0L);
      this.attackLockUserID = Long.valueOf(0L);
      this.attackLockExpiration = Long.valueOf(0L);
      this.hexHeight = Integer.valueOf(0);
      this.hexPositionX = Integer.valueOf(0);
      this.hexPositionY = Integer.valueOf(0);
      this.conquestEarned = Integer.valueOf(0);
   }

   /**
    * Follows the same header rule as KingdomWarData. An empty stream gives defaults at V1, and a
    * byte of 42 plus three zero bytes selects the forced legacy reader. A byte of 43 selects the
    * tagged reader, and anything else throws RuntimeException.
    */
   public KingdomWarPlayerData(MarkableInputStream in) throws IOException {
      super("KingdomWarPlayerData" + 1, in);
      this.userID = Long.valueOf(0L);
      this.baseConquest = Integer.valueOf(0);
      this.baseLastAttackedTime = Long.valueOf(0L);
      this.attackLockUserID = Long.valueOf(0L);
      this.attackLockExpiration = Long.valueOf(0L);
      this.hexHeight = Integer.valueOf(0);
      this.hexPositionX = Integer.valueOf(0);
      this.hexPositionY = Integer.valueOf(0);
      this.conquestEarned = Integer.valueOf(0);
      if(in.available() == 0) {
         this.setProtocolVersion(ProtocolVersion.V1);
      } else {
         // 42 introduces the legacy layout, 43 the tagged one
         int version = in.read();
         if(version == 42) {
            if(in.read() == 0 && in.read() == 0 && in.read() == 0) {
               this.setProtocolVersion(ProtocolVersion.V1);
               // force is true because the header has already consumed the marker that would
               // precede userID.
               this.readFieldsOptionally(in, true);
            } else {
               throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
            }
         } else {
            if(version != 43) {
               throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
            }

            this.readFields(in);
         }
      }

   }

   /**
    * Reads the fields in fixed order, each only while bytes remain and only when
    * resolveFieldAction for tag 16 answers READ. complete is never set, so RETURN always yields
    * false and leaves later fields at zero. Running out of bytes skips the remaining fields yet
    * still returns true.
    */
   protected boolean readFields(MarkableInputStream in) throws IOException {
      boolean complete = false;
      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            this.userID = Long.valueOf(DataStreams.readLong(in));
            break;
         case RETURN:
            return complete;
         default:
         }
      }

      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            this.baseConquest = Integer.valueOf(DataStreams.readInt(in));
            break;
         case RETURN:
            return complete;
         default:
         }
      }

      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            this.baseLastAttackedTime = Long.valueOf(DataStreams.readLong(in));
            break;
         case RETURN:
            return complete;
         default:
         }
      }

      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            this.attackLockUserID = Long.valueOf(DataStreams.readLong(in));
            break;
         case RETURN:
            return complete;
         default:
         }
      }

      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            this.attackLockExpiration = Long.valueOf(DataStreams.readLong(in));
            break;
         case RETURN:
            return complete;
         default:
         }
      }

      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            this.hexHeight = Integer.valueOf(DataStreams.readInt(in));
            break;
         case RETURN:
            return complete;
         default:
         }
      }

      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            this.hexPositionX = Integer.valueOf(DataStreams.readInt(in));
            break;
         case RETURN:
            return complete;
         default:
         }
      }

      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            this.hexPositionY = Integer.valueOf(DataStreams.readInt(in));
            break;
         case RETURN:
            return complete;
         default:
         }
      }

      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            this.conquestEarned = Integer.valueOf(DataStreams.readInt(in));
            break;
         case RETURN:
            return complete;
         default:
         }
      }

      return true;
   }

   /**
    * Each field needs its own 42 marker, and a field is read only if every earlier marker matched,
    * so a record may end at any field boundary. For example, a stream holding marker, userID,
    * marker, baseConquest and nothing more fills those two fields and leaves the other seven at
    * zero. With force false the marker before userID is read as well.
    */
   protected void readFieldsOptionally(MarkableInputStream in, boolean force) throws IOException {
      if(force || in.available() != 0 && DataStreams.readInt(in) == 42) {
         this.userID = Long.valueOf(DataStreams.readLong(in));
         if(in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.baseConquest = Integer.valueOf(DataStreams.readInt(in));
            if(in.available() != 0 && DataStreams.readInt(in) == 42) {
               this.baseLastAttackedTime = Long.valueOf(DataStreams.readLong(in));
               if(in.available() != 0 && DataStreams.readInt(in) == 42) {
                  this.attackLockUserID = Long.valueOf(DataStreams.readLong(in));
                  if(in.available() != 0 && DataStreams.readInt(in) == 42) {
                     this.attackLockExpiration = Long.valueOf(DataStreams.readLong(in));
                     if(in.available() != 0 && DataStreams.readInt(in) == 42) {
                        this.hexHeight = Integer.valueOf(DataStreams.readInt(in));
                        if(in.available() != 0 && DataStreams.readInt(in) == 42) {
                           this.hexPositionX = Integer.valueOf(DataStreams.readInt(in));
                           if(in.available() != 0 && DataStreams.readInt(in) == 42) {
                              this.hexPositionY = Integer.valueOf(DataStreams.readInt(in));
                              if(in.available() != 0 && DataStreams.readInt(in) == 42) {
                                 this.conquestEarned = Integer.valueOf(DataStreams.readInt(in));
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

   }

   @Override
   public void writeBody(BackpatchOutputStream out) throws IOException {
      out.write(16);
      DataStreams.writeLong(out, this.userID.longValue());
      out.write(16);
      DataStreams.writeInt(out, this.baseConquest.intValue());
      out.write(16);
      DataStreams.writeLong(out, this.baseLastAttackedTime.longValue());
      out.write(16);
      DataStreams.writeLong(out, this.attackLockUserID.longValue());
      out.write(16);
      DataStreams.writeLong(out, this.attackLockExpiration.longValue());
      out.write(16);
      DataStreams.writeInt(out, this.hexHeight.intValue());
      out.write(16);
      DataStreams.writeInt(out, this.hexPositionX.intValue());
      out.write(16);
      DataStreams.writeInt(out, this.hexPositionY.intValue());
      out.write(16);
      DataStreams.writeInt(out, this.conquestEarned.intValue());
   }

   @Override
   public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
      DataStreams.writeInt(out, 42);
      DataStreams.writeLong(out, this.userID.longValue());
      DataStreams.writeInt(out, 42);
      DataStreams.writeInt(out, this.baseConquest.intValue());
      DataStreams.writeInt(out, 42);
      DataStreams.writeLong(out, this.baseLastAttackedTime.longValue());
      DataStreams.writeInt(out, 42);
      DataStreams.writeLong(out, this.attackLockUserID.longValue());
      DataStreams.writeInt(out, 42);
      DataStreams.writeLong(out, this.attackLockExpiration.longValue());
      DataStreams.writeInt(out, 42);
      DataStreams.writeInt(out, this.hexHeight.intValue());
      DataStreams.writeInt(out, 42);
      DataStreams.writeInt(out, this.hexPositionX.intValue());
      DataStreams.writeInt(out, 42);
      DataStreams.writeInt(out, this.hexPositionY.intValue());
      DataStreams.writeInt(out, 42);
      DataStreams.writeInt(out, this.conquestEarned.intValue());
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("KingdomWarPlayerData" + " [");
      builder.append("userID=" + this.userID);
      builder.append(", baseConquest=" + this.baseConquest);
      builder.append(", baseLastAttackedTime=" + this.baseLastAttackedTime);
      builder.append(", attackLockUserID=" + this.attackLockUserID);
      builder.append(", attackLockExpiration=" + this.attackLockExpiration);
      builder.append(", hexHeight=" + this.hexHeight);
      builder.append(", hexPositionX=" + this.hexPositionX);
      builder.append(", hexPositionY=" + this.hexPositionY);
      builder.append(", conquestEarned=" + this.conquestEarned);
      builder.append("]");
      return builder.toString();
   }
}
