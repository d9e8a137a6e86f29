/*
 * Carries a single kingdom-name search string and serializes it in the same two formats as
 * RivalPlayerRow. A leading version byte chooses the 42-delimited legacy read or the 16-tagged
 * field read, and writeLegacyBody and writeBody emit the matching layouts.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.stream.DataStreams;

public class SearchKingdoms extends com.prirevik.grunt.Message{
   public String nameSearch  = "";
   
   public SearchKingdoms(){
      super("SearchKingdoms1");
   }
   public SearchKingdoms(com.prirevik.stream.MarkableInputStream mis) throws java.io.IOException{
      super("SearchKingdoms1",mis);
      // An empty remainder keeps nameSearch as the empty string.
      if(mis.available() == 0){
         setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
      } else {
         // 42 starts the delimited format, 43 the field format
         int version = mis.read();
         if(version == 42){
            if((mis.read() == 0) && (mis.read() == 0) && (mis.read() == 0)){
               setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
               readDelimited(mis,true);
            } else {
               throw new RuntimeException("Incompatable grunt version '"+version+"'");
            }
         } else if(version == 43){
            readFields(mis);
         } else {
            throw new RuntimeException("Incompatable grunt version '"+version+"'");
         }
      }
   }
   /**
    * With no bytes left, or if resolveFieldAction yields neither READ nor RETURN, nameSearch stays
    * empty and the method returns true; RETURN gives false.
    */
   protected boolean readFields(com.prirevik.stream.MarkableInputStream mis) throws java.io.IOException{
      if(mis.available() != 0)
         switch(resolveFieldAction(16,mis)){
            case READ:
               nameSearch = DataStreams.readString(mis);
               break;
            case RETURN:
               return false;
         }
      return true;
   }
   /**
    * Without readMagic, a first int other than 42 leaves nameSearch unread.
    */
   protected void readDelimited(com.prirevik.stream.MarkableInputStream mis,boolean readMagic) throws java.io.IOException{
      // when readMagic is set, the caller has already consumed the first delimiter
      if(readMagic || ((mis.available() != 0) && (DataStreams.readInt(mis) == 42))){
         nameSearch = DataStreams.readString(mis);
      }
   }
   @Override
   public void writeBody(com.prirevik.stream.BackpatchOutputStream bos) throws java.io.IOException{
      // Tag 16 precedes the string, matching the check readFields makes.
      bos.write(16);
      DataStreams.writeString(bos,nameSearch);
   }
   @Override
   public void writeLegacyBody(com.prirevik.stream.BackpatchOutputStream bos) throws java.io.IOException{
      // The int 42 precedes the string, as readDelimited expects.
      DataStreams.writeInt(bos,42);
      DataStreams.writeString(bos,nameSearch);
   }
   @Override
   public java.lang.String toString() {
      java.lang.String cur = "SearchKingdoms [";
      java.lang.String append = "nameSearch=" + nameSearch;
      cur += append;
      cur += "]";
      return cur;
   }
}
