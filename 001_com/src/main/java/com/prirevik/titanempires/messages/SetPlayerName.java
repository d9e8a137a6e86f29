/*
 * Carries one string, playerName, and reads or writes it in either of two layouts. The constructor
 * reads one byte: 43 leads to the tagged layout of readFields and writeBody, 42 plus three zero
 * bytes leads to the legacy layout of readFieldsChecked and writeLegacyBody, and any other value
 * throws a RuntimeException.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

public class SetPlayerName extends Message
{
	public String playerName="";

	public SetPlayerName()
	{
		super("SetPlayerName1");
	}

	public SetPlayerName(MarkableInputStream in) throws java.io.IOException
	{
		super("SetPlayerName1", in);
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
					// The four marker bytes are already consumed here, so passing true tells
					// readFieldsChecked not to read a marker again.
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
		// Tag 16 matches what writeBody emits. RETURN ends reading with false and leaves
		// playerName untouched.
		switch(resolveFieldAction(16, in))
		{
			case READ:
			playerName = DataStreams.readString(in);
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
		playerName = DataStreams.readString(in);

	}

	@Override
	public void writeBody(BackpatchOutputStream out) throws java.io.IOException 
	{
		out.write(16);
		DataStreams.writeString(out, playerName);
	}

	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws java.io.IOException 
	{

			DataStreams.writeInt(out, 42);
		DataStreams.writeString(out, playerName);
	}

	@Override
	public String toString()
	{

		// The label is "name=", so a player called Ann prints as SetPlayerName [name=Ann].
		String playerName = "name=" + this.playerName;

		return "SetPlayerName [" +  playerName + "]";
	}
}
