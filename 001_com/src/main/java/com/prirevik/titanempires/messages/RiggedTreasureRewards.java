/*
 * Carries three lists of RiggedTreasureReward (single, ten, three), always written and read in
 * that order. The tagged layout stores each list column-wise: a count, then every reward type
 * ordinal, then every amount, wrapped in a length that writeBody reserves and back-patches. The
 * legacy layout stores each list as a 42 header and a count, followed by each reward's own legacy
 * body. readCount bounds every count by the bytes still available before a list is allocated.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RiggedTreasureRewards extends Message {

   /**
    * The readers assign new lists rather than filling these ones, so a reference to an earlier
    * list does not see newly read data.
    */
   public List<RiggedTreasureReward> singleRewards;
   public List<RiggedTreasureReward> tenRewards;
   public List<RiggedTreasureReward> threeRewards;

   public RiggedTreasureRewards() {
      super("RiggedTreasureRewards1");
      this.singleRewards = new ArrayList<>(0);
      this.tenRewards = new ArrayList<>(0);
      this.threeRewards = new ArrayList<>(0);
   }

   /**
    * Each list starts empty, so an empty or truncated stream leaves the lists that were not
    * reached empty.
    */
   public RiggedTreasureRewards(MarkableInputStream inStream) throws IOException {
      super("RiggedTreasureRewards1", inStream);
      this.singleRewards = new ArrayList<>(0);
      this.tenRewards = new ArrayList<>(0);
      this.threeRewards = new ArrayList<>(0);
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
    * For each list, the count is read first and that many default rewards are created; a type
    * column and then an amount column fill them in place, in list order. A column is skipped if
    * the stream ends or resolveFieldAction returns neither READ nor RETURN, and the rewards keep
    * NONE and 0. A RETURN at any level returns false, leaving later lists empty.
    */
   protected boolean readFields(MarkableInputStream inStream) throws IOException {
      if(inStream.available() != 0) {
         switch(this.resolveFieldAction(16, inStream)) {
         case READ:
            // The mark is taken just before the count, and resetToMark is called once both columns
            // are handled; writeBody brackets the same section with reserveLength and patchLength.
            inStream.mark();
            // Each reward takes at least one int in the type column, which is why 4 is passed as
            // the smallest element size when bounding the count.
            int count = readCount(inStream, 4);
            this.singleRewards = new ArrayList(count);

            for(int i = 0; i < count; ++i) {
               RiggedTreasureReward newReward = new RiggedTreasureReward();
               this.singleRewards.add(newReward);
            }

            if(inStream.available() != 0) {
               switch(this.resolveFieldAction(16, inStream)) {
               case READ:
                  Iterator iterator = this.singleRewards.iterator();

                  while(iterator.hasNext()) {
                     RiggedTreasureReward reward = (RiggedTreasureReward)iterator.next();
                     int rewardType = DataStreams.readInt(inStream);
                     // Out-of-range ordinals become NONE, as in RiggedTreasureReward. Each
                     // pre-created reward consumes one int here, so the column must hold exactly
                     // count ints.
                     reward.rewardType = rewardType >= 0 && rewardType < TreasureRewardType.getCachedValues().length?TreasureRewardType.getCachedValues()[rewardType]:TreasureRewardType.NONE;
                  }
                  break;
               case RETURN:
                  return false;
               }
            }

            if(inStream.available() != 0) {
               switch(this.resolveFieldAction(16, inStream)) {
               case READ:
                  Iterator iterator = this.singleRewards.iterator();

                  while(iterator.hasNext()) {
                     RiggedTreasureReward reward = (RiggedTreasureReward)iterator.next();
                     reward.rewardAmount = Integer.valueOf(DataStreams.readInt(inStream));
                  }
                  break;
               case RETURN:
                  return false;
               }
            }

            inStream.resetToMark();
            break;
         case RETURN:
            return false;
         }
      }

      if(inStream.available() != 0) {
         switch(this.resolveFieldAction(16, inStream)) {
         case READ:
            inStream.mark();
            int count = readCount(inStream, 4);
            // Same steps as for singleRewards, applied to the second list on the wire.
            this.tenRewards = new ArrayList(count);

            for(int i = 0; i < count; ++i) {
               RiggedTreasureReward newReward = new RiggedTreasureReward();
               this.tenRewards.add(newReward);
            }

            if(inStream.available() != 0) {
               switch(this.resolveFieldAction(16, inStream)) {
               case READ:
                  Iterator iterator = this.tenRewards.iterator();

                  while(iterator.hasNext()) {
                     RiggedTreasureReward reward = (RiggedTreasureReward)iterator.next();
                     int rewardType = DataStreams.readInt(inStream);
                     reward.rewardType = rewardType >= 0 && rewardType < TreasureRewardType.getCachedValues().length?TreasureRewardType.getCachedValues()[rewardType]:TreasureRewardType.NONE;
                  }
                  break;
               case RETURN:
                  return false;
               }
            }

            if(inStream.available() != 0) {
               switch(this.resolveFieldAction(16, inStream)) {
               case READ:
                  Iterator iterator = this.tenRewards.iterator();

                  while(iterator.hasNext()) {
                     RiggedTreasureReward reward = (RiggedTreasureReward)iterator.next();
                     reward.rewardAmount = Integer.valueOf(DataStreams.readInt(inStream));
                  }
                  break;
               case RETURN:
                  return false;
               }
            }

            inStream.resetToMark();
            break;
         case RETURN:
            return false;
         }
      }

      if(inStream.available() != 0) {
         switch(this.resolveFieldAction(16, inStream)) {
         case READ:
            inStream.mark();
            int count = readCount(inStream, 4);
            // Third and last list; its position after tenRewards is fixed by writeBody.
            this.threeRewards = new ArrayList(count);

            for(int i = 0; i < count; ++i) {
               RiggedTreasureReward newReward = new RiggedTreasureReward();
               this.threeRewards.add(newReward);
            }

            if(inStream.available() != 0) {
               switch(this.resolveFieldAction(16, inStream)) {
               case READ:
                  Iterator iterator = this.threeRewards.iterator();

                  while(iterator.hasNext()) {
                     RiggedTreasureReward reward = (RiggedTreasureReward)iterator.next();
                     int rewardType = DataStreams.readInt(inStream);
                     reward.rewardType = rewardType >= 0 && rewardType < TreasureRewardType.getCachedValues().length?TreasureRewardType.getCachedValues()[rewardType]:TreasureRewardType.NONE;
                  }
                  break;
               case RETURN:
                  return false;
               }
            }

            if(inStream.available() != 0) {
               switch(this.resolveFieldAction(16, inStream)) {
               case READ:
                  Iterator iterator = this.threeRewards.iterator();

                  while(iterator.hasNext()) {
                     RiggedTreasureReward reward = (RiggedTreasureReward)iterator.next();
                     reward.rewardAmount = Integer.valueOf(DataStreams.readInt(inStream));
                  }
                  break;
               case RETURN:
                  return false;
               }
            }

            inStream.resetToMark();
            break;
         case RETURN:
            return false;
         }
      }

      return true;
   }

   /**
    * Reads an int count and throws an IOException when it is negative or larger than the remaining
    * bytes divided by minElementSize. For example, with 20 bytes available and a minimum of 4,
    * counts 0 through 5 pass and 6 throws, so a corrupt count cannot size a huge ArrayList.
    */
   private static int readCount(MarkableInputStream inStream, int minElementSize) throws IOException {
      int count = DataStreams.readInt(inStream);
      if(count < 0 || count > inStream.available() / minElementSize) {
         throw new IOException("Invalid element count " + count);
      }
      return count;
   }

   /**
    * Legacy lists are row-wise. After each count, every reward is parsed by
    * RiggedTreasureReward.readFieldsWithHeader with skipWrire false, so each element reads its own
    * 42 header. The ten and three lists are read only when a further int equal to 42 follows;
    * otherwise they stay empty.
    */
   protected void readFieldsWithHeader(MarkableInputStream inStream, boolean skipWrire) throws IOException {
      if(skipWrire || inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
         // writeLegacyBody writes each legacy reward as four ints, so 4 per element is a loose
         // lower bound here.
         int singleCount = readCount(inStream, 4);
         this.singleRewards = new ArrayList(singleCount);

         for(int i = 0; i < singleCount; ++i) {
            RiggedTreasureReward reward = new RiggedTreasureReward();
            reward.readFieldsWithHeader(inStream, false);
            this.singleRewards.add(reward);
         }

         if(inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
            int tenCount = readCount(inStream, 4);
            this.tenRewards = new ArrayList(tenCount);

            for(int i = 0; i < tenCount; ++i) {
               RiggedTreasureReward reward = new RiggedTreasureReward();
               reward.readFieldsWithHeader(inStream, false);
               this.tenRewards.add(reward);
            }

            if(inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
               int threeCount = readCount(inStream, 4);
               this.threeRewards = new ArrayList(threeCount);

               for(int i = 0; i < threeCount; ++i) {
                  RiggedTreasureReward reward = new RiggedTreasureReward();
                  reward.readFieldsWithHeader(inStream, false);
                  this.threeRewards.add(reward);
               }
            }
         }
      }

   }

   /**
    * For each list this writes tag 16, a reserved length, the count, tag 16 with every type
    * ordinal, and tag 16 with every amount, then patchLength fills in the reserved length. Both
    * columns iterate the same list, which keeps types and amounts paired by position as readFields
    * expects.
    */
   @Override
   public void writeBody(BackpatchOutputStream outStream) throws IOException {
      outStream.write(16);
      outStream.reserveLength();
      DataStreams.writeInt(outStream, this.singleRewards.size());
      outStream.write(16);
      Iterator iterator = this.singleRewards.iterator();

      RiggedTreasureReward t;
      while(iterator.hasNext()) {
         t = (RiggedTreasureReward)iterator.next();
         DataStreams.writeInt(outStream, t.rewardType.ordinal());
      }

      outStream.write(16);
      iterator = this.singleRewards.iterator();

      while(iterator.hasNext()) {
         t = (RiggedTreasureReward)iterator.next();
         DataStreams.writeInt(outStream, t.rewardAmount.intValue());
      }

      // Closes the length reserved for singleRewards; each list opens and closes its own length
      // before the next one begins.
      outStream.patchLength();
      outStream.write(16);
      outStream.reserveLength();
      DataStreams.writeInt(outStream, this.tenRewards.size());
      outStream.write(16);
      iterator = this.tenRewards.iterator();

      while(iterator.hasNext()) {
         t = (RiggedTreasureReward)iterator.next();
         DataStreams.writeInt(outStream, t.rewardType.ordinal());
      }

      outStream.write(16);
      iterator = this.tenRewards.iterator();

      while(iterator.hasNext()) {
         t = (RiggedTreasureReward)iterator.next();
         DataStreams.writeInt(outStream, t.rewardAmount.intValue());
      }

      outStream.patchLength();
      outStream.write(16);
      outStream.reserveLength();
      DataStreams.writeInt(outStream, this.threeRewards.size());
      outStream.write(16);
      iterator = this.threeRewards.iterator();

      while(iterator.hasNext()) {
         t = (RiggedTreasureReward)iterator.next();
         DataStreams.writeInt(outStream, t.rewardType.ordinal());
      }

      outStream.write(16);
      iterator = this.threeRewards.iterator();

      while(iterator.hasNext()) {
         t = (RiggedTreasureReward)iterator.next();
         DataStreams.writeInt(outStream, t.rewardAmount.intValue());
      }

      outStream.patchLength();
   }

   @Override
   public void writeLegacyBody(BackpatchOutputStream outStream) throws IOException {
      // Writes the 42 header and the count, then hands each reward to its own writeLegacyBody, so
      // every element carries the 42 headers that readFieldsWithHeader with skipWrire false
      // expects.
      DataStreams.writeInt(outStream, 42);
      DataStreams.writeInt(outStream, this.singleRewards.size());
      Iterator iterator = this.singleRewards.iterator();

      RiggedTreasureReward t;
      while(iterator.hasNext()) {
         t = (RiggedTreasureReward)iterator.next();
         t.writeLegacyBody(outStream);
      }

      DataStreams.writeInt(outStream, 42);
      DataStreams.writeInt(outStream, this.tenRewards.size());
      iterator = this.tenRewards.iterator();

      while(iterator.hasNext()) {
         t = (RiggedTreasureReward)iterator.next();
         t.writeLegacyBody(outStream);
      }

      DataStreams.writeInt(outStream, 42);
      DataStreams.writeInt(outStream, this.threeRewards.size());
      iterator = this.threeRewards.iterator();

      while(iterator.hasNext()) {
         t = (RiggedTreasureReward)iterator.next();
         t.writeLegacyBody(outStream);
      }

   }

   /**
    * The list contents come from each RiggedTreasureReward.toString.
    */
   @Override
   public String toString() {
      String fields = "singleRewards=" + this.singleRewards;
      fields = fields + ", tenRewards=" + this.tenRewards;
      fields = fields + ", threeRewards=" + this.threeRewards;
      return "RiggedTreasureRewards [" + fields + "]";
   }
}
