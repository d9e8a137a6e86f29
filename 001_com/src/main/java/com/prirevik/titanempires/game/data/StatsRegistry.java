/*
 * Gathers the game's stats tables into one list when the class is initialized, then loads each of
 * them from one shared files map. The static block collects singleton instances, static fields and
 * whole collections returned by the stats classes and logic helpers. A later call to loadAll hands
 * the same map to each table in list order.
 */
package com.prirevik.titanempires.game.data;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.game.data.building.BuildingLimitStats;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.building.GeneralBuildingStats;
import com.prirevik.titanempires.game.data.building.GeneralDefenseBuildingStats;
import com.prirevik.titanempires.game.data.env.EnvEntityStats;
import com.prirevik.titanempires.game.data.hero.GeneralHeroStats;
import com.prirevik.titanempires.game.data.hero.HeroRarityStats;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.hero.TrainerCostStats;
import com.prirevik.titanempires.game.data.hero.skills.GeneralSkillStats;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.game.data.misc.EnvironmentStats;
import com.prirevik.titanempires.game.data.misc.KeepBoostStats;
import com.prirevik.titanempires.game.data.misc.LevelRewardStats;
import com.prirevik.titanempires.game.data.misc.QuestStats;
import com.prirevik.titanempires.game.data.misc.TreasureStats;
import com.prirevik.titanempires.game.data.obstacles.ObstacleStats;
import com.prirevik.titanempires.game.data.research.ResearchStats;
import com.prirevik.titanempires.game.data.unit.AnimationLengthStats;
import com.prirevik.titanempires.game.data.unit.GeneralUnitStats;
import com.prirevik.titanempires.game.data.unit.ProjectileStats;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.logic.KingdomHelper;
import com.prirevik.titanempires.game.logic.ResourceDropHelper;
import com.prirevik.titanempires.game.logic.UserRankingHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class StatsRegistry {

    /**
     * LinkedList keeps insertion order, so the tables load in the order they are added below. Only
     * the static block adds to this list.
     */
    private static final List<GeneralStats<?, ?>> statsList = new LinkedList<>();

    static {
        // Each getInstance call or field access below also initializes the class it names, so that
        // class's own static setup runs here. An exception thrown during that setup surfaces as an
        // ExceptionInInitializerError when StatsRegistry is first used.
        statsList.add(EnvironmentStats.getInstance());
        statsList.add(GeneralBuildingStats.getInstance());
        statsList.add(GeneralDefenseBuildingStats.getInstance());
        statsList.add(GeneralHeroStats.getInstance());
        statsList.add(GeneralSkillStats.getInstance());
        statsList.add(GeneralUnitStats.getInstance());
        statsList.addAll(BuildingLimitStats.getAllStats());
        statsList.add(ProjectileStats.getInstance());
        statsList.add(AnimationLengthStats.INSTANCE);

        statsList.addAll(BuildingStats.getAllStats());
        statsList.addAll(ResearchStats.getAll());
        statsList.addAll(UnitStats.getAllStats());
        statsList.add(EnvEntityStats.getInstance());

        statsList.add(SkillStats.expStats);
        statsList.add(SkillStats.dynamicStats);
        statsList.add(ItemStats.dynamicStats);
        statsList.add(HeroStats.getInstance());
        statsList.add(ObstacleStats.getInstance());
        statsList.addAll(UserRankingHelper.getStats());
        statsList.addAll(KingdomHelper.getRewardStats());
        statsList.add(LevelRewardStats.getInstance());
        statsList.add(ItemStats.heroStats);
        statsList.add(ItemStats.shardStats);
        statsList.add(HeroRarityStats.getInstance());

        statsList.add(TreasureStats.generalStats);
        statsList.add(TreasureStats.chestStats);
        statsList.add(ResourceDropHelper.dropStats);
        statsList.add(QuestStats.getInstance());
        statsList.add(QuestStats.getRequirementStats());
        statsList.add(TreasureStats.chestRewardStats);

        statsList.add(TrainerCostStats.getInstance());

        statsList.add(EventWindows.constants);

        statsList.add(KeepBoostStats.boostStats);
        statsList.add(KeepBoostStats.levelStats);
    }


    /**
     * Each table gets the whole map, not a subset. The tables are loaded one after another in list
     * order. If one table throws, the exception propagates and the tables after it stay unloaded.
     * A table added to the list twice is loaded twice.
     */
    public static void loadAll(Map<String, String> files) {
        for (GeneralStats<?, ?> stats : statsList) {
            stats.loadAll(files);
        }
    }
}
