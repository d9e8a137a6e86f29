/*
 * Carries one string, language, that can be written and read back in two layouts. The constructor
 * reads the first body byte: 43 selects the tagged layout of readFields and writeBody, and 42
 * followed by three zero bytes selects the legacy layout of readFieldsChecked and writeLegacyBody.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

public class SetLanguage extends Message
{
	public String language="";

	public SetLanguage()
	{
		super("SetLanguage1");
	}

	public SetLanguage(MarkableInputStream in) throws java.io.IOException
	{
		super("SetLanguage1", in);
		// If the superclass leaves nothing to read, the message is taken as V1 and language keeps
		// its empty default.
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
					// Only a 42 followed by three zero bytes counts as V1; otherwise it throws.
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
		// Byte 16 is the tag that writeBody writes before the field. On RETURN the method reports
		// false and nothing is read. Any other action leaves language unchanged and still returns
		// true.
		switch(resolveFieldAction(16, in))
		{
			case READ:
			language = DataStreams.readString(in);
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
	// With isKnownV1 the constructor has already consumed the marker. Otherwise an int must be
	// read and equal 42 before the string. An int that does not match is still consumed, and
	// language stays as it was.
	if (isKnownV1 || (in.available() != 0  && DataStreams.readInt(in) == 42))
		language = DataStreams.readString(in);

	}

	@Override
	public void writeBody(BackpatchOutputStream out) throws java.io.IOException 
	{
		out.write(16);
		DataStreams.writeString(out, language);
	}

	@Override
	public void writeLegacyBody(BackpatchOutputStream out) throws java.io.IOException 
	{

			DataStreams.writeInt(out, 42);
		DataStreams.writeString(out, language);
	}

	@Override
	public String toString()
	{

		String language = "language=" + this.language;

		return "SetLanguage [" +  language + "]";
	}
}
