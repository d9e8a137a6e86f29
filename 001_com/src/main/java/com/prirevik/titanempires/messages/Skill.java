/*
 * Describes one skill (its type, level, experience and a leveling end time) as a message encoded
 * in two layouts. In the tagged layout, each of the four fields is written behind tag byte 16 and
 * read back one at a time in fixed order, so a RETURN action partway through leaves the later
 * fields at their defaults. In the legacy layout, every field is preceded by the int 42, and
 * reading stops at the first missing marker or at the end of the stream. The constructor chooses
 * the layout from the first body byte.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

public class Skill extends Message
{
	public SkillType type = SkillType.DEFAULT;
	public Integer   level = 0;
	public Integer   exp = 0;
	/**
	 * Written with writeLong in both layouts, while the other three fields use writeInt.
	 */
	public Long      levelingEndTime = 0L;

	public Skill()
	{
		super("Skill1");
	}

	public Skill(MarkableInputStream in) throws java.io.IOException
	{
		super("Skill1", in);
		if (in.available() == 0)
			setProtocolVersion(ProtocolVersion.V1);
		else
		{
			int versionNumber = in.read();
			if (versionNumber == 42)
			{
				//possible V1: V1 starts with the int 42 followed by a vast majority of zeroes
				if (in.read()==0 && in.read()==0 && in.read() == 0)
				{
					//yep, looks like a v1, we're committed
					setProtocolVersion(ProtocolVersion.V1);
					readFieldsChecked(in, true);
				}
				else
				{
					throw new RuntimeException("Incompatable grunt version '" + versionNumber + "'");
				}
	
			}
			else
			if (versionNumber == 43)
				readFields(in);
			else
				throw new RuntimeException("Incompatable grunt version '" + versionNumber + "'");
		}
	}

	protected boolean readFields(MarkableInputStream in) throws java.io.IOException 
	{
	
	if (in.available() != 0)
	{
		switch(resolveFieldAction(16, in))
		{
			case READ:
		int ordinal = DataStreams.readInt(in);
		// The type travels as its enum ordinal. Any value outside 0 to 40, such as -1 or 41,
		// decodes as DEFAULT instead of throwing.
		type = ordinal >= 0 && ordinal < SkillType.getValues().length ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
			break;
			case RETURN:
			return false;
			default:
			break;
		}
	}

	if (in.available() != 0)
	{
		switch(resolveFieldAction(16, in))
		{
			case READ:
		level = DataStreams.readInt(in);
			break;
			case RETURN:
			return false;
			default:
			break;
		}
	}

	if (in.available() != 0)
	{
		switch(resolveFieldAction(16, in))
		{
			case READ:
		exp = DataStreams.readInt(in);
			break;
			case RETURN:
			return false;
			default:
			break;
		}
	}

	if (in.available() != 0)
	{
		switch(resolveFieldAction(16, in))
		{
			case READ:
		levelingEndTime = DataStreams.readLong(in);
			break;
			case RETURN:
			return false;
			default:
			break;
		}
	}

		return true;
	}

	protected void readFieldsChecked(MarkableInputStream in, boolean isKnownV1) throws java.io.IOException 
	{
	// When isKnownV1 is true the type needs no marker check of its own, but level, exp and
	// levelingEndTime each need a further 42. Because of the nesting, a stream that ends after
	// level leaves exp and levelingEndTime at 0.
	if (isKnownV1 || (in.available() != 0  && DataStreams.readInt(in) == 42))
	{
	int ordinal = DataStreams.readInt(in);
	type = ordinal >= 0 && ordinal < SkillType.getValues().length ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
	if (in.available() != 0  && DataStreams.readInt(in) == 42)
	{
		level = DataStreams.readInt(in);
		if (in.available() != 0  && DataStreams.readInt(in) == 42)
		{
			exp = DataStreams.readInt(in);
			if (in.available() != 0  && DataStreams.readInt(in) == 42)
				levelingEndTime = DataStreams.readLong(in);
		}
	}
	}

	}

	@Override
	public void writeBody(BackpatchOutputStream out) throws java.io.IOException 
	{
		out.write(16);
		// Field order here must match readFields: type, level, exp, then levelingEndTime as a
		// long.
		DataStreams.writeInt(out, type.ordinal());
		out.write(16);
		DataStreams.writeInt(out, level);
		out.write(16);
		DataStreams.writeInt(out, exp);
		out.write(16);
		DataStreams.writeLong(out, levelingEndTime);
	}

	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws java.io.IOException 
	{

			DataStreams.writeInt(out, 42);
	DataStreams.writeInt(out, type.ordinal());
		DataStreams.writeInt(out, 42);
	DataStreams.writeInt(out, level);
		DataStreams.writeInt(out, 42);
	DataStreams.writeInt(out, exp);
		DataStreams.writeInt(out, 42);
	DataStreams.writeLong(out, levelingEndTime);
	}

	@Override
	public String toString()
	{

		String type = "type=" + this.type;
		String level = ", level=" + this.level;
		String exp = ", exp=" + this.exp;
		String levelingEndTime = ", levelingEndTime=" + this.levelingEndTime;

		// For example, "Skill [type=HEAL, level=3, exp=120, levelingEndTime=0]".
		return "Skill [" +  type + level + exp + levelingEndTime + "]";
	}

    // Read and written inline by the messages that carry this type (their names for its parts).
    public Integer charges = 0;
    public Long duration = 0L;
    public Long experience = 0L;
    public Integer rank = 0;
    public Integer tier = 0;
    public Long xp = 0L;
    public Integer slot = 0;
    public Long unlockTime = 0L;
    // (end of inline fields)
}
