package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * Information about a diamond sale
 */
public class DiamondSale extends Message {
    
    /** 
     * defaults to ""
     */
    public String partialProductID;

    /** 
     * defaults to 0
     */
    public Integer bonusPercent;

    /** 
     * defaults to 0
     */
    public Long endTime;
    {
    	// Non-null defaults let writeBody unbox and write every field even when a read stopped
    	// early.
    	partialProductID = "";
        bonusPercent = 0;
        endTime = 0L;
	}
    

	/**
	 * Sale information message. The tagged form writes each field after a 16 tag byte, in the same
	 * order readFields expects them.
	 */
	public DiamondSale() {
        super("DiamondSale1");
    }

    public DiamondSale(MarkableInputStream in) throws IOException {
        super("DiamondSale1", in);

        if (in.available() == 0) {
        	// No version information
        	setProtocolVersion(ProtocolVersion.V1);
        	return;
        }

    	int firstByte = in.read();

        // A legacy body starts with the int 42, whose first byte is 42 and whose next three bytes
        // are zero. If any of those bytes is not zero, it throws.
        if (firstByte == 42) {
            // Check to see if Version 0 was send
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
                return;
            } else {
                throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
            }
        } else if (firstByte == 43) {
        	// A first byte of 43 selects the tagged format.
        	readFields(in);
        } else {
        	throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
        }
    }

    /**
     * A RETURN from resolveFieldAction stops the read, and the remaining fields keep their
     * defaults.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
    	if (in.available() != 0) {
	    	switch (resolveFieldAction(16, in)) {
			case READ:
				this.partialProductID = DataStreams.readString(in);
				break;
			case RETURN:
				return false;
			default:
				break;
	    	}
    	}
    	if (in.available() != 0) {
	    	switch (resolveFieldAction(16, in)) {
			case READ:
				this.bonusPercent = DataStreams.readInt(in);
				break;
			case RETURN:
				return false;
			default:
				break;
	    	}
    	}
    	if (in.available() != 0) {
	    	switch (resolveFieldAction(16, in)) {
			case READ:
				this.endTime = DataStreams.readLong(in);
				break;
			case RETURN:
				return false;
			default:
				break;
	    	}
    	}
        return true;
    }

    
    // Each field is preceded by the tag 42; reading stops at the first missing tag.
    protected void readLegacyFields(MarkableInputStream in, boolean isV1) throws IOException {
    	// isV1 means the caller has already consumed the opening int 42 tag.
    	if (isV1 || in.available() != 0 && DataStreams.readInt(in) == 42) {
    		this.partialProductID = DataStreams.readString(in);
    		if (in.available() != 0 && DataStreams.readInt(in) == 42) {
    			this.bonusPercent = DataStreams.readInt(in);
    			if (in.available() != 0 && DataStreams.readInt(in) == 42) {
    				this.endTime = DataStreams.readLong(in);
    			}
    		}
    	}
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
	   out.write(16);
	   DataStreams.writeString(out, this.partialProductID);
	   out.write(16);
	   DataStreams.writeInt(out, this.bonusPercent);
	   out.write(16);
	   DataStreams.writeLong(out, this.endTime);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
		DataStreams.writeInt(out, 42);
		DataStreams.writeString(out, this.partialProductID);
		DataStreams.writeInt(out, 42);
		DataStreams.writeInt(out, this.bonusPercent);
		DataStreams.writeInt(out, 42);
		DataStreams.writeLong(out, this.endTime);
    }
    
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("partialProductID").append("=").append(this.partialProductID);
        buffer.append(", bonusPercent").append("=").append(this.bonusPercent);
        buffer.append(", endTime").append("=").append(this.endTime);
        return "DiamondSale [" + buffer + "]";
    }    

    // Read and written inline by the messages that carry this type (their names for its parts).
    public Integer diamonds = 0;
    public String productId = "";
    // (end of inline fields)
}
