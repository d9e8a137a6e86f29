package com.norratia.android.whitelist;

import android.os.Build;

import com.norratia.android.core.Resolution;
import com.norratia.android.NorratiaUtils;
import com.norratia.android.Logger2;

public final class DeviceWhitelist {
	private static EntryTable entryTable;
	private static RewardCalculator matcher;
	
	private static boolean allWhitelisted;
	private static boolean infoListChecked = false;
	public static boolean isWhitelisted() {
		
		WhitelistEntry match = getMatcher().findEntry();

		boolean isWhitelisted = false;
		
		// A matching entry always takes precedence over allWhitelisted. A matching entry with
		// white set to false therefore still yields false even when allWhitelisted is true.
		// allWhitelisted only applies when findEntry returns null.
		if (allWhitelisted && match == null) {
			Logger2.log("All devices are whitelisted.");
			isWhitelisted = true;
		} else if (match != null) {
			Logger2.log("device or board matches whitelist entry: ");
			Logger2.log("board: " + match.board);
			Logger2.log("device: " + match.device);
			Logger2.log("sdkVersion: " + match.sdkVersion);
			Logger2.log("white: " + match.white);

			isWhitelisted = match.white;
		} else if (infoListChecked) {
			Logger2.log("Blacklisted by default.");
			isWhitelisted = false;
		} else {
			// This branch can trigger populateTable through findDeviceInfo, so the first call on
			// this path builds the full profile table.
			Logger2.log("whitelist entry not found, looking in device info list. ");
			DeviceInfo match2 = findDeviceInfo();
			// Only a KnownDeviceInfo counts as a match. The UnknownDeviceInfo fallback from
			// findDeviceInfo is never null, which is why the check is by type rather than against
			// null.
			if (match2 instanceof KnownDeviceInfo) {
				Logger2.log("Device found in info list, whitelisted!");
				isWhitelisted = true;
			} else {
				Logger2.log("Blacklisted by default.");
				isWhitelisted = false;
			}
		} 
		return isWhitelisted;
	}
	
	private static DeviceInfo deviceInfo;

	/**
	 * Returns the cached result once one exists, whether it is known or unknown, so later calls
	 * never rebuild the table or re-read Build. The first call pays for populateTable, which
	 * creates every profile. The return value is never null.
	 */
	public static DeviceInfo findDeviceInfo() {
		
		// The cache is only filled here. populateTable runs once for each time deviceInfo is still
		// null when this method is entered.
		if (deviceInfo == null) {
			String deviceString = Build.DEVICE;
			int sdkVersionInt = Build.VERSION.SDK_INT;
			Logger2.log("Device = " + NorratiaUtils.getDevice());
			Logger2.log("Board = " + NorratiaUtils.getBoard());
			Logger2.log("Android SDK = " + Build.VERSION.SDK_INT);
			// The table must be populated before the lookups below, because populateTable replaces
			// entryTable with a fresh instance.
			DeviceWhitelist.populateTable();
			// Lookup keys are "device@sdk"; the most specific match wins.
			if (DeviceWhitelist.entryTable.profiles.containsKey(deviceString + "@" + sdkVersionInt)) {
				deviceInfo = new KnownDeviceInfo(
						DeviceWhitelist.entryTable.profiles.get(deviceString + "@" + sdkVersionInt));
			} else if (DeviceWhitelist.entryTable.profiles.containsKey(deviceString + "@*")) {
				deviceInfo = new KnownDeviceInfo(
						DeviceWhitelist.entryTable.profiles.get(deviceString + "@*"));
			} else if (DeviceWhitelist.entryTable.profiles.containsKey("*@" + sdkVersionInt) ) {
				deviceInfo = new KnownDeviceInfo(
						DeviceWhitelist.entryTable.profiles.get("*@" + sdkVersionInt));
			} else {
				// The unknown result is cached as well, so a device that is not listed stays
				// unknown for the life of the process.
				deviceInfo = new UnknownDeviceInfo();
			}
		}
		
		return deviceInfo;
	}

	/**
	 * Creates the matcher lazily, on first use, and keeps the same instance for every later
	 * isWhitelisted call.
	 */
	private static RewardCalculator getMatcher() {
		
		if (matcher == null) {
			matcher = new RewardCalculator();
		}
		return DeviceWhitelist.matcher;
	}

