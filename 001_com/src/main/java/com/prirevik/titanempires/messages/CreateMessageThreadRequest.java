/*
 * Carries a request to start a message thread with another user: that user's id and the first
 * message text. The stream constructor checks a version byte: 42 plus three zero bytes means the
 * legacy layout, where each field follows an int marker of 42, and 43 means the tagged layout,
 * where each field follows a 16 tag byte. Any other version throws. Both write methods emit the id
 * before the text, matching both readers.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class CreateMessageThreadRequest extends Message {
   /**
    * Boxed and unboxed on write, so it must not be null then.
    */
   public Long otherUserId;
   public String message;
   
   public CreateMessageThreadRequest() {
      super("CreateMessageThread1");
      otherUserId = Long.valueOf(0L);
      message = "";
   }
   
   public CreateMessageThreadRequest(MarkableInputStream stream) throws IOException {
      super("CreateMessageThread1", stream);
      otherUserId = Long.valueOf(0L);
      message = "";
      // An empty body is taken as a V1 message with id 0 and empty text.
      if(stream.available() == 0) {
         setProtocolVersion(ProtocolVersion.V1);
      } else {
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
            
            // The boolean from readFields is ignored, so a body that stops early keeps the
            // defaults for the unread fields.
            readFields(stream);
         }
      }
   }
   
   /**
    * Asks resolveFieldAction about each 16 tag: READ parses the field, RETURN yields false, and
    * any other action keeps the default.
    */
   protected boolean readFields(MarkableInputStream stream) throws IOException {
      if(stream.available() != 0) {
         switch(resolveFieldAction(16, stream)) {
         case READ:
            otherUserId = Long.valueOf(DataStreams.readLong(stream));
            break;
         case RETURN:
            return false;
         }
      }
      
      if(stream.available() != 0) {
         switch(resolveFieldAction(16, stream)) {
         case READ:
            message = DataStreams.readString(stream);
            break;
         case RETURN:
            return false;
         }
      }
      
      return true;
   }
   
   /**
    * With required true the id is read with no marker, since the constructor has already consumed
    * the header. The text follows only if the next int is 42.
    */
   protected void readLegacyFields(MarkableInputStream stream, boolean required) throws IOException {
      if(required || stream.available() != 0 && DataStreams.readInt(stream) == 42) {
         otherUserId = Long.valueOf(DataStreams.readLong(stream));
         if(stream.available() != 0 && DataStreams.readInt(stream) == 42) {
            message = DataStreams.readString(stream);
         }
      }
      
   }
   
   @Override
   public void writeBody(BackpatchOutputStream stream) throws IOException {
      stream.write(16);
      DataStreams.writeLong(stream, otherUserId.longValue());
      stream.write(16);
      DataStreams.writeString(stream, message);
   }
   
   @Override
   public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {
      DataStreams.writeInt(stream, 42);
      DataStreams.writeLong(stream, otherUserId.longValue());
      DataStreams.writeInt(stream, 42);
      DataStreams.writeString(stream, message);
   }
   
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // The label spells the field as otherUserID, unlike the field name.
      builder.append("otherUserID=").append(this.otherUserId);
      builder.append(", message=").append(this.message);
      return "CreateMessageThread [" + builder + "]";
   }
}
