/*
 * Converts a user's account record to and from bytes as a message: a nested BasicUserInfo block
 * followed by diamonds, referral code, VIP end, influence and two timestamps. The stream
 * constructor picks the tagged path (readFields, which first calls readBasicInfo) or the legacy
 * path (readFieldsFrom) from a version byte. writeBody and writeLegacyBody emit those layouts in
 * the same order, including one retired boolean slot that is still written and skipped, so that
 * later fields stay aligned. A read that stops early leaves the unread fields at their defaults.
 */
package com.prirevik.titanempires.messages;

import java.io.IOException;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

public class UserInfo extends Message
{
  /**
   * The zero, empty-string and fresh-object defaults survive any read that ends before reaching
   * their field.
   */
  public BasicUserInfo basicInfo = new BasicUserInfo();
  public Integer diamonds = Integer.valueOf(0);
  public String referralCode = "";
  public Long vipEndDate = Long.valueOf(0L);
  public Float influence = Float.valueOf(0.0F);
  public Long creationTime = Long.valueOf(0L);
  public Long lastLoginTime = Long.valueOf(0L);
  
  public UserInfo()
  {
    super("UserInfo1");
  }
  
  public UserInfo(MarkableInputStream in) throws IOException {
    super("UserInfo1", in);
    if (in.available() == 0) {
      setProtocolVersion(ProtocolVersion.V1);
    } else {
      // 42 followed by three zero bytes introduces the legacy layout, 43 the tagged one
      int legacy = in.read();
      if (legacy == 42) {
        if ((in.read() == 0) && (in.read() == 0) && (in.read() == 0))
        {
          setProtocolVersion(ProtocolVersion.V1);
          readFieldsFrom(in, true); }
        else
        {
          throw new RuntimeException("Incompatable grunt version '" + legacy + "'");
        }
      } else {
        if (legacy == 43) {
          // The boolean result is dropped, so a RETURN anywhere, including inside the nested
          // block, silently leaves the remaining fields at their defaults.
          readFields(in);
          return;
        }
        throw new RuntimeException("Incompatable grunt version '" + legacy + "'");
      }
    }
  }
  


  protected boolean readFields(MarkableInputStream in)
    throws IOException
  {
    // A false from the nested block skips every later top-level field, not just the rest of
    // basicInfo.
    if (!readBasicInfo(in)) {
      return false;
    }
    
    if (in.available() != 0)
    {
      switch (resolveFieldAction(16, in)) {
      case READ: 
        diamonds = Integer.valueOf(DataStreams.readInt(in));
        break;
      case RETURN: 
        return false;
      }
    }
    



    if (in.available() != 0)
    {
      switch (resolveFieldAction(16, in)) {
      case READ: 
        referralCode = DataStreams.readString(in);
        break;
      case RETURN: 
        return false;
      }
    }
    



    if (in.available() != 0)
    {
      switch (resolveFieldAction(16, in)) {
      case READ: 
        vipEndDate = Long.valueOf(DataStreams.readLong(in));
        break;
      case RETURN: 
        return false;
      }
    }
    



    // retired boolean field: read and discarded
    if (in.available() != 0)
    {
      switch (resolveFieldAction(32, in)) {
      case RETURN: 
        return false;
      case READ: 
        DataStreams.readBoolean(in);
      }
    }
    



    if (in.available() != 0)
    {
      switch (resolveFieldAction(16, in)) {
      case READ: 
        influence = Float.valueOf(DataStreams.readFloat(in));
        break;
      case RETURN: 
        return false;
      }
    }
    



    if (in.available() != 0)
    {
      switch (resolveFieldAction(16, in)) {
      case READ: 
        creationTime = Long.valueOf(DataStreams.readLong(in));
        break;
      case RETURN: 
        return false;
      }
    }
    



    if (in.available() != 0)
    {
      switch (resolveFieldAction(16, in)) {
      case READ: 
        lastLoginTime = Long.valueOf(DataStreams.readLong(in));
        break;
      case RETURN: 
        return false;
      }
    }
    



    return true;
  }
  

