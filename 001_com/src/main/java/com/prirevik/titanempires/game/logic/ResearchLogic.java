/*
 * Runs the player's research cycle. startResearch validates the next level, spends gold and
 * records the pending type, level and end time. finishResearch applies that level once it is due
 * or when rushed, then clears the pending state. completeResearch and finishResearchWithDiamonds
 * wrap finishResearch with action logging or a diamond payment. The startResearchWithCost
 * overloads build QueuedAction purchase options, while canResearch and canStartAnyResearch answer
 * availability. Unit researches are matched to unit kinds by name, and the research building is
 * found by scanning the base's units.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.game.ActionLog;
import com.prirevik.titanempires.game.QueueActions;
import com.prirevik.titanempires.game.QueueItem;
import com.prirevik.titanempires.game.QueuedAction;
import com.prirevik.titanempires.game.data.research.ResearchStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.PushNotifications;
import com.prirevik.titanempires.error.ServerError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ResearchLogic {
    private static Map<UnitKind, UnitType> unitToResearch;
    private static Map<UnitType, UnitKind> researchToUnit;

    static {
        unitToResearch = new HashMap();
        for (UnitKind x : UnitKind.values()) {
            unitToResearch.put(x, EnumUtil.parseEnum(UnitType.class, "UNIT_" + x.name()));
        }
        researchToUnit = new HashMap();
        for (UnitType x2 : UnitType.values()) {
            researchToUnit.put(x2, EnumUtil.parseEnum(UnitKind.class, x2.name().replace("UNIT_", "")));
        }
    }

    public static UnitKind getUnitForResearch(UnitType type) {
        return researchToUnit.get(type);
    }

    public static UnitType getResearchForUnit(UnitKind type) {
        return unitToResearch.get(type);
    }

    public static boolean isUnitResearch(UnitType type) {
        return getUnitForResearch(type) != null;
    }

    public static boolean isHeroResearch(UnitType type) {
        // Decided by the name prefix alone, independently of the unit maps.
        return type.name().startsWith("HERO_");
    }

    /**
     * The checks run in a fixed order before any gold is spent: no research pending, next level
     * within the maximum, research building level meeting the town-center requirement, and a
     * research building that exists and is not upgrading at the given time.
     */
    public static void startResearch(UnitType type, BattleState b, Player p, long time) throws ClientErrorException {
        ArmyUnit researchBuilding = null;
        if (p.getPendingItemTime() != 0) {
            throw new ClientErrorException(ServerError.ALREADY_RESEARCHING);
        }
        // The next level is the owned count plus one. Owning level 2 of a type whose max level is
        // 2 gives 3, which is rejected.
        int cLevel = p.getItemCount(type) + 1;
        if (cLevel > ResearchStats.getMaxLevel(type)) {
            throw new ClientErrorException(ServerError.RESEARCH_AT_MAX_LEVEL);
        }
        int reqTC = ResearchStats.getTcLevel(type, cLevel);
        if (getResearchBuildingLevel(b) < reqTC) {
            throw new ClientErrorException(ServerError.NEED_TO_UPGRADE_TOWN_CENTER_TO_RESEARCH);
        }
        // the last research building found is used
        Iterator it = b.getUnits().iterator();
        try {
            while (it.hasNext()) {
                ArmyUnit su = (ArmyUnit) it.next();
                if (su.getBuildingType() == BuildingType.RESEARCH) {
                    researchBuilding = su;
                }
            }
        } finally {
            IteratorHelper.markFinished(it);
        }
        if (researchBuilding == null) {
            throw new ClientErrorException(ServerError.ERROR);
        } else if (researchBuilding.getUpgradeTime() > time) {
            throw new ClientErrorException(ServerError.CANT_RESEARCH_WHILE_UPGRADING);
        } else {
            int finishCost = ResearchStats.getCost(type, cLevel);
            RewardGranter.spendCurrency(p, ResourceType.GOLD, finishCost, new String[]{"research", type.name(), Integer.toString(cLevel)});
            p.setPendingItemCount(cLevel);
            p.setPendingItemType(type);
            // The end time is based on the supplied time, and the building's timer total records
            // the full duration.
            long researchTime = ResearchStats.getTime(type, cLevel);
            p.setResearchEndTime(time + researchTime);
            researchBuilding.setTimerTotalTime(researchTime);
            if (isUnitResearch(type)) {
                // The item count has not changed yet, so the level passed here equals cLevel. The
                // notification time uses the wall clock rather than the time argument.
                PushNotifications.scheduleUnitResearch(getUnitForResearch(type), b.getRules(), p.getItemCount(type) + 1, researchTime + System.currentTimeMillis());
            } else {
                PushNotifications.scheduleResearch(type, b.getRules(), p.getItemCount(type) + 1, researchTime + System.currentTimeMillis());
            }
        }
    }

    /**
     * Builds the options for starting research: a wait-for-upgrade option while the city's
     * research building is upgrading, plus a gold option for the next level's cost. When both
     * apply, the gold option is merged into every existing option. Returns null when neither
     * exists, and the city must contain a research building.
     */
    public static QueuedAction startResearchWithCost(UnitType type, CityWorld c, PlayerData p, long now) {
        QueuedAction picker = null;
        ArmyUnit researchBuilding = null;
        Iterator it = c.getUnits().iterator();
        try {
            while (it.hasNext()) {
                ArmyUnit su = (ArmyUnit) it.next();
                if (su.getBuildingType() == BuildingType.RESEARCH) {
                    researchBuilding = su;
                }
            }
        } finally {
            IteratorHelper.markFinished(it);
        }
        if (researchBuilding.getUpgradeTime() > now) {
            picker = new QueuedAction();
            picker.items.add(QueueActions.createUpgradeWaitOption((CityBuilding) researchBuilding, c, p, Localizer.getGenericText("FINISH_UPGRADE_AND_RESEARCH"), now));
        }
        // createResourceOption can return null, leaving only the upgrade option, if there is one.
        QueueItem instantRush = QueueActions.createResourceOption(p, ResourceType.GOLD, ResearchStats.getCost(type, p.getItemCount(type) + 1), "start research", type.name());
        if (instantRush != null) {
            if (picker == null) {
                picker = new QueuedAction();
                picker.items.add(instantRush);
            } else {
                QueueActions.addOptionToAll(picker, instantRush);
            }
        }
        if (picker != null) {
            picker.key = Localizer.getResearchName(type);
        }
        return picker;
    }

    /**
     * Offers one diamond option priced from the remaining research time and keyed FINISH_NOW, or
     * returns null when no option is created.
     */
    public static QueuedAction startResearchWithCost(CityWorld c, PlayerData p, long now) {
        QueuedAction picker = null;
        QueueItem instantRush = QueueActions.createResourceOption(p, ResourceType.DIAMONDS, getFinishCostDiamonds(p, c, now), "finish research", "");
        if (instantRush != null) {
            picker = new QueuedAction();
            picker.items.add(instantRush);
            picker.key = Localizer.getGenericText("FINISH_NOW");
        }
        return picker;
    }

    /**
     * A local call finishes without touching ActionLog. Otherwise the step is logged as
     * COMPLETE_RESEARCH at the given time, and a client error goes to dispatchAction instead of
     * propagating, so endAction is skipped.
     */
    public static void completeResearch(BattleState b, Player p, long time, boolean local) throws ClientErrorException {
        if (local) {
            finishResearch(b, p, time, false);
            return;
        }
        try {
            ActionLog.beginAction(ClientActionType.COMPLETE_RESEARCH, b.getTime(), 0, null);
            ActionLog.overrideActionTime(time);
            finishResearch(b, p, time, false);
            ActionLog.endAction();
        } catch (ClientErrorException e) {
            ActionLog.dispatchAction(e);
        }
    }

    /**
     * Rejects the call when nothing is pending, or when the end time is still ahead and the finish
     * is not rushed. With end 1000 and time 900 it throws, but a rushed finish proceeds. Unit
     * research sets the unit kind's count; any other research sets the type bonus on every hero
     * building. Afterwards the research building's timer is reset and the scheduled notification
     * is cancelled.
     */
    public static UnitType finishResearch(BattleState b, Player p, long time, boolean rushed) throws ClientErrorException {
        ArmyUnit researchBuilding = null;
        if (p.getPendingItemTime() == 0 || (p.getPendingItemTime() > time && !rushed)) {
            throw new ClientErrorException(ServerError.NOT_RESEARCHING);
        }
        UnitType bdg = p.getPendingItemType();
        int level = p.getPendingItemCount();
        UnitKind unitType = getUnitForResearch(bdg);
        if (unitType != null) {
            p.setObjectCount(unitType, level);
        } else {
            Iterator it = p.getHeroes().iterator();
            try {
                while (it.hasNext()) {
                    ((Building) it.next()).setTypeBonus(bdg, level);
                }
            } finally {
                IteratorHelper.markFinished(it);
            }
        }
        p.setPendingItemCount(0);
        p.setPendingItemType((UnitType) null);
        p.setResearchEndTime(0L);
        p.setItemCount(bdg, level);
        p.setItemCount(bdg, level);
        Iterator it = b.getUnits().iterator();
        try {
            while (it.hasNext()) {
                ArmyUnit su = (ArmyUnit) it.next();
                if (su.getBuildingType() == BuildingType.RESEARCH) {
                    researchBuilding = su;
                }
            }
        } finally {
            IteratorHelper.markFinished(it);
        }
        if (researchBuilding == null) {
            throw new ClientErrorException(ServerError.ERROR);
        }
        researchBuilding.setTimerTotalTime(0);
        if (isUnitResearch(bdg)) {
            PushNotifications.cancelUnitResearch(getUnitForResearch(bdg), b.getRules());
        } else {
            PushNotifications.cancelResearch(bdg, b.getRules());
        }
        // The achievement step receives the new unit level and fires only for unit research.
        if (unitType != null) {
            p.getGameState().onStep(p, AchievementType.BIGGER_IS_BETTER, level);
        }
        return bdg;
    }

    /**
     * Diamonds are charged for the time still remaining, and a cost of 0 skips the spend before
     * the rushed finish.
     */
    public static UnitType finishResearchWithDiamonds(BattleState b, Player p, long time) throws ClientErrorException {
        int finishCost = getFinishCostDiamonds(p, b, time);
        if (finishCost > 0) {
            RewardGranter.spendCurrency(p, ResourceType.DIAMONDS, finishCost, new String[]{"finish research", p.getPendingItemType().name(), Integer.toString(p.getPendingItemCount())});
        }
        return finishResearch(b, p, time, true);
    }

    /**
     * Converts the milliseconds between the pending end time and now into a diamond price through
     * BuildingTiming.
     */
    public static int getFinishCostDiamonds(Player p, BattleState b, long now) {
        return BuildingTiming.getDiamondCostForMs(BuildingTiming.diffTime(p.getPendingItemTime(), now));
    }

    /**
     * Returns false while a pending research type is set. Otherwise it returns true as soon as any
     * type other than NUMBER_8 passes canResearch.
     */
    public static boolean canStartAnyResearch(Player p, BattleState b) {
        if (!(p.getPendingItemType() == null || p.getPendingItemType() == UnitType.NONE)) {
            return false;
        }
        for (UnitType key : UnitType.getValues()) {
            if (key != UnitType.NUMBER_8 && canResearch(p, key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires a real type, a PLAINS main base, a next level below the maximum, a research
     * building level meeting that level's requirement, and enough gold. Example: at level 4 of a
     * max-5 type, level 5's town-center level and cost are the ones checked.
     */
    public static boolean canResearch(Player player, UnitType research) {
        boolean z = true;
        if (research == UnitType.NONE) {
            return false;
        }
        BattleState mainBase = player.getTile(ZoneType.PLAINS);
        if (mainBase == null) {
            return false;
        }
        int currentLevel = player.getItemCount(research);
        if (currentLevel >= ResearchStats.getMaxLevel(research) || getResearchBuildingLevel(mainBase) < ResearchStats.getTcLevel(research, currentLevel + 1) || player.getGold() < ResearchStats.getCost(research, currentLevel + 1)) {
            z = false;
        }
        return z;
    }

    /**
     * A missing research building, or one whose build end time is nonzero, counts as level 0,
     * which fails every positive town-center requirement.
     */
    public static int getResearchBuildingLevel(BattleState battle) {
        ArmyUnit research = battle.findUnit(BuildingType.RESEARCH);
        if (research == null) {
            return 0;
        }
        if (research.getBuildEndTime() != 0) {
            return 0;
        }
        return research.getLevel();
    }

    /**
     * Any positive upgrade time counts, with no comparison to the current time as in
     * startResearch.
     */
    public static boolean isResearchUpgrading(BattleState battle) {
        ArmyUnit research = battle.findUnit(BuildingType.RESEARCH);
        return research != null && research.getUpgradeTime() > 0;
    }
}
