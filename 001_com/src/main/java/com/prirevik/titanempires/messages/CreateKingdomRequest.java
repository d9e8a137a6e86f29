/*
 * Holds the fields of a create-kingdom request and reads or writes them in one of two wire
 * layouts. The stream constructor reads a version byte: 42 followed by three zero bytes selects
 * the legacy layout read by readLegacyFields, and 43 selects the tagged layout read by readFields.
 * An empty body keeps the defaults. In the tagged layout each field is preceded by a 16 tag byte
 * and the flag fields form a nested group. In the legacy layout each field is preceded by an int
 * marker of 42, and reading stops at the first missing marker. Readers and writers must list the
 * fields in the same order.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class CreateKingdomRequest extends Message {
   public String name;
   public String description;
   /**
    * Sent as an ordinal; on read, an ordinal outside the MemberPolicy values falls back to
    * PRIVATE.
    */
   public MemberPolicy newMemberPolicy;
   /**
    * Unboxed when writing, so it must not be null by then.
    */
   public Integer minInfluence;
   /**
    * Serialized as a nested group in the tagged layout and through KingdomFlags' own legacy
    * methods in the legacy layout.
    */
   public KingdomFlags flag;
   
   /**
    * Passes the message type name "CreateKingdom1" to the base class and sets every field to a
    * non-null default, so either write method can run at once.
    */
   public CreateKingdomRequest() {
      super("CreateKingdom1");
      name = "";
      description = "";
      newMemberPolicy = MemberPolicy.PRIVATE;
      minInfluence = Integer.valueOf(0);
      flag = new KingdomFlags();
   }
   
   /**
    * Defaults are assigned before parsing so that any field the stream omits keeps a usable value.
    */
   public CreateKingdomRequest(MarkableInputStream stream) throws IOException {
      super("CreateKingdom1", stream);
      name = "";
      description = "";
      newMemberPolicy = MemberPolicy.PRIVATE;
      minInfluence = Integer.valueOf(0);
      flag = new KingdomFlags();
      // A body with no bytes after the base header is accepted as a legacy V1 message with all
      // defaults.
      if(stream.available() == 0) {
         setProtocolVersion(ProtocolVersion.V1);
      } else {
         int version = stream.read();
         // Version byte 42 marks the legacy layout and must be followed by three zero bytes;
         // otherwise it throws.
         if(version == 42) {
            if(stream.read() == 0 && stream.read() == 0 && stream.read() == 0) {
               setProtocolVersion(ProtocolVersion.V1);
               readLegacyFields(stream, true);
            } else {
               throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
            }
         } else {
            // Any version other than 42 or 43 throws an unchecked RuntimeException rather than an
            // IOException.
            if(version != 43) {
               throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
            }
            
            // The boolean result is discarded, so a stop partway through still yields a message
            // whose unread fields hold their defaults.
            readFields(stream);
         }
      }
   }
   
   /**
    * Reads the four top-level fields and then the flag group, in writeBody's order. For each tag,
    * resolveFieldAction decides: READ parses the field, RETURN stops and yields false, and any
    * other action leaves the default. A stream that runs out simply ends the read with the
    * remaining defaults.
    */
   protected boolean readFields(MarkableInputStream stream) throws IOException {
      if(stream.available() != 0) {
         switch(resolveFieldAction(16, stream)) {
         case READ:
            name = DataStreams.readString(stream);
            break;
         case RETURN:
            return false;
         }
      }
      
      if(stream.available() != 0) {
         switch(resolveFieldAction(16, stream)) {
         case READ:
            description = DataStreams.readString(stream);
            break;
         case RETURN:
            return false;
         }
      }
      
      if(stream.available() != 0) {
         switch(resolveFieldAction(16, stream)) {
         case READ:
            int ordinal = DataStreams.readInt(stream);
            // With three policies, ordinal 2 maps to the third value, while 3 or -1 map to PRIVATE
            // instead of throwing.
            newMemberPolicy = ordinal >= 0 && ordinal < MemberPolicy.getValues().length?MemberPolicy.getValues()[ordinal]:MemberPolicy.PRIVATE;
            break;
         case RETURN:
            return false;
         }
      }
      
      if(stream.available() != 0) {
         switch(resolveFieldAction(16, stream)) {
         case READ:
            minInfluence = Integer.valueOf(DataStreams.readInt(stream));
            break;
         case RETURN:
            return false;
         }
      }
      
      // The flag group is last, so its result becomes the result of the whole read.
      return readFlagFields(stream);
   }
   
   /**
    * Handles the tagged flag group that writeBody brackets with reserveLength and patchLength.
    * After its own tag it replaces flag with a fresh KingdomFlags and reads six inner tagged
    * fields between mark and resetToMark. Returns true when the group is absent or fully
    * processed.
    */
   protected boolean readFlagFields(MarkableInputStream stream) throws IOException {
      if(stream.available() != 0) {
         switch(resolveFieldAction(16, stream)) {
         case READ:
            stream.mark();
            flag = new KingdomFlags();
            if(stream.available() != 0) {
               switch(resolveFieldAction(16, stream)) {
               case READ:
                  flag.trimStyle = Integer.valueOf(DataStreams.readInt(stream));
                  break;
               case RETURN:
                  return false;
               }
            }
            
            if(stream.available() != 0) {
               switch(resolveFieldAction(16, stream)) {
               case READ:
                  flag.emblem = Integer.valueOf(DataStreams.readInt(stream));
                  break;
               case RETURN:
                  return false;
               }
            }
            
            if(stream.available() != 0) {
               switch(resolveFieldAction(16, stream)) {
               case READ:
                  int ordinal = DataStreams.readInt(stream);
                  // Out-of-range ordinals for either colour become Tier.DEFAULT.
                  flag.baseColor = ordinal >= 0 && ordinal < Tier.getValues().length?Tier.getValues()[ordinal]:Tier.DEFAULT;
                  break;
               case RETURN:
                  return false;
               }
            }
            
            if(stream.available() != 0) {
               switch(resolveFieldAction(16, stream)) {
               case READ:
                  int ordinal = DataStreams.readInt(stream);
                  flag.iconColor = ordinal >= 0 && ordinal < Tier.getValues().length?Tier.getValues()[ordinal]:Tier.DEFAULT;
                  break;
               case RETURN:
                  return false;
               }
            }
            
            if(stream.available() != 0) {
               switch(resolveFieldAction(16, stream)) {
               case READ:
                  flag.baseColorValue = Integer.valueOf(DataStreams.readInt(stream));
                  break;
               case RETURN:
                  return false;
               }
            }
            
            if(stream.available() != 0) {
               switch(resolveFieldAction(16, stream)) {
               case READ:
                  flag.iconColorValue = Integer.valueOf(DataStreams.readInt(stream));
                  break;
               case RETURN:
                  return false;
               }
            }
            
            // This is reached only when no inner field returned early.
            stream.resetToMark();
            break;
         case RETURN:
            return false;
         }
      }
      
      return true;
   }
   
   /**
    * Reads the legacy layout. When required is true the first marker check is skipped, because the
    * constructor has already consumed the four header bytes. Each later field needs remaining data
    * and an int equal to 42. A different int is consumed and ends the read, leaving the later
    * fields at their defaults.
    */
   protected void readLegacyFields(MarkableInputStream stream, boolean required) throws IOException {
      if(required || stream.available() != 0 && DataStreams.readInt(stream) == 42) {
         name = DataStreams.readString(stream);
         if(stream.available() != 0 && DataStreams.readInt(stream) == 42) {
            description = DataStreams.readString(stream);
            if(stream.available() != 0 && DataStreams.readInt(stream) == 42) {
               int ordinal = DataStreams.readInt(stream);
               newMemberPolicy = ordinal >= 0 && ordinal < MemberPolicy.getValues().length?MemberPolicy.getValues()[ordinal]:MemberPolicy.PRIVATE;
               if(stream.available() != 0 && DataStreams.readInt(stream) == 42) {
                  minInfluence = Integer.valueOf(DataStreams.readInt(stream));
                  if(stream.available() != 0 && DataStreams.readInt(stream) == 42) {
                     flag = new KingdomFlags();
                     // Passes false so that KingdomFlags checks its own first marker.
                     flag.readLegacyFields(stream, false);
                  }
               }
            }
         }
      }
      
   }
   
   /**
    * Writes a 16 tag before each field and again before each flag field. The flag group is framed
    * by reserveLength before it and patchLength after it, so the group's length is filled in only
    * once all six flag values are written.
    */
   @Override
   public void writeBody(BackpatchOutputStream stream) throws IOException {
      stream.write(16);
      DataStreams.writeString(stream, name);
      stream.write(16);
      DataStreams.writeString(stream, description);
      stream.write(16);
      DataStreams.writeInt(stream, newMemberPolicy.ordinal());
      stream.write(16);
      DataStreams.writeInt(stream, minInfluence.intValue());
      stream.write(16);
      stream.reserveLength();
      stream.write(16);
      DataStreams.writeInt(stream, flag.trimStyle.intValue());
      stream.write(16);
      DataStreams.writeInt(stream, flag.emblem.intValue());
      stream.write(16);
      DataStreams.writeInt(stream, flag.baseColor.ordinal());
      stream.write(16);
      DataStreams.writeInt(stream, flag.iconColor.ordinal());
      stream.write(16);
      DataStreams.writeInt(stream, flag.baseColorValue.intValue());
      stream.write(16);
      DataStreams.writeInt(stream, flag.iconColorValue.intValue());
      stream.patchLength();
   }
   
   /**
    * Writes int 42 before each top-level field, mirroring readLegacyFields. The flag body,
    * including any markers, comes from KingdomFlags.writeLegacyBody.
    */
   @Override
   public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {
      DataStreams.writeInt(stream, 42);
      DataStreams.writeString(stream, name);
      DataStreams.writeInt(stream, 42);
      DataStreams.writeString(stream, description);
      DataStreams.writeInt(stream, 42);
      DataStreams.writeInt(stream, newMemberPolicy.ordinal());
      DataStreams.writeInt(stream, 42);
      DataStreams.writeInt(stream, minInfluence.intValue());
      DataStreams.writeInt(stream, 42);
      flag.writeLegacyBody(stream);
   }
   
   /**
    * The label is "CreateKingdom", not the wire type name "CreateKingdom1".
    */
   @Override
   public String toString() {
      StringBuilder message = new StringBuilder();
      message.append("name=").append(this.name);
      message.append(", description=").append(this.description);
      message.append(", newMemberPolicy=").append(this.newMemberPolicy);
      message.append(", minInfluence=").append(this.minInfluence);
      message.append(", flag=").append(this.flag);
      return "CreateKingdom [" + message + "]";
   }
}