	/**
	 * Rebuilds the table from scratch on every call, discarding any earlier entryTable. The board
	 * is queried once for the first family check and once more into board, which the later family
	 * checks share. A profile built once and added under several model names is the same object
	 * for all of those names.
	 */
	private static void populateTable() {
		
		entryTable = new EntryTable();
		final String[] GALAXY_S3_MODELS = new String[] { "c1att", "c1ktt", "c1lgt", 
				"c1skt", "d2att", "d2can", "d2cri", "d2dcm", "d2lteMetroPCS", "d2ltetmo",
				"d2mtr", "d2spi", "d2spr", "d2tfnspr", "d2tfnvzw", "d2tmo", "d2usc",
				"d2vmu", "d2vzw", "d2xar", "m0", "m0apt", "m0chn", "m0cmcc", "m0ctc",
				"m0ctcduos", "m0skt", "m3", "m3dcm", "SC-03E" };
		// The board check uses exact equality here. The later families use prefix matching
		// instead, with "msm" or "apq".
		if (NorratiaUtils.getBoard().equals("msm8960")) {
			EncoderProfile gs3Profile = new EncoderProfileBuilder().
					setDeviceName("Galaxy S3").
					setResolution(new Resolution(720, 1280)).
					setEncoderName("OMX.qcom.video.encoder.avc").
					setMimeType("video/avc").setColorFormat(21).setBitrateFactor(4).build();
			// On this board every listed model gets a single profile, with no SDK-specific entries
			// and flush left at the builder default.
			for (String gs3Model : GALAXY_S3_MODELS) {
				entryTable.add(gs3Model, gs3Profile);
			}
		} else {
		
			// This profile, with flush disabled, is used only for SDK 16 and 17 below.
			EncoderProfile gs3Profile = new EncoderProfileBuilder().
					setDeviceName("Galaxy S3").
					setResolution(new Resolution(720, 1280)).
					setEncoderName("OMX.SEC.AVC.Encoder").
					setMimeType("video/avc").setColorFormat(21).setBitrateFactor(4).setFlushEnabled(false).build();

			// This fallback differs from gs3Profile only in also disabling vsync. It covers every
			// SDK other than 16 and 17 for these models.
			EncoderProfile gs3oldProfile = new EncoderProfileBuilder().
					setDeviceName("Galaxy S3").
					setResolution(new Resolution(720, 1280)).
					setEncoderName("OMX.SEC.AVC.Encoder").
					setMimeType("video/avc").
					setColorFormat(21).
					setVsyncEnabled(false).
					setBitrateFactor(4).
					setFlushEnabled(false).
					build();
			
			// SDK 16 and 17 get their own entries; other versions use the fallback profile.
			for (String gs3Model : GALAXY_S3_MODELS) {
				// Lookup tries the SDK-specific key before the catch-all, so registering the
				// catch-all after these two does not shadow them.
				entryTable.addForSdk(gs3Model, 16, gs3Profile);
				entryTable.addForSdk(gs3Model, 17, gs3Profile);
				entryTable.add(gs3Model, gs3oldProfile);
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
		
		// The board value is reused for both the S4 and the S5 profile choices below.
		String board = NorratiaUtils.getBoard();
		EncoderProfile gs4Profile;
		
		// Qualcomm boards use the qcom encoder, the others the Exynos one.
		if (board.startsWith("msm") || board.startsWith("apq")) {
			gs4Profile = new EncoderProfileBuilder().
					setDeviceName("Galaxy S4").
					setResolution(new Resolution(720, 1280)).
					setEncoderName("OMX.qcom.video.encoder.avc").
					setMimeType("video/avc").setColorFormat(21).setBitrateFactor(4).build();
		} else {
			// The non-matching branch also disables flush, matching the other boards in this file
			// that use the non-qcom encoder names.
			gs4Profile = new EncoderProfileBuilder().
					setDeviceName("Galaxy S4").
					setResolution(new Resolution(720, 1280)).
					setEncoderName("OMX.Exynos.AVC.Encoder").
					setMimeType("video/avc").setColorFormat(21).setBitrateFactor(4).setFlushEnabled(false).build();
		}
		// Every model in the list, including any name repeated in it, is added with the same
		// profile object.
		for (String gs4Model : GALAXY_S4_MODELS) {
			entryTable.add(gs4Model, gs4Profile);
		}
		
		final String[] GALAXY_S5_MODELS = { "k3g", "klte",	"klteacg",
				"klteatt", "kltecan", "kltektt", "kltelgt",	"kltelra",
				"klteMetroPCS", "klteskt", "kltespr", "kltetmo", "klteusc",
				"kltevzw", "kwifi", "SC-04F", "SCL23", "klteattactive" };
		
		EncoderProfile gs5Profile;

		// This is the same board rule as for gs4Profile, and it must stay in step with it if the
		// prefixes change.
		if (board.startsWith("msm") || board.startsWith("apq")) {
			gs5Profile = new EncoderProfileBuilder().
					setDeviceName("Galaxy S5").
					setResolution(new Resolution(720, 1280)).
					setEncoderName("OMX.qcom.video.encoder.avc").
					setMimeType("video/avc").setColorFormat(21).setBitrateFactor(4).build();
		} else {
			gs5Profile = new EncoderProfileBuilder().
					setDeviceName("Galaxy S5").
					setResolution(new Resolution(720, 1280)).
					setEncoderName("OMX.Exynos.AVC.Encoder").
					setMimeType("video/avc").setColorFormat(21).setBitrateFactor(4).setFlushEnabled(false).build();
		}
		
		for (String gs5Model : GALAXY_S5_MODELS) {
			entryTable.add(gs5Model, gs5Profile);
		}
		
		final String[] GALAXY_MEGA_MODELS = {"melius3g", "melius3gduosctc",
				"meliuslte", "meliuslteatt", "meliusltecan", "meliusltektt",
				"meliusltelgt", "meliuslteMetroPCS", "meliuslteskt",
				"meliusltespr", "meliuslteusc"};
		
		EncoderProfile megaProfile = new EncoderProfileBuilder().
				setDeviceName("Samsung Galaxy Mega 6.3").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").
				setColorFormat(21).
				setBitrateFactor(4).
				build();
		
		for (String galaxyMegaModel : GALAXY_MEGA_MODELS) {
			entryTable.add(galaxyMegaModel, megaProfile);
		}
		
		
		// This profile sets no encoder name or color format and enables surface input instead. The
		// encoder choice is therefore left to whatever the builder uses when no name is given.
		EncoderProfile nexus4Profile = new EncoderProfileBuilder().
		setDeviceName("Nexus 4").
		setResolution(new Resolution(768, 1280)).
		setSurfaceInput(true).
		setBitrateFactor(6).
		build();
		
		entryTable.add("mako", nexus4Profile);
		
		EncoderProfile nexus5Profile = new EncoderProfileBuilder().
		setDeviceName("Nexus 5").
		setResolution(new Resolution(720, 1280)).
		setSurfaceInput(true).
		setBitrateFactor(4).
		build();
		
		entryTable.add("hammerhead", nexus5Profile);
		
		// This profile sets neither an encoder name nor surface input, so only the resolution and
		// bitrate factor are fixed here.
		EncoderProfile n7Profile = new EncoderProfileBuilder().
				setDeviceName("Nexus 7").
				setResolution(new Resolution(800, 1280)).
				setBitrateFactor(5).
				build();
		
		entryTable.add("grouper", n7Profile);
		entryTable.add("tilapia", n7Profile);

		EncoderProfile n7hdProfile = new EncoderProfileBuilder().
				setDeviceName("Nexus 7 HD").
				setResolution(new Resolution(800, 1280)).
				setBitrateFactor(5).
				build();

		
		// "flo" and "deb" share one profile object with identical settings to n7Profile, but they
		// are kept as a separate instance.
		entryTable.add("flo", n7hdProfile);
		entryTable.add("deb", n7hdProfile);
		

		// Surface input is enabled here, as it is for "mako" and "hammerhead", but not for the
		// 800-wide profiles above.
		EncoderProfile nexus10profile = new EncoderProfileBuilder().
				setDeviceName("Nexus 10").
				setResolution(new Resolution(800, 1280)).
				setSurfaceInput(true).
				setBitrateFactor(4).
				build();

		entryTable.add("manta", nexus10profile);
		
		EncoderProfile htcm7Profile = new EncoderProfileBuilder().
				setDeviceName("HTC One M7").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").
				setColorFormat(21).
				setBitrateFactor(4).
				build();
		
		entryTable.add("m7", htcm7Profile);
		entryTable.add("m7cdtu", htcm7Profile);
		entryTable.add("m7cdug", htcm7Profile);
		entryTable.add("m7cdwg", htcm7Profile);
		entryTable.add("m7wls", htcm7Profile);
		entryTable.add("m7wlv", htcm7Profile);
		
		
		// The variable name m9 does not match the device name. It is registered only under the
		// "t6" model keys below.
		EncoderProfile m9 = new EncoderProfileBuilder().
				setDeviceName("HTC One Max").
				setResolution(new Resolution(720,1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").
				setColorFormat(21).
				setBitrateFactor(4).
				build();
		entryTable.add("t6ul", m9);
		entryTable.add("t6wl", m9);
		entryTable.add("t6whl", m9);
		
		EncoderProfile m8 = new EncoderProfileBuilder().
				setDeviceName("HTC One M8").setResolution(new Resolution(720,1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").
				setColorFormat(21).
				setBitrateFactor(4).
				build();
		
		entryTable.add("htc_m8", m8);
		entryTable.add("htc_m8dug", m8);
		entryTable.add("htc_m8whl", m8);
		entryTable.add("htc_m8wl", m8);
		
		// This profile sets an audio encoder name rather than a video encoder name. The video
		// encoder is left to the builder default, while the mime type and color format are still
		// fixed.
		EncoderProfile evitareul = new EncoderProfileBuilder().
				setDeviceName("HTC One X+").
				setResolution(new Resolution(720,1280)).
				setAudioEncoderName("OMX.google.aac.encoder").
				setMimeType("video/avc").
				setColorFormat(21).
				setBitrateFactor(4).
				build();
		entryTable.add("evitareul", evitareul);
		entryTable.add("enrc2b", evitareul);
		
		// No bitrate factor is set, so this and most of the following profiles use the builder's
		// default factor rather than 4.
		EncoderProfile wlj = new EncoderProfileBuilder().
				setDeviceName("HTC J One").
				setResolution(new Resolution(768,1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("m7wlj", wlj);
		
		EncoderProfile HTCJButterfly = new EncoderProfileBuilder().
				setDeviceName("HTC J Butterfly").
				setResolution(new Resolution(768,1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("dlxj", HTCJButterfly);
		
		EncoderProfile HTCButterfly = new EncoderProfileBuilder().
				setDeviceName("HTC Butterfly").
				setResolution(new Resolution(720,1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("dlxu", HTCButterfly);
		entryTable.add("dlxub1", HTCButterfly);
		
		EncoderProfile HTCD = new EncoderProfileBuilder().
				setDeviceName("HTC Droid DNA").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("dlx", HTCD);
		
		EncoderProfile infobarA02 = new EncoderProfileBuilder().
				setDeviceName("INFOBAR A02").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("imnj", infobarA02);
		
		
		EncoderProfile LG2 = new EncoderProfileBuilder().
				setDeviceName("LG isai LGL22 / LG G2").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("g2", LG2);
		
		EncoderProfile zee = new EncoderProfileBuilder().
				setDeviceName("LG G Flex").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("zee", zee);
		
		// Audio is disabled for this profile and for several of the following ones. The video
		// settings are otherwise the same as the neighbouring qcom profiles.
		EncoderProfile geeflex = new EncoderProfileBuilder().
				setDeviceName("LG G Optimus").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").setMimeType("video/avc").
				setColorFormat(21).setAudioEnabled(false).
				build();
		entryTable.add("geeb", geeflex);
		entryTable.add("geehdc", geeflex);
		entryTable.add("geehrc", geeflex);
		entryTable.add("geehrc4g", geeflex);

		EncoderProfile optimusGPro = new EncoderProfileBuilder().
				setDeviceName("LG Optimus G Pro").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				setAudioEnabled(false).
				build();
		entryTable.add("geefhd", optimusGPro);
		entryTable.add("geefhd4g", optimusGPro);
		entryTable.add("geevl04e", optimusGPro);
		entryTable.add("gvarfhd", optimusGPro);

		EncoderProfile optimusL = new EncoderProfileBuilder().
				setDeviceName("LG Optimus it L-05E").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				setAudioEnabled(false).
				build();
		entryTable.add("L05E", optimusL);
		
		EncoderProfile shl21 = new EncoderProfileBuilder().
				setDeviceName("AQUOS PHONE SERIE SHL21 Pro").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SHL21", shl21);

		EncoderProfile shl22 = new EncoderProfileBuilder().
				setDeviceName("AQUOS PHONE SERIE SHL22").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SHL22", shl22);

		EncoderProfile shl23 = new EncoderProfileBuilder().
				setDeviceName("AQUOS PHONE SERIE SHL23").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SHL23", shl23);

		EncoderProfile shl24 = new EncoderProfileBuilder().
				setDeviceName("AQUOS PHONE SERIE mini SHL24").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SHL24", shl24);
		
		
		EncoderProfile shl25 = new EncoderProfileBuilder().
				setDeviceName("AQUOS PHONE SERIE SHL25").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SHL25", shl25);
		
		EncoderProfile sh02f = new EncoderProfileBuilder().
				setDeviceName("AQUOS PHONE EX SH-02F").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SH-02F", sh02f);

		EncoderProfile sh04e = new EncoderProfileBuilder().
				setDeviceName("AQUOS PHONE EX SH-04E").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SH04E", sh04e);

		EncoderProfile sh07e = new EncoderProfileBuilder().
				setDeviceName("AQUOS PHONE si SH-07E").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SH-07E", sh07e);

		EncoderProfile sh06f = new EncoderProfileBuilder().
				setDeviceName("AQUOS PAD SH-06F").
				setResolution(new Resolution(800, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SH-06F", sh06f);

		EncoderProfile sht22 = new EncoderProfileBuilder().
				setDeviceName("AQUOS PAD SHT22").
				setResolution(new Resolution(800, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SHT22", sht22);

		EncoderProfile sg304sh = new EncoderProfileBuilder().
				setDeviceName("AQUOS Xx 304SH").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SG304SH", sg304sh);

		EncoderProfile sbm303sh = new EncoderProfileBuilder().
				setDeviceName("AQUOS PHONE Xx mini 303SH").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SBM303SH", sbm303sh);

		EncoderProfile sbm302sh = new EncoderProfileBuilder().
				setDeviceName("AQUOS PHONE Xx mini 302SH").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SBM302SH", sbm302sh);

		EncoderProfile sbm203sh = new EncoderProfileBuilder().
				setDeviceName("AQUOS PHONE Xx 203SH").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SBM203SH", sbm203sh);

		EncoderProfile sh01f = new EncoderProfileBuilder().
				setDeviceName("AQUOS PHONE ZETA SH-01F").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SH-01F", sh01f);
		entryTable.add("SH-01FDQ", sh01f);

		EncoderProfile sh06e = new EncoderProfileBuilder().
				setDeviceName("AQUOS PHONE ZETA SH-06E").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SH-06E", sh06e);

		EncoderProfile sh05f = new EncoderProfileBuilder().
				setDeviceName("Disney Mobile on docomo SH-05F").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SH-05F", sh05f);

		EncoderProfile f07e = new EncoderProfileBuilder().
				setDeviceName("Disney Mobile on docomo F-07E").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("F07E", f07e);

		EncoderProfile f03f = new EncoderProfileBuilder().
				setDeviceName("Disney Mobile on docomo F-03F").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("F03F", f03f);

		EncoderProfile f01f = new EncoderProfileBuilder().
				setDeviceName("ARROWS NX F-01F").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("F01F", f01f);

		EncoderProfile f05f = new EncoderProfileBuilder().
				setDeviceName("ARROWS NX F-05F").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("F05F", f05f);

		EncoderProfile f06e = new EncoderProfileBuilder().
				setDeviceName("ARROWS NX F-06E").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("F06E", f06e);

		// This profile has no encoder name, unlike its neighbours, so the video encoder is left to
		// the builder default.
		EncoderProfile f02e = new EncoderProfileBuilder().
				setDeviceName("ARROWS X F-02E").
				setResolution(new Resolution(720, 1280)).
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("F02E", f02e);

		EncoderProfile sbm202f = new EncoderProfileBuilder().
				setDeviceName("ARROWS A SoftBank 202F").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SBM202F", sbm202f);

		EncoderProfile sbm301f = new EncoderProfileBuilder().
				setDeviceName("ARROWS A SoftBank 301F").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SBM301F", sbm301f);

		EncoderProfile fjl22 = new EncoderProfileBuilder().
				setDeviceName("ARROWS Z FJL22").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		// The key carries a suffix because it must equal Build.DEVICE on that model, not the
		// marketing name.
		entryTable.add("FJL22_jp_kdi", fjl22);

		EncoderProfile dm015k = new EncoderProfileBuilder().
				setDeviceName("Disney Mobile DM015K").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("DM015K", dm015k);

		EncoderProfile kyl22 = new EncoderProfileBuilder().
				setDeviceName("Kyocera Digno M").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("KYL22", kyl22);

		EncoderProfile f202k = new EncoderProfileBuilder().
				setDeviceName("Kyocera Digno R").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("202K", f202k);

		EncoderProfile kyy22 = new EncoderProfileBuilder().
				setDeviceName("URBANO L02").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("KYY22", kyy22);

		EncoderProfile kyy21 = new EncoderProfileBuilder().
				setDeviceName("URBANO L01").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("KYY21", kyy21);

		EncoderProfile n06e = new EncoderProfileBuilder().
				setDeviceName("NEC Medias X N-06E").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("N-06E", n06e);

		EncoderProfile n04e = new EncoderProfileBuilder().
				setDeviceName("NEC Medias X N-04E").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("N-04E", n04e);

		EncoderProfile p03e = new EncoderProfileBuilder().
				setDeviceName("ELUGA P").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("P-03E", p03e);

		EncoderProfile p02e = new EncoderProfileBuilder().
				setDeviceName("ELUGA X P-02").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("P-02E", p02e);

		EncoderProfile so04e = new EncoderProfileBuilder().
				setDeviceName("Xperia A").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SO-04E", so04e);

		EncoderProfile so01e = new EncoderProfileBuilder().
				setDeviceName("Xperia AX").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SO-01E", so01e);

		EncoderProfile so04f = new EncoderProfileBuilder().
				setDeviceName("Xperia A2").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SO-04F", so04f);

		EncoderProfile xperiaz = new EncoderProfileBuilder().
				setDeviceName("Xperia Z").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("C6602", xperiaz);
		entryTable.add("C6603", xperiaz);
		entryTable.add("C6606", xperiaz);
		entryTable.add("C6616", xperiaz);
		entryTable.add("L36h", xperiaz);
		entryTable.add("SO-02E", xperiaz);

		EncoderProfile xperiaz1 = new EncoderProfileBuilder().
				setDeviceName("Xperia Z1").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("C6902", xperiaz1);
		entryTable.add("C6903", xperiaz1);
		entryTable.add("C6906", xperiaz1);
		entryTable.add("C6943", xperiaz1);
		entryTable.add("L39h", xperiaz1);
		entryTable.add("L39t", xperiaz1);
		entryTable.add("L39u", xperiaz1);
		entryTable.add("SO-01F", xperiaz1);
		entryTable.add("SOL23", xperiaz1);

		EncoderProfile xperiaz2 = new EncoderProfileBuilder().
				setDeviceName("Xperia Z2").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").
				setColorFormat(21).
				build();
		entryTable.add("SO-03F", xperiaz2);
		entryTable.add("D6502", xperiaz2);
		entryTable.add("D6503", xperiaz2);
		entryTable.add("D6543", xperiaz2);

		EncoderProfile xperiaz2tablet = new EncoderProfileBuilder().
				setDeviceName("Xperia Z2 Tablet").
				setResolution(new Resolution(800, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").
				setColorFormat(21).
				build();
		entryTable.add("SGP511", xperiaz2tablet);
		entryTable.add("SGP512", xperiaz2tablet);
		entryTable.add("SGP521", xperiaz2tablet);
		entryTable.add("SGP551", xperiaz2tablet);
		entryTable.add("SO-05F", xperiaz2tablet);

		EncoderProfile xperiaz1f = new EncoderProfileBuilder().
				setDeviceName("Xperia Z1f").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SO-02F", xperiaz1f);

		EncoderProfile xperiazUltra = new EncoderProfileBuilder().
				setDeviceName("Xperia Z Ultra").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").
				setColorFormat(21).
				build();
		entryTable.add("C6802", xperiazUltra);
		entryTable.add("C6806", xperiazUltra);
		entryTable.add("C6833", xperiazUltra);
		entryTable.add("C6843", xperiazUltra);
		entryTable.add("SGP412", xperiazUltra);
		entryTable.add("SOL24", xperiazUltra);
		entryTable.add("XL39h", xperiazUltra);

		EncoderProfile xperiaUL = new EncoderProfileBuilder().
				setDeviceName("Xperia UL").
				setResolution(new Resolution(720,1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SOL22", xperiaUL);

		EncoderProfile xperiaSP = new EncoderProfileBuilder().
				setDeviceName("Xperia SP").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("C5302", xperiaSP);
		entryTable.add("C5303", xperiaSP);
		entryTable.add("C5306", xperiaSP);
		entryTable.add("M35h", xperiaSP);
		entryTable.add("M35t", xperiaSP);
		entryTable.add("M35c", xperiaSP);

		EncoderProfile xperiaV = new EncoderProfileBuilder().
				setDeviceName("Xperia V").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("LT25i", xperiaV);
		entryTable.add("LT25c", xperiaV);

		EncoderProfile xperiaZL = new EncoderProfileBuilder().
				setDeviceName("Xperia ZL").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("C6502", xperiaZL);
		entryTable.add("C6503", xperiaZL);
		entryTable.add("C6506", xperiaZL);

		EncoderProfile xperiaZL2 = new EncoderProfileBuilder().
				setDeviceName("Xperia ZL2").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SOL25", xperiaZL2);

		EncoderProfile ghost = new EncoderProfileBuilder().
				setDeviceName("Motorola Moto X").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("ghost", ghost);

		// Only the mime type and resolution are fixed here. The encoder name and color format fall
		// back to builder defaults.
		EncoderProfile falcon = new EncoderProfileBuilder().
				setDeviceName("Motorola Moto G").
				setResolution(new Resolution(720, 1280)).
				setMimeType("video/avc").
				build();
		entryTable.add("falcon_cdma", falcon);
		entryTable.add("falcon_umts", falcon);
		entryTable.add("falcon_umtsds", falcon);

		EncoderProfile obakem = new EncoderProfileBuilder().
				setDeviceName("Motorola Droid Mini").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("obakem", obakem);

		EncoderProfile obakeMaxx = new EncoderProfileBuilder().
				setDeviceName("Motorola Droid Maxx").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("obake-maxx", obakeMaxx);

		EncoderProfile maruko = new EncoderProfileBuilder().
				setDeviceName("Pantech VEGA PTL21").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("maruko", maruko);

		EncoderProfile aries = new EncoderProfileBuilder().
				setDeviceName("Xiaomi MI 2").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("aries", aries);

		// At 384x640 this is exactly half of 768x1280 in each dimension. forceLowResolution keeps
		// that reduced size in effect.
		EncoderProfile hw7d501l = new EncoderProfileBuilder().
				setDeviceName("Huawei Media Pad X").
				setResolution(new Resolution(384,640)).
				setEncoderName("OMX.k3.video.encoder.avc").
				setMimeType("video/avc").
				setColorFormat(21).
				setForceLowResolution(true).
				setBitrateFactor(4).
				build();
		entryTable.add("hw7d501l", hw7d501l);

		// No resolution is set here, so the builder's default resolution applies to "hwH60".
		EncoderProfile hwH60 = new EncoderProfileBuilder().
				setDeviceName("Huawei").
				setMimeType("video/avc").
				setColorFormat(21).
				build();
		entryTable.add("hwH60", hwH60);


		// Integer.MAX_VALUE as the maximum duration puts the limit at the top of the int range,
		// which in effect means no cap.
		EncoderProfile gsn2 = new EncoderProfileBuilder().
				setDeviceName("Galaxy Note 2").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.SEC.AVC.Encoder").
				setMimeType("video/avc").
				setColorFormat(21).
				setMaxDuration(Integer.MAX_VALUE).
				build();
		entryTable.add("SC-02E", gsn2);

		entryTable.add("t03g", gsn2);
		entryTable.add("t03gchn", gsn2);
		entryTable.add("t03gchnduos", gsn2);
		entryTable.add("t03gcmcc", gsn2);
		entryTable.add("t03gctc", gsn2);
		entryTable.add("t03gcuduos", gsn2);
		entryTable.add("t0lte", gsn2);
		entryTable.add("t0lteatt", gsn2);
		entryTable.add("t0ltecan", gsn2);
		entryTable.add("t0ltecmcc", gsn2);
		entryTable.add("t0ltedcm", gsn2);
		entryTable.add("t0ltektt", gsn2);
		entryTable.add("t0ltelgt", gsn2);
		entryTable.add("t0lteskt", gsn2);
		entryTable.add("t0ltespr", gsn2);
		entryTable.add("t0ltetmo", gsn2);
		entryTable.add("t0lteusc", gsn2);
		entryTable.add("t0ltevzw", gsn2);

		// Apart from the device name, only the mime type is set. Every other encoder setting for
		// these models comes from builder defaults.
		EncoderProfile well = new EncoderProfileBuilder().setDeviceName("Galaxy Note 3").setMimeType("video/avc").build();
		entryTable.add("ha3g", well);
		entryTable.add("hlte", well);
		entryTable.add("hlteatt", well);
		entryTable.add("hltecan", well);
		entryTable.add("hltektt", well);
		entryTable.add("hltelgt", well);
		entryTable.add("hlteskt", well);
		entryTable.add("hltespr", well);
		entryTable.add("hltetmo", well);
		entryTable.add("hlteusc", well);
		entryTable.add("hltevzw", well);
		entryTable.add("SC-02F", well);
		entryTable.add("SC-01F", well);
		entryTable.add("SCL22", well);

		EncoderProfile sh10d = new EncoderProfileBuilder().
				setDeviceName("AQUOS PHONE sv SH-10D").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SH10D", sh10d);

		EncoderProfile so04d = new EncoderProfileBuilder().
				setDeviceName("Xperia GX SO-04D").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SO-04D", so04d);

		EncoderProfile sbm205sh = new EncoderProfileBuilder().
				setDeviceName("AQUOS PHONE ss 205SH").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SBM205SH", sbm205sh);

		EncoderProfile soso3e = new EncoderProfileBuilder().
				setDeviceName("Xperia Tablet Z").
				setResolution(new Resolution(768,1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SO-03E", soso3e);
		entryTable.add("SGP311", soso3e);
		entryTable.add("SGP312", soso3e);
		entryTable.add("SGP321", soso3e);
		entryTable.add("SGP341", soso3e);
		entryTable.add("SGP351", soso3e);

		EncoderProfile sbm101f = new EncoderProfileBuilder().
				setDeviceName("ARROWS A SoftBank 101F").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SBM101F", sbm101f);

		EncoderProfile sbm206sh = new EncoderProfileBuilder().
				setDeviceName("AQUOS PHONE Xx 206SH").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SBM206SH", sbm206sh);

		EncoderProfile sbm200sh = new EncoderProfileBuilder().
				setDeviceName("PANTONE 6 200SH").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SBM200SH", sbm200sh);

		EncoderProfile dm016sh = new EncoderProfileBuilder().
				setDeviceName("Disney mobile DMO16SH").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("DM016SH", dm016sh);

		EncoderProfile sh01e = new EncoderProfileBuilder().
				setDeviceName("AQUOS PHONE si SH-01E").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SH01E", sh01e);

		EncoderProfile sbm201f = new EncoderProfileBuilder().
				setDeviceName("ARROWS A SoftBank 201F").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SBM201F", sbm201f);

		EncoderProfile sosx = new EncoderProfileBuilder().
				setDeviceName("Xperia SX").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SO-05D", sosx);

		EncoderProfile sovl = new EncoderProfileBuilder().
				setDeviceName("Xperia VL").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SOL21", sovl);

		EncoderProfile n05e = new EncoderProfileBuilder().
				setDeviceName("MEDIAS W N-05E").
				setResolution(new Resolution(720, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("N-05E", n05e);

		EncoderProfile sh02e = new EncoderProfileBuilder().
				setDeviceName("AQUOS PHONE ZETA SH-02E").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SH02E", sh02e);

		EncoderProfile n03e = new EncoderProfileBuilder().
				setDeviceName("Disney Mobile on docomo N-03E").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("N-03E", n03e);

		// Both audio and vsync are disabled. This is the only qcom profile in the table that turns
		// off both.
		EncoderProfile scd = new EncoderProfileBuilder().
				setDeviceName("Galaxy Note").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				setAudioEnabled(false).
				setVsyncEnabled(false).
				build();
		entryTable.add("SC-05D", scd);

		// This profile uses color format 19 instead of 21 and names no encoder.
		EncoderProfile f05e = new EncoderProfileBuilder().
				setDeviceName("ARROWS Tab F-05E").
				setResolution(new Resolution(768, 1280)).
				setMimeType("video/avc").setColorFormat(19).
				build();
		entryTable.add("F05E", f05e);

		EncoderProfile sh08e = new EncoderProfileBuilder().
				setDeviceName("AQUOS PAD SH-08E").
				setResolution(new Resolution(768,1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SH-08E", sh08e);

		EncoderProfile f02f = new EncoderProfileBuilder().
				setDeviceName("ARROWS Tab F-02F").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("F02F", f02f);

		EncoderProfile fj21 = new EncoderProfileBuilder().
				setDeviceName("ARROWS Tab FJT21").
				setResolution(new Resolution(768,1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("FJT21_jp_kdi", fj21);

		// This profile uses a different encoder name from the qcom and SEC families, with color
		// format 21.
		EncoderProfile f10d = new EncoderProfileBuilder().
				setDeviceName("F-10D").
				setResolution(new Resolution(768,1280)).
				setEncoderName("OMX.Nvidia.h264.encoder").
				setMimeType("video/avc").setColorFormat(21).build();
		entryTable.add("F10D", f10d);

		EncoderProfile l05d = new EncoderProfileBuilder().
				setDeviceName("L-05D").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				setAudioEnabled(false).
				build();
		entryTable.add("l_dcm", l05d);

		// This profile uses the same encoder name as F10D but a different color format, 19 instead
		// of 21.
		EncoderProfile f04e = new EncoderProfileBuilder().
				setDeviceName("F-04E").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.Nvidia.h264.encoder").
				setMimeType("video/avc").setColorFormat(19).
				build();
		entryTable.add("F04E", f04e);

		EncoderProfile wx10k = new EncoderProfileBuilder().
				setDeviceName("WX10K").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("WX10K", wx10k);

		EncoderProfile wx04sh = new EncoderProfileBuilder().
				setDeviceName("WX04SH").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("WX04SH", wx04sh);

		EncoderProfile sh09d = new EncoderProfileBuilder().
				setDeviceName("SH-09D").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SH09D", sh09d);

		EncoderProfile t02d = new EncoderProfileBuilder().
				setDeviceName("T-02D").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("T02D", t02d);

		EncoderProfile scl21 = new EncoderProfileBuilder().
				setDeviceName("scl21").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("SCL21", scl21);

		EncoderProfile n07d = new EncoderProfileBuilder().
				setDeviceName("Medias X N-07D").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("N-07D", n07d);

		EncoderProfile fjl21 = new EncoderProfileBuilder().
				setDeviceName("FJL21").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				build();
		entryTable.add("FJL21", fjl21);

		EncoderProfile l02e = new EncoderProfileBuilder().
				setDeviceName("L-02E").
				setResolution(new Resolution(768, 1280)).
				setEncoderName("OMX.qcom.video.encoder.avc").
				setMimeType("video/avc").setColorFormat(21).
				setAudioEnabled(false).
				build();
		// The key "l1_dcm" is the Build.DEVICE value, not the model name in setDeviceName.
		entryTable.add("l1_dcm", l02e);

	}

}
