/*
 * Schedules and cancels the game's push notifications through the server connection, and builds
 * the title and message text a notification shows. Each notification has a colon-separated string
 * key made by a private key builder, and each schedule method has a cancel partner that rebuilds
 * the same key, so both must keep identical key formats. The get...Time methods turn player and
 * server state into a trigger time in local milliseconds and return zero when nothing should fire.
 * Every schedule and cancel method returns at once when Platform.isServer() is true.
 * parseNotificationTime and parseNotificationParam read fields back out of the same
 * colon-separated strings.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.Gdx;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.common.util.EnumUtil;
import com.prirevik.common.util.ParseUtil;
import com.prirevik.titanempires.WrappedException;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.game.logic.UnitTraining;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.StoredArenaDoor;
import com.prirevik.titanempires.messages.LimitedEventType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.QueueState;
import com.prirevik.titanempires.messages.ZoneType;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Utility class for scheduling push notifications.
 */
public class PushNotifications {

	/**
	 * Two days in milliseconds, 172,800,000.
	 */
	public static final long TWO_DAYS_MILLIS = TimeUnit.MILLISECONDS.convert(2, TimeUnit.DAYS);
	/**
	 * One hour in milliseconds, 3,600,000; getFieldExpirationTime uses it as the warning lead
	 * time.
	 */
	public static final long ONE_HOUR_MILLIS = TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS);

	/**
	 * The two bundle-ending types share one localized header; every other type gets the fixed game
	 * title.
	 */
	public static String getNotificationTitle(NotificationType type) {
		switch (type) {
			case STARTER_BUNDLE_ENDING:
			case TITAN_SALE_ENDING:
				return Localizer.getGenericText("STARTER_BUNDLE_ENDING_NOTIF_HEADER");
			default:
				return "Titan Empires";
		}
	}

	/**
	 * Renders the body text for a notification type from the colon-separated extraInfo; which
	 * fields are read depends on the type, and a string with too few fields throws
	 * ArrayIndexOutOfBoundsException for types that index into it.
	 */
	public static String getNotificationMessage(NotificationType type, String extraInfo) {
		// The field at index 0 is never read here; payload fields start at index 1.
		String[] extra = extraInfo.split(":");
		switch (type) {
			case STARTER_BUNDLE_ENDING:
				return Localizer.getGenericText("STARTER_BUNDLE_ENDING_NOTIF");
			case TITAN_SALE_ENDING:
				return Localizer.getGenericText("TITAN_BUNDLE_ENDING_NOTIF");
			case BUILDING_COMPLETE:
				return Localizer.formatText("BUILDING_COMPLETE_NOTIFICATION", extra[1]);
			case BUILDING_UPGRADE:
				// An unknown or malformed building name in extra[1] becomes BuildingType.DEFAULT
				// rather than throwing.
				final BuildingType buildingType = EnumUtil.parseEnumOr(BuildingType.class, extra[1], BuildingType.DEFAULT);
				switch (buildingType) {
					case TITAN_TAVERN:
						// A missing or unparsable level gives 0, which skips this return and falls
						// through into the RESEARCH case; there the level parses to 0 again, so
						// the text comes from the TOWN_CENTER case.
						final int titanTavernLevel = ParseUtil.parseIntOr(extra[2], 0);
						if (titanTavernLevel > 0) return Localizer.formatText("TITAN_TAVERN_UPGRADE_NOTIFICATION", Localizer.getUnitName(BuildingStats.getUnlockedUnit(buildingType, titanTavernLevel)));
					case RESEARCH:
						final int researchLevel = ParseUtil.parseIntOr(extra[2], 0);
						if (researchLevel > 0) {
							// Picks the first unit kind whose getTcLevel(f, 1) equals the research
							// level; for level 3, the first kind whose value is 3 is named, and
							// with no match control falls through to the TOWN_CENTER text.
							for (UnitKind f : UnitKind.getAll()) {
								final int levelAtFaction = UnitStats.getTcLevel(f, 1);
								if (levelAtFaction == researchLevel) return Localizer.formatText("RESEARCH_UPGRADE_NOTIFICATION", Localizer.getUnitName(f));
							}
						}
					case TOWN_CENTER:
						return Localizer.getGenericText("TOWN_CENTER_UPGRADE_NOTIFICATION");
					// With DEFAULT the building could not be parsed, so the raw extra[1] text goes
					// straight into the message instead of a localized building name.
					case DEFAULT:
						return Localizer.formatText("BUILDING_UPGRADE_NOTIFICATION", extra[1]);
					default:
						return Localizer.formatText("BUILDING_UPGRADE_NOTIFICATION", Localizer.getBuildingName(buildingType));
				}
			case OVERTIME_COMPLETE:
				return Localizer.getGenericText("OVERTIME_COMPLETE_NOTIFICATION");
			case UNIT_RESEARCH_COMPLETE:
				return Localizer.formatText("UNIT_RESEARCH_NOTIFICATION", extra[1], extra[2]);
			case RESEARCH_COMPLETE:
				return Localizer.formatText("GENERAL_RESEARCH_NOTIFICATION", extra[1]);
			case ALL_MINES_FULL:
				return Localizer.getGenericText("MINES_FULL_NOTIFICATION");
			case INACTIVITY:
				return Localizer.getGenericText("INACTIVITY_NOTIFICATION");
			case ARENA_READY:
				return Localizer.getGenericText("ARENA_READY_NOTIFICATION");
			case ARMY_READY:
				return Localizer.getGenericText("ARMY_READY_NOTIFICIATION");
			case TREASURE_FULL:
				return Localizer.getGenericText("TREASURE_FULL_NOTIFICATION");
			case SEASON_END:
				return Localizer.getGenericText("SEASON_END_NOTIFICATION");
			case UNITS_READY:
				return Localizer.getGenericText("UNITS_READY_NOTIFICIATION");
			case TITANS_AWAKE:
				return Localizer.getGenericText("TITANS_AWAKE_NOTIFICATION");
			case RESOURCE_SHIELD_ENDING:
				return Localizer.getGenericText("RESOURCE_SHIELD_END_NOTIFICATION");
			case HOLIDAY_TREASURE_1:
			case HOLIDAY_TREASURE_2:
			case HOLIDAY_TREASURE_3:
			case HOLIDAY_TREASURE_4:
			case HOLIDAY_TREASURE_5:
			case HOLIDAY_TREASURE_6:
			case HOLIDAY_TREASURE_7:
				return Localizer.getGenericText("HOLIDAY_TREASURE_NOTIFICATION");
			case TITAN_LEVEL_FINISHED:
				return Localizer.formatText("TITAN_LEVEL_FINISHED_NOTIF", extra[1], extra[2]);
			case TITAN_SKILL_FINISHED:
				return Localizer.formatText("TITAN_SKILL_FINISHED_NOTIF", extra[1], extra[2], extra[3]);
			case NEW_QUEST:
				return Localizer.formatText("NEW_QUEST_NOTIFICATION");
			case WAR_ALMOST_OVER:
				return Localizer.getGenericText("WAR_ALMOST_OVER_NOTIFICATION");
			case WAR_ALMOST_OVER_CLAIM_REWARDS:
				return Localizer.getGenericText("WAR_ALMOST_OVER_CLAIM_REWARDS_NOTIFICATION");
			case WAR_COOLDOWN_READY:
				return Localizer.getGenericText("WAR_COOLDOWN_READY_NOTIFICATION");
		}
		// Types with no case above get an empty message.
		return "";
	}

	/**
	 * Returns the latest cooldown end of the stored arena doors, or zero if there is none
	 */
	public static long getLatestPendingTime(PlayerData playerData) {
		// Zero doubles as "no stored door", so an empty armies list returns zero.
		long endTime = 0;
		for (StoredArenaDoor door : playerData.getProfileData().armies) {
			endTime = Math.max(door.cooldownEndTime, endTime);
		}
		// Only a real timestamp goes through ServerTime.toLocalTime, so the zero sentinel stays
		// zero.
		return (endTime != 0 ? ServerTime.toLocalTime(endTime) : endTime);
    }

	/**
	 * Returns the latest time a resource producer will be full, or zero if all resource producers are already full
	 */
	public static long getMineFullTime(PlayerData playerData) {
		// Holds the largest time-to-full seen so far, as a duration; for mines full in 10 and 30
		// minutes it ends at 30 minutes.
		long ttf = 0;
		Iterator<CityWorld> cities = playerData.getWorlds().iterator();
		try {
			while (cities.hasNext()) {
				Iterator<? extends ArmyUnit> units = cities.next().getUnits().iterator();
				while (units.hasNext()) {
					ArmyUnit u = units.next();
					// Only gold mines and stone quarries count; every other building type is
					// passed over.
					switch (u.getBuildingType()) {
					case GOLD_MINE:
					case STONE_QUARRY:
						// The current local clock goes through ServerTime.toServerTime first,
						// because BuildingProduction works in server time.
						ttf = Math.max(BuildingProduction.getTimeToFull(u, playerData, ServerTime.toServerTime(System.currentTimeMillis())), ttf);
						break;
					default:
						break;
					}
				}
				// Each inner iterator is marked finished once its city is done; the outer one is
				// marked in the finally block so that happens even if the loop throws.
				IteratorHelper.markFinished(units);
			}
		} finally {
			IteratorHelper.markFinished(cities);
		}
		// Converts the duration back to an absolute local time; 30 minutes left gives now +
		// 1,800,000 ms, while zero stays zero.
		return (ttf != 0 ? System.currentTimeMillis() + ttf : 0);
	}

	/**
	 * Returns the time when the current ranking resets if the player is ranked master or grandmaster,
	 * otherwise zero.
	 */
	public static long getLeagueResetTime(PlayerData playerData) {
		// Ranks other than GRANDMASTER and MASTER leave this at zero, so no time is returned for
		// them.
		long resetTime = 0;
		switch (playerData.getRankType()) {
		case GRANDMASTER:
		case MASTER:
			resetTime = getGame().getRankings().getTimestamp();
			break;
		default:
			break;
		}
		// The rankings timestamp is in server time; only a nonzero value is converted to local
		// time.
		return (resetTime != 0 ? ServerTime.toLocalTime(resetTime) : resetTime);
	}

	/**
	 * Returns the time one hour before the plains field expires, or 0 if that time has already passed.
	 */
	public static long getFieldExpirationTime(PlayerData playerData) {
		// The plains tile is cast to CityWorld; when the player has none, the lead-time math below
		// starts from zero.
		CityWorld fieldPlains = (CityWorld) playerData.getTile(ZoneType.PLAINS);
		// Backs off ONE_HOUR_MILLIS from the field's total so the reminder fires an hour early.
		long ttl = (fieldPlains != null ? fieldPlains.getTotal() : 0) - ONE_HOUR_MILLIS;
		// A reminder whose local time is already past is cleared to zero.
		ttl = ServerTime.toLocalTime(ttl) < System.currentTimeMillis() ? 0 : ttl;
		return (ttl > 0 ? ServerTime.toLocalTime(ttl) : 0);
	}

	/**
	 * Returns the local time when the barracks training queue on the plains tile finishes, or zero
	 * when there is no plains tile, no barracks, or an empty queue.
	 */
	public static long getBarracksCompletionTime(PlayerData playerData) {
		long ttf = 0;
		CityWorld fieldPlains = (CityWorld) playerData.getTile(ZoneType.PLAINS);
		if (fieldPlains != null) {
			Iterator<? extends ArmyUnit> units = fieldPlains.getUnits().iterator();
			try {
				while (units.hasNext()) {
					ArmyUnit u = units.next();
					if (u.getBuildingType() == BuildingType.BARRACKS) {
						// The queue duration is measured from the current time in server terms;
						// the false flag is passed through to UnitTraining unchanged.
						final long queueDuration = UnitTraining.getQueueDuration(u, ServerTime.toServerTime(System.currentTimeMillis()), false);
						// Negative durations clamp to zero; each barracks overwrites ttf, so the
						// value kept is the one for the last barracks the iterator returns.
						ttf = Math.max(0, queueDuration);
					}
				}
			} finally {
				IteratorHelper.markFinished(units);
			}
		}
		return (ttf != 0 ? System.currentTimeMillis() + ttf : 0);
	}

	/**
	 * Returns the local time when the last of the units listed by the player's notifier finishes,
	 * or zero when none is pending.
	 */
	public static long getTownCompletionTime(PlayerData playerData) {
		long ttf = 0;
		for (Long beingUpgraded : playerData.getNotifier().getUnitIds()) {
			HeroUnit bin = playerData.findCity(beingUpgraded);
			if (bin != null) {
				// Remaining time is the end of the sleep (lastUpdate + sleep duration) minus
				// server now; because ttf starts at zero, a unit already done can't make the
				// result negative.
				ttf = Math.max(ttf, TitanLogic.getSleepDuration(bin) + bin.getLastUpdate() - ServerTime.toServerTime(System.currentTimeMillis()));
			}
		}
		// An empty notifier list or unknown ids leave ttf at zero, so no time is returned.
		return (ttf != 0 ? System.currentTimeMillis() + ttf : 0);
	}
	
	/**
	 * Returns one hour before the current war ends, in local time, or zero when there is no server
	 * config, the queue state is not IN_PROGRESS, or that moment has passed.
	 */
	public static long getWarAlmostOverTime(PlayerData localPlayerData) {
		long time = 0;
		GameApplication game = getGame();
		if (game.getServerConfig() != null && game.getServerConfig().queueState == QueueState.IN_PROGRESS) {
			// info.endTime is in server time; the hour is subtracted before converting to local
			// time.
			time = ServerTime.toLocalTime(game.getServerConfig().info.endTime - TimeUnit.HOURS.toMillis(1));
			// A time at or before now is dropped so a notification for the past is never
			// scheduled.
			if (time <= System.currentTimeMillis()) time = 0;
		}
		return time;
	}
	
	/**
	 * Returns when the player's war attack cooldown ends, in local time, under the same config and
	 * IN_PROGRESS conditions as getWarAlmostOverTime.
	 */
	public static long getWarCooldownReadyTime(PlayerData localPlayerData) {
		long time = 0;
		GameApplication game = getGame();
		if (game.getServerConfig() != null && game.getServerConfig().queueState == QueueState.IN_PROGRESS) {
			// Cooldown end = LAST_WAR_ATTACK timer + the WAR_ATTACK_COOLDOWN constant; for
			// example, an attack at T with a cooldown of 3,600,000 ms is ready at T + 3,600,000,
			// converted to local time.
			time = ServerTime.toLocalTime(localPlayerData.getTimer(LimitedEventType.LAST_WAR_ATTACK) + GameConstants.getIntValue(GameConstant.WAR_ATTACK_COOLDOWN));
			if (time <= System.currentTimeMillis()) time = 0;
		}
		return time;
	}

	/**
	 * Every schedule and cancel call reaches the game through this cast of the libGDX application
	 * listener, so the listener must be a GameApplication.
	 */
	public static GameApplication getGame() {
		return (GameApplication) Gdx.app.getApplicationListener();
	}

	/**
	 * Key shape BUILDING_COMPLETE:terrain:unitId:turn; at every call site in this class the turn
	 * argument is the world's player id.
	 */
	private static String buildingCompleteKey(long unitId, ZoneType terrain, long turn) {
		return NotificationType.BUILDING_COMPLETE.name() + ":" + terrain.name() + ":" + unitId + ":" + turn;
	}

	/**
	 * The building's localized name is sent as the extra payload; the key ties the notification to
	 * this building id and owner rules so the cancel call can find it.
	 */
	public static void scheduleBuildingComplete(ArmyUnit building, long completionTime) {
		if (Platform.isServer()) return;
		// The owner's getRules() value is used as the ZoneType part of the key.
		final String notificationKey = buildingCompleteKey(building.getId(), building.getOwner().getRules(), getGame().getWorld().getPlayerId());
		final String buildingName = Localizer.getBuildingName(building.getBuildingType());
		getGame().getServerConnection().scheduleNotification(notificationKey, completionTime, buildingName);
	}

	/**
	 * Rebuilds the exact key from scheduleBuildingComplete, so it only removes that notification
	 * when the building id, owner rules and player id are unchanged.
	 */
	public static void cancelBuildingComplete(ArmyUnit building) {
		if (Platform.isServer()) return;
		final String notificationKey = buildingCompleteKey(building.getId(), building.getOwner().getRules(), getGame().getWorld().getPlayerId());
		getGame().getServerConnection().cancelNotification(notificationKey);
	}

	private static String buildingUpgradeKey(long unitId, ZoneType terrain, long turn) {
		return NotificationType.BUILDING_UPGRADE.name() + ":" + terrain.name() + ":" + unitId + ":" + turn;
	}

	/**
	 * The payload is "TYPE:nextLevel"; getNotificationMessage's BUILDING_UPGRADE branch parses a
	 * building type name and a level from colon-separated fields.
	 */
	public static void scheduleBuildingUpgrade(ArmyUnit building, long completionTime) {
		if (Platform.isServer()) return;
		final String notificationKey = buildingUpgradeKey(building.getId(), building.getOwner().getRules(), getGame().getWorld().getPlayerId());
		// The level sent is the one the building will have afterwards, so a BARRACKS at level 4
		// sends "BARRACKS:5".
		final String buildingTypeAndLevel = building.getBuildingType().name() + ":" + String.valueOf(building.getLevel() + 1);
		getGame().getServerConnection().scheduleNotification(notificationKey, completionTime, buildingTypeAndLevel);
	}

	public static void cancelBuildingUpgrade(ArmyUnit building) {
		if (Platform.isServer()) return;
		final String notificationKey = buildingUpgradeKey(building.getId(), building.getOwner().getRules(), getGame().getWorld().getPlayerId());
		getGame().getServerConnection().cancelNotification(notificationKey);
	}

	private static String unitResearchKey(UnitKind faction, ZoneType terrain, long turn) {
		return NotificationType.UNIT_RESEARCH_COMPLETE.name() + ":" + faction.name() + ":" + terrain.name() + ":" + turn;
	}

	/**
	 * One pending notification per faction, terrain and player; scheduling again under the same
	 * key targets the same entry on the connection.
	 */
	public static void scheduleUnitResearch(UnitKind faction, ZoneType terrain, int nextLevelTitans, long completionTime) {
		if (Platform.isServer()) return;
		final String notificationKey = unitResearchKey(faction, terrain, getGame().getWorld().getPlayerId());
		// The payload pairs the localized unit name with the titan count for the next level, for
		// example "name:12".
		final String factionAndTitans = Localizer.getUnitName(faction) + ":" + String.valueOf(nextLevelTitans);
		getGame().getServerConnection().scheduleNotification(notificationKey, completionTime, factionAndTitans);
	}

	public static void cancelUnitResearch(UnitKind faction, ZoneType terrain) {
		if (Platform.isServer()) return;
		final String notificationKey = unitResearchKey(faction, terrain, getGame().getWorld().getPlayerId());
		getGame().getServerConnection().cancelNotification(notificationKey);
	}

	private static String researchKey(UnitType type, ZoneType terrain, long turn) {
		return NotificationType.RESEARCH_COMPLETE.name() + ":" + type.name() + ":" + terrain.name() + ":" + turn;
	}

	/**
	 * Only the localized research name is sent; nextLevel is not part of the key or the payload.
	 */
	public static void scheduleResearch(UnitType type, ZoneType terrain, int nextLevel, long completionTime) {
		if (Platform.isServer()) return;
		final String notificationKey = researchKey(type, terrain, getGame().getWorld().getPlayerId());
		final String researchName = Localizer.getResearchName(type);
		getGame().getServerConnection().scheduleNotification(notificationKey, completionTime, researchName);
	}

	public static void cancelResearch(UnitType type, ZoneType terrain) {
		if (Platform.isServer()) return;
		final String notificationKey = researchKey(type, terrain, getGame().getWorld().getPlayerId());
		getGame().getServerConnection().cancelNotification(notificationKey);
	}

	private static String allMinesFullKey(long turn) {
		return NotificationType.ALL_MINES_FULL.name() + ":" + turn;
	}

	/**
	 * Types with no data of their own send an empty payload; the key holds only the type and
	 * player id.
	 */
	public static void scheduleAllMinesFull(long completionTime) {
		if (Platform.isServer()) return;
		final String notificationKey = allMinesFullKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().scheduleNotification(notificationKey, completionTime, "");
	}

	public static void cancelAllMinesFull() {
		if (Platform.isServer()) return;
		final String notificationKey = allMinesFullKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().cancelNotification(notificationKey);
	}

	private static String inactivityKey(long turn) {
		return NotificationType.INACTIVITY.name() + ":" + turn;
	}

	/**
	 * Removes any inactivity notification under the bare type-name key before scheduling, so the
	 * old key form and the new one are not both pending.
	 */
	public static void scheduleInactivity(long completionTime) {
		if (Platform.isServer()) return;
		// Cancel the one keyed by the bare type name
		getGame().getServerConnection().cancelNotification(NotificationType.INACTIVITY.name());

		// Then schedule new one
		final long turn = getGame().getWorld().getPlayerId();
		// A player id of zero or less schedules nothing, though the bare-key cancel above has
		// still run.
		if (turn > 0) {
			final String notificationKey = inactivityKey(turn);
			getGame().getServerConnection().scheduleNotification(notificationKey, completionTime, "");
		}
	}

	private static String arenaReadyKey(long turn) {
		return NotificationType.ARENA_READY.name() + ":" + turn;
	}

	public static void scheduleArenaReady(long completionTime) {
		if (Platform.isServer()) return;
		final String notificationKey = arenaReadyKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().scheduleNotification(notificationKey, completionTime, "");
	}

	public static void cancelArenaReady() {
		if (Platform.isServer()) return;
		final String notificationKey = arenaReadyKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().cancelNotification(notificationKey);
	}

	private static String seasonEndKey(long turn) {
		return NotificationType.SEASON_END.name() + ":" + turn;
	}

	public static void scheduleSeasonEnd(long completionTime) {
		if (Platform.isServer()) return;
		final String notificationKey = seasonEndKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().scheduleNotification(notificationKey, completionTime, "");
	}

	public static void cancelSeasonEnd() {
		if (Platform.isServer()) return;
		final String notificationKey = seasonEndKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().cancelNotification(notificationKey);
	}

	private static String unitsReadyKey(long turn) {
		return NotificationType.UNITS_READY.name() + ":" + turn;
	}

	public static void scheduleUnitsReady(long completionTime) {
		if (Platform.isServer()) return;
		final String notificationKey = unitsReadyKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().scheduleNotification(notificationKey, completionTime, "");
	}

	public static void cancelUnitsReady() {
		if (Platform.isServer()) return;
		final String notificationKey = unitsReadyKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().cancelNotification(notificationKey);
	}

	private static String titansAwakeKey(long turn) {
		return NotificationType.TITANS_AWAKE.name() + ":" + turn;
	}

	public static void scheduleTitansAwake(long completionTime) {
		if (Platform.isServer()) return;
		final String notificationKey = titansAwakeKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().scheduleNotification(notificationKey, completionTime, "");
	}

	public static void cancelTitansAwake() {
		if (Platform.isServer()) return;
		final String notificationKey = titansAwakeKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().cancelNotification(notificationKey);
	}

	/**
	 * Built from the index rather than the enum so indices 1 to 7 give the HOLIDAY_TREASURE_1 to
	 * HOLIDAY_TREASURE_7 names that getNotificationMessage matches.
	 */
	private static String holidayTreasureKey(int provIndex, long turn) {
		return "HOLIDAY_TREASURE_" + provIndex + ":" + turn;
	}

	/**
	 * Schedules up to seven daily drops starting at distributionDate, skipping any that fall on or
	 * after lastDistributionDate.
	 */
	public static void scheduleHolidayTreasures(long distributionDate, long lastDistributionDate) {
		if (Platform.isServer()) return;
		final int numDrops = 7;
		for (int i = 0 ; i < numDrops ; i++) {
			final String notificationKey = holidayTreasureKey(i + 1, getGame().getWorld().getPlayerId());
			// Drop i fires i days after the first; with a start of S, drop 3 (index 2) fires at S
			// + 2 days.
			final long distributionTime = distributionDate + i * EventWindows.oneDayMillis;
			// The bound is strict: with lastDistributionDate = S + 3 days, drops at S, S + 1 day
			// and S + 2 days are scheduled and the fourth, at exactly S + 3 days, is not.
			if (distributionTime < lastDistributionDate) {
				getGame().getServerConnection().scheduleNotification(notificationKey, distributionTime, "");
			}
		}
	}

	/**
	 * Cancels all seven keys whether or not each was scheduled, mirroring the fixed count in
	 * scheduleHolidayTreasures.
	 */
	public static void cancelHolidayTreasures() {
		if (Platform.isServer()) return;
		final int numDrops = 7;
		for (int i = 0 ; i < numDrops ; i++) {
			final String notificationKey = holidayTreasureKey(i + 1, getGame().getWorld().getPlayerId());
			getGame().getServerConnection().cancelNotification(notificationKey);
		}

	}

	private static String resourceShieldEndingKey(long turn) {
		return NotificationType.RESOURCE_SHIELD_ENDING.name() + ":" + turn;
	}

	public static void scheduleResourceShieldEnding(long completionTime) {
		if (Platform.isServer()) return;
		final String notificationKey = resourceShieldEndingKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().scheduleNotification(notificationKey, completionTime, "");
	}

	public static void cancelResourceShieldEnding() {
		if (Platform.isServer()) return;
		final String notificationKey = resourceShieldEndingKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().cancelNotification(notificationKey);
	}

	private static String titanLevelFinishedKey(long turn) {
		return NotificationType.TITAN_LEVEL_FINISHED.name() + ":" + turn;
	}

	/**
	 * Per-faction key TITAN_LEVEL_FINISHED:turn:faction, so each faction can have its own pending
	 * level-up alongside the others.
	 */
	private static String titanLevelFinishedKeyForTitan(UnitKind faction, long turn) {
		return NotificationType.TITAN_LEVEL_FINISHED.name() + ":" + turn + ":" + faction.name();
	}

	/**
	 * The payload is "unitName:formattedLevel", which fills the two fields TITAN_LEVEL_FINISHED
	 * reads in getNotificationMessage.
	 */
	public static void scheduleTitanLevelFinished(UnitKind faction, int nextLevel, long completionTime) {
		if (Platform.isServer()) return;
		final String notificationKey = titanLevelFinishedKeyForTitan(faction, getGame().getWorld().getPlayerId());
		final String extraInfo = Localizer.getUnitName(faction) + ":" + UIHelper.formatNumber(nextLevel);
		getGame().getServerConnection().scheduleNotification(notificationKey, completionTime, extraInfo);
	}

	/**
	 * Removes both key forms: the plain one without a faction and the per-faction ones.
	 */
	public static void cancelTitanLevelFinished() {
		if (Platform.isServer()) return;
		getGame().getServerConnection().cancelNotification(titanLevelFinishedKey(getGame().getWorld().getPlayerId()));
		// Only factions returned by HeroStats.heroTypes are cancelled; a key scheduled for any
		// other faction stays pending.
		for (UnitKind f : HeroStats.heroTypes) {
			getGame().getServerConnection().cancelNotification(titanLevelFinishedKeyForTitan(f, getGame().getWorld().getPlayerId()));
		}
	}

	/**
	 * Key shape matches the per-faction level key but with the skill type name, so a titan has at
	 * most one pending skill notification, whichever skill it is.
	 */
	private static String titanSkillFinishedKey(UnitKind faction, long turn) {
		return NotificationType.TITAN_SKILL_FINISHED.name() + ":" + turn + ":" + faction.name();
	}

	public static void scheduleTitanSkillFinished(UnitKind faction, SkillType abilityType, int nextLevel, long completionTime) {
		if (Platform.isServer()) return;
		final String notificationKey = titanSkillFinishedKey(faction, getGame().getWorld().getPlayerId());
		final String extraInfo = Localizer.getUnitName(faction) + ":" + Localizer.getSkillName(abilityType) + ":" + UIHelper.formatNumber(nextLevel);
		getGame().getServerConnection().scheduleNotification(notificationKey, completionTime, extraInfo);
	}

	/**
	 * Cancels only per-faction keys for the factions in HeroStats.heroTypes; there is no plain
	 * skill key to cancel.
	 */
	public static void cancelTitanSkillFinished() {
		if (Platform.isServer()) return;
		for (UnitKind f : HeroStats.heroTypes) {
			getGame().getServerConnection().cancelNotification(titanSkillFinishedKey(f, getGame().getWorld().getPlayerId()));
		}
	}

	private static String newQuestKey(long turn) {
		return NotificationType.NEW_QUEST.name() + ":" + turn;
	}

	public static void scheduleNewQuest(long completionTime) {
		if (Platform.isServer()) return;
		final String notificationKey = newQuestKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().scheduleNotification(notificationKey, completionTime, "");
	}

	public static void cancelNewQuest() {
		if (Platform.isServer()) return;
		final String notificationKey = newQuestKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().cancelNotification(notificationKey);
	}

	private static String warAlmostOverKey(long turn) {
		return NotificationType.WAR_ALMOST_OVER.name() + ":" + turn;
	}
	
	private static String warAlmostOverClaimRewardsKey(long turn) {
		return NotificationType.WAR_ALMOST_OVER_CLAIM_REWARDS.name() + ":" + turn;
	}

	public static void scheduleWarAlmostOver(long completionTime) {
		if (Platform.isServer()) return;
		final String notificationKey = warAlmostOverKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().scheduleNotification(notificationKey, completionTime, "");
	}

	public static void scheduleWarAlmostOverClaimRewards(long completionTime) {
		if (Platform.isServer()) return;
		final String notificationKey = warAlmostOverClaimRewardsKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().scheduleNotification(notificationKey, completionTime, "");
	}

	public static void cancelWarAlmostOver() {
		if (Platform.isServer()) return;
		final String notificationKey = warAlmostOverKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().cancelNotification(notificationKey);
	}
	
	public static void cancelWarAlmostOverClaimRewards() {
		if (Platform.isServer()) return;
		final String notificationKey = warAlmostOverClaimRewardsKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().cancelNotification(notificationKey);
	}

	private static String warCooldownReadyKey(long turn) {
		return NotificationType.WAR_COOLDOWN_READY.name() + ":" + turn;
	}

	public static void scheduleWarCooldownReady(long completionTime) {
		if (Platform.isServer()) return;
		final String notificationKey = warCooldownReadyKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().scheduleNotification(notificationKey, completionTime, "");
	}

	public static void cancelWarCooldownReady() {
		if (Platform.isServer()) return;
		final String notificationKey = warCooldownReadyKey(getGame().getWorld().getPlayerId());
		getGame().getServerConnection().cancelNotification(notificationKey);
	}

	/**
	 * Reads a timestamp back out of a notification's colon-separated string: index 1 for simple
	 * types, index 3 for building and research types, and -1 for every other type.
	 */
	public static long parseNotificationTime(NotificationType type, String extra) throws WrappedException {
		// The split is done outside the try, so a null extra throws NullPointerException directly
		// instead of a WrappedException.
		final String[] extraInfo = extra.split(":");
		try { 
			switch (type) {
			case HOLIDAY_TREASURE_1:
			case HOLIDAY_TREASURE_2:
			case HOLIDAY_TREASURE_3:
			case HOLIDAY_TREASURE_4:
			case HOLIDAY_TREASURE_5:
			case HOLIDAY_TREASURE_6:
			case HOLIDAY_TREASURE_7:
			case ALL_MINES_FULL:
			case ARENA_READY:
			case ARMY_READY:
			case TREASURE_FULL:
			case INACTIVITY:
			case SEASON_END:
			case TITANS_AWAKE:
			case UNITS_READY:
			case STARTER_BUNDLE_ENDING:
			case TITAN_SALE_ENDING:
				// For simple types the time is the second field, so "X:12345" gives 12345.
				return Long.parseLong(extraInfo[1]);
			case BUILDING_COMPLETE:
			case BUILDING_UPGRADE:
			case OVERTIME_COMPLETE:
			case RESEARCH_COMPLETE:
			case UNIT_RESEARCH_COMPLETE:
				// Building and research strings carry their time in the fourth field;
				// "A:B:C:12345" gives 12345.
				return Long.parseLong(extraInfo[3]);
			default:
				// -1 marks a type with no stored time; callers must tell it apart from a real
				// timestamp.
				return -1L;
			}
		} catch (Throwable t) {
			throw new WrappedException(t.getMessage(), t);
		}
	}

	/**
	 * Returns the main parameter of a building or research notification string, for example "B"
	 * from "A:B:C" for building types and "C" for research types, or null for other types.
	 */
	public static String parseNotificationParam(NotificationType type, String paramString) {
		final String[] extraInfo = paramString.split(":");
		try {
			switch (type) {
			case BUILDING_COMPLETE:
				return extraInfo[1];
			case BUILDING_UPGRADE:
				return extraInfo[1];
			case OVERTIME_COMPLETE:
				return extraInfo[1];
			case RESEARCH_COMPLETE:
				return extraInfo[2];
			case UNIT_RESEARCH_COMPLETE:
				return extraInfo[2];
			default:
				return null;
			}
		} catch (Throwable t) {
			return null;
		}
	}
}
