/*
 * Decodes and encodes a battle record made of five long values, a map from resource type to
 * integer amount, and a bonus resource type, in two wire layouts chosen by the first byte of the
 * stream. Byte 43 routes to readFields, where each field is guarded by a 16 tag resolved through
 * resolveFieldAction and the map is sent as a count, then all key ordinals, then all values. Byte
 * 42 routes to readLegacyFields, which reads values separated by the marker 42 and takes map
 * entries as interleaved key and value pairs. Each reader has a matching writer, writeBody or
 * writeLegacyBody, and the field order must stay the same within each pair.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.MarkableInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WarBattleInfo extends Message
{
	public WarBattleInfo()
	{
		super("WarBattleInfo1");
	}

	public WarBattleInfo( MarkableInputStream in ) throws java.io.IOException
	{
		super("WarBattleInfo1",in);

		// An empty body yields a V1 message with every field at its default.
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
				// If any of the three bytes after 42 is nonzero, it throws.
				if ( in.read() == 0 && in.read() == 0 && in.read() == 0 )
				{
					this.setProtocolVersion( com.prirevik.grunt.ProtocolVersion.V1 );
					// The leading marker is already consumed, so mustRead is true and reading
					// begins with the first long.
					this.readLegacyFields( in , true );
				}
				else
				{
					throw new RuntimeException("Incompatable grunt version '"+firstByte+"'");
				}
			}
			else if ( firstByte == 43 )
			{
				this.readFields( in  );
			}
			else
			{
				throw new RuntimeException("Incompatable grunt version '"+firstByte+"'");
			}
		}


	}

	/**
	 * Fields are read in the order writeBody writes them; each is read only while bytes remain and
	 * resolveFieldAction on tag 16 returns READ, a RETURN ends parsing with false, and any other
	 * result keeps that field's default. Running out of input returns true with the remaining
	 * fields untouched.
	 */
	protected boolean readFields( MarkableInputStream in ) throws java.io.IOException
	{
		if ( in.available() != 0 )
		{
			switch( resolveFieldAction( 16 ,  in  ) )
			{
				case READ:
					attacker = com.prirevik.stream.DataStreams.readLong(in);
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
					defender = com.prirevik.stream.DataStreams.readLong(in);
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
					startTime = com.prirevik.stream.DataStreams.readLong(in);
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
					endTime = com.prirevik.stream.DataStreams.readLong(in);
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
					battleID = com.prirevik.stream.DataStreams.readLong(in);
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
				{
					int[] mapSize = new int[1];
					// The map is replaced by a new EnumMap before its count is read, so even a
					// present but empty map clears any earlier contents.
					attackerRewards = new java.util.EnumMap<ResourceType,Integer>(ResourceType.class);
					// A count of zero or less skips all three loops and leaves the map empty.
					mapSize[0] = com.prirevik.stream.DataStreams.readInt(in);
ArrayList<ResourceType>[] key = new ArrayList[1];
key[0] = new ArrayList<ResourceType>();

					// all keys are written first, then all values
					for( int i = 0 ; i < mapSize[0] ; ++i )
					{
					   int arrLen = com.prirevik.stream.DataStreams.readInt(in);
					   // Ordinals outside the value range fall back to GOLD, so two bad keys both
					   // become GOLD and the later put wins.
					   ResourceType resourceType = arrLen >= 0 && arrLen < ResourceType.getCachedValues().length ? ResourceType.getCachedValues()[arrLen] : ResourceType.GOLD;
					   key[0].add(resourceType);
					}

ArrayList<Integer>[] value = new ArrayList[1];
value[0] = new ArrayList<Integer>();

					for( int i = 0 ; i < mapSize[0] ; ++i )
					{
					   Integer arrLen2 = com.prirevik.stream.DataStreams.readInt(in);
					   value[0].add(arrLen2);
					}

List<ResourceType> list = key[0]; 

List<Integer> list2 = value[0]; 

// Keys and values are paired by index: with count 2, key ordinals 0 and 3 and values 100 and 50,
// getCachedValues()[0] maps to 100 and getCachedValues()[3] maps to 50. A repeated key keeps the
// last value read.
for ( int i = 0; i < mapSize[0]; ++i )
{
    ResourceType resourceType2 = list.get(i);
    Integer arrLen3 = list2.get(i);

	attackerRewards.put(resourceType2, arrLen3);
}

				}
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
					int arrLen4 = com.prirevik.stream.DataStreams.readInt(in);
					// Same ordinal-to-type mapping as the map keys, defaulting to GOLD when out of
					// range.
					bonusRewardType = arrLen4 >= 0 && arrLen4 < ResourceType.getCachedValues().length ? ResourceType.getCachedValues()[arrLen4] : ResourceType.GOLD;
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
	 * When mustRead is false, an empty stream or a first int other than 42 leaves every field as
	 * it was. After the first long, each field sits behind a 42 separator, which is consumed even
	 * when it does not match; a mismatch or the end of input returns early, keeping later fields
	 * at their prior values.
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

		this.attacker = com.prirevik.stream.DataStreams.readLong( in );
		if ( in.available() == 0 ) return ;
	
		int dt = com.prirevik.stream.DataStreams.readInt( in );
		if ( dt != 42 ) return ;
	
		this.defender = com.prirevik.stream.DataStreams.readLong( in );
		if ( in.available() == 0 ) return ;
	
		dt = com.prirevik.stream.DataStreams.readInt( in );
		if ( dt != 42 ) return ;
	
		this.startTime = com.prirevik.stream.DataStreams.readLong( in );
		if ( in.available() == 0 ) return ;
	
		dt = com.prirevik.stream.DataStreams.readInt( in );
		if ( dt != 42 ) return ;
	
		this.endTime = com.prirevik.stream.DataStreams.readLong( in );
		if ( in.available() == 0 ) return ;
	
		dt = com.prirevik.stream.DataStreams.readInt( in );
		if ( dt != 42 ) return ;
	
		this.battleID = com.prirevik.stream.DataStreams.readLong( in );
		if ( in.available() == 0 ) return ;
	
		dt = com.prirevik.stream.DataStreams.readInt( in );
		if ( dt != 42 ) return ;
	
		int mapSize = com.prirevik.stream.DataStreams.readInt( in );
		// Legacy decoding builds a HashMap rather than an EnumMap, with initial capacity capped at
		// the number of resource types; a negative count makes Math.min negative, and the HashMap
		// constructor then throws IllegalArgumentException.
		this.attackerRewards = new java.util.HashMap<ResourceType,Integer>( Math.min( mapSize , ResourceType.getCachedValues().length ) );
		// Unlike readFields, each entry here is a key ordinal immediately followed by its value,
		// matching the pairs writeLegacyBody writes.
		for( int i = 0 ; i < mapSize ; ++i )
		{
			int arrarySize = com.prirevik.stream.DataStreams.readInt( in );
			ResourceType key_param = arrarySize >= 0 && arrarySize < ResourceType.getCachedValues().length ? ResourceType.getCachedValues()[arrarySize] : ResourceType.GOLD;
			Integer value_param = com.prirevik.stream.DataStreams.readInt( in );
			this.attackerRewards.put( key_param , value_param );
		}
		if ( in.available() == 0 ) return ;
	
		dt = com.prirevik.stream.DataStreams.readInt( in );
		if ( dt != 42 ) return ;
	
		int arrarySize2 = com.prirevik.stream.DataStreams.readInt( in );
		this.bonusRewardType = arrarySize2 >= 0 && arrarySize2 < ResourceType.getCachedValues().length ? ResourceType.getCachedValues()[arrarySize2] : ResourceType.GOLD;
	}
	/**
	 * Writes the tag 16 before each field, a long for each of the five ids and times, and resource
	 * types as their ordinals.
	 */
	@Override
	public void writeBody( com.prirevik.stream.BackpatchOutputStream out ) throws java.io.IOException
	{
		out.write( 16 );
		com.prirevik.stream.DataStreams.writeLong( out , attacker );
		out.write( 16 );
		com.prirevik.stream.DataStreams.writeLong( out , defender );
		out.write( 16 );
		com.prirevik.stream.DataStreams.writeLong( out , startTime );
		out.write( 16 );
		com.prirevik.stream.DataStreams.writeLong( out , endTime );
		out.write( 16 );
		com.prirevik.stream.DataStreams.writeLong( out , battleID );
		out.write( 16 );
		// The count goes first so the reader knows how many key ordinals and then how many values
		// follow.
		int mapSize2 = attackerRewards.size();
		com.prirevik.stream.DataStreams.writeInt( out , mapSize2 );

java.util.Map<java.util.Map<ResourceType,Integer>,java.util.List<ResourceType>> keys2values2 = new java.util.HashMap<java.util.Map<ResourceType,Integer>,java.util.List<ResourceType>>();
// The list stored under the map records the keys in the order they are written, and the value loop
// walks that same list, so the n-th value lines up with the n-th key as readFields expects.
keys2values2.put( attackerRewards , new java.util.ArrayList<ResourceType>() );
// keys are written first, values follow in the same order
for( ResourceType keyId : attackerRewards.keySet() )
{
	com.prirevik.stream.DataStreams.writeInt( out , keyId.ordinal() );
	keys2values2.get( attackerRewards ).add( keyId );
}


for( ResourceType keyId : keys2values2.get( attackerRewards ) )
{
	com.prirevik.stream.DataStreams.writeInt( out , attackerRewards.get( keyId ) );
}

		// The bonus type is written as its ordinal, read back with the GOLD fallback.
		out.write( 16 );
		com.prirevik.stream.DataStreams.writeInt( out , bonusRewardType.ordinal() );
	}

	
	/**
	 * Legacy layout: 42 before each field, then the map as its size followed by each entry's key
	 * ordinal and value interleaved in entrySet order, which is how readLegacyFields reads it
	 * back.
	 */
	@Override
	public void writeLegacyBody( com.prirevik.stream.BackpatchOutputStream out ) throws java.io.IOException
	{
		com.prirevik.stream.DataStreams.writeInt( out , 42 );
		com.prirevik.stream.DataStreams.writeLong( out , attacker );
		com.prirevik.stream.DataStreams.writeInt( out , 42 );
		com.prirevik.stream.DataStreams.writeLong( out , defender );
		com.prirevik.stream.DataStreams.writeInt( out , 42 );
		com.prirevik.stream.DataStreams.writeLong( out , startTime );
		com.prirevik.stream.DataStreams.writeInt( out , 42 );
		com.prirevik.stream.DataStreams.writeLong( out , endTime );
		com.prirevik.stream.DataStreams.writeInt( out , 42 );
		com.prirevik.stream.DataStreams.writeLong( out , battleID );
		com.prirevik.stream.DataStreams.writeInt( out , 42 );
		com.prirevik.stream.DataStreams.writeInt( out , attackerRewards.size() );
		for( java.util.Map.Entry<ResourceType,Integer> p : attackerRewards.entrySet() )
		{
			com.prirevik.stream.DataStreams.writeInt( out , p.getKey().ordinal() );
			com.prirevik.stream.DataStreams.writeInt( out , p.getValue() );
		}
		com.prirevik.stream.DataStreams.writeInt( out , 42 );
		com.prirevik.stream.DataStreams.writeInt( out , bonusRewardType.ordinal() );
	}

	
	public Long attacker =0L ;
	public Long defender =0L ;
	public Long startTime =0L ;
	public Long endTime =0L ;
	public Long battleID =0L ;
	public Map<ResourceType, Integer> attackerRewards = new java.util.EnumMap<ResourceType, Integer>(ResourceType.class) ;
	public ResourceType bonusRewardType =ResourceType.GOLD ;


	/**
	 * Builds text such as "WarBattleInfo [attacker=1, defender=2, ..., bonusRewardType=GOLD]"; the
	 * class prefix is inserted at index 0 after the first field is appended.
	 */
	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();

b.append("attacker=").append(attacker);
b.insert(0,"WarBattleInfo [");

b.append(", defender=").append(defender);

b.append(", startTime=").append(startTime);

b.append(", endTime=").append(endTime);

b.append(", battleID=").append(battleID);

b.append(", attackerRewards=").append(attackerRewards);

b.append(", bonusRewardType=").append(bonusRewardType);

		return b.append("]").toString();
	}

}
