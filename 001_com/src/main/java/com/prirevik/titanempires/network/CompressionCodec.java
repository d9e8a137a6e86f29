/*
 * Compresses outgoing message bytes with deflate, writes them as chunks that each begin with a
 * 4-byte length, then XORs every output byte with a running keystream. Decode reverses this: it
 * removes the keystream, then inflates each length-prefixed chunk back into one byte array. Each
 * direction keeps its own keystream state and position, which advance one step per byte. Encode
 * and decode must therefore see every byte of their direction in order, so they stay aligned with
 * the peer. One Inflater and one Deflater are reused and reset around each call; close and reset
 * end them and record an Exception for later error logs.
 */
package com.prirevik.titanempires.network;

import com.prirevik.grunt.MessageCodec;
import com.prirevik.stream.DataStreams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Buffers up the output and then flushes and compresses the data in one shot.
 */
public class CompressionCodec implements MessageCodec {
	
	private static final Logger LOG = Logger.getLogger(CompressionCodec.class.getName());
	
	/**
	 * Each holds a new Exception made in close or reset only to capture that call's stack; the
	 * catch blocks log it as the cause when a later call fails.
	 */
	private Exception inflaterCloseCause = null, deflaterCloseCause = null;
	
	/**
	 * Index of the state byte the next step updates; each step moves it back one slot, wrapping
	 * from 0 to 7.
	 */
	private int encryptPos, decryptPos;
	/**
	 * Eight-byte states, one per direction, mutated in place by encryptByte and decryptByte to
	 * produce the keystream.
	 */
	private byte[]	encryptState = { 0, 0, 0, 0, 0, 0, 0, 0 }, 
			decryptState = { 0, 0, 0, 0, 0, 0, 0, 0 };
	private final Inflater	inflater = new Inflater();
	private final Deflater	deflater = new Deflater();
	/**
	 * 512-byte scratch buffers; one deflate call writes at most 512 bytes, which bounds each chunk
	 * encode emits.
	 */
	private byte[]			inflateBuffer= new byte[512], deflateBuffer = new byte[512];
	
	@Override
	public byte[] decode(byte[] data) throws IOException {
		try {
			// Decrypt
			for (int i = 0; i < data.length; i++) {
                // The caller's array is overwritten in place with the unmasked bytes before any
                // length is read.
                data[i] = encryptByte(data[i]);
            }
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			inflater.reset();
			int pos = 0;
			// Input is a run of chunks, each a 4-byte length read low byte first, then that many
			// compressed bytes; e.g. 05 00 00 00 plus five bytes is one chunk, and pos then lands
			// on the next header.
			while (pos < data.length) {
				int sizeOfSection = 0;
				// Read size into an int.
				sizeOfSection += (int) data[pos++] & 0xff;
				sizeOfSection += (int) data[pos++] << 8;
				sizeOfSection += (int) data[pos++] << 16;
				sizeOfSection += (int) data[pos++] << 24;
				// No reset between chunks: they are consecutive pieces of the single deflate
				// stream one encode call produced.
				inflater.setInput(data, pos, sizeOfSection);
				pos += sizeOfSection;
				// Drains until a call yields no bytes, meaning the inflater needs the next chunk
				// or the stream has ended.
				while (true) {
					int bytes;
					try {
						bytes = inflater.inflate(inflateBuffer, 0, inflateBuffer.length);
					} catch (DataFormatException dfexception) {
						throw new IOException("Problem inflating data");
					}
					if (bytes != 0) {
						baos.write(inflateBuffer, 0, bytes);
					} else {
						break;
					}
				}
			}
			inflater.reset();
			return baos.toByteArray();
		} catch (IllegalStateException e) { // catch for wrapped closed
											// inflaters
		    if (this.inflaterCloseCause != null)
		        LOG.log(Level.WARNING, "Error when wraping in, but connection already closed", this.inflaterCloseCause);
			// IllegalStateException is wrapped so callers see an IOException; like the other
			// handlers, it first logs the close cause if close has run.
			throw new IOException(e);
		} catch (IOException e) { // catch for wrapped closed inflaters
			if (this.inflaterCloseCause != null)
                LOG.log(Level.WARNING, "Error when wraping in, but connection already closed", this.inflaterCloseCause);
			throw e;
		} catch (RuntimeException e) { // finally, catch everything else
            if (this.inflaterCloseCause != null)
                LOG.log(Level.WARNING, "Error when wraping in, but connection already closed", this.inflaterCloseCause);
			throw e;
		}
	}

