/*
 * Carries a single enum choice, rankType, which defaults to BATTLE. The stream constructor picks a
 * decoder by the first byte: the legacy path hands off to readFieldsOptionally, the tagged path to
 * readFields, and an empty body keeps the default. writeBody and writeLegacyBody produce the two
 * matching layouts: a 16 then the ordinal, or the int 42 then the ordinal.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class ListTopPlayersRequest extends Message {

   public RankCategory rankType = RankCategory.BATTLE;


   public ListTopPlayersRequest() {
      super("ListTopPlayers1");
   }

   public ListTopPlayersRequest(MarkableInputStream in) throws IOException {
      super("ListTopPlayers1", in);
      if(in.available() == 0) {
         this.setProtocolVersion(ProtocolVersion.V1);
      } else {
         // 42 starts the legacy layout, 43 the tagged-field layout
         int version = in.read();
         switch(version) {
         case 42:
            if(in.read() == 0 && in.read() == 0 && in.read() == 0) {
               this.setProtocolVersion(ProtocolVersion.V1);
               this.readFieldsOptionally(in, true);
            } else {
               throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
            }
            break;
         case 43:
            this.readFields(in);
            break;
         default:
            throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
         }

      }
   }

   protected boolean readFields(MarkableInputStream in) throws IOException {
      if(in.available() != 0) {
         switch(this.resolveFieldAction(16, in)) {
         case READ:
            int ordinal = DataStreams.readInt(in);
            // An ordinal outside the cached values, such as -1 or one equal to their length, falls
            // back to BATTLE instead of throwing.
            this.rankType = ordinal >= 0 && ordinal < RankCategory.getCachedValues().length?RankCategory.getCachedValues()[ordinal]:RankCategory.BATTLE;
         default:
            break;
         // RETURN ends reading with false. READ falls through to the default break above it.
         case RETURN:
            return false;
         }
      }

      return true;
   }

   protected void readFieldsOptionally(MarkableInputStream in, boolean force) throws IOException {
      // force skips the 42 check on the constructor's legacy path, which has already consumed its
      // marker bytes. Otherwise an int is read, and rankType changes only when that int equals 42.
      if(force || in.available() != 0 && DataStreams.readInt(in) == 42) {
         int ordinal = DataStreams.readInt(in);
         this.rankType = ordinal >= 0 && ordinal < RankCategory.getCachedValues().length?RankCategory.getCachedValues()[ordinal]:RankCategory.BATTLE;
      }

   }

   @Override
   public void writeBody(BackpatchOutputStream out) throws IOException {
      out.write(16);
      DataStreams.writeInt(out, this.rankType.ordinal());
   }

   @Override
   public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
      DataStreams.writeInt(out, 42);
      DataStreams.writeInt(out, this.rankType.ordinal());
   }

   @Override
   public String toString() {
      String fields = "rankType=" + this.rankType;
      return "ListTopPlayers [" + fields + "]";
   }
}
