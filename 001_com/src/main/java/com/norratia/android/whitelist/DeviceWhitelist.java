/*
 * Decides whether the running device is allowed and which capability profile applies to it: video
 * size, encoder name, mime type, format and flags. isWhitelisted first asks a lazily created
 * DeviceTable for a matching entry. It falls back to the capability table only when no entry
 * matches and infoListChecked is false. findDeviceInfo builds that table through populateTable,
 * looks up keys formed from Build.DEVICE and Build.VERSION.SDK_INT, and caches the resulting
 * profile in a static field, so later calls skip the table entirely. populateTable registers each
 * hand-built profile under one or more device codes and picks encoder variants for some lists from
 * the board name; all state lives in static fields shared by every caller.
 */
package com.norratia.android.whitelist;

import android.os.Build;

import com.norratia.android.core.VideoSize;
import com.norratia.android.NorratiaUtils;
import com.norratia.android.NorratiaLog;

/**
 * Every member is static, so the class acts as one process-wide registry whose fields keep their
 * values for as long as the class stays loaded.
 */
public final class DeviceWhitelist {
	private static CapabilityCache entryTable;
	/**
	 * Created on first use by getMatcher and kept afterwards; isWhitelisted reaches it only
	 * through getMatcher, so it is never read while still null.
	 */
	private static DeviceTable matcher;
	
	/**
	 * Read only by isWhitelisted; as a static boolean it starts out false, so the all-devices
	 * branch cannot be taken until something sets it to true.
	 */
	private static boolean allWhitelisted;
	/**
	 * When true, isWhitelisted returns false for a device the matcher does not know, without
	 * consulting findDeviceInfo; while false, the capability table decides such devices.
	 */
	private static boolean infoListChecked = false;
	/**
	 * Decision order: a matcher entry's own whitelisted flag, then allWhitelisted, then the
	 * infoListChecked shortcut, then the capability table. Each call repeats the matcher lookup
	 * and its logging; only the capability lookup is cached, inside findDeviceInfo.
	 */
	public static boolean isWhitelisted() {
		
		// A null result means no entry applies and sends control to the later branches; a non-null
		// one settles the answer in the second branch.
		DeviceEntry match = getMatcher().findMatchingEntry();

		boolean isWhitelisted = false;
		
		// A matching entry always takes precedence over allWhitelisted. A matching entry with
		// whitelisted set to false therefore still yields false even when allWhitelisted is true.
		// allWhitelisted only applies when findMatchingEntry returns null.
		if (allWhitelisted && match == null) {
			NorratiaLog.log("All devices are whitelisted.");
			isWhitelisted = true;
		} else if (match != null) {
			// The logged fields come straight from the entry, so the log shows which board, device
			// and sdkVersion produced the match.
			NorratiaLog.log("device or board matches whitelist entry: ");
			NorratiaLog.log("board: " + match.board);
			NorratiaLog.log("device: " + match.device);
			NorratiaLog.log("sdkVersion: " + match.sdkVersion);
			NorratiaLog.log("white: " + match.whitelisted);

			// The entry decides alone: a match whose whitelisted field is false returns false
			// here, and the capability table is not consulted.
			isWhitelisted = match.whitelisted;
		} else if (infoListChecked) {
			NorratiaLog.log("Blacklisted by default.");
			isWhitelisted = false;
		} else {
			NorratiaLog.log("whitelist entry not found, looking in device info list. ");
			// This call builds entryTable and fills the deviceInfo cache as a side effect, so a
			// later direct findDeviceInfo call returns this same object without rebuilding the
			// table.
			CapabilityProfile match2 = findDeviceInfo();
			// Only a ConfiguredCapabilityProfile counts as a match. The DefaultCapabilityProfile fallback from
			// findDeviceInfo is never null, which is why the check is by type rather than against
			// null.
			if (match2 instanceof ConfiguredCapabilityProfile) {
				// Any table hit whitelists the device; the profile's contents, such as its
				// dimensions or encoder name, are not inspected here.
				NorratiaLog.log("Device found in info list, whitelisted!");
				isWhitelisted = true;
			} else {
				NorratiaLog.log("Blacklisted by default.");
				isWhitelisted = false;
			}
		} 
		return isWhitelisted;
	}
	
	/**
	 * Null until the first findDeviceInfo call; it is assigned only inside the null check there
	 * and never cleared in this class, so the first computed profile is returned on every later
	 * call.
	 */
	private static CapabilityProfile deviceInfo;

