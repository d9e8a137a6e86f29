/*
 * Resolves user-facing text from per-topic ResourceBundles and formats it for display. Almost
 * every getter builds a bundle name and a key, often an enum's name() plus a suffix such as _DESC.
 * It passes them to lookup, which returns a caller-chosen default when the key is absent. The
 * overloads without a Locale read the shared static locale that setLocale replaces, so a change
 * affects every later call. Formatting helpers run String.format over looked-up patterns and fall
 * back to plain values on bad formats. formatDuration builds multi-unit durations that the
 * time-ago helpers wrap in the TIME_AGO pattern.
 */
package com.prirevik.titanempires.util;

import com.prirevik.titanempires.error.Language;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.data.misc.QuestStats;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.game.tutorial.TutorialCharacter;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.ObstacleType;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.UnitKind;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Localizer {

    /**
     * Records the bad format patterns caught by getItemSpecificDesc and formatText, along with the
     * key, locale and arguments involved.
     */
    private static final Logger logger = Logger.getLogger(Localizer.class.getName());
    /**
     * Current locale for every overload that takes none; it starts as English and changes only
     * through setLocale.
     */
    private static Locale locale = new Locale("en");

    /**
     * This no-Locale overload, like the ones below it, forwards the shared current locale to its
     * Locale twin, so the result depends on the last setLocale call.
     */
    public static String getTip(int idx) {
        return getTip(idx, locale);
    }

    /**
     * A missing tip comes back as an empty string, so a caller can test its length to detect an
     * absent index.
     */
    public static String getTip(int idx, Locale locale) {
        return lookup(
                "com.prirevik.titanempires.util.localization.tips",
                "TIP_" + idx,
                locale, "");
    }

    public static String getNamePrefix(int idx) {
        return getNamePrefix(idx, locale);
    }

    /**
     * Prefix, base and suffix entries share the names bundle under the keys prefixN, nameN and
     * suffixN. A missing index yields an empty string, which getRandomTip treats as a gap and
     * retries.
     */
    public static String getNamePrefix(int idx, Locale locale) {
        return lookup(
                "com.prirevik.titanempires.util.localization.names",
                "prefix" + idx,
                locale, "");
    }

    public static String getNameBase(int idx) {
        return getNameBase(idx, locale);
    }

    public static String getNameBase(int idx, Locale locale) {
        return lookup(
                "com.prirevik.titanempires.util.localization.names",
                "name" + idx,
                locale, "");
    }

    public static String getNameSuffix(int idx) {
        return getNameSuffix(idx, locale);
    }

    public static String getNameSuffix(int idx, Locale locale) {
        return lookup(
                "com.prirevik.titanempires.util.localization.names",
                "suffix" + idx,
                locale, "");
    }

    public static String getBuildingName(BuildingType type) {
        return getBuildingName(type, locale);
    }

    /**
     * Looks up the enum's name() and shows toString() when the entry is absent; the other simple
     * name getters follow the same pattern, each with its own bundle.
     */
    public static String getBuildingName(BuildingType type, Locale locale) {
        return lookup(
                "com.prirevik.titanempires.util.localization.buildings",
                type.name(),
                locale,
                type.toString());
    }

    public static String getBuildingDescription(BuildingType type) {
        return getBuildingDesc(type, locale);
    }

    /**
     * Uses the _DESC_LONG key, but its fallback is toString() plus _DESC rather than the short
     * description entry.
     */
    public static String getBuildingDescription(BuildingType type, Locale locale) {
        return lookup(
                "com.prirevik.titanempires.util.localization.buildings",
                type.name() + "_DESC_LONG",
                locale,
                type.toString() + "_DESC");
    }

    public static String getBuildingDesc(BuildingType type) {
        return getBuildingDescription(type, locale);
    }

    /**
     * Short description stored under name() plus _DESC; an absent entry returns toString() plus
     * _DESC.
     */
    public static String getBuildingDesc(BuildingType type, Locale locale) {
        return lookup(
            "com.prirevik.titanempires.util.localization.buildings",
            type.name() + "_DESC",
            locale,
            type.toString() + "_DESC");
    }

    public static String getObstacleName(ObstacleType type) {
        return getObstacleName(type, locale);
    }

    public static String getObstacleName(ObstacleType type, Locale locale) {
        return lookup(
                "com.prirevik.titanempires.util.localization.obstacles",
                type.name(),
                locale,
                type.toString());
    }

    public static String getGenericText(String key) {
        return getGenericText(key, locale);
    }

    /**
     * The key doubles as its own default, so a missing generic entry shows the raw key: an absent
     * FOO returns FOO.
     */
    public static String getGenericText(String key, Locale locale) {
        return lookup(
                "com.prirevik.titanempires.util.localization.generic",
                key,
                locale,
                key);
    }

    public static String getActionName(ClientActionType type) {
        return getActionName(type, locale);
    }

    public static String getActionName(ClientActionType type, Locale locale) {
        return lookup(
                "com.prirevik.titanempires.util.localization.actions",
                type.name(),
                locale,
                type.toString());
    }

    public static String getUnitName(UnitKind type) {
        return getUnitName(type, locale);
    }

    public static String getUnitName(UnitKind type, Locale locale) {
        return lookup(
                "com.prirevik.titanempires.util.localization.units",
                type.name(),
                locale,
                type.toString());
    }

    public static String getLevelName(String name) {
        return getLevelName(name, locale);
    }

    /**
     * Level names are keyed by the given string, which is also what a missing entry returns.
     */
    public static String getLevelName(String name, Locale locale) {
        return lookup(
                "com.prirevik.titanempires.util.localization.levels",
                name,
                locale,
                name);
    }

    public static String getUnitPluralName(UnitKind type) {
        return getUnitPluralName(type, locale);
    }

    /**
     * The plural key is name() plus _PLURAL; when it is absent, the default is the unsuffixed
     * toString().
     */
    public static String getUnitPluralName(UnitKind type, Locale locale) {
        return lookup(
                "com.prirevik.titanempires.util.localization.units",
                type.name() + "_PLURAL",
                locale,
                type.toString());
    }

    public static String getUnitDescription(UnitKind type) {
        return getUnitDescription(type, locale);
    }

    /**
     * A missing description returns toString() plus _DESC as a visible placeholder.
     */
    public static String getUnitDescription(UnitKind type, Locale locale) {
        return lookup(
                "com.prirevik.titanempires.util.localization.units",
                type.name() + "_DESC",
                locale,
                type.toString() + "_DESC");
    }

    /**
     * Has no Locale overload and always reads the shared current locale; the fallback is
     * toString().
     */
    public static String getAchievementName(AchievementType type) {
        return lookup("com.prirevik.titanempires.util.localization.achievements",
                type.name(),
                locale,
                type.toString());
    }

    public static String getSkillName(SkillType type) {
        return getSkillName(type, locale);
    }

    public static String getSkillName(SkillType type, Locale locale) {
        return lookup(
                "com.prirevik.titanempires.util.localization.skills",
                type.name(),
                locale,
                type.toString());
    }

    public static String getSkillDescription(SkillType type) {
        return getSkillDescription(type, locale);
    }

    /**
     * Besides direct use, this text serves as the format pattern in getSkillDescription(Skill,
     * int).
     */
    public static String getSkillDescription(SkillType type, Locale locale) {
        return lookup(
                "com.prirevik.titanempires.util.localization.skills",
                type.name() + "_DESC",
                locale,
                type.toString() + "_DESC");
    }

    public static String getItemName(ItemType type) {
        return getItemName(type, locale);
    }

    public static String getItemName(ItemType type, Locale locale) {
        return lookup(
                "com.prirevik.titanempires.util.localization.items",
                type.name(),
                locale,
                type.toString());
    }

    public static String getItemDescription(ItemType type) {
        return getItemDescription(type, locale);
    }

    public static String getItemDescription(ItemType type, Locale locale) {
        return lookup(
                "com.prirevik.titanempires.util.localization.items",
                type.name() + "_DESC",
                locale,
                type.toString() + "_DESC");
    }

    public static String getItemSpecificDesc(ItemType itemType, float value) {
        return getItemSpecificDesc(itemType, locale, value);
    }

    public static String getItemSpecificDesc(ItemType itemType, Locale locale, float value) {
        // Values of zero or more gain an explicit plus sign, so 5 is shown as +5 after formatting;
        // negative values get no extra prefix.
        String val = UIHelper.formatNumber(value);
        if (value >= 0) {
            val = "+" + val;
        }
        try {
            // The pattern should hold one placeholder for the signed value. The fallback key has
            // no placeholder, and String.format ignores unused arguments, so a missing entry shows
            // the fallback key itself.
            String format = lookup("com.prirevik.titanempires.util.localization.items",
                    itemType.name() + "_SPECIFIC_DESC",
                    locale,
                    itemType.toString() + "_SPECIFIC_DESC");
            return String.format(format, val);
        } catch (IllegalFormatException e) {
            logger.log(Level.WARNING,
                    "Bad format string: Key: "
                    + itemType.name() + "_SPECIFIC_DESC locale: "
                    + locale + " args: " + val, e);
            // On a malformed pattern, the warning is logged and only the signed value is shown.
            return val;
        }
    }

    /**
     * Formats the _DESC pattern with the single int argument. Any exception, such as a placeholder
     * that can't take an int, falls through to the achievement name. A missing _DESC entry yields
     * toString(), which is still passed through String.format.
     */
    public static String getAchievementDesc(AchievementType type, int arg) {
        try {
            String ret = lookup("com.prirevik.titanempires.util.localization.achievements",
                type.name() + "_DESC",
                locale,
                type.toString());
            return String.format(ret, arg);
        } catch (Exception e) { }
        
        return getAchievementName(type);
    }

    /**
     * Looks up the _ACTION entry and returns the name only if lookup throws. A missing entry
     * already yields toString() from lookup itself.
     */
    public static String getAchievementAction(AchievementType type) {
        try {
            return lookup("com.prirevik.titanempires.util.localization.achievements",
                    type.name() + "_ACTION",
                    locale,
                    type.toString());
        } catch (Exception e) { }
        
        return getAchievementName(type);
    }

    public static String getQuestText(String key) {
        return lookup(
            "com.prirevik.titanempires.util.localization.quests",
            key,
            locale,
            key);
    }

    public static String getQuestDescription(int questIndex) {
        // The base key for the quest index comes from QuestStats and is shared by the _DESC lookup
        // and the plain-text fallback.
        String baseKey = QuestStats.getKey(questIndex);
        // Passing null as the default lets a missing _DESC entry be detected. The method then
        // falls back to the quest text under the base key, which in turn falls back to the key
        // string.
        String result = lookup("com.prirevik.titanempires.util.localization.quests",
                baseKey + "_DESC",
                locale,
                null);
        return result == null ? getQuestText(baseKey) : result;
    }

    public static String formatText(String key, Object ... args) {
        return formatText(key, locale, args);
    }

    /**
     * The generic entry for key is the format pattern. Since getGenericText falls back to the key,
     * a missing entry with no placeholders returns the key unchanged.
     */
    public static String formatText(String key, Locale locale, Object ... args) {
        String str;
        try {
            str = String.format(getGenericText(key, locale), args);
        } catch (Exception e) {
            logger.log(Level.WARNING,
                    "Bad format string: Key: " + key
                            + " locale: " + locale + " args: "
                            + Arrays.toString(args),
                    e);
            // After logging, the raw arguments are shown instead, e.g. arguments 5 and "x" give
            // [5, x].
            str = Arrays.toString(args);
        }

        return str;
    }

    /**
     * The time bundle is keyed by the unit's toString(), which is also the default, so a missing
     * entry yields the unit label without any number.
     */
    private static String getTimeUnitName(DurationUnit unit, Locale locale) {
        return lookup("com.prirevik.titanempires.util.localization.time",
                unit.toString(), locale, unit.toString());
    }

    private static String formatTimeUnit(DurationUnit unit,
            Object ... args) {
        return formatTimeUnit(unit, locale, args);
    }

    /**
     * Unlike formatText, this logs nothing; a bad pattern yields the bracketed arguments, e.g.
     * [3].
     */
    private static String formatTimeUnit(DurationUnit unit, Locale locale,
            Object ... args) {
        String str;
        try {
            str = String.format(getTimeUnitName(unit, locale), args);
        } catch (Exception e) {
            str = Arrays.toString(args);
        }

        return str;
    }

    /**
     * ResourceBundle.getString throws MissingResourceException for an absent key. That exception
     * is caught, so defaultRet is returned unchanged, even when it is null. Found strings are
     * interned, so equal texts from repeated lookups share one instance.
     */
    public static String lookup(String bundleName,
            String key,
            Locale locale,
            String defaultRet) {

        // Uses the locale passed in, not the shared field, which lets the tutorial helpers pass
        // their custom Locale through.
        ResourceBundle bundle = BundleLoader.getBundle(bundleName, locale);
        String ret = defaultRet;
        try {
            ret = bundle.getString(key).intern();
        } catch (MissingResourceException ex) { /* fall back to the default */ }
        return ret;
    }

    public static Locale toLocale(Language lang) {
        // Builds a language-only Locale from the Language's code, with no country part.
        return new Locale(lang.getCode());
    }

    public static Language getCurrentLanguage() {
        // Maps the current locale's language code back to a Language through Language.fromCode.
        return Language.fromCode(locale.getLanguage());
    }

    public static void setLocale(Locale loc) {
        // Only writer of the shared locale. Every no-Locale overload reads it at call time, so
        // text already produced keeps its old language.
        locale = loc;
    }

    /**
     * Formats a duration using no more than the given number of units.
     */
    public static String formatDuration(long millis, int numClauses) {
        StringBuilder sb = new StringBuilder();

        // Rounds to whole seconds: 1499 ms gives 1 and 499 ms gives 0. Zero or negative results
        // take the else branch.
        int totalS = Math.round(millis / 1000f);
        if (totalS > 0) {

            // Counts the clauses actually written; a unit whose amount is zero is skipped and
            // doesn't count.
            int numClausesUsed = 0;

            // The days clause is not gated by numClauses, so a positive day count is written even
            // when numClauses is 0. For 90061 s this writes 1 day and leaves 3661 s.
            long amt = TimeUnit.DAYS.convert(totalS, TimeUnit.SECONDS);
            if (amt > 0) {
                sb.append(formatTimeUnit(DurationUnit.DAYS, amt));
                sb.append(' ');
                totalS -= TimeUnit.SECONDS.convert(amt, TimeUnit.DAYS);
                ++numClausesUsed;
            }

            // Each later unit is tried only while fewer than numClauses have been written. 90061 s
            // with numClauses 2 gives 1 day and 1 hour, then stops with 61 s unshown. 86401 s with
            // numClauses 2 skips the zero hours and minutes and ends with 1 second.
            if (numClausesUsed < numClauses) {
                amt = TimeUnit.HOURS.convert(totalS, TimeUnit.SECONDS);
                if (amt > 0) {
                    sb.append(formatTimeUnit(DurationUnit.HOURS, amt));
                    sb.append(' ');
                    totalS -= TimeUnit.SECONDS.convert(amt, TimeUnit.HOURS);
                    ++numClausesUsed;
                }
            }

            if (numClausesUsed < numClauses) {
                amt = TimeUnit.MINUTES.convert(totalS, TimeUnit.SECONDS);
                if (amt > 0) {
                    sb.append(formatTimeUnit(DurationUnit.MINUTES, amt));
                    sb.append(' ');
                    totalS -= TimeUnit.SECONDS.convert(amt, TimeUnit.MINUTES);
                    ++numClausesUsed;
                }
            }

            // Earlier clauses are followed by a space but seconds are not, so output that stops
            // before seconds ends with a trailing space.
            if (numClausesUsed < numClauses) {
                if (totalS > 0) {
                    sb.append(formatTimeUnit(DurationUnit.SECONDS, totalS));
                }
            }

        } else {
            // Zero or negative durations print as zero seconds; this includes future timestamps
            // passed in by the time-ago helpers.
            sb.append(formatTimeUnit(DurationUnit.SECONDS, 0));
        }
        return sb.toString();
    }

    /**
     * Returns a "X time ago" string for the given timestamp
     */
    public static String getTimeAgo(long timestampMillis) {
        // The timestamp is in server time, so it is measured against the server clock's now.
        return formatText("TIME_AGO", formatDuration(ServerTime.currentServerTime() - timestampMillis, 1));
    }

    /**
     * Shows the one-clause time-ago text only when the gap is at least absMinDiff milliseconds;
     * otherwise it returns defValue. With absMinDiff 60000, a timestamp 30 s old returns defValue.
     */
    public static String getTimeAgoOr(long timestampMillis, String defValue, int absMinDiff) {
        long currentTime = ServerTime.currentServerTime();
        long diff = currentTime - timestampMillis;
        // abs makes future timestamps qualify too. Their negative gap then formats as zero
        // seconds.
        if (Math.abs(diff) >= absMinDiff) {
            return formatText("TIME_AGO", formatDuration(diff, 1));
        } else {
            return defValue;
        }
    }

    /**
     * Returns a "X time ago" string for the given timestamp but does not display
     * time smaller than the given value
     */
    public static String getTimeAgo(long timestampMillis, long minTimeMillis) {
        // Clamps the elapsed time from below: 10 s elapsed with minTimeMillis 60000 is formatted
        // as one minute.
        return formatText("TIME_AGO", formatDuration(Math.max(minTimeMillis, ServerTime.currentServerTime() - timestampMillis), 1));
    }

    public static String formatDurationShort(long millis) {
        // Four clauses cover every unit from days to seconds, so nothing but sub-second rounding
        // is dropped.
        return formatDuration(millis, 4);
    }

    /**
     * Composes a random name from the names bundle: an optional prefix, a base name and a suffix
     * branch. It returns the first composition of at most 16 characters found within 50 attempts,
     * or an empty string. Missing entries come back empty and are retried with new random indices,
     * up to 100 times per part.
     */
    public static String getRandomTip(boolean prefixFirst) {
        String string = "";
        Random rand = new Random(System.currentTimeMillis());
        // indices below 58 select a prefix, higher ones a suffix
        int idx = rand.nextInt(58);
        // idx is drawn only once, so every attempt first tries the same prefix index before any
        // random retry.
        for (int j = 0; j < 50; j++) {
            int safetyCounter = 0;
            if (prefixFirst && idx < 58) {
                int preIdx = idx;
                while (safetyCounter++ < 100) {
                    String str = Localizer.getNamePrefix(preIdx);
                    if (str.length() > 0) {
                        // The prefix carries a trailing space that counts toward the length limit:
                        // a 5-letter prefix and a 10-letter base make exactly 16.
                        string = str + " ";
                        break;
                    } else {
                        preIdx = rand.nextInt(58);
                    }
                }
            }

            // get a name
            safetyCounter = 0;
            // The base index is drawn fresh on each attempt, from 0 to 91.
            int nameIdx = rand.nextInt(92);
            while (safetyCounter++ < 100) {
                String str = Localizer.getNameBase(nameIdx);
                if (str.length() > 0) {
                    // If every prefix try came back empty, string is still empty here and the name
                    // is the base alone.
                    string += str;
                    break;
                } else {
                    nameIdx = rand.nextInt(92);
                }
            }

            if (idx >= 58) {
                // the idx lies past the prefixes, so it selects a suffix
                int sufIdx = idx - 58;
                safetyCounter = 0;
                while (safetyCounter++ < 100) {
                    String str = Localizer.getNameSuffix(sufIdx);
                    if (str.length() > 0) {
                        string += " " + str;
                        break;
                    } else {
                        sufIdx = rand.nextInt(0);
                    }
                }
            }

            // Names have a length limit
            if (string.length() <= 16) {
                return string;
            }
            // Resets the string before the next attempt; after the 50th failure, this empty string
            // is what gets returned.
            string = "";
        }
        return string;
    }

    /**
     * Teens take th: mod100 in 10 to 19, so 112 gives 12 and th, while 21 gives st, 102 gives nd
     * and 23 gives rd. Zero and negative inputs give remainders of zero or below and always reach
     * the default th.
     */
    public static String getOrdinalSuffix(int num) {
        int mod100 = num % 100;
        if (mod100 >= 10 && mod100 <= 19) {
            return "th";
        }

        switch (mod100 % 10) {
            case 1:  return "st";
            case 2:  return "nd";
            case 3:  return "rd";
            default: return "th";
        }
    }

    /**
     * Builds a skill's description from the current values of its four stats. When nextLevel
     * differs from the skill's level, it adds the positive gain of each stat from the current
     * level to the next.
     */
    public static String getSkillDescription(Skill skill, int nextLevel) {
        String amount = UIHelper.formatNumber(SkillStats.getStatX(skill));
        String time = UIHelper.formatNumber(SkillStats.getStatY(skill));
        String levelMult = UIHelper.formatNumber(SkillStats.getStatZ(skill));
        String levelGrowth = UIHelper.formatNumber(SkillStats.getStatW(skill));

        String cost2 = "", time2 = "", levelMult2 = "", levelGrowth2 = "";

        // Equal levels leave all four gain strings empty.
        if (skill.level != nextLevel) {
            float costDif = SkillStats.getStatX(skill.type, nextLevel) - SkillStats.getStatX(skill.type, skill.level);
            float timeDif = SkillStats.getStatY(skill.type, nextLevel) - SkillStats.getStatY(skill.type, skill.level);
            float levelMultDif = SkillStats.getStatZ(skill.type, nextLevel) - SkillStats.getStatZ(skill.type, skill.level);
            float levelGrowthDif = SkillStats.getStatW(skill.type, nextLevel) - SkillStats.getStatW(skill.type, skill.level);

            // A true hasStat result marks that stat as a percentage, which adds % to its gain
            // string.
            boolean costIsPercent = SkillStats.hasStatX(skill.type);
            boolean timeIsPercent = SkillStats.hasStatY(skill.type);
            boolean levelMultIsPercent = SkillStats.hasStatZ(skill.type);
            boolean levelGrowthIsPercent = SkillStats.hasStatW(skill.type);

            // Only increases are shown; a zero or negative difference leaves the string empty. If
            // stat X goes from 10 to 15, the string is " (+" plus the formatted 5 plus ") ", with
            // % before the ")" for a percent stat.
            if (costDif > 0) {
                cost2 = " (+" + UIHelper.formatNumber(costDif) + (costIsPercent ? "%" : "") + ") ";
            }
            if (timeDif > 0) {
                time2 = " (+" + UIHelper.formatNumber(timeDif) + (timeIsPercent ? "%" : "") + ") ";
            }
            if (levelMultDif > 0) {
                levelMult2 = " (+" + UIHelper.formatNumber(levelMultDif) + (levelMultIsPercent ? "%" : "") + ") ";
            }
            if (levelGrowthDif > 0) {
                levelGrowth2 = " (+" + UIHelper.formatNumber(levelGrowthDif) + (levelGrowthIsPercent ? "%" : "") + ") ";
            }
        }

        // The localized description then serves as the key for formatText. The generic bundle
        // falls back to the key, so unless an entry exists under that exact text, the description
        // is the pattern itself. It receives the four current values and then the four gain
        // strings as arguments 1 to 8.
        String text = getSkillDescription(skill.type);
        return formatText(text, amount, time, levelMult, levelGrowth, cost2, time2, levelMult2, levelGrowth2);
    }

    /**
     * Tutorial bundles are named per stage: the constant is lower-cased and its underscores
     * removed, so a constant named AB_CD maps to the bundle suffix abcd. The fallback text joins
     * the stage, the stage index and the key with underscores.
     */
    public static String getTutorialText(TutorialStage stage, int stageIdx, String key) {
        // the stage index stands in the locale's language slot to pick the bundle variant
        Locale tutorialLoc = new Locale(Integer.toString(stageIdx), Localizer.locale.getLanguage());
        return lookup("com.prirevik.titanempires.util.localization.tutorial."
                + stage.name().toLowerCase(Locale.US).replace("_", ""),
                key, tutorialLoc, stage + "_" + stageIdx + "_" + key);
    }

    /**
     * Same lookup as getTutorialText, but in the companion bundle whose name adds data after the
     * stage part.
     */
    public static String getTutorialData(TutorialStage stage, int stageIdx, String key) {
        Locale tutorialLoc = new Locale(Integer.toString(stageIdx), Localizer.locale.getLanguage());
        return lookup("com.prirevik.titanempires.util.localization.tutorial."
                + stage.name().toLowerCase(Locale.US).replace("_", "") + "data",
                key, tutorialLoc, stage + "_" + stageIdx + "_" + key);
    }

    /**
     * Prefixes the key with STEP_ in the stage's text bundle; for stage index 2 and key X, the
     * fallback reads the stage, then _2_STEP_X.
     */
    public static String getTutorialStep(TutorialStage stage, int stageIdx, String key) {
        Locale tutorialLoc = new Locale(Integer.toString(stageIdx), Localizer.locale.getLanguage());
        return lookup("com.prirevik.titanempires.util.localization.tutorial."
                + stage.name().toLowerCase(Locale.US).replace("_", ""),
                "STEP_" + key, tutorialLoc, stage + "_" + stageIdx + "_STEP_" + key);
    }

    /**
     * Numeric variant of getTutorialStep: step 3 reads the key STEP_3.
     */
    public static String getTutorialStepText(TutorialStage stage, int stageIdx, int stepIdx) {
        Locale tutorialLoc = new Locale(Integer.toString(stageIdx), Localizer.locale.getLanguage());
        return lookup("com.prirevik.titanempires.util.localization.tutorial."
                + stage.name().toLowerCase(Locale.US).replace("_", ""),
                "STEP_" + stepIdx, tutorialLoc, stage + "_" + stageIdx + "_STEP_" + stepIdx);
    }

    /**
     * Research tied to a unit is named by that unit's plural name. Any other research type uses
     * its enum name as the key in the research bundle, and that name is also the fallback.
     */
    public static String getResearchName(UnitType unitType) {
        String result;
        if (ResearchLogic.isUnitResearch(unitType)) {
            UnitKind unit = ResearchLogic.getUnitForResearch(unitType);
            return getUnitPluralName(unit);
        } else {
            result = getResearchName(unitType.name());
        }

        return result;
    }

    public static String getResearchName(String key) {
        return Localizer.lookup("com.prirevik.titanempires.util.localization.research", key, locale, key);
    }

    /**
     * n is how many flavor lines each character has, and nextInt(n) + 1 picks from 1 to n. A
     * CAPTAIN key therefore ranges from CAPTAIN_1 to CAPTAIN_50.
     */
    public static String getHeroFlavor(TutorialCharacter type) {
        int n;
        switch (type) {
            case TINY:
                n = 25;
                break;
            case CRANK:
                n = 25;
                break;
            case CAPTAIN:
                n = 50;
                break;
            case DRUID:
                n = 50;
                break;
            case ORC:
                n = 50;
                break;
            case ENGINEER:
                n = 50;
                break;
            case GOBLIN:
                n = 50;
                break;
            case SCARLET:
                n = 50;
                break;
            case STITCHES:
                n = 50;
                break;
            case AURORA:
                n = 50;
                break;
            case ROOK:
                n = 50;
                break;
            // Characters without a case here have no flavor text and get an empty string.
            default:
                return "";
        }

        // The key uses the constant's toString(); a missing entry returns the key itself.
        String key = type + "_" + (new Random().nextInt(n) + 1);
        return Localizer.lookup("com.prirevik.titanempires.util.localization.heroFlavor", key, locale, key);
    }

	/**
	 * Reads the generic entry FORTIFIED_ plus the building's name, and shows that key when the
	 * entry is absent.
	 */
	public static String getFortifiedName(BuildingType type) {
		return getGenericText("FORTIFIED_" + type.name());
	}
}
