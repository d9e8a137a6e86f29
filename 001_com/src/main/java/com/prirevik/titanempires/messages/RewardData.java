/*
 * Reads and writes a fixed set of reward counters (gold, stone, titanite, their bonus amounts and
 * a float multiplier) as a message in two wire layouts. The stream constructor picks the layout
 * from the first byte. 43 selects the tagged layout parsed by readFields, and 42 followed by three
 * zero bytes selects the legacy layout parsed by readFieldsWithHeader. writeBody and
 * writeLegacyBody emit the same fields in the same order for their layouts. Both readers stop
 * early when the stream runs out, leaving later fields at zero.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class RewardData extends Message {

   /**
    * The fields are public boxed values that both write methods unbox, so each written field must
    * be non-null when a message is serialized.
    */
   public Integer availableGold;
   public Integer availableStone;
   public Float rewardMultiplier;
   public Integer bonusGold;
   public Integer bonusStone;
   public Integer availableTitanite;
   public Integer availableExperience = 0;
   public Integer bonusTitanite;

   /**
    * Every serialized counter starts at zero, so a message built here can be written without
    * setting any field.
    */
   public RewardData() {
      super("RewardData1");
      this.availableGold = Integer.valueOf(0);
      this.availableStone = Integer.valueOf(0);
      this.rewardMultiplier = Float.valueOf(0.0F);
      this.bonusGold = Integer.valueOf(0);
      this.bonusStone = Integer.valueOf(0);
      this.availableTitanite = Integer.valueOf(0);
      this.bonusTitanite = Integer.valueOf(0);
   }

   /**
    * Zero defaults are set before anything is read, so fields the stream does not carry stay at
    * zero. An empty stream is accepted as protocol V1 with all defaults. An unknown first byte, or
    * 42 not followed by three zero bytes, throws a RuntimeException carrying the byte value.
    */
   public RewardData(MarkableInputStream inStream) throws IOException {
      super("RewardData1", inStream);
      this.availableGold = Integer.valueOf(0);
      this.availableStone = Integer.valueOf(0);
      this.rewardMultiplier = Float.valueOf(0.0F);
      this.bonusGold = Integer.valueOf(0);
      this.bonusStone = Integer.valueOf(0);
      this.availableTitanite = Integer.valueOf(0);
      this.bonusTitanite = Integer.valueOf(0);
      if(inStream.available() == 0) {
         this.setProtocolVersion(ProtocolVersion.V1);
      } else {
         int marker = inStream.read();
         if(marker == 42) {
            // legacy format: marker followed by three zero bytes
            if(inStream.read() == 0 && inStream.read() == 0 && inStream.read() == 0) {
               this.setProtocolVersion(ProtocolVersion.V1);
               // The legacy header is already consumed at this point, so true tells
               // readFieldsWithHeader not to look for a header before the first field.
               this.readFieldsWithHeader(inStream, true);
            } else {
               throw new RuntimeException("Incompatable grunt version \'" + marker + "\'");
            }
         } else {
            if(marker != 43) {
               throw new RuntimeException("Incompatable grunt version \'" + marker + "\'");
            }

            // The boolean result is ignored here; a RETURN partway through simply leaves the
            // remaining fields at zero.
            this.readFields(inStream);
         }
      }

   }

   /**
    * Reads the seven fields in wire order, each behind the same two checks. At end of stream the
    * field is skipped; otherwise resolveFieldAction, given the tag 16 that writeBody puts before
    * each value, decides. READ reads the value, RETURN ends the method with false, and any other
    * result reads nothing for that field and moves to the next. Returns true once all seven steps
    * are passed.
    */
   protected boolean readFields(MarkableInputStream inStream) throws IOException {
      if(inStream.available() != 0) {
         switch(this.resolveFieldAction(16, inStream)) {
         case READ:
            this.availableGold = Integer.valueOf(DataStreams.readInt(inStream));
            break;
         case RETURN:
            return false;
         }
      }

      if(inStream.available() != 0) {
         switch(this.resolveFieldAction(16, inStream)) {
         case READ:
            this.availableStone = Integer.valueOf(DataStreams.readInt(inStream));
            break;
         case RETURN:
            return false;
         }
      }

      if(inStream.available() != 0) {
         switch(this.resolveFieldAction(16, inStream)) {
         case READ:
            // The multiplier is third on the wire, so this position must match writeBody.
            this.rewardMultiplier = Float.valueOf(DataStreams.readFloat(inStream));
            break;
         case RETURN:
            return false;
         }
      }

      if(inStream.available() != 0) {
         switch(this.resolveFieldAction(16, inStream)) {
         case READ:
            this.bonusGold = Integer.valueOf(DataStreams.readInt(inStream));
            break;
         case RETURN:
            return false;
         }
      }

      if(inStream.available() != 0) {
         switch(this.resolveFieldAction(16, inStream)) {
         case READ:
            this.bonusStone = Integer.valueOf(DataStreams.readInt(inStream));
            break;
         case RETURN:
            return false;
         }
      }

      if(inStream.available() != 0) {
         switch(this.resolveFieldAction(16, inStream)) {
         case READ:
            this.availableTitanite = Integer.valueOf(DataStreams.readInt(inStream));
            break;
         case RETURN:
            return false;
         }
      }

      if(inStream.available() != 0) {
         switch(this.resolveFieldAction(16, inStream)) {
         case READ:
            this.bonusTitanite = Integer.valueOf(DataStreams.readInt(inStream));
            break;
         case RETURN:
            return false;
         }
      }

      return true;
   }

   /**
    * Each value follows an int header that must equal 42, and the nested ifs stop at the first
    * header that is missing or different; a wrong header is still consumed. For example, if the
    * int after availableGold is 7, availableStone and every later field keep their zero defaults.
    * With skipWrire true, the first header is taken as already read.
    */
   protected void readFieldsWithHeader(MarkableInputStream inStream, boolean skipWrire) throws IOException {
      if(skipWrire || inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
         this.availableGold = Integer.valueOf(DataStreams.readInt(inStream));
         if(inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
            this.availableStone = Integer.valueOf(DataStreams.readInt(inStream));
            if(inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
               this.rewardMultiplier = Float.valueOf(DataStreams.readFloat(inStream));
               if(inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
                  this.bonusGold = Integer.valueOf(DataStreams.readInt(inStream));
                  if(inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
                     this.bonusStone = Integer.valueOf(DataStreams.readInt(inStream));
                     if(inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
                        this.availableTitanite = Integer.valueOf(DataStreams.readInt(inStream));
                        if(inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
                           this.bonusTitanite = Integer.valueOf(DataStreams.readInt(inStream));
                        }
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Writes a 16 tag byte before each value, in the order readFields expects; any change to the
    * order or the count of fields here needs the same change in readFields.
    */
   @Override
   public void writeBody(BackpatchOutputStream outStream) throws IOException {
      outStream.write(16);
      DataStreams.writeInt(outStream, this.availableGold.intValue());
      outStream.write(16);
      DataStreams.writeInt(outStream, this.availableStone.intValue());
      outStream.write(16);
      DataStreams.writeFloat(outStream, this.rewardMultiplier.floatValue());
      outStream.write(16);
      DataStreams.writeInt(outStream, this.bonusGold.intValue());
      outStream.write(16);
      DataStreams.writeInt(outStream, this.bonusStone.intValue());
      outStream.write(16);
      DataStreams.writeInt(outStream, this.availableTitanite.intValue());
      outStream.write(16);
      DataStreams.writeInt(outStream, this.bonusTitanite.intValue());
   }

   /**
    * Writes 42 as a full int before each value, matching the headers that readFieldsWithHeader
    * checks.
    */
   @Override
   public void writeLegacyBody(BackpatchOutputStream outStream) throws IOException {
      DataStreams.writeInt(outStream, 42);
      DataStreams.writeInt(outStream, this.availableGold.intValue());
      DataStreams.writeInt(outStream, 42);
      DataStreams.writeInt(outStream, this.availableStone.intValue());
      DataStreams.writeInt(outStream, 42);
      DataStreams.writeFloat(outStream, this.rewardMultiplier.floatValue());
      DataStreams.writeInt(outStream, 42);
      DataStreams.writeInt(outStream, this.bonusGold.intValue());
      DataStreams.writeInt(outStream, 42);
      DataStreams.writeInt(outStream, this.bonusStone.intValue());
      DataStreams.writeInt(outStream, 42);
      DataStreams.writeInt(outStream, this.availableTitanite.intValue());
      DataStreams.writeInt(outStream, 42);
      DataStreams.writeInt(outStream, this.bonusTitanite.intValue());
   }

   /**
    * Lists the seven serialized fields in wire order.
    */
   @Override
   public String toString() {
      String fields = "availableGold=" + this.availableGold;
      fields = fields + ", availableStone=" + this.availableStone;
      fields = fields + ", rewardMultiplier=" + this.rewardMultiplier;
      fields = fields + ", bonusGold=" + this.bonusGold;
      fields = fields + ", bonusStone=" + this.bonusStone;
      fields = fields + ", availableTitanite=" + this.availableTitanite;
      fields = fields + ", bonusTitanite=" + this.bonusTitanite;
      return "RewardData [" + fields + "]";
   }
}
