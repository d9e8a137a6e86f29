/*
 * Encodes and decodes a ping that carries a timestamp and a server delay. The stream constructor
 * reads a version byte and dispatches to readFields or readLegacy, and the writers emit the same
 * two fields in that order.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;

public class Ping extends Message {

    public java.lang.Long timestamp = (java.lang.Long) 0L;
    public java.lang.Long serverDelay = (java.lang.Long) 0L;

    public Ping() {
        super( "Ping1" );
    }

    public Ping( MarkableInputStream in ) throws IOException {
        super( "Ping1", in );
        // With no bytes left, both longs keep their 0 defaults and the version is set to V1.
        if ( in.available() == 0 ) {
            setProtocolVersion( ProtocolVersion.V1 );
            return;
        }

        int version = in.read();

        // 42 marks the legacy format, 43 the tagged-field format
        if ( version == 42 ) {
            // Legacy data needs the three bytes after 42 to be zero; any other byte throws the
            // same exception as an unknown version.
            if ( in.read() == 0 && in.read() == 0 && in.read() == 0 ) {
                setProtocolVersion( ProtocolVersion.V1 );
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
     * timestamp is read before serverDelay. A RETURN on the first tag stops reading, so
     * serverDelay keeps its default.
     */
    protected boolean readFields( MarkableInputStream in ) throws IOException {
        if ( in.available() != 0 ) {
            switch ( resolveFieldAction( 16, in ) ) {
                case READ:
                    this.timestamp = DataStreams.readLong( in );
                    break;
                case RETURN:
                    return false;
            }
        }

        if ( in.available() != 0 ) {
            switch ( resolveFieldAction( 16, in ) ) {
                case READ:
                    this.serverDelay = DataStreams.readLong( in );
                    break;
                case RETURN:
                    return false;
            }
        }

        return true;
    }

    protected void readLegacy( MarkableInputStream in, boolean force ) throws IOException {
        // force skips the marker before timestamp; serverDelay is read only if a further marker 42
        // follows.
        if ( force || in.available() != 0 && DataStreams.readInt( in ) == 42 ) {
            this.timestamp = DataStreams.readLong( in );

            if ( in.available() != 0 && DataStreams.readInt( in ) == 42 ) {
                this.serverDelay = DataStreams.readLong( in );
            }
        }
    }

    @Override
    public void writeBody( BackpatchOutputStream out ) throws IOException {
        // Each long follows a tag byte 16, in the same order that readFields reads them.
        out.write( 16 );
        DataStreams.writeLong( out, this.timestamp );

        out.write( 16 );
        DataStreams.writeLong( out, this.serverDelay );

    }

    @Override
    public void writeLegacyBody( BackpatchOutputStream out ) throws IOException {
        // Each long follows an int marker 42, the layout that readLegacy checks for.
        DataStreams.writeInt( out, 42 );
        DataStreams.writeLong( out, this.timestamp );

        DataStreams.writeInt( out, 42 );
        DataStreams.writeLong( out, this.serverDelay );

    }

    @Override
    public String toString() {
        final String timestampPart = "timestamp=" + this.timestamp;
        final String delayPart = ", serverDelay=" + this.serverDelay;
        return "Ping [" + timestampPart + delayPart + "]";
    }
}
