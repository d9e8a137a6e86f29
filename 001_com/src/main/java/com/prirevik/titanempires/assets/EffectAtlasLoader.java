/*
 * Loads an effect description file as a SpriteRegionCache of frame animations, in two passes
 * driven by the asset manager. getDependencies parses the file into EffectAtlasEntry objects held
 * in the loader and returns one TextureAtlas descriptor per distinct atlas. load then turns each
 * entry into a FrameAnimation from the already-loaded atlas and files it under its state, facing
 * and index. The parsed entries live in the loader between the two calls, so a file's dependency
 * pass has to run before its load pass, with no other file parsed in between.
 */
package com.prirevik.titanempires.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectSet;
import com.badlogic.gdx.utils.StreamUtils;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.effects.Facing;
import com.prirevik.titanempires.effects.FrameAnimation;
import com.prirevik.titanempires.effects.SpriteRegionCache;
import com.prirevik.titanempires.game.data.MirrorableNamedStats;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

public class EffectAtlasLoader extends SynchronousAssetLoader {
   /**
    * Entries parsed for the file currently being loaded. collectDependencies writes them and
    * buildRegions consumes and clears them.
    */
   Array<EffectAtlasEntry> entries = new Array(true, 16);

   @Override
   public Array getDependencies(String fileName, FileHandle file, AssetLoaderParameters parameters) {
      return this.collectDependencies(fileName, file, (EffectLoaderParameters)parameters);
   }

   @Override
   public Object load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters parameters) {
      return this.buildRegions(manager, fileName, file, (EffectLoaderParameters)parameters);
   }

   public EffectAtlasLoader(FileHandleResolver resolver) {
      super(resolver);
   }

   /**
    * Returns null when the file held no entries. The first entry's animation seeds the cache
    * together with the mirror settings, which fall back to defaults when parameters is null. Every
    * entry, the first included, is then added by state, facing and index.
    */
   public SpriteRegionCache buildRegions(AssetManager manager, String fileName, FileHandle file, EffectLoaderParameters parameters) {
      SpriteRegionCache cache = null;
      Iterator iterator = this.entries.iterator();

      try {
         while(iterator.hasNext()) {
            EffectAtlasEntry entry = (EffectAtlasEntry)iterator.next();
            // The atlas must already be loaded; the descriptors returned by collectDependencies
            // make it a dependency of this file.
            TextureAtlas atlas = manager.get(entry.atlasPath, TextureAtlas.class);
            Array regions = new Array(true, 16);
            String[] regionNames = entry.regionNames;
            int count = regionNames.length;

            TextureAtlas.AtlasRegion region;
            for(int i = 0; i < count; ++i) {
               String regionName = regionNames[i];
               // findRegion returns null for an unknown name, and that null is stored as a frame.
               region = atlas.findRegion(regionName);
               regions.add(region);
            }

            // Region name order becomes frame order, paired position by position with the
            // durations.
            FrameAnimation animation = new FrameAnimation(entry.durations, regions);
            if (cache == null) {
               cache = new SpriteRegionCache(animation, parameters != null ? parameters.mirrorMode : MirrorableNamedStats.defaultMirrorMode, parameters != null && parameters.mirrored);
            }

            cache.addRegion(entry.state, entry.facing, entry.index, animation);
         }
      } finally {
         IteratorHelper.markFinished(iterator);
      }

      // Clearing here stops the next file's entries from mixing with this one's. If an exception
      // escapes the loop above, collectDependencies clears them before the next file.
      this.entries.clear();
      return cache;
   }

   public Array<AssetDescriptor> collectDependencies(String fileName, FileHandle file, EffectLoaderParameters parameters) {
      Array descriptors = new Array(false, 16);
      // Clears stale entries first, so leftovers from a failed earlier load cannot leak into this
      // file.
      this.entries.clear();
      parseEntries(fileName, file, parameters, this.entries, descriptors);
      return descriptors;
   }

   // Each entry is a header line "state,facing,atlas[,index]" followed by a line of region names and a line of frame durations.
   private static void parseEntries(String fileName, FileHandle file, EffectLoaderParameters parameters, Array<EffectAtlasEntry> entries, Array<AssetDescriptor> descriptors) {
      ObjectSet atlasPaths = new ObjectSet();
      InputStream stream = file.read();
      BufferedReader reader = null;

      try {
         reader = new BufferedReader(new InputStreamReader(stream), 512);

         String line;
         while((line = reader.readLine()) != null) {
            // The '#' test is on the untrimmed line, so only lines whose first character is '#'
            // count as comments. Blank or whitespace-only lines are skipped too.
            if (!line.startsWith("#") && line.trim().length() != 0) {
               String[] tokens = line.trim().split(",");
               AnimationState state = AnimationState.valueOf(tokens[0]);
               Facing facing = Facing.valueOf(tokens[1]);
               // The atlas name is resolved against the effect file's folder. Example: header
               // "<state>,<facing>,fx,2" in folder effects gives atlas effects/fx.atlas and index
               // 2.
               line = file.parent().path() + File.separator + tokens[2] + ".atlas";
               int index = 0;
               if (tokens.length > 3) {
                  index = Integer.parseInt(tokens[3]);
               }

               // Region names come from the next line and durations from the one after, and both
               // must have the same count. Example: "f1,f2,f3" with "0.1,0.1,0.2" gives three
               // frames.
               tokens = reader.readLine().trim().split(",");
               String[] durationTokens = reader.readLine().split(",");
               if (tokens.length != durationTokens.length) {
                  throw new RuntimeException("Failed loading " + fileName + " because the number of frame lengths don't match the number of frames in " + state + ":" + index);
               }

               float[] durations = new float[tokens.length];

               for(int i = 0; i < durationTokens.length; ++i) {
                  durations[i] = Float.parseFloat(durationTokens[i]);
               }

               // Backslashes, such as a Windows File.separator, become '/', so the same atlas
               // always yields the same key.
               line = line.replace("\\", "/");
               // The ObjectSet keeps one copy per atlas, so an atlas shared by several entries is
               // requested once.
               atlasPaths.add(line);
               entries.add(new EffectAtlasEntry(state, facing, line, index, tokens, durations));
            }
         }

         return;
      } catch (IOException e) {
         throw new GdxRuntimeException("Error loading effect: " + file, e);
      } finally {
         // This finally block also runs on a parse error: it closes the reader and still adds
         // descriptors for the atlases read so far.
         StreamUtils.closeQuietly(reader);
         Iterator pathIterator = atlasPaths.iterator();

         while(pathIterator.hasNext()) {
            String atlasPath = (String)pathIterator.next();
            // Every atlas is requested with the same TextureAtlasParameter(false), so all
            // entries share one loaded atlas per path.
            descriptors.add(new AssetDescriptor(atlasPath, TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(false)));
         }

      }
   }
}
