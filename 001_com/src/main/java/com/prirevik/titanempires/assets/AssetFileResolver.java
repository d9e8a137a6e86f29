/*
 * Maps asset names to libGDX file handles, sending a fixed set of downloadable files to external
 * storage and everything else to the internal bundle. A name is first reduced to a bare asset name
 * by stripping the "HeroCities/Assets/" root and the "<media format>/<screen density>/" prefix.
 * That bare name is then matched against one combined regex, built at class load from per-category
 * pattern sets. resolveName adds the format/density prefix back for "ui" and "iso" names and adds
 * the root back for external ones, and both steps cache their results per instance. Static helpers
 * expose the per-category patterns and one representative path per category.
 */
package com.prirevik.titanempires.assets;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.download.AssetCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AssetFileResolver implements FileHandleResolver {
   /**
    * One reusable Matcher per registered category. Callers rebind it with reset(name), so the same
    * object serves every call for that category.
    */
   private static final Map<AssetCategory, Matcher> categoryMatchers = new HashMap();
   /**
    * Representative file per category, returned by getCategoryPath. A category with no entry here
    * yields null.
    */
   private static final Map<AssetCategory, String> categoryPaths = new HashMap();
   /**
    * Gates the resolve trace in resolveName. Nothing in this class sets it to true.
    */
   private static boolean logging = false;
   private static final List<String> externalExtensions = new ArrayList();
   private static final List<String> internalExtensions = new ArrayList();
   /**
    * Matches a bare name against the union of every category's patterns; isExternal relies on it.
    */
   private static final Matcher allMatcher;
   /**
    * Scratch buffer reused by normalizeName and resolveName. Each clears it with setLength(0)
    * before building, so no text carries over between calls.
    */
   com.badlogic.gdx.utils.StringBuilder pathBuilder = new com.badlogic.gdx.utils.StringBuilder();
   /**
    * Cache from a raw name to its normalized form. Entries are never removed, so the
    * format/density prefix stripped is the one current at the first call for that name.
    */
   private final ObjectMap<String, String> basePaths = new ObjectMap(1024);
   /**
    * Cache from a raw name to its final resolved path, filled by resolveName and likewise never
    * cleared.
    */
   private final ObjectMap<String, String> resolvedPaths = new ObjectMap(1024);

   private static void addEscapedAll(Set<String> patterns, List<String> names) {
      Iterator iterator = names.iterator();

      while(iterator.hasNext()) {
         String name = (String)iterator.next();
         addEscaped(patterns, name);
      }

   }

   private static void addEscaped(Set<String> patterns, String name) {
      patterns.add(escapeRegex(name));
   }

   // Escapes regex metacharacters so the name matches literally.
   public static String escapeRegex(String text) {
      StringBuilder builder = new StringBuilder();

      for(int i = 0; i < text.length(); ++i) {
         char c = text.charAt(i);
         // Example: "a_1.ogg" becomes "a_1\.ogg", so the dot no longer matches any character.
         if ("\\.^$|?*+[]{}()".indexOf(c) != -1) {
            builder.append('\\').append(c);
         } else {
            builder.append(c);
         }
      }

      return builder.toString();
   }

   /**
    * Joins the patterns with '|' into one alternation and compiles it once. The matcher starts on
    * an empty input and is rebound later with reset(name). With matches(), a name must equal one
    * whole alternative: patterns {"a\.ogg", "b\.ogg"} accept "a.ogg" but not "xa.ogg". HashSet
    * order sets the alternation order, which does not change a full-match result.
    */
   private static Matcher buildMatcher(Set<String> patterns) {
      StringBuilder builder = new StringBuilder();
      Iterator iterator = patterns.iterator();

      while(iterator.hasNext()) {
         String pattern = (String)iterator.next();
         if (builder.length() != 0) {
            builder.append('|');
         }

         builder.append(pattern);
      }

      return Pattern.compile(builder.toString()).matcher("");
   }

   private static List<String> numberedVariants(String path) {
      // Three numbered variants is the default count used for most sounds.
      return numberedVariants(path, 3);
   }

   // Expands "name.ogg" into "name_1.ogg" .. "name_<count>.ogg" (".mp3" on iOS).
   private static List<String> numberedVariants(String path, int count) {
      ArrayList variants = new ArrayList(count);

      for(int i = 1; i <= count; ++i) {
         String extension = ".ogg";
         // The extension is the same on every pass. With no app yet (Gdx.app null), ".ogg" is
         // used.
         if (Gdx.app != null && Gdx.app.getType() == ApplicationType.iOS) {
            extension = ".mp3";
         }

         // String.replace swaps every occurrence of the extension. If the path lacks it, all count
         // entries equal the unchanged path and collapse to one when added to a set. Example:
         // "hit.ogg" with count 2 gives "hit_1.ogg" and "hit_2.ogg".
         variants.add(path.replace(extension, "_" + i + extension));
      }

      return variants;
   }

   // Strips the asset root and the media format / density prefix from a path.
   public String normalizeName(String name) {
      // Example: "HeroCities/Assets/<format>/<density>/ui/a.atlas" returns "ui/a.atlas". A name
      // carrying a different format or density keeps that prefix.
      String cached = this.basePaths.get(name);
      String stripped;
      if (cached == null) {
         if (name.startsWith("HeroCities/Assets/")) {
            stripped = name.substring("HeroCities/Assets/".length());
         } else {
            stripped = name;
         }

         // The cast requires the running listener to be a GameApplication, and the prefix follows
         // its current media format and density.
         GameApplication app = (GameApplication)Gdx.app.getApplicationListener();
         this.pathBuilder.setLength(0);
         this.pathBuilder.append(app.getMediaFormat(false).name()).append('/').append(app.getScreenDensity(false).name()).append('/');
         String prefix = this.pathBuilder.toString();
         if (stripped.startsWith(prefix)) {
            stripped = stripped.substring(prefix.length());
         }

         this.basePaths.put(name, stripped);
         cached = stripped;
      }

      return cached;
   }

   /**
    * Returns the path to open. The root is stripped, "ui" and "iso" names get the format/density
    * prefix, and external names get the root back. Example: "iso/units/Orc.atlas" becomes
    * "<format>/<density>/iso/units/Orc.atlas". Because it fits the Orc pattern, the result is
    * "HeroCities/Assets/<format>/<density>/iso/units/Orc.atlas".
    */
   public String resolveName(String name) {
      String cached = this.resolvedPaths.get(name);
      String path;
      if (cached == null) {
         if (logging) {
            Gdx.app.log("HCFileHandleResolver", "starting resolve: " + name);
         }

         if (name.startsWith("HeroCities/Assets/")) {
            path = name.substring("HeroCities/Assets/".length());
         } else {
            path = name;
         }

         // Only names starting with "ui" or "iso" are stored under a format/density folder.
         // Others, such as sounds, keep their bare path.
         if (path.startsWith("ui") || path.startsWith("iso")) {
            GameApplication app = (GameApplication)Gdx.app.getApplicationListener();
            this.pathBuilder.setLength(0);
            this.pathBuilder.append(app.getMediaFormat(false).name()).append('/').append(app.getScreenDensity(false).name()).append('/').append(path);
            path = this.pathBuilder.toString();
         }

         // isExternal strips the prefix just added before matching, which is why category patterns
         // are written against bare names.
         if (this.isExternal(path)) {
            if (logging) {
               Gdx.app.log("HCFileHandleResolver", "resolved external: HeroCities/Assets/" + path);
            }

            this.pathBuilder.setLength(0);
            this.pathBuilder.append("HeroCities/Assets/").append(path);
            path = this.pathBuilder.toString();
            this.resolvedPaths.put(name, path);
         } else {
            if (logging) {
               Gdx.app.log("HCFileHandleResolver", "resolved internal: " + path);
            }

            this.resolvedPaths.put(name, path);
         }

         cached = path;
      }

      return cached;
   }

   @Override
   public FileHandle resolve(String fileName) {
      // The external/internal choice is made on the normalized name, while the handle opens the
      // resolved path. Both caches are filled on the first use of a name.
      String normalized = this.normalizeName(fileName);
      String resolved = this.resolveName(fileName);
      return this.isExternal(normalized) ? Gdx.files.external(resolved) : Gdx.files.internal(resolved);
   }

   public boolean isExternal(String name) {
      // Backslashes become '/' so backslash-separated paths still match the forward-slash
      // patterns.
      name = this.normalizeName(name).replace('\\', '/');
      return allMatcher.reset(name).matches();
   }

   public static boolean isIsoAdditional(String name) {
      // Unlike isSound, this and isUiDynamic do not normalize, so the caller must pass a bare
      // name.
      name = name.replace('\\', '/');
      return categoryMatchers.get(AssetCategory.ISO_ADDITIONAL).reset(name).matches();
   }

   public boolean isSound(String name) {
      name = this.normalizeName(name).replace('\\', '/');
      return categoryMatchers.get(AssetCategory.SOUND).reset(name).matches();
   }

   public static boolean isUiDynamic(String name) {
      name = name.replace('\\', '/');
      return categoryMatchers.get(AssetCategory.UI_DYNAMIC).reset(name).matches();
   }

   /** Whether a name without the asset root and the format/density prefix belongs to the (downloaded) category. */
   public static boolean isInCategory(AssetCategory category, String name) {
      Matcher matcher = categoryMatchers.get(category);
      // Builds a fresh Matcher from the pattern instead of resetting the shared one, and returns
      // false for a category with no registered pattern.
      return matcher != null && matcher.pattern().matcher(name.replace('\\', '/')).matches();
   }

   public static String getCategoryPath(AssetCategory category) {
      return categoryPaths.get(category);
   }

   static {
      externalExtensions.add("ogg");
      externalExtensions.add("atlas");
      externalExtensions.add("etc1");
      externalExtensions.add("animdata");
      internalExtensions.add("mp3");
      internalExtensions.add("atlas");
      internalExtensions.add("pvr");
      internalExtensions.add("animdata");
      // ISO patterns are raw regexes, where ".*" matches the rest of the name. Sound names below
      // go through escapeRegex and must match literally.
      HashSet isoInitial = new HashSet();
      categoryPaths.put(AssetCategory.ISO_INITIAL_EXTERNAL, "iso/units/Acolyte/Level1.atlas");
      isoInitial.add("iso/units/Goblin.*");
      isoInitial.add("iso/units/Healer.*");
      isoInitial.add("iso/units/Hammersmith.*");
      isoInitial.add("iso/units/Dragon.*");
      isoInitial.add("iso/units/Scarlet.*");
      isoInitial.add("iso/units/Stitches.*");
      isoInitial.add("iso/units/Aurora.*");
      isoInitial.add("iso/units/Frost_Mage.*");
      isoInitial.add("iso/units/Acolyte.*");
      isoInitial.add("iso/units/Ice_Dragon.*");
      isoInitial.add("iso/units/Rook.*");
      isoInitial.add("iso/units/Engineer.*");
      isoInitial.add("iso/units/Gargoyle.*");
      isoInitial.add("iso/units/Orc.*");
      isoInitial.add("iso/units/Raider.*");
      isoInitial.add("iso/buildings/FireballTower.*");
      isoInitial.add("iso/buildings/FIREBALLTOWER.*");
      isoInitial.add("iso/buildings/LightningTower.*");
      isoInitial.add("iso/buildings/MarksmanTower.*");
      isoInitial.add("iso/buildings/SkywardTower.*");
      isoInitial.add("iso/buildings/DwarvenTower.*");
      HashSet isoAdditional = new HashSet();
      HashSet uiDynamic = new HashSet();
      categoryPaths.put(AssetCategory.UI_DYNAMIC, "ui/events_external.atlas");
      uiDynamic.add("ui/events_external.*");
      HashSet sounds = new HashSet();
      // Each VARIED sound contributes its numbered files (two for the TWO_VARIANT ones), and each
      // EXTERNAL sound contributes its single file.
      categoryPaths.put(AssetCategory.SOUND, SoundEffect.SOUND_CATEGORY_FILE);
      addEscapedAll(sounds, numberedVariants(SoundEffect.VARIED_SOUND_1));
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_1);
      addEscapedAll(sounds, numberedVariants(SoundEffect.VARIED_SOUND_2));
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_2);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_3);
      addEscapedAll(sounds, numberedVariants(SoundEffect.VARIED_SOUND_3));
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_4);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_5);
      addEscapedAll(sounds, numberedVariants(SoundEffect.VARIED_SOUND_4));
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_6);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_7);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_8);
      addEscapedAll(sounds, numberedVariants(SoundEffect.VARIED_SOUND_5));
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_9);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_10);
      addEscapedAll(sounds, numberedVariants(SoundEffect.VARIED_SOUND_6));
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_11);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_12);
      addEscapedAll(sounds, numberedVariants(SoundEffect.VARIED_SOUND_7));
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_13);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_14);
      addEscapedAll(sounds, numberedVariants(SoundEffect.VARIED_SOUND_8));
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_15);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_16);
      addEscapedAll(sounds, numberedVariants(SoundEffect.VARIED_SOUND_9));
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_17);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_18);
      addEscapedAll(sounds, numberedVariants(SoundEffect.VARIED_SOUND_10));
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_19);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_20);
      addEscapedAll(sounds, numberedVariants(SoundEffect.VARIED_SOUND_11));
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_21);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_22);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_23);
      addEscapedAll(sounds, numberedVariants(SoundEffect.VARIED_SOUND_12));
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_24);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_25);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_26);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_27);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_28);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_29);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_30);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_31);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_32);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_33);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_34);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_35);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_36);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_37);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_38);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_39);
      addEscapedAll(sounds, numberedVariants(SoundEffect.VARIED_SOUND_13));
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_40);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_41);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_42);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_43);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_44);
      addEscapedAll(sounds, numberedVariants(SoundEffect.VARIED_SOUND_14));
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_45);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_46);
      addEscapedAll(sounds, numberedVariants(SoundEffect.VARIED_SOUND_15));
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_47);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_48);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_49);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_50);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_51);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_52);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_53);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_54);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_55);
      addEscapedAll(sounds, numberedVariants(SoundEffect.VARIED_SOUND_16));
      addEscapedAll(sounds, numberedVariants(SoundEffect.VARIED_SOUND_17));
      // Names already added above are inserted again; the HashSet keeps one copy of each.
      addEscaped(sounds, SoundEffect.VARIED_SOUND_13);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_40);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_49);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_50);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_41);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_56);
      addEscapedAll(sounds, numberedVariants(SoundEffect.TWO_VARIANT_SOUND_1, 2));
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_57);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_58);
      addEscapedAll(sounds, numberedVariants(SoundEffect.VARIED_SOUND_18));
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_59);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_60);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_61);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_62);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_63);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_64);
      addEscapedAll(sounds, numberedVariants(SoundEffect.TWO_VARIANT_SOUND_2, 2));
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_65);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_66);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_67);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_68);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_69);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_70);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_71);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_72);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_73);
      addEscaped(sounds, SoundEffect.EXTERNAL_SOUND_74);
      // Category matchers are built only after every set is complete. The sets are then merged
      // into allMatcher, so isExternal accepts a bare name that fits any category pattern.
      categoryMatchers.put(AssetCategory.ISO_INITIAL_EXTERNAL, buildMatcher(isoInitial));
      categoryMatchers.put(AssetCategory.ISO_ADDITIONAL, buildMatcher(isoAdditional));
      categoryMatchers.put(AssetCategory.UI_DYNAMIC, buildMatcher(uiDynamic));
      categoryMatchers.put(AssetCategory.SOUND, buildMatcher(sounds));
      HashSet all = new HashSet();
      all.addAll(isoInitial);
      all.addAll(isoAdditional);
      all.addAll(uiDynamic);
      all.addAll(sounds);
      allMatcher = buildMatcher(all);
   }
}
