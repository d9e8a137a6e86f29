/*
 * Holds three kingdom reward amounts (gold, stone, diamonds) as a message and converts them to and
 * from bytes in two layouts. The stream constructor reads a version byte and hands off to
 * readFields for the tagged layout or readFieldsFrom for the legacy one. writeBody and
 * writeLegacyBody produce those same two layouts, so all four methods must keep the same field
 * order.
 */
package com.prirevik.titanempires.messages;

import java.io.IOException;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

public class UserExtraRewardDiff extends Message
{
  /**
   * These zero defaults stay in place whenever a read stops before reaching a field, so a short
   * stream gives a partly filled message rather than an error.
   */
  public Integer kingdomGold = Integer.valueOf(0);
  public Integer kingdomStone = Integer.valueOf(0);
  public Integer kingdomDiamonds = Integer.valueOf(0);
  
  public UserExtraRewardDiff()
  {
    super("UserExtraRewardDiff1");
  }
  
  public UserExtraRewardDiff(MarkableInputStream in) throws IOException {
    super("UserExtraRewardDiff1", in);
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
          // The boolean from readFields is ignored, so an early RETURN leaves the remaining
          // amounts at zero.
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
    // A field is read only while bytes remain and only if resolveFieldAction on tag 16 answers
    // READ. RETURN aborts with false, and any other answer moves on and keeps the current value.
    if (in.available() != 0)
    {
      switch (resolveFieldAction(16, in)) {
      case READ: 
        kingdomGold = Integer.valueOf(DataStreams.readInt(in));
        break;
      case RETURN: 
        return false;
      }
    }
    



    if (in.available() != 0)
    {
      switch (resolveFieldAction(16, in)) {
      case READ: 
        kingdomStone = Integer.valueOf(DataStreams.readInt(in));
        break;
      case RETURN: 
        return false;
      }
    }
    



    if (in.available() != 0)
    {
      switch (resolveFieldAction(16, in)) {
      case READ: 
        kingdomDiamonds = Integer.valueOf(DataStreams.readInt(in));
        break;
      case RETURN: 
        return false;
      }
    }
    



    return true;
  }
  
  protected void readFieldsFrom(MarkableInputStream in, boolean checked) throws IOException
  {
    // With checked true, the caller has already consumed the leading marker, as the constructor
    // does. Otherwise a missing marker or a value other than 42 ends the read before any field.
    if ((!checked) && ((in.available() == 0) || (DataStreams.readInt(in) != 42))) { return;
    }
    


    kingdomGold = Integer.valueOf(DataStreams.readInt(in));
    // Each later amount needs its own 42 marker. For example, a stream holding only gold's marker
    // and value ends here with stone and diamonds still zero.
    if ((in.available() == 0) || (DataStreams.readInt(in) != 42)) return;
    kingdomStone = Integer.valueOf(DataStreams.readInt(in));
    if ((in.available() == 0) || (DataStreams.readInt(in) != 42)) return;
    kingdomDiamonds = Integer.valueOf(DataStreams.readInt(in));
  }
  
  @Override
  public void writeBody(BackpatchOutputStream out) throws IOException {
    // The tag 16 written before each value is the tag readFields passes to resolveFieldAction.
    out.write(16);
    DataStreams.writeInt(out, kingdomGold.intValue());
    out.write(16);
    DataStreams.writeInt(out, kingdomStone.intValue());
    out.write(16);
    DataStreams.writeInt(out, kingdomDiamonds.intValue());
  }
  
  @Override
  public void writeLegacyBody(BackpatchOutputStream out) throws IOException
  {
    DataStreams.writeInt(out, 42);
    DataStreams.writeInt(out, kingdomGold.intValue());
    DataStreams.writeInt(out, 42);
    DataStreams.writeInt(out, kingdomStone.intValue());
    DataStreams.writeInt(out, 42);
    DataStreams.writeInt(out, kingdomDiamonds.intValue());
  }
  
  @Override
  public String toString()
  {
    String retVal = "kingdomGold=" + kingdomGold;
    retVal = retVal + ", kingdomStone=" + kingdomStone;
    retVal = retVal + ", kingdomDiamonds=" + kingdomDiamonds;
    return "UserExtraRewardDiff [" + retVal + "]";
  }
}
