/*
 * Holds one player's row in war results, a BasicUserInfo plus a conquestEarned count, and converts
 * it to and from bytes in two layouts. The stream constructor picks the layout from the first
 * byte: 42 leads to the legacy reader mergeInfo, 43 to the tagged reader mergeFrom, and an empty
 * stream keeps the defaults. writeBody emits the tagged layout, where each field is prefixed by
 * tag 16 and the nested info block sits inside a length reserved before it and patched after it.
 * writeLegacyBody emits int 42, the info's own legacy body, int 42, then conquestEarned.
 */
package com.prirevik.titanempires.network.messages;

import com.prirevik.titanempires.messages.*;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class WarParticipant extends Message {
  /**
   * Both readers replace this with a fresh BasicUserInfo whenever the stream supplies the info
   * block, so values from an earlier object never mix with newly read ones.
   */
  public BasicUserInfo info = new BasicUserInfo();
  
  /**
   * Stays 0 when the stream ends or stops before this field. Both writers unbox it, so it must be
   * non-null before writing.
   */
  public Integer conquestEarned = Integer.valueOf(0);
  
  public WarParticipant() { super("WarResultsPlayerRow1"); }
  
  public WarParticipant(MarkableInputStream in) throws IOException {
    super("WarResultsPlayerRow1", in);
    // An empty stream yields the default row, marked as version V1.
    if (in.available() == 0) {
      
      setProtocolVersion(ProtocolVersion.V1);
      return;
    } 
    int i;
    // A leading 42 selects the legacy layout and must be followed by three zero bytes. If any of
    // the three is non-zero, it throws.
    if ((i = in.read()) == 42) {
      if (in.read() == 0 && 
        in.read() == 0 && 
        in.read() == 0) {
        setProtocolVersion(ProtocolVersion.V1);
        // Passing true skips mergeInfo's own check for an int 42 marker, because the marker bytes
        // were already consumed above. conquestEarned is then read only if more data follows and
        // the next int is 42 again.
        mergeInfo(in, true);
      } else {
        throw new RuntimeException("Incompatable grunt version '" + i + "'");
      } 
    
    } else if (i == 43) {
      // In the tagged layout, each field's tag goes through resolveFieldAction(16, in). READ reads
      // the value, and RETURN stops parsing, leaving later fields at their defaults. The info
      // block is read between mark and resetToMark. Rank class or kingdom role ordinals outside
      // the enum's range fall back to RankTier.RANK or MemberRole.MEMBER, so -1 gives RANK. The
      // boolean returned by mergeFrom is not used here.
      mergeFrom(in);
    } else {
      // Any first byte other than 42 or 43 is rejected, and the byte's value is included in the
      // exception message.
      throw new RuntimeException("Incompatable grunt version '" + i + "'");
    } 
  } protected boolean mergeFrom(MarkableInputStream in) throws IOException { boolean result = false; if (mergeInfoFields(in)) { if (in.available() != 0) { switch (resolveFieldAction(16, in)) { case READ: this.conquestEarned = Integer.valueOf(DataStreams.readInt(in)); break;case RETURN: return result; }  }  result = true; }  return result; } protected boolean mergeInfoFields(MarkableInputStream in) throws IOException { int d; if (in.available() != 0) { switch (resolveFieldAction(16, in)) { case READ: in.mark(); this.info = new BasicUserInfo(); if (in.available() != 0) { switch (resolveFieldAction(16, in)) { case READ: this.info.userID = Long.valueOf(DataStreams.readLong(in)); break;case RETURN: return false; }  }  if (in.available() != 0) { switch (resolveFieldAction(16, in)) { case READ: this.info.name = DataStreams.readString(in); break;case RETURN: return false; }  }  if (in.available() != 0) { switch (resolveFieldAction(16, in)) { case READ: this.info.battleRankClass = (((d = DataStreams.readInt(in)) >= 0 && d < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[d] : RankTier.RANK); break;case RETURN: return false; }  }  if (in.available() != 0) { switch (resolveFieldAction(16, in)) { case READ: this.info.battleRank = Integer.valueOf(DataStreams.readInt(in)); break;case RETURN: return false; }  }  if (in.available() != 0) { switch (resolveFieldAction(16, in)) { case READ: this.info.kingdomID = Long.valueOf(DataStreams.readLong(in)); break;case RETURN: return false; }  }  if (in.available() != 0) { switch (resolveFieldAction(16, in)) { case READ: this.info.kingdomRole = (((d = DataStreams.readInt(in)) >= 0 && d < MemberRole.getCachedValues().length) ? MemberRole.getCachedValues()[d] : MemberRole.MEMBER); break;case RETURN: return false; }  }  if (in.available() != 0) { switch (resolveFieldAction(16, in)) { case READ: this.info.userLastActive = Long.valueOf(DataStreams.readLong(in)); break;case RETURN: return false; }  }  if (in.available() != 0) { switch (resolveFieldAction(16, in)) { case READ: this.info.arenaRankClass = (((d = DataStreams.readInt(in)) >= 0 && d < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[d] : RankTier.RANK); break;case RETURN: return false; }  }  if (in.available() != 0) { switch (resolveFieldAction(16, in)) { case READ: this.info.arenaRank = Integer.valueOf(DataStreams.readInt(in)); break;case RETURN: return false; }  }  in.resetToMark(); break;case RETURN: return false; }  }  return true; } protected void mergeInfo(MarkableInputStream in, boolean force) throws IOException { if (force || (in.available() != 0 && DataStreams.readInt(in) == 42)) { this.info = new BasicUserInfo(); this.info.readFull(in, false); if (in.available() != 0 && DataStreams.readInt(in) == 42) this.conquestEarned = Integer.valueOf(DataStreams.readInt(in));  }  } @Override public void writeBody(BackpatchOutputStream out) throws IOException { out.write(16); out.reserveLength(); out.write(16); DataStreams.writeLong(out, this.info.userID.longValue()); out.write(16); DataStreams.writeString(out, this.info.name); out.write(16); DataStreams.writeInt(out, this.info.battleRankClass.ordinal()); out.write(16); DataStreams.writeInt(out, this.info.battleRank.intValue()); out.write(16); DataStreams.writeLong(out, this.info.kingdomID.longValue()); out.write(16); DataStreams.writeInt(out, this.info.kingdomRole.ordinal()); out.write(16); DataStreams.writeLong(out, this.info.userLastActive.longValue()); out.write(16); DataStreams.writeInt(out, this.info.arenaRankClass.ordinal()); out.write(16); DataStreams.writeInt(out, this.info.arenaRank.intValue()); out.patchLength(); out.write(16); DataStreams.writeInt(out, this.conquestEarned.intValue()); } @Override public void writeLegacyBody(BackpatchOutputStream out) throws IOException { DataStreams.writeInt(out, 42); this.info.writeLegacyBody(out); DataStreams.writeInt(out, 42); DataStreams.writeInt(out, this.conquestEarned.intValue()); } @Override public String toString() { String s = "info=" + this.info; String s1 = ", conquestEarned=" + this.conquestEarned; return "WarResultsPlayerRow [" + s + s1 + "]"; }
}
