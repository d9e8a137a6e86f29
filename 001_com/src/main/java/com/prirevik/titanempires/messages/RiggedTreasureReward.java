/*
 * Carries a single reward as a type and an amount. writeBody and readFields handle the tagged
 * layout, and writeLegacyBody and readFieldsWithHeader handle the legacy one, with the first-byte
 * check in the stream constructor choosing the reader. RiggedTreasureRewards calls the legacy
 * methods directly for each list element.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * Holds one reward: a TreasureRewardType and an amount. On the wire the type is sent as its ordinal, so
 * reordering TreasureRewardType changes the meaning of data already written.
 */
public class RiggedTreasureReward extends Message {

   public TreasureRewardType rewardType;
   public Integer rewardAmount;

   /**
    * NONE and 0 are also what any unread or absent field keeps.
    */
   public RiggedTreasureReward() {
      super("RiggedTreasureReward1");
      this.rewardType = TreasureRewardType.NONE;
      this.rewardAmount = Integer.valueOf(0);
   }

   /**
    * Empty input gives a V1 message holding NONE and 0. A first byte of 42 followed by three zero
    * bytes reads the legacy layout, 43 reads the tagged layout, and anything else throws a
    * RuntimeException.
    */
   public RiggedTreasureReward(MarkableInputStream inStream) throws IOException {
      super("RiggedTreasureReward1", inStream);
      this.rewardType = TreasureRewardType.NONE;
      this.rewardAmount = Integer.valueOf(0);
      if(inStream.available() == 0) {
         this.setProtocolVersion(ProtocolVersion.V1);
      } else {
         int marker = inStream.read();
         if(marker == 42) {
            // legacy format: marker followed by three zero bytes
            if(inStream.read() == 0 && inStream.read() == 0 && inStream.read() == 0) {
               this.setProtocolVersion(ProtocolVersion.V1);
               this.readFieldsWithHeader(inStream, true);
            } else {
               throw new RuntimeException("Incompatable grunt version \'" + marker + "\'");
            }
         } else {
            if(marker != 43) {
               throw new RuntimeException("Incompatable grunt version \'" + marker + "\'");
            }

            this.readFields(inStream);
         }
      }

   }

   /**
    * Reads the type, then the amount, each only if bytes remain and resolveFieldAction with tag 16
    * returns READ; RETURN returns false with later fields left at their defaults.
    */
   protected boolean readFields(MarkableInputStream inStream) throws IOException {
      if(inStream.available() != 0) {
         switch(this.resolveFieldAction(16, inStream)) {
         case READ:
            int i = DataStreams.readInt(inStream);
            // An ordinal outside the range of TreasureRewardType values, including a negative one,
            // becomes NONE instead of throwing.
            this.rewardType = i >= 0 && i < TreasureRewardType.getCachedValues().length?TreasureRewardType.getCachedValues()[i]:TreasureRewardType.NONE;
            break;
         case RETURN:
            return false;
         }
      }

      if(inStream.available() != 0) {
         switch(this.resolveFieldAction(16, inStream)) {
         case READ:
            this.rewardAmount = Integer.valueOf(DataStreams.readInt(inStream));
            break;
         case RETURN:
            return false;
         }
      }

      return true;
   }

   /**
    * With skipWrire false, as RiggedTreasureRewards calls it, the element reads its own leading 42
    * first. If that int is not 42, nothing more is read and the reward stays NONE with 0. The
    * amount is read only when a second 42 follows the ordinal.
    */
   protected void readFieldsWithHeader(MarkableInputStream inStream, boolean skipWrire) throws IOException {
      if(skipWrire || inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
         int i = DataStreams.readInt(inStream);
         this.rewardType = i >= 0 && i < TreasureRewardType.getCachedValues().length?TreasureRewardType.getCachedValues()[i]:TreasureRewardType.NONE;
         if(inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
            this.rewardAmount = Integer.valueOf(DataStreams.readInt(inStream));
         }
      }

   }

   @Override
   public void writeBody(BackpatchOutputStream outStream) throws IOException {
      // A null rewardType or rewardAmount throws a NullPointerException here.
      outStream.write(16);
      DataStreams.writeInt(outStream, this.rewardType.ordinal());
      outStream.write(16);
      DataStreams.writeInt(outStream, this.rewardAmount.intValue());
   }

   @Override
   public void writeLegacyBody(BackpatchOutputStream outStream) throws IOException {
      // Each value is preceded by an int 42, so a reward written here reads back through
      // readFieldsWithHeader with skipWrire false.
      DataStreams.writeInt(outStream, 42);
      DataStreams.writeInt(outStream, this.rewardType.ordinal());
      DataStreams.writeInt(outStream, 42);
      DataStreams.writeInt(outStream, this.rewardAmount.intValue());
   }

   @Override
   public String toString() {
      String fields = "rewardType=" + this.rewardType;
      fields = fields + ", rewardAmount=" + this.rewardAmount;
      return "RiggedTreasureReward [" + fields + "]";
   }
}
