/*
 * Carries a map from test-group names to integer values and moves it to and from a byte stream in
 * two layouts. The stream constructor picks the layout from the first body byte: 42 means the
 * legacy layout, read by readGroupMap, and 43 means the field-tagged layout, read by
 * readTestGroups. writeLegacyBody and writeBody write the matching layouts. All of these share the
 * public testGroups field, and a successful read replaces it rather than merging into it.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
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

public class ABTestGroups extends Message
{
	public ABTestGroups()
	{
		super("ABTestGroups1");
	}
	
	public ABTestGroups(MarkableInputStream inputstream) throws IOException
	{
		super("ABTestGroups1", inputstream);
		
		int nextByte;
		// An empty remaining body is accepted as V1 and keeps the empty map the field starts with.
		if(inputstream.available() == 0)
		{
			setProtocolVersion(ProtocolVersion.V1);
		}
		else if((nextByte = inputstream.read()) == 42)
		{
			// legacy format: marker byte followed by three zero bytes
			if(inputstream.read() == 0 && inputstream.read() == 0 && inputstream.read() == 0)
			{
				setProtocolVersion(ProtocolVersion.V1);
				// The marker is already consumed here, so forceRead makes readGroupMap skip its
				// own check for 42.
				readGroupMap(inputstream, true);
			}
			else
			{
				throw new RuntimeException("Incompatable grunt version '" + nextByte + "'");
			}
		}
		else if(nextByte == 43)
		{
			// No protocol version is set on this path, and the boolean from readTestGroups is
			// ignored.
			readTestGroups(inputstream);
		}
		else
		{
			// Any other first byte, or 42 not followed by three zeros, is rejected with an
			// unchecked exception rather than an IOException.
			throw new RuntimeException("Incompatable grunt version '" + nextByte + "'");
		}
	}
	
	/**
	 * The layout is a count, then that many strings, then that many ints, paired by index: count
	 * 2, "a", "b", 1, 2 gives {a=1, b=2}. RETURN yields false and leaves the map untouched. Other
	 * non-READ actions, or an empty stream, yield true with no change.
	 */
	protected boolean readTestGroups(MarkableInputStream markableinputstream) throws IOException
	{
		if(markableinputstream.available() != 0)
		{
			FieldAction fieldaction = resolveFieldAction(16, markableinputstream);
			switch(fieldaction)
			{
				case READ:
					// The single-element lists hold the count and the two columns, so the count is
					// read once and reused by all three loops.
					List arraylist = new ArrayList();
					testGroups = new HashMap<String, Integer>(0);
					arraylist.add(Integer.valueOf(DataStreams.readInt(markableinputstream)));
					List arraylist1 = new ArrayList();
					arraylist1.add(new ArrayList());
					int l = ((Integer)arraylist.get(0)).intValue();
					for(int j1 = 0; j1 < l; j1++)
					{
						String s = DataStreams.readString(markableinputstream);
						List arraylist2 = (List)arraylist1.get(0);
						arraylist2.add(s);
					}

					List arraylist3 = new ArrayList();
					arraylist3.add(new ArrayList());
					int i2 = ((Integer)arraylist.get(0)).intValue();
					for(int k1 = 0; k1 < i2; k1++)
					{
						Integer integer = Integer.valueOf(DataStreams.readInt(markableinputstream));
						List arraylist5 = (List)arraylist3.get(0);
						arraylist5.add(integer);
					}

					List arraylist4 = (List)arraylist1.get(0);
					List arraylist6 = (List)arraylist3.get(0);
					int l1 = ((Integer)arraylist.get(0)).intValue();
					// A repeated name keeps the value paired with its last occurrence.
					for(int j2 = 0; j2 < l1; j2++)
					{
						String s1 = (String)arraylist4.get(j2);
						Integer integer1 = (Integer)arraylist6.get(j2);
						((Map) testGroups).put(s1, integer1);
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
	
	protected void readGroupMap(MarkableInputStream inputStream, boolean forceRead) throws IOException
	{
		// Without forceRead, the map is read only if data remains and the next int is 42.
		// Otherwise the map is left unchanged and no error is raised.
		if(forceRead || (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42))
		{
			int size = DataStreams.readInt(inputStream);
			if(size < 0)
			{
				throw new IOException("Invalid test group count '" + size + "'");
			}
			// Capacity is capped by the bytes still available, so a huge count from a bad stream
			// does not preallocate a huge map.
			testGroups = new HashMap<String, Integer>(Math.min(size, inputStream.available()));
			for(int i = 0; i < size; i++)
			{
				String s = DataStreams.readString(inputStream);
				Integer group = DataStreams.readInt(inputStream);
				testGroups.put(s, group);
			}
		}
	}

	@Override
	public void writeBody(BackpatchOutputStream backpatchoutputstream) throws IOException
	{
		// Tag 16 is the field number that readTestGroups passes to resolveFieldAction.
		backpatchoutputstream.write(16);
		Map hashmap = new HashMap();
		DataStreams.writeInt(backpatchoutputstream, testGroups.size());
		// The keys are recorded in the order they are written, so the second loop emits the values
		// in that same order and keeps the index pairing that readTestGroups relies on.
		hashmap.put(testGroups, new ArrayList());
		for(String s : testGroups.keySet())
		{
			DataStreams.writeString(backpatchoutputstream, s);
			List arraylist = (List)hashmap.get(testGroups);
			arraylist.add(s);
		}

		for(String s1 : (List<String>)hashmap.get(testGroups))
		{
			DataStreams.writeInt(backpatchoutputstream, testGroups.get(s1).intValue());
		}

	}
	
	@Override
	public void writeLegacyBody(BackpatchOutputStream backpatchoutputstream) throws IOException
	{
		// Writes the 42 marker, then the count, then each name directly followed by its value,
		// which is the interleaved layout readGroupMap reads.
		DataStreams.writeInt(backpatchoutputstream, 42);
		DataStreams.writeInt(backpatchoutputstream, testGroups.size());
		for(Iterator<Map.Entry<String,Integer>> iterator = testGroups.entrySet().iterator(); iterator.hasNext();)
		{
			Map.Entry<String,Integer> map = iterator.next();
			DataStreams.writeString(backpatchoutputstream, map.getKey());
			DataStreams.writeInt(backpatchoutputstream, map.getValue());
		}

	}

	@Override
	public String toString()
	{
		StringBuilder s = new StringBuilder();
		s.append("testGroups=").append(testGroups);
		return "ABTestGroups [" + s.toString() + "]";
	}

	/**
	 * Reads assign a new map, so references held to the old map do not see the update.
	 */
	public Map<String, Integer> testGroups = new HashMap<String, Integer>(0);
}
