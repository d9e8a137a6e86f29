/*
 * Builds the purchase options shown when the player is blocked: finishing a builder or trainer
 * early, buying another builder or trainer, buying a missing resource, or finishing an upgrade.
 * Each option is a QueueItem whose cost goes into progress or duration, and whose QueueEntry steps
 * carry a label and a CityLoader handler that later sends the actual request. Diamond costs come
 * from BuildingTiming for the remaining time, taken at the caller's now. addOptionToAll merges one
 * option's cost and steps into every item of a QueuedAction; BuildingFinishAction then reads those
 * merged steps back.
 */
package com.prirevik.titanempires.game;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.data.hero.TrainerCostStats;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.Builder;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.ResourceSource;
import com.prirevik.titanempires.game.logic.BuilderUtils;
import com.prirevik.titanempires.game.logic.BuildingTiming;
import com.prirevik.titanempires.game.logic.ResourceCosts;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class QueueActions {
    // Earliest-finishing builder job; only returned when at least two builders are busy.
    public static ResourceSource findSoonestFinish(final PlayerData city) {
        final Iterator<Builder> iterator = city.getBuilders().iterator();
        ResourceSource soonest = null;
        int count = 0;
        while (iterator.hasNext()) {
            ResourceSource job;
            try {
                job = iterator.next();
                // On equal end times the job already held is kept, so the first of several equally
                // soon jobs wins; for end times 300, 120 and 120, soonest ends at the first 120.
                if (soonest != null && job.getTimerEndTime() >= soonest.getTimerEndTime()) {
                    job = soonest;
                }
            }
            catch (final Throwable e) {
                // The iterator is marked finished before the error is rethrown, just as it is
                // after a normal loop end.
                IteratorHelper.markFinished(iterator);
                throw e;
            }
            ++count;
            soonest = job;
        }
        IteratorHelper.markFinished(iterator);
        // count includes every builder the iterator yields, so a single builder, or none, gives
        // null.
        if (count < 2) {
            return null;
        }
        return soonest;
    }
    
    public static List<QueueItem> getBuilderOptions(final PlayerData city, final long now) {
        // At most two items: the finish-soonest option first, then the buy-builder option.
        final List<QueueItem> itemlist = new ArrayList<QueueItem>(2);
        final ResourceSource soonest = findSoonestFinish(city);
        if (soonest != null) {
            final QueueItem item = new QueueItem();
            item.itemId = Localizer.getGenericText("FREE_BUILDER");
            item.state = JobState.FINISH_BUILDER;
            // progress holds the diamond cost fixed at the caller's now, while source recomputes
            // the cost from the clock each time it is asked.
            item.progress = BuildingTiming.getDiamondCostForRemaining(city, soonest.getTimerEndTime() - now);
            final QueueEntry entry = new QueueEntry();
            entry.label = Localizer.getGenericText("ALL_BUILDERS_BUSY_INFO");
            item.source = new SpeedUpBuildingCost(city, soonest);
            // The action keeps a reference to this item, so it sees any steps merged into it
            // later.
            entry.handler = new BuildingFinishAction(city, soonest, item);
            item.steps.add(entry);
            itemlist.add(item);
        }
        final int cost = BuilderUtils.getNextBuilderCost(city);
        // A cost of -1 means no further builder is offered, and the list then holds only the
        // finish option, if any.
        if (cost != -1) {
            final QueueItem item = new QueueItem();
            item.state = JobState.ADD_BUILDER;
            item.itemId = Localizer.getGenericText("BUY_BUILDER");
            item.progress = cost;
            final QueueEntry entry = new QueueEntry();
            entry.label = Localizer.getGenericText("ALL_BUILDERS_BUSY_INFO");
            entry.handler = new BuyBuilderOption(city);
            item.steps.add(entry);
            itemlist.add(item);
        }
        return itemlist;
    }
    
    public static QueueItem createResourceOption(final PlayerData city, final ResourceType type, final int required, final String reason, final String reasonDetail) {
        QueueItem option = null;
        // Only these four types can be bought; any other type, such as DIAMONDS, leaves option
        // null.
        switch (type) {
            case GOLD:
            case ESSENCE:
            case STONE:
            case TITANITE: {
                // Example: required 500 with 320 in stock gives needed 180, and an option for 180
                // priced by ResourceCosts; 320 or more in stock gives needed of zero or less and a
                // null result.
                final int needed = required - city.getResource(type);
                if (needed > 0) {
                    option = new QueueItem();
                    option.itemId = Localizer.getGenericText("BUY");
                    option.progress = ResourceCosts.getResourceCost(needed, city, type, ServerTime.currentServerTime());
                    final QueueEntry entry = new QueueEntry();
                    // Repeatable marks this step so a BuildingFinishAction whose item later
                    // receives it adds the DIAMONDS flag.
                    entry.repeatable = true;
                    entry.label = Localizer.formatText("MISSING_RESOURCE", UIHelper.formatNumber(needed), Localizer.getGenericText(type.name()));
                    // During the cheaper-resource-fill event the label is replaced by the sale
                    // text with the configured percent off; the price itself comes from
                    // ResourceCosts either way.
                    if (EventWindows.isActive(BonusType.CHEAPER_RESOURCE_FILL, city)) {
                        final int percentOff = EventWindows.getConstant(EventConstantKey.RESOURCE_FILL_PERCENT_OFF);
                        entry.label = Localizer.formatText("MISSING_RESOURCE_SALE", UIHelper.formatNumber(needed), Localizer.getGenericText(type.name()), percentOff);
                    }
                    entry.handler = new BuyResourceOption(needed, reason, reasonDetail, type, city);
                    option.steps.add(entry);
                    break;
                }
                break;
            }
        }
        return option;
    }
    
    public static QueueItem createUpgradeWaitOption(final CityBuilding unit, final CityWorld base, final PlayerData city, final String buildingType, final long now) {
        final QueueItem option = new QueueItem();
        option.itemId = buildingType;
        // The diamond cost for the upgrade time still left is stored in duration, and progress is
        // left unset.
        option.duration = BuildingTiming.getDiamondCostForRemaining(city, unit.getUpgradeTime() - now);
        final QueueEntry entry = new QueueEntry();
        entry.label = Localizer.getGenericText("UPGRADE_IN_PROGRESS");
        entry.handler = new UpgradeOption(unit, base, city);
        option.steps.add(entry);
        return option;
    }
    
    /**
     * Adds the option's cost to each item and appends its step objects to each item's list, so
     * every item ends up sharing the same QueueEntry instances. The option is read only and is not
     * changed.
     */
    public static void addOptionToAll(final QueuedAction action, final QueueItem option) {
        for (final QueueItem item : action.items) {
            item.progress += option.progress;
            item.steps.addAll(option.steps);
        }
    }
    
    public static List<QueueItem> getTrainerOptions(final PlayerData city, final long now) {
        final List<QueueItem> itemlist = new ArrayList<QueueItem>(2);
        final Building trainer = TitanLogic.getNextWakingHero(city);
        if (trainer != null) {
            final QueueItem item = new QueueItem();
            item.itemId = Localizer.getGenericText("FREE_TRAINER");
            item.state = JobState.FINISH_TRAINER;
            // The cost is based on the time from now until the hero's shield time, as measured by
            // BuildingTiming.diffTime.
            item.progress = BuildingTiming.getDiamondCostForTime(city, trainer, BuildingTiming.diffTime(trainer.getShieldTime(), now));
            final QueueEntry entry = new QueueEntry();
            entry.label = Localizer.getGenericText("ALL_TRAINERS_BUSY_INFO");
            item.source = new TrainerSpeedUpCost(city, trainer);
            entry.handler = new TrainerLevelUpOption(trainer, city);
            item.steps.add(entry);
            itemlist.add(item);
        }
        // The cost comes from the trainer count; -1 means no further trainer is offered.
        final int cost = TrainerCostStats.costAt(city.getTrainerCount());
        if (cost != -1) {
            final QueueItem item = new QueueItem();
            item.state = JobState.ADD_TRAINER;
            item.itemId = Localizer.getGenericText("BUY_TRAINER");
            item.progress = cost;
            final QueueEntry entry = new QueueEntry();
            entry.label = Localizer.getGenericText("ALL_TRAINERS_BUSY_INFO");
            entry.handler = new TrainerPurchaseHandler(city);
            item.steps.add(entry);
            itemlist.add(item);
        }
        return itemlist;
    }
}
