/*
 * Defines a message named ListRivalPlayers1 that carries no data. The stream constructor accepts
 * an empty body, the legacy marker or the tagged marker. Every read and write method here is
 * empty, so all accepted layouts produce the same message.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class ListRivalPlayersRequest extends Message {

   public ListRivalPlayersRequest() {
      super("ListRivalPlayers1");
   }

   public ListRivalPlayersRequest(MarkableInputStream in) throws IOException {
      super("ListRivalPlayers1", in);
      // An empty body means no version marker was sent, and it is treated as V1.
      if(in.available() == 0) {
         this.setProtocolVersion(ProtocolVersion.V1);
      } else {
         // 42 starts the legacy layout, 43 the tagged-field layout
         int version = in.read();
         switch(version) {
         case 42:
            // The legacy layout needs three zero bytes after 42; any other bytes throw.
            if(in.read() == 0 && in.read() == 0 && in.read() == 0) {
               this.setProtocolVersion(ProtocolVersion.V1);
               this.readFieldsOptionally(in, true);
            } else {
               throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
            }
            break;
         // The tagged path does not set a protocol version, so it stays as Message's constructor
         // left it, and the result of readFields is not checked.
         case 43:
            this.readFields(in);
            break;
         default:
            throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
         }

      }
   }

   /**
    * Returns true without reading because the request has no fields, so the tagged path reads
    * nothing after its version byte.
    */
   protected boolean readFields(MarkableInputStream in) {
      return true;
   }

   protected void readFieldsOptionally(MarkableInputStream in, boolean force) {}

   @Override
   public void writeBody(BackpatchOutputStream out) {}

   @Override
   public void writeLegacyBody(BackpatchOutputStream out) {}

   @Override
   public String toString() {
      String fields = "";
      return "ListRivalPlayers [" + fields + "]";
   }
}
