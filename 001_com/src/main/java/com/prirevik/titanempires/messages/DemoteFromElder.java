/*
 * Carries one long, userToDemote. The tagged layout puts byte 16 before it and reads it through
 * resolveFieldAction. The legacy layout puts int 42 before it. The stream constructor chooses the
 * reader from the first byte, and an empty stream leaves the value at 0 with protocol V1.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class DemoteFromElder extends Message {
   public Long userToDemote;

   public DemoteFromElder() {
      super("DemoteFromElder1");
      this.userToDemote = Long.valueOf(0L);
   }

   public DemoteFromElder(MarkableInputStream msgData) throws IOException {
      super("DemoteFromElder1", msgData);
      this.userToDemote = Long.valueOf(0L);
      if(msgData.available() == 0) {
         this.setProtocolVersion(ProtocolVersion.V1);
      } else {
         // 42 followed by three zero bytes means legacy, 43 means tagged, and anything else
         // throws. If 42 is followed by nonzero bytes, it throws too.
         int readMax = msgData.read();
         if(readMax == 42) {
            if(msgData.read() == 0 && msgData.read() == 0 && msgData.read() == 0) {
               this.setProtocolVersion(ProtocolVersion.V1);
               // The header bytes already consumed serve as the legacy marker, so noHeader is
               // true.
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
    * On READ the single field is read. On RETURN the method yields false and the value stays 0.
    */
   protected boolean readFrom(MarkableInputStream msgData) throws IOException {
      if(msgData.available() != 0) {
         switch(this.resolveFieldAction(16, msgData)) {
         case READ:
            this.userToDemote = Long.valueOf(DataStreams.readLong(msgData));
            break;
         case RETURN:
            return false;
         default:
            break;
         }
      }

      return true;
   }

   protected void readFrom(MarkableInputStream msgData, boolean noHeader) throws IOException {
      // With noHeader false, the marker int must equal 42; otherwise userToDemote keeps 0.
      if(noHeader || msgData.available() != 0 && DataStreams.readInt(msgData) == 42) {
         this.userToDemote = Long.valueOf(DataStreams.readLong(msgData));
      }

   }

   @Override
   public void writeBody(BackpatchOutputStream msgData) throws IOException {
      // Must stay in step with readFrom: one tag byte, then the long written by DataStreams.
      msgData.write(16);
      DataStreams.writeLong(msgData, this.userToDemote.longValue());
   }

   @Override
   public void writeLegacyBody(BackpatchOutputStream msgData) throws IOException {
      DataStreams.writeInt(msgData, 42);
      DataStreams.writeLong(msgData, this.userToDemote.longValue());
   }

   @Override
   public String toString() {
      StringBuilder result = new StringBuilder();
      result.append("userToDemote=").append(this.userToDemote);
      return "DemoteFromElder [" + result + "]";
   }
}