	/**
	 * Returns the profile for the running device and never null: either a
	 * ConfiguredCapabilityProfile wrapping a table entry or a DefaultCapabilityProfile. Build
	 * values are read only on the first call, which is enough because Build.DEVICE and SDK_INT are
	 * fixed for the running system.
	 */
	public static CapabilityProfile findDeviceInfo() {
		
		if (deviceInfo == null) {
			// Build.DEVICE forms the lookup key, while the log lines below print
			// NorratiaUtils.getDevice() and getBoard(), whose values are not used in the key
			// itself.
			String deviceString = Build.DEVICE;
			int sdkVersionInt = Build.VERSION.SDK_INT;
			// These lines log only on the first call, since every later call returns the cached
			// profile before reaching them.
			NorratiaLog.log("Device = " + NorratiaUtils.getDevice());
			NorratiaLog.log("Board = " + NorratiaUtils.getBoard());
			NorratiaLog.log("Android SDK = " + Build.VERSION.SDK_INT);
			// The table must exist before the containsKey calls below, since entryTable stays null
			// until populateTable first runs; because this sits inside the null check, the table
			// is built on the first call and not again once deviceInfo is set.
			DeviceWhitelist.populateTable();
			// Lookup keys are "device@sdk"; the most specific match wins.
			if (DeviceWhitelist.entryTable.entries.containsKey(deviceString + "@" + sdkVersionInt)) {
				// Wraps the settings stored under the exact device-and-SDK key; this is the only
				// branch in which an entry tied to one SDK level can apply.
				deviceInfo = new ConfiguredCapabilityProfile(
						DeviceWhitelist.entryTable.entries.get(deviceString + "@" + sdkVersionInt));
			} else if (DeviceWhitelist.entryTable.entries.containsKey(deviceString + "@*")) {
				deviceInfo = new ConfiguredCapabilityProfile(
						DeviceWhitelist.entryTable.entries.get(deviceString + "@*"));
			} else if (DeviceWhitelist.entryTable.entries.containsKey("*@" + sdkVersionInt) ) {
				deviceInfo = new ConfiguredCapabilityProfile(
						DeviceWhitelist.entryTable.entries.get("*@" + sdkVersionInt));
			} else {
				// Reached when none of the three keys exists; isWhitelisted tests for
				// ConfiguredCapabilityProfile, so this result counts as not found there.
				deviceInfo = new DefaultCapabilityProfile();
			}
		}
		
		return deviceInfo;
	}

	/**
	 * Lazily creates the DeviceTable; the instance is kept in the static matcher field and
	 * returned on each later call.
	 */
	private static DeviceTable getMatcher() {
		
		if (matcher == null) {
			matcher = new DeviceTable();
		}
		return DeviceWhitelist.matcher;
	}

