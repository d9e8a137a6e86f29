/*
 * Carries a next-daily-update long and a map from long keys to int values, in the same two layouts
 * as the other messages. In the tagged layout the map is written as a count, then all keys, then
 * all values in matching order, and readFields rebuilds it by pairing the two lists by index. The
 * legacy layout writes key-value pairs one after another.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RivalBucketExtra extends Message {

   public Long nextDailyUpdate;
   /**
    * HashMap iteration order is unspecified, so equal maps may be written with entries in
    * different orders; both readers rebuild the same map either way.
    */
   public Map<Long, Integer> dailyRanking;

   public RivalBucketExtra() {
      super("RivalBucketExtra1");
      this.nextDailyUpdate = Long.valueOf(0L);
      this.dailyRanking = new HashMap(0);
   }

   public RivalBucketExtra(MarkableInputStream inStream) throws IOException {
      super("RivalBucketExtra1", inStream);
      this.nextDailyUpdate = Long.valueOf(0L);
      this.dailyRanking = new HashMap(0);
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
    * Reads nextDailyUpdate, then the map. The map step reads count keys into one list and count
    * values into another, then puts them into the map in pairs by index. A key that appears twice
    * keeps the later value, and the map then ends up smaller than count.
    */
   protected boolean readFields(MarkableInputStream inStream) throws IOException {
      if(inStream.available() != 0) {
         switch(this.resolveFieldAction(16, inStream)) {
         case READ:
            this.nextDailyUpdate = Long.valueOf(DataStreams.readLong(inStream));
            break;
         case RETURN:
            return false;
         }
      }

      if(inStream.available() != 0) {
         switch(this.resolveFieldAction(16, inStream)) {
         case READ:
            List<Integer> lengths = new ArrayList<>();
            this.dailyRanking = new HashMap(0);
            // 12 is taken as the smallest size of one entry (a long key and an int value). For
            // example, with 36 bytes left a count of 3 passes and 4 throws an IOException.
            lengths.add(Integer.valueOf(readCount(inStream, 12)));
            List<List<Long>> keyLists = new ArrayList<>();
            keyLists.add(new ArrayList());
            int keyCount = lengths.get(0);

            for(int keyIndex = 0; keyIndex < keyCount; ++keyIndex) {
               Long key = DataStreams.readLong(inStream);
               keyLists.get(0).add(key);
            }

            List<List<Integer>> valueLists = new ArrayList<>();
            valueLists.add(new ArrayList());
            int valueCount = lengths.get(0);

            for(int valueIndex = 0; valueIndex < valueCount; ++valueIndex) {
               Integer value = DataStreams.readInt(inStream);
               valueLists.get(0).add(value);
            }

            List<Long> keys = keyLists.get(0);
            List<Integer> values = valueLists.get(0);
            int entryCount = lengths.get(0);

            for(int entryIndex = 0; entryIndex < entryCount; ++entryIndex) {
               this.dailyRanking.put(keys.get(entryIndex), values.get(entryIndex));
            }
            break;
         case RETURN:
            return false;
         }
      }

      return true;
   }

   private static int readCount(MarkableInputStream inStream, int minElementSize) throws IOException {
      int count = DataStreams.readInt(inStream);
      if(count < 0 || count > inStream.available() / minElementSize) {
         throw new IOException("Invalid element count " + count);
      }
      return count;
   }

   /**
    * Legacy entries alternate key and value, so the map is filled as each pair is read. A missing
    * or non-42 header before the map leaves it empty.
    */
   protected void readFieldsWithHeader(MarkableInputStream inStream, boolean skipWrire) throws IOException {
      if(skipWrire || inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
         this.nextDailyUpdate = Long.valueOf(DataStreams.readLong(inStream));
         if(inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
            int count = readCount(inStream, 12);
            this.dailyRanking = new HashMap(count);

            for(int i = 0; i < count; ++i) {
               Long key = Long.valueOf(DataStreams.readLong(inStream));
               Integer value = Integer.valueOf(DataStreams.readInt(inStream));
               this.dailyRanking.put(key, value);
            }
         }
      }

   }

   @Override
   public void writeBody(BackpatchOutputStream outStream) throws IOException {
      outStream.write(16);
      DataStreams.writeLong(outStream, this.nextDailyUpdate.longValue());
      outStream.write(16);
      // The count is a plain int with no reserved length, unlike the lists in
      // RiggedTreasureRewards.
      DataStreams.writeInt(outStream, this.dailyRanking.size());
      // all keys are written first, then the values in the same key order
      Map<Map<Long, Integer>, List<Long>> keyListsByMap = new HashMap<>();
      // The key order seen by the first loop is recorded, so the value loop replays exactly that
      // order instead of iterating the map again.
      keyListsByMap.put(this.dailyRanking, new ArrayList<>());
      Iterator keyIterator = this.dailyRanking.keySet().iterator();

      while(keyIterator.hasNext()) {
         Long key = (Long)keyIterator.next();
         DataStreams.writeLong(outStream, key.longValue());
         keyListsByMap.get(this.dailyRanking).add(key);
      }

      keyIterator = keyListsByMap.get(this.dailyRanking).iterator();

      while(keyIterator.hasNext()) {
         Long key = (Long)keyIterator.next();
         // A null value in the map throws a NullPointerException at intValue.
         Integer value = this.dailyRanking.get(key);
         DataStreams.writeInt(outStream, value.intValue());
      }

   }

   @Override
   public void writeLegacyBody(BackpatchOutputStream outStream) throws IOException {
      // Writes a 42 header before nextDailyUpdate and another before the map. The entries then
      // follow as key-value pairs in entrySet order, which readFieldsWithHeader reads back pair by
      // pair.
      DataStreams.writeInt(outStream, 42);
      DataStreams.writeLong(outStream, this.nextDailyUpdate.longValue());
      DataStreams.writeInt(outStream, 42);
      DataStreams.writeInt(outStream, this.dailyRanking.size());
      Iterator entryIterator = this.dailyRanking.entrySet().iterator();

      while(entryIterator.hasNext()) {
         Map.Entry<Long, Integer> entry = (Map.Entry)entryIterator.next();
         DataStreams.writeLong(outStream, entry.getKey().longValue());
         DataStreams.writeInt(outStream, entry.getValue().intValue());
      }

   }

   @Override
   public String toString() {
      String fields = "nextDailyUpdate=" + this.nextDailyUpdate;
      fields = fields + ", dailyRanking=" + this.dailyRanking;
      return "RivalBucketExtra [" + fields + "]";
   }
}