	@Override
	public byte[] encode(byte[] data) throws IOException {
		try {
			// Reset so each encode yields one complete, independent deflate stream.
			deflater.reset();
			deflater.setInput(data);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Before finish the deflater emits only what it can already output; each nonzero piece
			// is written as a length int, then that many bytes.
			for (int i = deflater.deflate(deflateBuffer); ; i = deflater.deflate(deflateBuffer)) {
				if (i == 0) {
					break;
				}
				DataStreams.writeInt(baos, i);
				baos.write(deflateBuffer, 0, i);
			}
			// finish makes the deflater flush the rest and end the stream; chunks are written
			// until it reports finished or a call yields nothing.
			deflater.finish();
			for (; !deflater.finished();) {
				int i = deflater.deflate(deflateBuffer);
				if (i == 0) {
					break;
				}
				DataStreams.writeInt(baos, i);
				baos.write(deflateBuffer, 0, i);
			}
			deflater.reset();
			byte[] finalData =baos.toByteArray();
			// Masking comes after framing, so the length prefixes are masked too; decode unmasks
			// before reading them.
			for (int i = 0; i < finalData.length; ++i)
                finalData[i] = decryptByte(finalData[i]);
				
			return finalData;
		} catch (IOException e) {
			if (deflaterCloseCause != null) 
				LOG.log(Level.WARNING, "Error when wraping in, but connection already closed", deflaterCloseCause);
			throw e;
		} catch (NullPointerException e) {
			LOG.log(Level.WARNING, "Null pointer exception on connection close");
			// A NullPointerException is logged and turned into a null result instead of being
			// thrown.
			return null;
		} catch (RuntimeException e) {
			if (deflaterCloseCause != null) 
				LOG.log(Level.WARNING, "Error when wraping in, but connection already closed", deflaterCloseCause);
			throw e;
		}
	}
	
	/**
	 * One keystream step: XOR the current state byte with its neighbour, rotate it left one bit,
	 * move the position back one (from 0 to (0+8-1)%8 = 7), and XOR the input with the byte now
	 * under the position.
	 */
	private byte encryptByte(byte v) {
		encryptState[encryptPos] ^= encryptState[(encryptPos+1)%encryptState.length];
		if ((encryptState[encryptPos]&0x80) == 0x80) {
			// Rotate left with wrap-around; e.g. 0x81 becomes 0x03.
			encryptState[encryptPos] = (byte)((encryptState[encryptPos]<<1) | 1);
		} else {
			encryptState[encryptPos] <<= 1;
		}
		encryptPos = (encryptPos+encryptState.length-1)%encryptState.length;
		return (byte)(encryptState[encryptPos] ^ v);
	}
	
	/**
	 * Same steps as encryptByte, on the separate state that encode uses.
	 */
	private byte decryptByte(byte v) {
        decryptState[decryptPos] ^= decryptState[(decryptPos+1)%decryptState.length];
        if ((decryptState[decryptPos]&0x80) == 0x80) {
            decryptState[decryptPos] = (byte)((decryptState[decryptPos]<<1) | 1);
        } else {
            decryptState[decryptPos] <<= 1;
        }
        decryptPos = (decryptPos+decryptState.length-1)%decryptState.length;
        return (byte)(decryptState[decryptPos] ^ v);
    }
	
	@Override
	public void close() {
		// Records this call's stack for later error logs, then frees the inflater; the deflater is
		// left open.
		inflaterCloseCause = new Exception();
		inflater.end();
	}

	@Override
	public void reset() {
        // Ends both inflater and deflater, so this instance cannot compress or decompress
        // afterwards; encode's handlers log the recorded exception.
        deflaterCloseCause = new Exception();
        inflater.end();
		deflater.end();
	}

}