  /**
   * Reads the nested block that writeBody opens with tag 16 and a reserved length. Each inner
   * field follows the same pattern as the outer ones: it is read only while bytes remain and only
   * on READ from resolveFieldAction. An inner RETURN returns false at once. If the outer tag does
   * not resolve to READ or RETURN, basicInfo keeps its previous instance and true is returned.
   */
  protected boolean readBasicInfo(MarkableInputStream in)
    throws IOException
  {
    if (in.available() != 0)
    {
      switch (resolveFieldAction(16, in)) {
      case READ: 
        // The mark is placed after the outer tag and before the inner fields, and basicInfo is
        // replaced only now, so a skipped block keeps the old object.
        in.mark();
        basicInfo = new BasicUserInfo();
        
        if (in.available() != 0)
        {
          switch (resolveFieldAction(16, in)) {
          case READ: 
            basicInfo.userID = Long.valueOf(DataStreams.readLong(in));
            break;
          case RETURN: 
            return false;
          }
        }
        



        if (in.available() != 0)
        {
          switch (resolveFieldAction(16, in)) {
          case READ: 
            basicInfo.name = DataStreams.readString(in);
            break;
          case RETURN: 
            return false;
          }
        }
        



        if (in.available() != 0)
        {
          switch (resolveFieldAction(16, in)) {
          case READ: 
            int tmp_orderVal = DataStreams.readInt(in);
            // Enum values travel as ordinals. A negative or out-of-range number falls back to
            // RankTier.RANK instead of throwing. For example, if RankTier had five cached values,
            // 5 or -1 would both become RANK.
            basicInfo.battleRankClass = ((tmp_orderVal < 0) || (tmp_orderVal >= RankTier.getCachedValues().length) ? RankTier.RANK : RankTier.getCachedValues()[tmp_orderVal]);
            break;
          case RETURN: 
            return false;
          }
        }
        



        if (in.available() != 0)
        {
          switch (resolveFieldAction(16, in)) {
          case READ: 
            basicInfo.battleRank = Integer.valueOf(DataStreams.readInt(in));
            break;
          case RETURN: 
            return false;
          }
        }
        



        if (in.available() != 0)
        {
          switch (resolveFieldAction(16, in)) {
          case READ: 
            basicInfo.kingdomID = Long.valueOf(DataStreams.readLong(in));
            break;
          case RETURN: 
            return false;
          }
        }
        



        if (in.available() != 0)
        {
          switch (resolveFieldAction(16, in)) {
          case READ: 
            int tmp_orderVal = DataStreams.readInt(in);
            // The same range check applies here, with MemberRole.MEMBER as the fallback.
            basicInfo.kingdomRole = ((tmp_orderVal < 0) || (tmp_orderVal >= MemberRole.getCachedValues().length) ? MemberRole.MEMBER : MemberRole.getCachedValues()[tmp_orderVal]);
            break;
          case RETURN: 
            return false;
          }
        }
        



        if (in.available() != 0)
        {
          switch (resolveFieldAction(16, in)) {
          case READ: 
            basicInfo.userLastActive = Long.valueOf(DataStreams.readLong(in));
            break;
          case RETURN: 
            return false;
          }
        }
        



        if (in.available() != 0)
        {
          switch (resolveFieldAction(16, in)) {
          case READ: 
            int tmp_orderVal = DataStreams.readInt(in);
            basicInfo.arenaRankClass = ((tmp_orderVal < 0) || (tmp_orderVal >= RankTier.getCachedValues().length) ? RankTier.RANK : RankTier.getCachedValues()[tmp_orderVal]);
            break;
          case RETURN: 
            return false;
          }
        }
        



        if (in.available() != 0)
        {
          switch (resolveFieldAction(16, in)) {
          case READ: 
            basicInfo.arenaRank = Integer.valueOf(DataStreams.readInt(in));
            break;
          case RETURN: 
            return false;
          }
        }
        



        // Runs only when every inner field finished without RETURN. An inner RETURN exits before
        // this line and never reaches resetToMark.
        in.resetToMark();
        break;
      case RETURN: 
        return false;
      }
    }
    



    return true;
  }
  
