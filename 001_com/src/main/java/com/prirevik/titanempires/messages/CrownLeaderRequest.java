/*
 * Carries a request naming the user to crown as leader; its only field is that user's id as a
 * long, defaulting to 0. The stream constructor checks a version byte. 42 plus three zero bytes
 * selects the legacy layout, an int marker of 42 before the id, and 43 selects the tagged layout,
 * a 16 tag byte before the id. Other versions throw. An empty body keeps the default id.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class CrownLeaderRequest extends Message {
   public Long userToCrown;
   
   public CrownLeaderRequest() {
      super("CrownLeader1");
      userToCrown = Long.valueOf(0L);
   }
   
   public CrownLeaderRequest(MarkableInputStream stream) throws IOException {
      super("CrownLeader1", stream);
      userToCrown = Long.valueOf(0L);
      if(stream.available() == 0) {
         setProtocolVersion(ProtocolVersion.V1);
      } else {
         // Without a version byte of 42 or 43 the constructor throws, so a mismatched body fails
         // instead of being misread.
         int version = stream.read();
         if(version == 42) {
            if(stream.read() == 0 && stream.read() == 0 && stream.read() == 0) {
               setProtocolVersion(ProtocolVersion.V1);
               readLegacyFields(stream, true);
            } else {
               throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
            }
         } else {
            if(version != 43) {
               throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
            }
            
            readFields(stream);
         }
      }
   }
   
   /**
    * Returns false only when resolveFieldAction answers RETURN for the single tag. Otherwise the
    * id is read, or keeps 0 if the stream is empty.
    */
   protected boolean readFields(MarkableInputStream stream) throws IOException {
      if(stream.available() != 0) {
         switch(resolveFieldAction(16, stream)) {
         case READ:
            userToCrown = Long.valueOf(DataStreams.readLong(stream));
            break;
         case RETURN:
            return false;
         }
      }
      
      return true;
   }
   
   /**
    * When required is false the id is read only after an int of 42. The constructor passes true
    * because it has already consumed the header.
    */
   protected void readLegacyFields(MarkableInputStream stream, boolean required) throws IOException {
      if(required || stream.available() != 0 && DataStreams.readInt(stream) == 42) {
         userToCrown = Long.valueOf(DataStreams.readLong(stream));
      }
      
   }
   
   @Override
   public void writeBody(BackpatchOutputStream stream) throws IOException {
      stream.write(16);
      DataStreams.writeLong(stream, userToCrown.longValue());
   }
   
   @Override
   public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {
      DataStreams.writeInt(stream, 42);
      DataStreams.writeLong(stream, userToCrown.longValue());
   }
   
   @Override
   public String toString() {
      StringBuilder message = new StringBuilder();
      message.append("userToCrown=").append(this.userToCrown);
      return "CrownLeader [" + message + "]";
   }
}
