/*
 * Holds a map from setting names to integers and moves it over the wire in two layouts. The tagged
 * layout, written by writeBody and read by readFields, sends tag byte 16, the entry count, every
 * key, then every value in the same order. The legacy layout, written by writeLegacyBody and read
 * by readFieldsChecked, sends the marker int 42, the count, then key and value pairs interleaved.
 * The constructor picks the reader from the first body byte.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsSync extends Message
{
	public java.util.Map<String, Integer> settings = new java.util.HashMap<String, Integer>(0);

	public SettingsSync()
	{
		super("SettingsSync1");
	}

	@SuppressWarnings("unchecked")
	public SettingsSync(MarkableInputStream in) throws java.io.IOException
	{
		super("SettingsSync1", in);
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

	@SuppressWarnings("unchecked")
	protected boolean readFields(MarkableInputStream in) throws java.io.IOException 
	{
	// Index 0 holds the entry count read below. The keys loop, the values loop and the pairing
	// loop all take their bound from it.
	List<Object> anchorTypes = new ArrayList<Object>();

	if (in.available() != 0)
	{
		switch(resolveFieldAction(16, in))
		{
			case READ:
            //anchor map SettingsSync.settings
            settings = new java.util.HashMap<String, Integer>(0);
            anchorTypes.add(DataStreams.readInt(in));
            //anchor until SettingsSync.settings
            List anchorMap0Until = new ArrayList();
            anchorMap0Until.add(new ArrayList());
            int anchorMap0_i = 0;
            int nkeys = ((Integer)anchorTypes.get(0)).intValue();
            for (; anchorMap0_i < nkeys; anchorMap0_i++)
            {
            	String readKey = DataStreams.readString(in);
            	((List)anchorMap0Until.get(0)).add(readKey);
            }
            //anchor from SettingsSync.settings
            List anchorMap0From = new ArrayList();
            anchorMap0From.add(new ArrayList());
            int anchorMap0_i0 = 0;
            int nkeys0 = ((Integer)anchorTypes.get(0)).intValue();
            for (; anchorMap0_i0 < nkeys0; anchorMap0_i0++)
            {
                Integer readValue = DataStreams.readInt(in);
                ((List)anchorMap0From.get(0)).add(readValue);
            }

            // Keys and values are paired by position. With count 2, keys "a","b" and values 5,7,
            // the map becomes {a=5, b=7}. A repeated key keeps the later value, so the map can
            // hold fewer entries than the count, and a count of zero or less leaves it empty.
            List keys = (List)anchorMap0Until.get(0);
            List values = (List)anchorMap0From.get(0);
            for (int anchor_i = 0;
                 anchor_i < ((Integer)anchorTypes.get(0)).intValue(); 
                 anchor_i++)
            {
				settings.put((String) keys.get(anchor_i) , (Integer) values.get(anchor_i));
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

	protected void readFieldsChecked(MarkableInputStream in, boolean isKnownV1) throws java.io.IOException 
	{
	if (isKnownV1 || (in.available() != 0  && DataStreams.readInt(in) == 42))
	{
		int mapCount = DataStreams.readInt(in);
		// The initial capacity is capped by the bytes still available, so a count of 1,000,000
		// with 40 bytes left sizes the table for 40. A negative count makes the HashMap
		// constructor throw IllegalArgumentException.
		settings = new java.util.HashMap<String, Integer>(Math.min(mapCount, in.available()));
		for (int i = 0; i < mapCount; i++)
		{
        String mapKey = DataStreams.readString(in);
        Integer mapValue = DataStreams.readInt(in);
       settings.put(mapKey, mapValue);		}
	}

	}

	@Override
	public void writeBody(BackpatchOutputStream out) throws java.io.IOException 
	{
		out.write(16);
		DataStreams.writeInt(out, settings.size());
        // Keys are recorded in the order they are written, so the second loop emits each value in
        // that same order and value i stays aligned with key i for readFields.
        Map<java.lang.Object, List<java.lang.Object>> anchorsettingsToUntil = new HashMap<java.lang.Object, List<java.lang.Object>>();
        anchorsettingsToUntil.put(settings, new ArrayList<java.lang.Object>());
        for(String a : settings.keySet())
        {
        	DataStreams.writeString(out, a);
            anchorsettingsToUntil.get(settings).add(a);
        }

        for(Object a : anchorsettingsToUntil.get(settings))
        {
            DataStreams.writeInt(out, settings.get(a));
        }
	}

	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws java.io.IOException 
	{

			DataStreams.writeInt(out, 42);
	DataStreams.writeInt(out, settings.size());
	// Each key is followed directly by its value, the interleaved order that readFieldsChecked
	// reads back.
	for(java.util.Map.Entry<String, Integer> e : settings.entrySet())
	{
		DataStreams.writeString(out, e.getKey());
		DataStreams.writeInt(out, e.getValue());
	}
	}

	@Override
	public String toString()
	{

		String settings = "settings=" + this.settings;

		return "SettingsSync [" +  settings + "]";
	}
}