  protected void readFieldsFrom(MarkableInputStream in, boolean checked) throws IOException
  {
    // With checked true, the leading marker was already consumed by the caller. Otherwise reading
    // stops unless a 42 marker comes first.
    if ((!checked) && ((in.available() == 0) || (DataStreams.readInt(in) != 42))) { return;
    }
    


    basicInfo = new BasicUserInfo();
    // The nested record is read by its own readFull, with no 42 check in front of it. Each later
    // field is gated by its own marker, and a missing or wrong marker stops the read.
    basicInfo.readFull(in, false);
    if ((in.available() == 0) || (DataStreams.readInt(in) != 42)) return;
    diamonds = Integer.valueOf(DataStreams.readInt(in));
    if ((in.available() == 0) || (DataStreams.readInt(in) != 42)) return;
    referralCode = DataStreams.readString(in);
    if ((in.available() == 0) || (DataStreams.readInt(in) != 42)) return;
    vipEndDate = Long.valueOf(DataStreams.readLong(in));
    if ((in.available() == 0) || (DataStreams.readInt(in) != 42)) return;
    // The retired boolean is still consumed so that influence and the timestamps that follow are
    // read from the right offset.
    DataStreams.readBoolean(in);
    if ((in.available() == 0) || (DataStreams.readInt(in) != 42)) return;
    influence = Float.valueOf(DataStreams.readFloat(in));
    if ((in.available() == 0) || (DataStreams.readInt(in) != 42)) return;
    creationTime = Long.valueOf(DataStreams.readLong(in));
    if ((in.available() == 0) || (DataStreams.readInt(in) != 42)) return;
    lastLoginTime = Long.valueOf(DataStreams.readLong(in));
  }
  
  @Override
  public void writeBody(BackpatchOutputStream out) throws IOException {
    // Tag 16, then a reserved length that patchLength fills in after the last nested field, so the
    // whole basicInfo block is sized on the wire.
    out.write(16);
    out.reserveLength();
    out.write(16);
    DataStreams.writeLong(out, basicInfo.userID.longValue());
    out.write(16);
    DataStreams.writeString(out, basicInfo.name);
    out.write(16);
    // Writing ordinal() ties the wire value to the declaration order of the enum constants;
    // reordering them changes what readBasicInfo decodes.
    DataStreams.writeInt(out, basicInfo.battleRankClass.ordinal());
    out.write(16);
    DataStreams.writeInt(out, basicInfo.battleRank.intValue());
    out.write(16);
    DataStreams.writeLong(out, basicInfo.kingdomID.longValue());
    out.write(16);
    DataStreams.writeInt(out, basicInfo.kingdomRole.ordinal());
    out.write(16);
    DataStreams.writeLong(out, basicInfo.userLastActive.longValue());
    out.write(16);
    DataStreams.writeInt(out, basicInfo.arenaRankClass.ordinal());
    out.write(16);
    DataStreams.writeInt(out, basicInfo.arenaRank.intValue());
    out.patchLength();
    out.write(16);
    DataStreams.writeInt(out, diamonds.intValue());
    out.write(16);
    DataStreams.writeString(out, referralCode);
    out.write(16);
    DataStreams.writeLong(out, vipEndDate.longValue());
    // retired boolean field: only its tag is written
    out.write(32);
    out.write(16);
    DataStreams.writeFloat(out, influence.floatValue());
    out.write(16);
    DataStreams.writeLong(out, creationTime.longValue());
    out.write(16);
    DataStreams.writeLong(out, lastLoginTime.longValue());
  }
  
  @Override
  public void writeLegacyBody(BackpatchOutputStream out) throws IOException
  {
    DataStreams.writeInt(out, 42);
    // The nested record writes its own legacy body after the marker, which readFull consumes on
    // the way back.
    basicInfo.writeLegacyBody(out);
    DataStreams.writeInt(out, 42);
    DataStreams.writeInt(out, diamonds.intValue());
    DataStreams.writeInt(out, 42);
    DataStreams.writeString(out, referralCode);
    DataStreams.writeInt(out, 42);
    DataStreams.writeLong(out, vipEndDate.longValue());
    DataStreams.writeInt(out, 42);
    
    // A constant false fills the retired boolean slot, which keeps the legacy layout the same
    // length as the one readFieldsFrom expects.
    DataStreams.writeBoolean(out, false);
    DataStreams.writeInt(out, 42);
    DataStreams.writeFloat(out, influence.floatValue());
    DataStreams.writeInt(out, 42);
    DataStreams.writeLong(out, creationTime.longValue());
    DataStreams.writeInt(out, 42);
    DataStreams.writeLong(out, lastLoginTime.longValue());
  }
  
  @Override
  public String toString()
  {
    String retVal = "basicInfo=" + basicInfo;
    retVal = retVal + ", diamonds=" + diamonds;
    retVal = retVal + ", referralCode=" + referralCode;
    retVal = retVal + ", vIPEndDate=" + vipEndDate;
    retVal = retVal + ", influence=" + influence;
    retVal = retVal + ", creationTime=" + creationTime;
    retVal = retVal + ", lastLoginTime=" + lastLoginTime;
    return "UserInfo [" + retVal + "]";
  }
}