	/**
	 * Builds a fresh CapabilityCache and registers device codes in it. Profiles come from chained
	 * CapabilityProfileBuilder setters ending in build(). putDefault stores a profile as a
	 * device's any-SDK fallback and putEntry stores it for one SDK level, as the note in the else
	 * branch below describes. One CapabilitySettings object is often shared by many codes, and any
	 * setting left unset takes whatever the builder supplies.
	 */
	private static void populateTable() {
		
		entryTable = new CapabilityCache();
		// Codes must equal Build.DEVICE exactly as written, as with "SC-03E" and "d2lteMetroPCS";
		// the same array feeds both branches below.
		final String[] GALAXY_S3_MODELS = new String[] { "c1att", "c1ktt", "c1lgt", 
				"c1skt", "d2att", "d2can", "d2cri", "d2dcm", "d2lteMetroPCS", "d2ltetmo",
				"d2mtr", "d2spi", "d2spr", "d2tfnspr", "d2tfnvzw", "d2tmo", "d2usc",
				"d2vmu", "d2vzw", "d2xar", "m0", "m0apt", "m0chn", "m0cmcc", "m0ctc",
				"m0ctcduos", "m0skt", "m3", "m3dcm", "SC-03E" };
		// An exact string comparison: only board "msm8960" takes this branch, whereas the
		// gs4Profile and gs5Profile tests further down accept any board starting with "msm" or
		// "apq".
		if (NorratiaUtils.getBoard().equals("msm8960")) {
			// On this board every code gets one fallback profile with the qcom encoder name, so
			// all SDK levels share it and no per-SDK entries are added.
			CapabilitySettings gs3Profile = new CapabilityProfileBuilder().
					setLabel("Galaxy S3").
					setDimensions(new VideoSize(720, 1280)).
					setEncoderName("OMX.qcom.video.encoder.avc").
					setMimeType("video/avc").setFormat(21).setBitrateFactor(4).build();
			for (String gs3Model : GALAXY_S3_MODELS) {
				entryTable.putDefault(gs3Model, gs3Profile);
			}
		} else {
		
			// On any other board the encoder name is "OMX.SEC.AVC.Encoder" and flushing is turned
			// off.
			CapabilitySettings gs3Profile = new CapabilityProfileBuilder().
					setLabel("Galaxy S3").
					setDimensions(new VideoSize(720, 1280)).
					setEncoderName("OMX.SEC.AVC.Encoder").
					setMimeType("video/avc").setFormat(21).setBitrateFactor(4).setFlushEnabled(false).build();

			// Matches gs3Profile in this branch apart from setVsyncEnabled(false); it serves every
			// SDK level other than 16 and 17.
			CapabilitySettings gs3oldProfile = new CapabilityProfileBuilder().
					setLabel("Galaxy S3").
					setDimensions(new VideoSize(720, 1280)).
					setEncoderName("OMX.SEC.AVC.Encoder").
					setMimeType("video/avc").
					setFormat(21).
					setVsyncEnabled(false).
					setBitrateFactor(4).
					setFlushEnabled(false).
					build();
			
			// SDK 16 and 17 get their own entries; other versions use the fallback profile.
			for (String gs3Model : GALAXY_S3_MODELS) {
				// Example, following the lookup order in findDeviceInfo: "d2att" on SDK 17 hits
				// its SDK-specific entry and gets gs3Profile, while on SDK 18 that key is absent
				// and the fallback gs3oldProfile applies.
				entryTable.putEntry(gs3Model, 16, gs3Profile);
				entryTable.putEntry(gs3Model, 17, gs3Profile);
				entryTable.putDefault(gs3Model, gs3oldProfile);
			}
		}
		final String[] GALAXY_S4_MODELS = { "ja3g", "ja3gduosctc", "ja3g", "ja3gduosctc", "jaltektt",
				"jaltelgt", "jalteskt", "jflte", "jflteaio", "jflteatt",
				"jfltecan", "jfltecri", "jfltecsp", "jfltelra",
				"jflterefreshspr", "jfltespr", "jfltetfntmo", "jfltetmo",
				"jflteusc", "jfltevzw", "jftdd", "jfvelte", "jfwifi",
				"ks01lte", "ks01ltektt", "ks01ltelgt", "ks01lteskt",
				"SC-04E", "jactivelte", "jactivelteatt", "jactivelteskt",
				"ja3gchnduos", "jgedlte"};
		
		// Read once and reused by both prefix tests below, so gs4Profile and gs5Profile always
		// follow the same board decision.
		String board = NorratiaUtils.getBoard();
		CapabilitySettings gs4Profile;
		
		// Qualcomm boards use the qcom encoder, the others the Exynos one.
		if (board.startsWith("msm") || board.startsWith("apq")) {
			// Example: board "apq8064" starts with "apq" and gets the qcom encoder name here;
			// "msm8960" qualifies too, through the "msm" prefix.
			gs4Profile = new CapabilityProfileBuilder().
					setLabel("Galaxy S4").
					setDimensions(new VideoSize(720, 1280)).
					setEncoderName("OMX.qcom.video.encoder.avc").
					setMimeType("video/avc").setFormat(21).setBitrateFactor(4).build();
		} else {
			// This branch also disables flushing, as the gs3Profile variant does on boards other
			// than "msm8960".
			gs4Profile = new CapabilityProfileBuilder().
					setLabel("Galaxy S4").
					setDimensions(new VideoSize(720, 1280)).
					setEncoderName("OMX.Exynos.AVC.Encoder").
					setMimeType("video/avc").setFormat(21).setBitrateFactor(4).setFlushEnabled(false).build();
		}
		// Only putDefault is used, so these codes get the same profile on every SDK level.
		for (String gs4Model : GALAXY_S4_MODELS) {
			entryTable.putDefault(gs4Model, gs4Profile);
		}
		
		// Codes listed here get gs5Profile as their fallback for all SDK levels.
		final String[] GALAXY_S5_MODELS = { "k3g", "klte",	"klteacg",
				"klteatt", "kltecan", "kltektt", "kltelgt",	"kltelra",
				"klteMetroPCS", "klteskt", "kltespr", "kltetmo", "klteusc",
				"kltevzw", "kwifi", "SC-04F", "SCL23", "klteattactive" };
		
		CapabilitySettings gs5Profile;

		// Repeats the test made before gs4Profile on the same board value, so both lists always
		// take matching branches; the two variants differ in encoder name and in the flush flag.
		if (board.startsWith("msm") || board.startsWith("apq")) {
			gs5Profile = new CapabilityProfileBuilder().
					setLabel("Galaxy S5").
					setDimensions(new VideoSize(720, 1280)).
					setEncoderName("OMX.qcom.video.encoder.avc").
					setMimeType("video/avc").setFormat(21).setBitrateFactor(4).build();
		} else {
			gs5Profile = new CapabilityProfileBuilder().
					setLabel("Galaxy S5").
					setDimensions(new VideoSize(720, 1280)).
					setEncoderName("OMX.Exynos.AVC.Encoder").
					setMimeType("video/avc").setFormat(21).setBitrateFactor(4).setFlushEnabled(false).build();
		}
		
		for (String gs5Model : GALAXY_S5_MODELS) {
			entryTable.putDefault(gs5Model, gs5Profile);
		}
		
		final String[] GALAXY_MEGA_MODELS = {"melius3g", "melius3gduosctc",
				"meliuslte", "meliuslteatt", "meliusltecan", "meliusltektt",
				"meliusltelgt", "meliuslteMetroPCS", "meliuslteskt",
				"meliusltespr", "meliuslteusc"};
		
		// Unlike the lists above, megaProfile always uses the qcom encoder name, whatever the
		// board.
		CapabilitySettings megaProfile = new CapabilityProfileBuilder().
				setLabel("Samsung Galaxy Mega 6.3").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").
				setFormat(21).
				setBitrateFactor(4).
				build();
		
		for (String galaxyMegaModel : GALAXY_MEGA_MODELS) {
			entryTable.putDefault(galaxyMegaModel, megaProfile);
		}
		
		
		// No encoder name, mime type or format is set, but setSurfaceInput(true) is; its bitrate
		// factor of 6 is the largest in the table, and its width is 768 instead of 720.
		CapabilitySettings nexus4Profile = new CapabilityProfileBuilder().
		setLabel("Nexus 4").
		setDimensions(new VideoSize(768, 1280)).
		setSurfaceInput(true).
		setBitrateFactor(6).
		build();
		
		entryTable.putDefault("mako", nexus4Profile);
		
		// Same surface-input pattern as nexus4Profile, with 720x1280 and factor 4.
		CapabilitySettings nexus5Profile = new CapabilityProfileBuilder().
		setLabel("Nexus 5").
		setDimensions(new VideoSize(720, 1280)).
		setSurfaceInput(true).
		setBitrateFactor(4).
		build();
		
		entryTable.putDefault("hammerhead", nexus5Profile);
		
		// Sets neither surface input nor an encoder name, with bitrate factor 5 and an 800-pixel
		// width; "grouper" and "tilapia" share this object.
		CapabilitySettings n7Profile = new CapabilityProfileBuilder().
				setLabel("Nexus 7").
				setDimensions(new VideoSize(800, 1280)).
				setBitrateFactor(5).
				build();
		
		entryTable.putDefault("grouper", n7Profile);
		entryTable.putDefault("tilapia", n7Profile);

		// Settings identical to n7Profile apart from the label, built as a separate object for
		// "flo" and "deb".
		CapabilitySettings n7hdProfile = new CapabilityProfileBuilder().
				setLabel("Nexus 7 HD").
				setDimensions(new VideoSize(800, 1280)).
				setBitrateFactor(5).
				build();

		
		entryTable.putDefault("flo", n7hdProfile);
		entryTable.putDefault("deb", n7hdProfile);
		

		// The third surface-input profile, with the same 800x1280 size as n7Profile but factor 4.
		CapabilitySettings nexus10profile = new CapabilityProfileBuilder().
				setLabel("Nexus 10").
				setDimensions(new VideoSize(800, 1280)).
				setSurfaceInput(true).
				setBitrateFactor(4).
				build();

		entryTable.putDefault("manta", nexus10profile);
		
		// Many profiles from here on follow one pattern: qcom encoder name, "video/avc",
		// setFormat(21), differing mainly in label, size and bitrate factor. The comments below
		// point out departures from it.
		CapabilitySettings htcm7Profile = new CapabilityProfileBuilder().
				setLabel("HTC One M7").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").
				setFormat(21).
				setBitrateFactor(4).
				build();
		
		// Six m7 codes share one object, so changing htcm7Profile changes all of them.
		entryTable.putDefault("m7", htcm7Profile);
		entryTable.putDefault("m7cdtu", htcm7Profile);
		entryTable.putDefault("m7cdug", htcm7Profile);
		entryTable.putDefault("m7cdwg", htcm7Profile);
		entryTable.putDefault("m7wls", htcm7Profile);
		entryTable.putDefault("m7wlv", htcm7Profile);
		
		
		// Registered under the three t6 codes only; the variable name is just a local handle and
		// is not part of any key.
		CapabilitySettings m9 = new CapabilityProfileBuilder().
				setLabel("HTC One Max").
				setDimensions(new VideoSize(720,1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").
				setFormat(21).
				setBitrateFactor(4).
				build();
		entryTable.putDefault("t6ul", m9);
		entryTable.putDefault("t6wl", m9);
		entryTable.putDefault("t6whl", m9);
		
		// Same settings as htcm7Profile apart from the label; the four htc_m8 codes share it.
		CapabilitySettings m8 = new CapabilityProfileBuilder().
				setLabel("HTC One M8").setDimensions(new VideoSize(720,1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").
				setFormat(21).
				setBitrateFactor(4).
				build();
		
		entryTable.putDefault("htc_m8", m8);
		entryTable.putDefault("htc_m8dug", m8);
		entryTable.putDefault("htc_m8whl", m8);
		entryTable.putDefault("htc_m8wl", m8);
		
		// Sets an audio encoder name but no video encoder name, so the video encoder is left to
		// the builder; shared by "evitareul" and "enrc2b".
		CapabilitySettings evitareul = new CapabilityProfileBuilder().
				setLabel("HTC One X+").
				setDimensions(new VideoSize(720,1280)).
				setAudioEncoderName("OMX.google.aac.encoder").
				setMimeType("video/avc").
				setFormat(21).
				setBitrateFactor(4).
				build();
		entryTable.putDefault("evitareul", evitareul);
		entryTable.putDefault("enrc2b", evitareul);
		
		// No bitrate factor is set here or in most profiles that follow, so they use whatever
		// factor the builder supplies.
		CapabilitySettings wlj = new CapabilityProfileBuilder().
				setLabel("HTC J One").
				setDimensions(new VideoSize(768,1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("m7wlj", wlj);
		
		// The 768-wide profile for "dlxj" and the 720-wide one below for the dlxu codes are
		// distinct objects.
		CapabilitySettings HTCJButterfly = new CapabilityProfileBuilder().
				setLabel("HTC J Butterfly").
				setDimensions(new VideoSize(768,1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("dlxj", HTCJButterfly);
		
		CapabilitySettings HTCButterfly = new CapabilityProfileBuilder().
				setLabel("HTC Butterfly").
				setDimensions(new VideoSize(720,1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("dlxu", HTCButterfly);
		entryTable.putDefault("dlxub1", HTCButterfly);
		
		CapabilitySettings HTCD = new CapabilityProfileBuilder().
				setLabel("HTC Droid DNA").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("dlx", HTCD);
		
		// Most entries from here to the end repeat the same qcom settings; only the label and a
		// width of 720 or 768 (800 for some) vary, and each gets its own builder call.
		CapabilitySettings infobarA02 = new CapabilityProfileBuilder().
				setLabel("INFOBAR A02").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("imnj", infobarA02);
		
		
		// Key "g2" takes this profile on any SDK level, since only a fallback is registered.
		CapabilitySettings LG2 = new CapabilityProfileBuilder().
				setLabel("LG isai LGL22 / LG G2").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("g2", LG2);
		
		CapabilitySettings zee = new CapabilityProfileBuilder().
				setLabel("LG G Flex").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("zee", zee);
		
		// Turns audio off with setAudioEnabled(false), the first profile in the table to do so;
		// four gee codes share it.
		CapabilitySettings geeflex = new CapabilityProfileBuilder().
				setLabel("LG G Optimus").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").setMimeType("video/avc").
				setFormat(21).setAudioEnabled(false).
				build();
		entryTable.putDefault("geeb", geeflex);
		entryTable.putDefault("geehdc", geeflex);
		entryTable.putDefault("geehrc", geeflex);
		entryTable.putDefault("geehrc4g", geeflex);

		// Also disables audio and is registered for four codes.
		CapabilitySettings optimusGPro = new CapabilityProfileBuilder().
				setLabel("LG Optimus G Pro").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				setAudioEnabled(false).
				build();
		entryTable.putDefault("geefhd", optimusGPro);
		entryTable.putDefault("geefhd4g", optimusGPro);
		entryTable.putDefault("geevl04e", optimusGPro);
		entryTable.putDefault("gvarfhd", optimusGPro);

		// Audio is disabled as well; the key is "L05E", written with an uppercase L.
		CapabilitySettings optimusL = new CapabilityProfileBuilder().
				setLabel("LG Optimus it L-05E").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				setAudioEnabled(false).
				build();
		entryTable.putDefault("L05E", optimusL);
		
		CapabilitySettings shl21 = new CapabilityProfileBuilder().
				setLabel("AQUOS PHONE SERIE SHL21 Pro").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SHL21", shl21);

		CapabilitySettings shl22 = new CapabilityProfileBuilder().
				setLabel("AQUOS PHONE SERIE SHL22").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SHL22", shl22);

		CapabilitySettings shl23 = new CapabilityProfileBuilder().
				setLabel("AQUOS PHONE SERIE SHL23").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SHL23", shl23);

		CapabilitySettings shl24 = new CapabilityProfileBuilder().
				setLabel("AQUOS PHONE SERIE mini SHL24").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SHL24", shl24);
		
		
		CapabilitySettings shl25 = new CapabilityProfileBuilder().
				setLabel("AQUOS PHONE SERIE SHL25").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SHL25", shl25);
		
		CapabilitySettings sh02f = new CapabilityProfileBuilder().
				setLabel("AQUOS PHONE EX SH-02F").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SH-02F", sh02f);

		CapabilitySettings sh04e = new CapabilityProfileBuilder().
				setLabel("AQUOS PHONE EX SH-04E").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		// Some keys keep the hyphen of the model code, such as "SH-02F", and some drop it, such as
		// "SH04E"; each has to match Build.DEVICE exactly as written.
		entryTable.putDefault("SH04E", sh04e);

		CapabilitySettings sh07e = new CapabilityProfileBuilder().
				setLabel("AQUOS PHONE si SH-07E").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SH-07E", sh07e);

		// 800 wide, as is sht22 below.
		CapabilitySettings sh06f = new CapabilityProfileBuilder().
				setLabel("AQUOS PAD SH-06F").
				setDimensions(new VideoSize(800, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SH-06F", sh06f);

		CapabilitySettings sht22 = new CapabilityProfileBuilder().
				setLabel("AQUOS PAD SHT22").
				setDimensions(new VideoSize(800, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SHT22", sht22);

		CapabilitySettings sg304sh = new CapabilityProfileBuilder().
				setLabel("AQUOS Xx 304SH").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SG304SH", sg304sh);

		CapabilitySettings sbm303sh = new CapabilityProfileBuilder().
				setLabel("AQUOS PHONE Xx mini 303SH").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SBM303SH", sbm303sh);

		CapabilitySettings sbm302sh = new CapabilityProfileBuilder().
				setLabel("AQUOS PHONE Xx mini 302SH").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SBM302SH", sbm302sh);

		CapabilitySettings sbm203sh = new CapabilityProfileBuilder().
				setLabel("AQUOS PHONE Xx 203SH").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SBM203SH", sbm203sh);

		CapabilitySettings sh01f = new CapabilityProfileBuilder().
				setLabel("AQUOS PHONE ZETA SH-01F").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		// Two codes, "SH-01F" and "SH-01FDQ", share sh01f.
		entryTable.putDefault("SH-01F", sh01f);
		entryTable.putDefault("SH-01FDQ", sh01f);

		CapabilitySettings sh06e = new CapabilityProfileBuilder().
				setLabel("AQUOS PHONE ZETA SH-06E").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SH-06E", sh06e);

		CapabilitySettings sh05f = new CapabilityProfileBuilder().
				setLabel("Disney Mobile on docomo SH-05F").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SH-05F", sh05f);

		CapabilitySettings f07e = new CapabilityProfileBuilder().
				setLabel("Disney Mobile on docomo F-07E").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("F07E", f07e);

		CapabilitySettings f03f = new CapabilityProfileBuilder().
				setLabel("Disney Mobile on docomo F-03F").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("F03F", f03f);

		CapabilitySettings f01f = new CapabilityProfileBuilder().
				setLabel("ARROWS NX F-01F").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("F01F", f01f);

		CapabilitySettings f05f = new CapabilityProfileBuilder().
				setLabel("ARROWS NX F-05F").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("F05F", f05f);

		CapabilitySettings f06e = new CapabilityProfileBuilder().
				setLabel("ARROWS NX F-06E").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("F06E", f06e);

		// Like the qcom profiles but without setEncoderName, so "F02E" gets whatever encoder name
		// the builder supplies.
		CapabilitySettings f02e = new CapabilityProfileBuilder().
				setLabel("ARROWS X F-02E").
				setDimensions(new VideoSize(720, 1280)).
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("F02E", f02e);

		CapabilitySettings sbm202f = new CapabilityProfileBuilder().
				setLabel("ARROWS A SoftBank 202F").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SBM202F", sbm202f);

		CapabilitySettings sbm301f = new CapabilityProfileBuilder().
				setLabel("ARROWS A SoftBank 301F").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SBM301F", sbm301f);

		CapabilitySettings fjl22 = new CapabilityProfileBuilder().
				setLabel("ARROWS Z FJL22").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		// The key includes the suffix "_jp_kdi", so only a Build.DEVICE with that exact suffix
		// matches.
		entryTable.putDefault("FJL22_jp_kdi", fjl22);

		CapabilitySettings dm015k = new CapabilityProfileBuilder().
				setLabel("Disney Mobile DM015K").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("DM015K", dm015k);

		CapabilitySettings kyl22 = new CapabilityProfileBuilder().
				setLabel("Kyocera Digno M").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("KYL22", kyl22);

		CapabilitySettings f202k = new CapabilityProfileBuilder().
				setLabel("Kyocera Digno R").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("202K", f202k);

		CapabilitySettings kyy22 = new CapabilityProfileBuilder().
				setLabel("URBANO L02").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("KYY22", kyy22);

		CapabilitySettings kyy21 = new CapabilityProfileBuilder().
				setLabel("URBANO L01").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("KYY21", kyy21);

		CapabilitySettings n06e = new CapabilityProfileBuilder().
				setLabel("NEC Medias X N-06E").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("N-06E", n06e);

		CapabilitySettings n04e = new CapabilityProfileBuilder().
				setLabel("NEC Medias X N-04E").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("N-04E", n04e);

		CapabilitySettings p03e = new CapabilityProfileBuilder().
				setLabel("ELUGA P").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("P-03E", p03e);

		CapabilitySettings p02e = new CapabilityProfileBuilder().
				setLabel("ELUGA X P-02").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("P-02E", p02e);

		CapabilitySettings so04e = new CapabilityProfileBuilder().
				setLabel("Xperia A").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SO-04E", so04e);

		CapabilitySettings so01e = new CapabilityProfileBuilder().
				setLabel("Xperia AX").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SO-01E", so01e);

		CapabilitySettings so04f = new CapabilityProfileBuilder().
				setLabel("Xperia A2").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SO-04F", so04f);

		CapabilitySettings xperiaz = new CapabilityProfileBuilder().
				setLabel("Xperia Z").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		// Any of these six codes resolves to xperiaz through its fallback key.
		entryTable.putDefault("C6602", xperiaz);
		entryTable.putDefault("C6603", xperiaz);
		entryTable.putDefault("C6606", xperiaz);
		entryTable.putDefault("C6616", xperiaz);
		entryTable.putDefault("L36h", xperiaz);
		entryTable.putDefault("SO-02E", xperiaz);

		CapabilitySettings xperiaz1 = new CapabilityProfileBuilder().
				setLabel("Xperia Z1").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		// Nine codes share xperiaz1.
		entryTable.putDefault("C6902", xperiaz1);
		entryTable.putDefault("C6903", xperiaz1);
		entryTable.putDefault("C6906", xperiaz1);
		entryTable.putDefault("C6943", xperiaz1);
		entryTable.putDefault("L39h", xperiaz1);
		entryTable.putDefault("L39t", xperiaz1);
		entryTable.putDefault("L39u", xperiaz1);
		entryTable.putDefault("SO-01F", xperiaz1);
		entryTable.putDefault("SOL23", xperiaz1);

		CapabilitySettings xperiaz2 = new CapabilityProfileBuilder().
				setLabel("Xperia Z2").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").
				setFormat(21).
				build();
		entryTable.putDefault("SO-03F", xperiaz2);
		entryTable.putDefault("D6502", xperiaz2);
		entryTable.putDefault("D6503", xperiaz2);
		entryTable.putDefault("D6543", xperiaz2);

		// An 800-wide version of xperiaz2's settings, registered for five codes.
		CapabilitySettings xperiaz2tablet = new CapabilityProfileBuilder().
				setLabel("Xperia Z2 Tablet").
				setDimensions(new VideoSize(800, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").
				setFormat(21).
				build();
		entryTable.putDefault("SGP511", xperiaz2tablet);
		entryTable.putDefault("SGP512", xperiaz2tablet);
		entryTable.putDefault("SGP521", xperiaz2tablet);
		entryTable.putDefault("SGP551", xperiaz2tablet);
		entryTable.putDefault("SO-05F", xperiaz2tablet);

		CapabilitySettings xperiaz1f = new CapabilityProfileBuilder().
				setLabel("Xperia Z1f").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SO-02F", xperiaz1f);

		CapabilitySettings xperiazUltra = new CapabilityProfileBuilder().
				setLabel("Xperia Z Ultra").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").
				setFormat(21).
				build();
		// Seven codes, including "SGP412", use this 720-wide profile.
		entryTable.putDefault("C6802", xperiazUltra);
		entryTable.putDefault("C6806", xperiazUltra);
		entryTable.putDefault("C6833", xperiazUltra);
		entryTable.putDefault("C6843", xperiazUltra);
		entryTable.putDefault("SGP412", xperiazUltra);
		entryTable.putDefault("SOL24", xperiazUltra);
		entryTable.putDefault("XL39h", xperiazUltra);

		CapabilitySettings xperiaUL = new CapabilityProfileBuilder().
				setLabel("Xperia UL").
				setDimensions(new VideoSize(720,1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SOL22", xperiaUL);

		CapabilitySettings xperiaSP = new CapabilityProfileBuilder().
				setLabel("Xperia SP").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("C5302", xperiaSP);
		entryTable.putDefault("C5303", xperiaSP);
		entryTable.putDefault("C5306", xperiaSP);
		entryTable.putDefault("M35h", xperiaSP);
		entryTable.putDefault("M35t", xperiaSP);
		entryTable.putDefault("M35c", xperiaSP);

		CapabilitySettings xperiaV = new CapabilityProfileBuilder().
				setLabel("Xperia V").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("LT25i", xperiaV);
		entryTable.putDefault("LT25c", xperiaV);

		CapabilitySettings xperiaZL = new CapabilityProfileBuilder().
				setLabel("Xperia ZL").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		// Keys "C6502" and "C6503" appear only here; "C6602" and "C6603" above belong to xperiaz.
		entryTable.putDefault("C6502", xperiaZL);
		entryTable.putDefault("C6503", xperiaZL);
		entryTable.putDefault("C6506", xperiaZL);

		CapabilitySettings xperiaZL2 = new CapabilityProfileBuilder().
				setLabel("Xperia ZL2").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SOL25", xperiaZL2);

		CapabilitySettings ghost = new CapabilityProfileBuilder().
				setLabel("Motorola Moto X").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("ghost", ghost);

		// Only the label, size and mime type are set: no encoder name and no format, unlike the
		// other 720x1280 profiles here.
		CapabilitySettings falcon = new CapabilityProfileBuilder().
				setLabel("Motorola Moto G").
				setDimensions(new VideoSize(720, 1280)).
				setMimeType("video/avc").
				build();
		entryTable.putDefault("falcon_cdma", falcon);
		entryTable.putDefault("falcon_umts", falcon);
		entryTable.putDefault("falcon_umtsds", falcon);

		CapabilitySettings obakem = new CapabilityProfileBuilder().
				setLabel("Motorola Droid Mini").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("obakem", obakem);

		CapabilitySettings obakeMaxx = new CapabilityProfileBuilder().
				setLabel("Motorola Droid Maxx").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("obake-maxx", obakeMaxx);

		CapabilitySettings maruko = new CapabilityProfileBuilder().
				setLabel("Pantech VEGA PTL21").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("maruko", maruko);

		CapabilitySettings aries = new CapabilityProfileBuilder().
				setLabel("Xiaomi MI 2").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("aries", aries);

		// The smallest size in the table, 384x640, paired with setForceLowResolution(true) and the
		// "OMX.k3.video.encoder.avc" encoder name.
		CapabilitySettings hw7d501l = new CapabilityProfileBuilder().
				setLabel("Huawei Media Pad X").
				setDimensions(new VideoSize(384,640)).
				setEncoderName("OMX.k3.video.encoder.avc").
				setMimeType("video/avc").
				setFormat(21).
				setForceLowResolution(true).
				setBitrateFactor(4).
				build();
		entryTable.putDefault("hw7d501l", hw7d501l);

		// Sets no dimensions and no encoder name, only label, mime type and format 21, so size
		// comes from the builder.
		CapabilitySettings hwH60 = new CapabilityProfileBuilder().
				setLabel("Huawei").
				setMimeType("video/avc").
				setFormat(21).
				build();
		entryTable.putDefault("hwH60", hwH60);


		// The only profile that calls setMaxDuration, passing Integer.MAX_VALUE (2147483647); it
		// uses "OMX.SEC.AVC.Encoder" without any board check.
		CapabilitySettings gsn2 = new CapabilityProfileBuilder().
				setLabel("Galaxy Note 2").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.SEC.AVC.Encoder").
				setMimeType("video/avc").
				setFormat(21).
				setMaxDuration(Integer.MAX_VALUE).
				build();
		// "SC-02E" plus the eighteen t0 codes below all share gsn2.
		entryTable.putDefault("SC-02E", gsn2);

		entryTable.putDefault("t03g", gsn2);
		entryTable.putDefault("t03gchn", gsn2);
		entryTable.putDefault("t03gchnduos", gsn2);
		entryTable.putDefault("t03gcmcc", gsn2);
		entryTable.putDefault("t03gctc", gsn2);
		entryTable.putDefault("t03gcuduos", gsn2);
		entryTable.putDefault("t0lte", gsn2);
		entryTable.putDefault("t0lteatt", gsn2);
		entryTable.putDefault("t0ltecan", gsn2);
		entryTable.putDefault("t0ltecmcc", gsn2);
		entryTable.putDefault("t0ltedcm", gsn2);
		entryTable.putDefault("t0ltektt", gsn2);
		entryTable.putDefault("t0ltelgt", gsn2);
		entryTable.putDefault("t0lteskt", gsn2);
		entryTable.putDefault("t0ltespr", gsn2);
		entryTable.putDefault("t0ltetmo", gsn2);
		entryTable.putDefault("t0lteusc", gsn2);
		entryTable.putDefault("t0ltevzw", gsn2);

		// Sets only the label and mime type, leaving size, encoder and format to the builder;
		// fourteen codes share it.
		CapabilitySettings well = new CapabilityProfileBuilder().setLabel("Galaxy Note 3").setMimeType("video/avc").build();
		entryTable.putDefault("ha3g", well);
		entryTable.putDefault("hlte", well);
		entryTable.putDefault("hlteatt", well);
		entryTable.putDefault("hltecan", well);
		entryTable.putDefault("hltektt", well);
		entryTable.putDefault("hltelgt", well);
		entryTable.putDefault("hlteskt", well);
		entryTable.putDefault("hltespr", well);
		entryTable.putDefault("hltetmo", well);
		entryTable.putDefault("hlteusc", well);
		entryTable.putDefault("hltevzw", well);
		entryTable.putDefault("SC-02F", well);
		entryTable.putDefault("SC-01F", well);
		entryTable.putDefault("SCL22", well);

		CapabilitySettings sh10d = new CapabilityProfileBuilder().
				setLabel("AQUOS PHONE sv SH-10D").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SH10D", sh10d);

		CapabilitySettings so04d = new CapabilityProfileBuilder().
				setLabel("Xperia GX SO-04D").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SO-04D", so04d);

		CapabilitySettings sbm205sh = new CapabilityProfileBuilder().
				setLabel("AQUOS PHONE ss 205SH").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SBM205SH", sbm205sh);

		// Six codes, "SO-03E" and five SGP codes, share soso3e.
		CapabilitySettings soso3e = new CapabilityProfileBuilder().
				setLabel("Xperia Tablet Z").
				setDimensions(new VideoSize(768,1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SO-03E", soso3e);
		entryTable.putDefault("SGP311", soso3e);
		entryTable.putDefault("SGP312", soso3e);
		entryTable.putDefault("SGP321", soso3e);
		entryTable.putDefault("SGP341", soso3e);
		entryTable.putDefault("SGP351", soso3e);

		CapabilitySettings sbm101f = new CapabilityProfileBuilder().
				setLabel("ARROWS A SoftBank 101F").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SBM101F", sbm101f);

		CapabilitySettings sbm206sh = new CapabilityProfileBuilder().
				setLabel("AQUOS PHONE Xx 206SH").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SBM206SH", sbm206sh);

		CapabilitySettings sbm200sh = new CapabilityProfileBuilder().
				setLabel("PANTONE 6 200SH").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SBM200SH", sbm200sh);

		CapabilitySettings dm016sh = new CapabilityProfileBuilder().
				setLabel("Disney mobile DMO16SH").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("DM016SH", dm016sh);

		CapabilitySettings sh01e = new CapabilityProfileBuilder().
				setLabel("AQUOS PHONE si SH-01E").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SH01E", sh01e);

		CapabilitySettings sbm201f = new CapabilityProfileBuilder().
				setLabel("ARROWS A SoftBank 201F").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SBM201F", sbm201f);

		CapabilitySettings sosx = new CapabilityProfileBuilder().
				setLabel("Xperia SX").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SO-05D", sosx);

		CapabilitySettings sovl = new CapabilityProfileBuilder().
				setLabel("Xperia VL").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SOL21", sovl);

		CapabilitySettings n05e = new CapabilityProfileBuilder().
				setLabel("MEDIAS W N-05E").
				setDimensions(new VideoSize(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("N-05E", n05e);

		CapabilitySettings sh02e = new CapabilityProfileBuilder().
				setLabel("AQUOS PHONE ZETA SH-02E").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SH02E", sh02e);

		CapabilitySettings n03e = new CapabilityProfileBuilder().
				setLabel("Disney Mobile on docomo N-03E").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("N-03E", n03e);

		// The only profile that disables both audio and vsync; gs3oldProfile turns off vsync
		// alone.
		CapabilitySettings scd = new CapabilityProfileBuilder().
				setLabel("Galaxy Note").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				setAudioEnabled(false).
				setVsyncEnabled(false).
				build();
		entryTable.putDefault("SC-05D", scd);

		// Uses setFormat(19) instead of 21 and sets no encoder name.
		CapabilitySettings f05e = new CapabilityProfileBuilder().
				setLabel("ARROWS Tab F-05E").
				setDimensions(new VideoSize(768, 1280)).
				setMimeType("video/avc").setFormat(19).
				build();
		entryTable.putDefault("F05E", f05e);

		CapabilitySettings sh08e = new CapabilityProfileBuilder().
				setLabel("AQUOS PAD SH-08E").
				setDimensions(new VideoSize(768,1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SH-08E", sh08e);

		CapabilitySettings f02f = new CapabilityProfileBuilder().
				setLabel("ARROWS Tab F-02F").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("F02F", f02f);

		CapabilitySettings fj21 = new CapabilityProfileBuilder().
				setLabel("ARROWS Tab FJT21").
				setDimensions(new VideoSize(768,1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("FJT21_jp_kdi", fj21);

		// Encoder name "OMX.Nvidia.h264.encoder" with format 21; f04e below pairs the same encoder
		// name with format 19.
		CapabilitySettings f10d = new CapabilityProfileBuilder().
				setLabel("F-10D").
				setDimensions(new VideoSize(768,1280)).
				setEncoderName("OMX.Nvidia.h264.encoder").
				setMimeType("video/avc").setFormat(21).build();
		entryTable.putDefault("F10D", f10d);

		CapabilitySettings l05d = new CapabilityProfileBuilder().
				setLabel("L-05D").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				setAudioEnabled(false).
				build();
		// Registered under "l_dcm", a code that differs from the label text.
		entryTable.putDefault("l_dcm", l05d);

		// Same encoder name as f10d but format 19, one of only two profiles that use 19.
		CapabilitySettings f04e = new CapabilityProfileBuilder().
				setLabel("F-04E").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.Nvidia.h264.encoder").
				setMimeType("video/avc").setFormat(19).
				build();
		entryTable.putDefault("F04E", f04e);

		CapabilitySettings wx10k = new CapabilityProfileBuilder().
				setLabel("WX10K").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("WX10K", wx10k);

		CapabilitySettings wx04sh = new CapabilityProfileBuilder().
				setLabel("WX04SH").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("WX04SH", wx04sh);

		CapabilitySettings sh09d = new CapabilityProfileBuilder().
				setLabel("SH-09D").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SH09D", sh09d);

		CapabilitySettings t02d = new CapabilityProfileBuilder().
				setLabel("T-02D").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("T02D", t02d);

		CapabilitySettings scl21 = new CapabilityProfileBuilder().
				setLabel("scl21").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("SCL21", scl21);

		CapabilitySettings n07d = new CapabilityProfileBuilder().
				setLabel("Medias X N-07D").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("N-07D", n07d);

		CapabilitySettings fjl21 = new CapabilityProfileBuilder().
				setLabel("FJL21").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				build();
		entryTable.putDefault("FJL21", fjl21);

		CapabilitySettings l02e = new CapabilityProfileBuilder().
				setLabel("L-02E").
				setDimensions(new VideoSize(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setFormat(21).
				setAudioEnabled(false).
				build();
		// Last registration; once populateTable returns, findDeviceInfo runs its three-key lookup
		// against the complete table.
		entryTable.putDefault("l1_dcm", l02e);

	}

}
