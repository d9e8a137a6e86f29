/*
 * Holds a rival player's id, name, battle rank and rank tier, a nested kingdom summary with its
 * flag, and current and previous rival ranks, and converts them to and from two wire formats. The
 * stream constructor reads a leading version byte and hands off to readDelimited for the
 * 42-delimited layout or to readFields for the 16-tagged layout. writeLegacyBody and writeBody
 * produce those same layouts in the same field order. Each field starts with a default, so any
 * field the stream omits keeps it. Enum fields travel as ordinals and fall back to a default tier
 * when out of range.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.stream.DataStreams;

public class RivalPlayerRow extends com.prirevik.grunt.Message{
   public Long userId  = 0L;
   public String name  = "";
   /**
    * RANK is also the fallback in both read paths whenever a decoded ordinal is out of range.
    */
   public com.prirevik.titanempires.messages.RankTier battleRankClass  = com.prirevik.titanempires.messages.RankTier.RANK;
   public Integer battleRank  = 0;
   /**
    * writeBody dereferences kingdomInfo and its flag directly, so both must be non-null before
    * writing.
    */
   public com.prirevik.titanempires.messages.BasicKingdomInfo kingdomInfo  = new com.prirevik.titanempires.messages.BasicKingdomInfo();
   public Integer rivalRank  = 0;
   /**
    * oldRivalRank is the last field in both formats, so a stream that ends earlier leaves it at 0.
    */
   public Integer oldRivalRank  = 0;
   
   public RivalPlayerRow(){
      super("RivalPlayerRow1");
   }
   /**
    * Builds a row from the bytes left after the superclass constructor has read from mis. An empty
    * remainder yields a V1 row with every field at its default.
    */
   public RivalPlayerRow(com.prirevik.stream.MarkableInputStream mis) throws java.io.IOException{
      super("RivalPlayerRow1",mis);
      if(mis.available() == 0){
         setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
      } else {
         // 42 starts the delimited format, 43 the field format
         int version = mis.read();
         if(version == 42){
            // A 42 tag must be followed by three zero bytes; otherwise it throws.
            if((mis.read() == 0) && (mis.read() == 0) && (mis.read() == 0)){
               setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
               readDelimited(mis,true);
            } else {
               throw new RuntimeException("Incompatable grunt version '"+version+"'");
            }
         } else if(version == 43){
            // The boolean from readFields is ignored here. A RETURN part way leaves the fields
            // read so far set and the rest at their defaults.
            readFields(mis);
         } else {
            // Any other leading byte, including 0, is rejected.
            throw new RuntimeException("Incompatable grunt version '"+version+"'");
         }
      }
   }
   /**
    * Reads the seven fields in declaration order, each guarded by tag 16 through
    * resolveFieldAction. READ parses the value, RETURN makes the whole method return false, and
    * any other result leaves the field unchanged and moves on. Running out of input skips the
    * remaining fields and still returns true.
    */
   protected boolean readFields(com.prirevik.stream.MarkableInputStream mis) throws java.io.IOException{
      if(mis.available() != 0)
         switch(resolveFieldAction(16,mis)){
            case READ:
               userId = DataStreams.readLong(mis);
               break;
            case RETURN:
               return false;
         }
      if(mis.available() != 0)
         switch(resolveFieldAction(16,mis)){
            case READ:
               name = DataStreams.readString(mis);
               break;
            case RETURN:
               return false;
         }
      if(mis.available() != 0)
         switch(resolveFieldAction(16,mis)){
            case READ:
               // An ordinal outside 0..length-1 of the cached RankTier values, for example -1 or
               // exactly length, maps to RANK instead of throwing.
               int ordinal = DataStreams.readInt(mis);
               if(ordinal < 0 || ordinal >= com.prirevik.titanempires.messages.RankTier.getCachedValues().length)
                  battleRankClass = com.prirevik.titanempires.messages.RankTier.RANK;
               else
                  battleRankClass = com.prirevik.titanempires.messages.RankTier.getCachedValues()[ordinal];
               break;
            case RETURN:
               return false;
         }
      if(mis.available() != 0)
         switch(resolveFieldAction(16,mis)){
            case READ:
               battleRank = DataStreams.readInt(mis);
               break;
            case RETURN:
               return false;
         }
      // The kingdom block is nested, so readKingdomInfo parses it, and a false result there ends
      // this read too.
      if(!readKingdomInfo(mis))
         return false;
      if(mis.available() != 0)
         switch(resolveFieldAction(16,mis)){
            case READ:
               rivalRank = DataStreams.readInt(mis);
               break;
            case RETURN:
               return false;
         }
      if(mis.available() != 0)
         switch(resolveFieldAction(16,mis)){
            case READ:
               oldRivalRank = DataStreams.readInt(mis);
               break;
            case RETURN:
               return false;
         }
      return true;
   }
   /**
    * Parses the nested kingdom block. On READ it marks the stream, replaces kingdomInfo with a new
    * object, then reads id, name and a further nested flag block tag by tag before resetToMark. A
    * RETURN at any depth returns false at once, skipping the pending resetToMark calls and leaving
    * a partly filled new kingdomInfo.
    */
   protected boolean readKingdomInfo(com.prirevik.stream.MarkableInputStream mis) throws java.io.IOException{
      if(mis.available() != 0)
         switch(resolveFieldAction(16,mis)){
            case READ:
               mis.mark();
               kingdomInfo = new com.prirevik.titanempires.messages.BasicKingdomInfo();
               if(mis.available() != 0)
                  switch(resolveFieldAction(16,mis)){
                     case READ:
                        kingdomInfo.kingdomID = DataStreams.readLong(mis);
                        break;
                     case RETURN:
                        return false;
                  }
               if(mis.available() != 0)
                  switch(resolveFieldAction(16,mis)){
                     case READ:
                        kingdomInfo.name = DataStreams.readString(mis);
                        break;
                     case RETURN:
                        return false;
                  }
               if(mis.available() != 0)
                  switch(resolveFieldAction(16,mis)){
                     case READ:
                        mis.mark();
                        // A fresh KingdomFlags is assigned before reading, so a partial flag block
                        // never mixes with an earlier flag object.
                        kingdomInfo.flag = new com.prirevik.titanempires.messages.KingdomFlags();
                        if(mis.available() != 0)
                           switch(resolveFieldAction(16,mis)){
                              case READ:
                                 kingdomInfo.flag.trimStyle = DataStreams.readInt(mis);
                                 break;
                              case RETURN:
                                 return false;
                           }
                        if(mis.available() != 0)
                           switch(resolveFieldAction(16,mis)){
                              case READ:
                                 kingdomInfo.flag.emblem = DataStreams.readInt(mis);
                                 break;
                              case RETURN:
                                 return false;
                           }
                        if(mis.available() != 0)
                           switch(resolveFieldAction(16,mis)){
                              case READ:
                                 int ordinal = DataStreams.readInt(mis);
                                 // Both colour ordinals use Tier.DEFAULT as the out-of-range
                                 // fallback; for example, ordinal -1 gives DEFAULT.
                                 if(ordinal < 0 || ordinal >= com.prirevik.titanempires.messages.Tier.getCachedValues().length)
                                    kingdomInfo.flag.baseColor = com.prirevik.titanempires.messages.Tier.DEFAULT;
                                 else
                                    kingdomInfo.flag.baseColor = com.prirevik.titanempires.messages.Tier.getCachedValues()[ordinal];
                                 break;
                              case RETURN:
                                 return false;
                           }
                        if(mis.available() != 0)
                           switch(resolveFieldAction(16,mis)){
                              case READ:
                                 int ordinal = DataStreams.readInt(mis);
                                 if(ordinal < 0 || ordinal >= com.prirevik.titanempires.messages.Tier.getCachedValues().length)
                                    kingdomInfo.flag.iconColor = com.prirevik.titanempires.messages.Tier.DEFAULT;
                                 else
                                    kingdomInfo.flag.iconColor = com.prirevik.titanempires.messages.Tier.getCachedValues()[ordinal];
                                 break;
                              case RETURN:
                                 return false;
                           }
                        if(mis.available() != 0)
                           switch(resolveFieldAction(16,mis)){
                              case READ:
                                 kingdomInfo.flag.baseColorValue = DataStreams.readInt(mis);
                                 break;
                              case RETURN:
                                 return false;
                           }
                        if(mis.available() != 0)
                           switch(resolveFieldAction(16,mis)){
                              case READ:
                                 kingdomInfo.flag.iconColorValue = DataStreams.readInt(mis);
                                 break;
                              case RETURN:
                                 return false;
                           }
                        // Pairs with the mark taken just before the flag object was created.
                        mis.resetToMark();
                        break;
                     case RETURN:
                        return false;
                  }
               // Pairs with the mark taken at the start of the kingdom block; the inner flag pair
               // has already closed by this point.
               mis.resetToMark();
               break;
            case RETURN:
               return false;
         }
      return true;
   }
   /**
    * Reads the legacy layout, in which the int 42 precedes each field and fields follow
    * declaration order. A later delimiter is checked only if bytes remain, and the first missing
    * or non-42 delimiter stops parsing. For example, a stream holding only userId and name leaves
    * battleRank at 0.
    */
   protected void readDelimited(com.prirevik.stream.MarkableInputStream mis,boolean readMagic) throws java.io.IOException{
      // when readMagic is set, the caller has already consumed the first delimiter
      if(readMagic || ((mis.available() != 0) && (DataStreams.readInt(mis) == 42))){
         // userId is read without an available() check, so a full long is expected right after the
         // first delimiter.
         userId = DataStreams.readLong(mis);
         if(mis.available() != 0){
            int magic = DataStreams.readInt(mis);
            if(magic == 42){
               name = DataStreams.readString(mis);
               if(mis.available() != 0){
                  magic = DataStreams.readInt(mis);
                  if(magic == 42){
                     int ordinal = DataStreams.readInt(mis);
                     // Same out-of-range mapping to RANK as in readFields.
                     if(ordinal < 0 || ordinal >= com.prirevik.titanempires.messages.RankTier.getCachedValues().length)
                        battleRankClass = com.prirevik.titanempires.messages.RankTier.RANK;
                     else
                        battleRankClass = com.prirevik.titanempires.messages.RankTier.getCachedValues()[ordinal];
                     if(mis.available() != 0){
                        magic = DataStreams.readInt(mis);
                        if(magic == 42){
                           battleRank = DataStreams.readInt(mis);
                           if(mis.available() != 0){
                              magic = DataStreams.readInt(mis);
                              if(magic == 42){
                                 // kingdomInfo parses its own legacy encoding through readFull,
                                 // and parsing resumes with the next 42 delimiter after it
                                 // returns.
                                 kingdomInfo = new com.prirevik.titanempires.messages.BasicKingdomInfo();
                                 kingdomInfo.readFull(mis,false);
                                 if(mis.available() != 0){
                                    magic = DataStreams.readInt(mis);
                                    if(magic == 42){
                                       rivalRank = DataStreams.readInt(mis);
                                       if(mis.available() != 0){
                                          magic = DataStreams.readInt(mis);
                                          if(magic == 42){
                                             oldRivalRank = DataStreams.readInt(mis);
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }
   @Override
   public void writeBody(com.prirevik.stream.BackpatchOutputStream bos) throws java.io.IOException{
      bos.write(16);
      DataStreams.writeLong(bos,userId);
      bos.write(16);
      DataStreams.writeString(bos,name);
      bos.write(16);
      // Enums are sent as ordinals, so reordering RankTier or Tier constants changes what stored
      // or transmitted values decode to.
      DataStreams.writeInt(bos,battleRankClass.ordinal());
      bos.write(16);
      DataStreams.writeInt(bos,battleRank);
      bos.write(16);
      bos.reserveLength();
      bos.write(16);
      DataStreams.writeLong(bos,kingdomInfo.kingdomID);
      bos.write(16);
      DataStreams.writeString(bos,kingdomInfo.name);
      bos.write(16);
      bos.reserveLength();
      bos.write(16);
      DataStreams.writeInt(bos,kingdomInfo.flag.trimStyle);
      bos.write(16);
      DataStreams.writeInt(bos,kingdomInfo.flag.emblem);
      bos.write(16);
      DataStreams.writeInt(bos,kingdomInfo.flag.baseColor.ordinal());
      bos.write(16);
      DataStreams.writeInt(bos,kingdomInfo.flag.iconColor.ordinal());
      bos.write(16);
      DataStreams.writeInt(bos,kingdomInfo.flag.baseColorValue);
      bos.write(16);
      DataStreams.writeInt(bos,kingdomInfo.flag.iconColorValue);
      // Closes the flag block first, then the kingdom block, the reverse of the two reserveLength
      // calls.
      bos.patchLength();
      bos.patchLength();
      bos.write(16);
      DataStreams.writeInt(bos,rivalRank);
      bos.write(16);
      DataStreams.writeInt(bos,oldRivalRank);
   }
   @Override
   public void writeLegacyBody(com.prirevik.stream.BackpatchOutputStream bos) throws java.io.IOException{
      DataStreams.writeInt(bos,42);
      DataStreams.writeLong(bos,userId);
      DataStreams.writeInt(bos,42);
      DataStreams.writeString(bos,name);
      DataStreams.writeInt(bos,42);
      DataStreams.writeInt(bos,battleRankClass.ordinal());
      DataStreams.writeInt(bos,42);
      DataStreams.writeInt(bos,battleRank);
      DataStreams.writeInt(bos,42);
      kingdomInfo.writeLegacyBody(bos);
      DataStreams.writeInt(bos,42);
      DataStreams.writeInt(bos,rivalRank);
      DataStreams.writeInt(bos,42);
      DataStreams.writeInt(bos,oldRivalRank);
   }
   @Override
   public java.lang.String toString() {
      java.lang.String cur = "RivalPlayerRow [";
      java.lang.String append = "userID=" + userId;
      cur += append;
      append = ", "+  "name=" + name;
      cur += append;
      append = ", "+  "battleRankClass=" + battleRankClass;
      cur += append;
      append = ", "+  "battleRank=" + battleRank;
      cur += append;
      append = ", "+  "kingdomInfo=" + kingdomInfo;
      cur += append;
      append = ", "+  "rivalRank=" + rivalRank;
      cur += append;
      append = ", "+  "oldRivalRank=" + oldRivalRank;
      cur += append;
      cur += "]";
      return cur;
   }
}
