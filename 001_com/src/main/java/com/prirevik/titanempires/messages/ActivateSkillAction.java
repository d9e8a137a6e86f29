/*
 * Decodes and encodes a skill-activation message carrying a tick, a skill type, a position and two
 * further integers, in one of two wire layouts. The stream constructor picks the layout from the
 * first byte: 43 leads to readFields, which reads tag-guarded fields in the order tick, skillType,
 * position, sameTickIndex, team, while 42 leads to readLegacyFields, which reads ints separated by
 * the marker 42. writeBody and writeLegacyBody emit that same field order for the two layouts, so
 * a new field must go at the same place in each reader and writer pair. Fields absent from the
 * input keep their declared defaults.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.MarkableInputStream;

public class ActivateSkillAction extends Message
{
	public ActivateSkillAction()
	{
		super("ActivateSkillAction1");
	}

	public ActivateSkillAction( MarkableInputStream in ) throws java.io.IOException
	{
		super("ActivateSkillAction1",in);

		// An empty body is accepted: the version becomes V1 and every field keeps its default.
		if ( in.available() == 0 )
		{
			this.setProtocolVersion( com.prirevik.grunt.ProtocolVersion.V1 );
		}
		else
		{
			int firstByte = in.read();

			// 42 followed by three zero bytes marks the legacy encoding
			if ( firstByte == 42 )
			{
				// A 42 not followed by three zero bytes throws.
				if ( in.read() == 0 && in.read() == 0 && in.read() == 0 )
				{
					this.setProtocolVersion( com.prirevik.grunt.ProtocolVersion.V1 );
					// The four marker bytes are already consumed, so mustRead is true and
					// readLegacyFields starts straight at tick instead of looking for a leading 42
					// itself.
					this.readLegacyFields( in , true );
				}
				else
				{
					throw new RuntimeException("Incompatable grunt version '"+firstByte+"'");
				}
			}
			else if ( firstByte == 43 )
			{
				// No setProtocolVersion call is made on this path.
				this.readFields( in  );
			}
			else
			{
				throw new RuntimeException("Incompatable grunt version '"+firstByte+"'");
			}
		}


	}

	/**
	 * Each field is read only while bytes remain and only when resolveFieldAction, given the tag
	 * 16, yields READ; RETURN stops parsing with false, and any other result skips that field and
	 * keeps its default. Running out of input skips the remaining blocks and returns true.
	 */
	protected boolean readFields( MarkableInputStream in ) throws java.io.IOException
	{
		if ( in.available() != 0 )
		{
			switch( resolveFieldAction( 16 ,  in  ) )
			{
				case READ:
					tick = com.prirevik.stream.DataStreams.readInt(in);
				break;
				case RETURN:
					return false;
				default:
				break;
			}
		}

		if ( in.available() != 0 )
		{
			switch( resolveFieldAction( 16 ,  in  ) )
			{
				case READ:
					int arrLen = com.prirevik.stream.DataStreams.readInt(in);
					// The int is an ordinal: 2 selects getValues()[2], while -1 or any value at or
					// past the number of values falls back to DEFAULT instead of throwing.
					skillType = arrLen >= 0 && arrLen < SkillType.getValues().length ? SkillType.getValues()[arrLen] : SkillType.DEFAULT;
				break;
				case RETURN:
					return false;
				default:
				break;
			}
		}

		// A false from the nested position read is passed up at once, so sameTickIndex and team
		// are then not read.
		if ( !readPosition( in ) ) return false;

		if ( in.available() != 0 )
		{
			switch( resolveFieldAction( 16 ,  in  ) )
			{
				case READ:
					sameTickIndex = com.prirevik.stream.DataStreams.readInt(in);
				break;
				case RETURN:
					return false;
				default:
				break;
			}
		}

		if ( in.available() != 0 )
		{
			switch( resolveFieldAction( 16 ,  in  ) )
			{
				case READ:
					team = com.prirevik.stream.DataStreams.readInt(in);
				break;
				case RETURN:
					return false;
				default:
				break;
			}
		}

		return true;
	}


	/**
	 * Reads the position as a nested group: one outer tag decides whether the group is present,
	 * then posX and posY each carry their own tag, mirroring the block writeBody emits. A fresh
	 * Position replaces the old one as soon as the outer tag resolves to READ, so a RETURN partway
	 * through leaves a Position holding only the coordinates read so far. The stream is marked
	 * before the coordinates and reset to that mark after both.
	 */
	protected boolean readPosition( MarkableInputStream in ) throws java.io.IOException
	{
		if ( in.available() != 0 )
		{
			switch( resolveFieldAction( 16 ,  in  ) )
			{
				case READ:
				{
					in.mark();
					this.position = new Position();
	
					if ( in.available() != 0 )
					{
						switch( resolveFieldAction( 16 ,  in  ) )
						{
							case READ:
								position.posX = com.prirevik.stream.DataStreams.readFloat(in);
							break;
							case RETURN:
								return false;
							default:
							break;
						}
					}
	
					if ( in.available() != 0 )
					{
						switch( resolveFieldAction( 16 ,  in  ) )
						{
							case READ:
								position.posY = com.prirevik.stream.DataStreams.readFloat(in);
							break;
							case RETURN:
								return false;
							default:
							break;
						}
					}
	
					in.resetToMark();
				}
				break;
				case RETURN:
					return false;
				default:
				break;
			}
		}

		return true;
	}


	/**
	 * With mustRead false this method checks the leading 42 itself: an empty stream or any other
	 * int leaves all fields unchanged. After tick, each field is preceded by a 42 separator; the
	 * method returns quietly when input runs out or a separator differs, so later fields keep
	 * their previous values. The separator int is consumed even when it does not match.
	 */
	protected void readLegacyFields( MarkableInputStream in , boolean mustRead ) throws java.io.IOException
	{
		if ( !mustRead )
		{
			if ( in.available() == 0 ||
				  com.prirevik.stream.DataStreams.readInt( in ) != 42 )
			{
				return;
			}
		}

		this.tick = com.prirevik.stream.DataStreams.readInt( in );
		if ( in.available() == 0 ) return ;
	
		int dt = com.prirevik.stream.DataStreams.readInt( in );
		if ( dt != 42 ) return ;
	
		int arrarySize = com.prirevik.stream.DataStreams.readInt( in );
		this.skillType = arrarySize >= 0 && arrarySize < SkillType.getValues().length ? SkillType.getValues()[arrarySize] : SkillType.DEFAULT;
		if ( in.available() == 0 ) return ;
	
		dt = com.prirevik.stream.DataStreams.readInt( in );
		if ( dt != 42 ) return ;
	
		this.position = new Position();
		this.position.readLegacyFields( in , false );
		if ( in.available() == 0 ) return ;
	
		dt = com.prirevik.stream.DataStreams.readInt( in );
		if ( dt != 42 ) return ;
	
		this.sameTickIndex = com.prirevik.stream.DataStreams.readInt( in );
		if ( in.available() == 0 ) return ;
	
		dt = com.prirevik.stream.DataStreams.readInt( in );
		if ( dt != 42 ) return ;
	
		this.team = com.prirevik.stream.DataStreams.readInt( in );
	}
	/**
	 * Each value is preceded by the single tag byte 16 that readFields hands to
	 * resolveFieldAction; the skill type goes out as its ordinal.
	 */
	@Override
	public void writeBody( com.prirevik.stream.BackpatchOutputStream out ) throws java.io.IOException
	{
		out.write( 16 );
		com.prirevik.stream.DataStreams.writeInt( out , tick );
		out.write( 16 );
		com.prirevik.stream.DataStreams.writeInt( out , skillType.ordinal() );

		// position is written as a nested block
		out.write( 16 );
		out.beginBackpatch();
		out.write( 16 );
		com.prirevik.stream.DataStreams.writeFloat( out , position.posX );
		out.write( 16 );
		com.prirevik.stream.DataStreams.writeFloat( out , position.posY );
		out.endBackpatch();

		out.write( 16 );
		com.prirevik.stream.DataStreams.writeInt( out , sameTickIndex );
		out.write( 16 );
		com.prirevik.stream.DataStreams.writeInt( out , team );
	}

	
	/**
	 * Writes 42 before every field, including the first, matching the leading 42 the stream
	 * constructor tests for and the separators readLegacyFields expects; the order must stay tick,
	 * skill type, position, sameTickIndex, team.
	 */
	@Override
	public void writeLegacyBody( com.prirevik.stream.BackpatchOutputStream out ) throws java.io.IOException
	{
		com.prirevik.stream.DataStreams.writeInt( out , 42 );
		com.prirevik.stream.DataStreams.writeInt( out , tick );
		com.prirevik.stream.DataStreams.writeInt( out , 42 );
		com.prirevik.stream.DataStreams.writeInt( out , skillType.ordinal() );
		com.prirevik.stream.DataStreams.writeInt( out , 42 );
		position.writeLegacyBody( out );
		com.prirevik.stream.DataStreams.writeInt( out , 42 );
		com.prirevik.stream.DataStreams.writeInt( out , sameTickIndex );
		com.prirevik.stream.DataStreams.writeInt( out , 42 );
		com.prirevik.stream.DataStreams.writeInt( out , team );
	}

	
	public Integer tick =0 ;
	public SkillType skillType =SkillType.DEFAULT ;
	public Position position =new Position();
	public Integer sameTickIndex =0 ;
	public Integer team =0 ;


	/**
	 * Builds text such as "ActivateSkillAction [tick=5, skillType=..., position=...,
	 * sameTickIndex=0, team=1]"; the class prefix is inserted at index 0 after the first field is
	 * appended.
	 */
	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();

b.append("tick=").append(tick);
b.insert(0,"ActivateSkillAction [");

b.append(", skillType=").append(skillType);

b.append(", position=").append(position);

b.append(", sameTickIndex=").append(sameTickIndex);

b.append(", team=").append(team);

		return b.append("]").toString();
	}

    // Read and written inline by the messages that carry this type (their names for its parts).
    public Integer heroIndex = 0;
    public Integer sequence = 0;
    public Object skill = null;
    public Object target = null;
    // (end of inline fields)
}
