/*
 * Encodes and decodes a message carrying one building ID. The stream constructor checks a version
 * byte and reads either the tagged format or the legacy format, and the two writers produce the
 * matching layouts.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;

public class PickupBuilding extends Message {

    public java.lang.Long buildingID = (java.lang.Long) 0L;

    public PickupBuilding() {
        super( "PickupBuilding1" );
    }

    public PickupBuilding( MarkableInputStream in ) throws IOException {
        super( "PickupBuilding1", in );
        // An empty remainder gives a V1 message with buildingID left at 0.
        if ( in.available() == 0 ) {
            setProtocolVersion( ProtocolVersion.V1 );
            return;
        }

        int version = in.read();

        // 42 marks the legacy format, 43 the tagged-field format
        if ( version == 42 ) {
            // A legacy header is 42 followed by three zero bytes; otherwise it throws.
            if ( in.read() == 0 && in.read() == 0 && in.read() == 0 ) {
                setProtocolVersion( ProtocolVersion.V1 );
                // force is true because the header bytes have already been read, so buildingID is
                // read without a marker.
                readLegacy( in, true );
            }
            else {
                throw new RuntimeException( "Incompatable grunt version '" + version + "'" );
            }
        }
        else if ( version == 43 ) {
            readFields( in );
        }
        else {
            throw new RuntimeException( "Incompatable grunt version '" + version + "'" );
        }

    }

    /**
     * Returns false only when resolveFieldAction yields RETURN; any other non-READ action leaves
     * buildingID unchanged.
     */
    protected boolean readFields( MarkableInputStream in ) throws IOException {
        if ( in.available() != 0 ) {
            switch ( resolveFieldAction( 16, in ) ) {
                case READ:
                    this.buildingID = DataStreams.readLong( in );
                    break;
                case RETURN:
                    return false;
            }
        }

        return true;
    }

    protected void readLegacy( MarkableInputStream in, boolean force ) throws IOException {
        // With force false, an int marker 42 must come before the ID; a different value is
        // consumed and the ID is not read.
        if ( force || in.available() != 0 && DataStreams.readInt( in ) == 42 ) {
            this.buildingID = DataStreams.readLong( in );
        }
    }

    @Override
    public void writeBody( BackpatchOutputStream out ) throws IOException {
        // Tag 16 comes before the long, which is what readFields checks first.
        out.write( 16 );
        DataStreams.writeLong( out, this.buildingID );

    }

    @Override
    public void writeLegacyBody( BackpatchOutputStream out ) throws IOException {
        DataStreams.writeInt( out, 42 );
        DataStreams.writeLong( out, this.buildingID );

    }

    @Override
    public String toString() {
        final String buildingPart = "buildingID=" + this.buildingID;
        return "PickupBuilding [" + buildingPart + "]";
    }
}
