/*
 * Wraps an input stream and, when feedback is on, decodes each byte by XOR with a key byte that is
 * rewritten on every read. With feedback off, bytes pass through unchanged. The key and position
 * persist across calls, so bytes must be read in order from the start, and setKey must precede any
 * feedback read.
 */
package com.prirevik.titanempires.level;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DecryptingInputStream extends FilterInputStream {
   /**
    * Private copy of the caller's key, mutated in place as bytes are decoded.
    */
   private byte[] key;
   private int position;
   private boolean feedback;

   public DecryptingInputStream(InputStream in) {
      super(in);
   }

   public void setKey(byte[] key) {
      this.key = new byte[key.length];
      System.arraycopy(key, 0, this.key, 0, key.length);
   }

   public int read() throws IOException {
      int result = this.nextByte();
      // Decoded values lie in -256..255, so adding 256 to a negative one restores the unsigned
      // byte; for example, -1 becomes 255.
      if (result == 300) {
         result = -1;
      } else if (result < 0) {
         result += 256;
      }

      return result;
   }

   public int read(byte[] b, int off, int len) throws IOException {
      int i;
      int temp;
      for(i = off; i < off + len && (temp = this.nextByte()) != 300; ++i) {
         b[i] = (byte)temp;
      }

      // On early end of input this returns the count read, or -1 when no byte was read.
      if (i - off < len) {
         len = i - off == 0 ? -1 : i - off;
      }

      return len;
   }

   // returns 300 at end of stream
   private int nextByte() throws IOException {
      int tempByte;
      int result;
      if (this.feedback) {
         tempByte = this.in.read();
         result = tempByte;
         // Each step mixes in the next key byte, rotates it left one bit, then moves position back
         // by one, wrapping from 0 to length-1, before XOR.
         this.key[this.position] ^= this.key[(this.position + 1) % this.key.length];
         if ((this.key[this.position] & 128) == 128) {
            this.key[this.position] = (byte)(this.key[this.position] << 1);
            this.key[this.position] |= 1;
         } else {
            this.key[this.position] = (byte)(this.key[this.position] << 1);
         }

         this.position = (this.position + this.key.length - 1) % this.key.length;
         if (tempByte != -1) {
            result = tempByte ^ this.key[this.position];
         } else {
            result = 300;
         }
      } else {
         tempByte = this.in.read();
         result = tempByte;
         if (tempByte == -1) {
            result = 300;
         }
      }

      return result;
   }

   public void setFeedback(boolean feedback) {
      this.feedback = feedback;
   }
}
