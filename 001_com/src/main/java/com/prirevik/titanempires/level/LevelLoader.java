/*
 * Reads a level file into memory, decrypts it in feedback mode with a fixed key and parses the
 * result into a Level message. loadLevel reads the bytes, and decodeLevel runs them through
 * DecryptingInputStream and then MessageFactory. Each load builds a fresh stream and key copy, so
 * files decode independently. Errors are printed and yield null.
 */
package com.prirevik.titanempires.level;

import com.badlogic.gdx.files.FileHandle;
import com.prirevik.stream.MarkableInputStream;
import com.prirevik.titanempires.messages.Level;
import com.prirevik.titanempires.network.messages.MessageFactory;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class LevelLoader {
   private static boolean rawMode = false;
   // key for decrypting level files (placeholder value)
   private static final byte[] key = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
   public static String singleplayerLevelsPath = "../HeroCities/assets/levels/singleplayer_levels/";
   private static String startingLevelsPath = "../HeroCities/assets/levels/starting_levels/";

   public static Level loadLevel(FileHandle levelFile) {
      byte[] rawResult = null;

      try {
         long fileSize = levelFile.length();
         int fileSizeInt = (int)fileSize;
         // Narrowing changes any length beyond int range, so comparing it with the original
         // detects files too large for one array.
         if ((long)fileSizeInt == fileSize) {
            rawResult = new byte[fileSizeInt];
            levelFile.readBytes(rawResult, 0, fileSizeInt);
            return decodeLevel(rawResult, fileSizeInt);
         } else {
            throw new IOException("File size >= 2 GB");
         }
      } catch (FileNotFoundException e) {
         // Read failures are printed and turned into a null result rather than thrown.
         e.printStackTrace();
         return null;
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }

   private static Level decodeLevel(byte[] rawResult, int fileSize) {
      // With rawMode set, the bytes are decrypted but no Level is built, so this path returns
      // null.
      if (rawMode) {
         decodeLevelRaw(rawResult, fileSize);
         return null;
      } else {
         DecryptingInputStream dis = null;

         try {
            Level loadedV4 = null;
            // A new stream per call starts at key position zero with an unmodified copy, because
            // setKey copies the shared array.
            dis = new DecryptingInputStream(new ByteArrayInputStream(rawResult));
            dis.setFeedback(true);
            dis.setKey(key);
            byte[] rawResultFinal = new byte[fileSize];
            // FilterInputStream.read(byte[]) delegates to the overridden read(b, off, len), which
            // loops until the buffer is full or input ends, so one call decodes the whole
            // in-memory file.
            dis.read(rawResultFinal);
            MarkableInputStream mis = new MarkableInputStream(rawResultFinal);
            MessageFactory mf = MessageFactory.getInstance();
            // The cast assumes the decrypted bytes hold a Level message.
            loadedV4 = (Level)mf.createMessage(mis);
            return loadedV4;
         } catch (FileNotFoundException e) {
            e.printStackTrace();
         } catch (IOException e) {
            e.printStackTrace();
         } finally {
            try {
               dis.close();
            } catch (IOException e) {
               e.printStackTrace();
            }

         }

         // Reached only after a caught IOException.
         return null;
      }
   }

   private static Level decodeLevelRaw(byte[] rawResult, int fileSize) {
      DecryptingInputStream dis = null;

      try {
         byte[] rawResultFinal = null;
         dis = new DecryptingInputStream(new ByteArrayInputStream(rawResult));
         dis.setFeedback(true);
         dis.setKey(key);
         rawResultFinal = new byte[fileSize];
         dis.read(rawResultFinal);
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         try {
            dis.close();
         } catch (IOException e) {
            e.printStackTrace();
         }

      }

      return null;
   }
}
