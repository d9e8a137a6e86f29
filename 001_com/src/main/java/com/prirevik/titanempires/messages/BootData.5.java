package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message whose read methods each fill one nested field. Within a section, lists are sent column
 * by column: a count, then one block per field holding that field for every element in list order.
 */
public class BootData extends Message {

    public Long serverTime;
    public UserInfo profile;
    public Boolean flagged;
    public Map<String, SeasonStatus> boosters;
    public List<City> records;
    public Integer count;
    public EventList events;
    public DiamondSales missions;
    public RiggedTreasureRewards messages;

    /**
     * Initialisiert Standard-Werte.
     */
    public BootData() {
        // Every field starts non-null because the read methods replace a field only when its
        // section is actually read. If input ends early or a section is skipped, these defaults
        // remain.
        serverTime = 0L;
        profile = new UserInfo();
        flagged = false;
        // A capacity of 0 keeps the empty default collections small until something is added.
        boosters = new HashMap<String, SeasonStatus>(0);
        records = new ArrayList<City>(0);
        count = 0;
        events = new EventList();
        missions = new DiamondSales();
        messages = new RiggedTreasureRewards();

    }

    /**
     * Fills events. Returns false only when resolveFieldAction yields RETURN at any level, leaving
     * events partly filled. Running out of input or skipping a section still counts as success.
     */
    protected boolean readSessions(MarkableInputStream input) throws IOException {
        // With no bytes left the section is absent, so events keeps its constructor default and
        // the read succeeds.
        if (input.available() == 0) {return true;}
        // READ reads the section and RETURN ends the method with false. Any other action leaves
        // events untouched and falls through to true.
        switch (resolveFieldAction(16, input)) {
        case READ: {
            // This mark pairs with resetToMark at the end of this case. The list below sets its
            // own mark and resets it first, so the two marks nest.
            input.mark();
            // Replaced before any inner read, so a RETURN part-way leaves this new, partly filled
            // EventList in place of the default one.
            events = new EventList();

            if (input.available() != 0) {
                switch (resolveFieldAction(16, input)) {
                case READ: {
                    input.mark();
                    // all elements are created first, then filled one field at a time across the whole list
                    int amount = readCount(input);
                    // readCount has already bounded amount by the bytes available, so this
                    // preallocation cannot exceed that count.
                    events.events = new ArrayList<Event>(amount);
                    for (int index = 0; index < amount ; ++ index) {
                        final Event event = new Event();
                        events.events.add(event);
                    }

                    // Each field block is optional only from the end. Once input runs out, the
                    // remaining blocks are skipped and those fields keep what new Event() set. The
                    // blocks must stay in this order, because swapping two would assign one
                    // field's values to another.
                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                // One value per event, in the same order the events were added
                                // above.
                                event.id = DataStreams.readLong(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                final int ordinal = DataStreams.readInt(input);
                                // An ordinal outside 0..length-1 becomes NEWS instead of throwing.
                                // For example, 7 when only 5 constants exist, or -1. A value this
                                // side does not know therefore does not abort the read.
                                final PromoType promoType = ordinal >= 0 && ordinal < PromoType.cachedValues().length ? PromoType.cachedValues()[ordinal] : PromoType.NEWS;
                                event.promoType = promoType;
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                final int ordinal = DataStreams.readInt(input);
                                // Out-of-range ordinals fall back to NONE rather than throwing.
                                final BonusType bonusType = ordinal >= 0 && ordinal < BonusType.cachedValues().length ? BonusType.cachedValues()[ordinal] : BonusType.NONE;
                                event.bonusType = bonusType;
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                // The long is taken as milliseconds since the epoch, as
                                // java.util.Date expects.
                                event.startDate = new Date(DataStreams.readLong(input));
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.endDate = new Date(DataStreams.readLong(input));
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.displayDate = new Date(DataStreams.readLong(input));
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.title = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.subtitle = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.description = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.imagePath = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.iconPath = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.buttonText = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.link = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.bannerText = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.popupText = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.rewardText = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.footerText = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                // Booleans are read per event like the other columns. An ended
                                // stream leaves the Event default.
                                event.active = DataStreams.readBoolean(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.featured = DataStreams.readBoolean(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                // Unlike the other columns, this one nests a list per event. Each
                                // event carries its own count, then that many ordinals. A count of
                                // 0 gives that event an empty list and reads nothing more for it.
                                final int platformCount = readCount(input);
                                event.platforms = new ArrayList<Platform>(platformCount);
                                for (int index = 0; index < platformCount ; ++ index) {
                                    final int ordinal = DataStreams.readInt(input);
                                    // Unknown platform ordinals fall back to Platform.DEFAULT, so
                                    // one bad entry does not fail the whole list.
                                    final Platform platform = ordinal >= 0 && ordinal < Platform.cachedValues().length ? Platform.cachedValues()[ordinal] : Platform.DEFAULT;
                                    event.platforms.add(platform);
                                }
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.referenceId = DataStreams.readLong(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (Event event : events.events) {
                                event.priority = DataStreams.readInt(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    // Returns to the inner mark before leaving the list, keeping mark and reset
                    // paired.
                    input.resetToMark();

                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
                }
            }

            // Pairs with the mark taken when this section started.
            input.resetToMark();

            break;
        }
        case RETURN:
            return false;
        default:
            break;
        }

        return true;
    }

    /**
     * Fills missions the same way. A count comes first, then the productId, diamonds and endTime
     * columns, each covering every sale in list order. Returns false only on RETURN.
     */
    protected boolean readRewards(MarkableInputStream input) throws IOException {
        if (input.available() == 0) {return true;}
        switch (resolveFieldAction(16, input)) {
        case READ: {
            input.mark();
            // Replaced before reading, so a partial read leaves a new, partly filled DiamondSales.
            missions = new DiamondSales();

            if (input.available() != 0) {
                switch (resolveFieldAction(16, input)) {
                case READ: {
                    input.mark();
                    // A count larger than the bytes left throws here, before any DiamondSale is
                    // created.
                    int amount = readCount(input);
                    missions.sales = new ArrayList<DiamondSale>(amount);
                    for (int index = 0; index < amount ; ++ index) {
                        final DiamondSale sale = new DiamondSale();
                        missions.sales.add(sale);
                    }

                    // If input ends after the count, the sales exist but keep the values new
                    // DiamondSale() gave them.
                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (DiamondSale sale : missions.sales) {
                                sale.productId = DataStreams.readString(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (DiamondSale sale : missions.sales) {
                                sale.diamonds = DataStreams.readInt(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (DiamondSale sale : missions.sales) {
                                sale.endTime = DataStreams.readLong(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    // Pairs with the inner mark taken after the READ above.
                    input.resetToMark();

                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
                }
            }

            // Pairs with the outer mark of this section.
            input.resetToMark();

            break;
        }
        case RETURN:
            return false;
        default:
            break;
        }

        return true;
    }

    /**
     * Fills messages from three lists read in fixed order: singleRewards, tenRewards, then
     * threeRewards. Each list has its own mark and reset nested inside the outer mark. Once input
     * runs out, the later lists keep what new RiggedTreasureRewards() set. Returns false only on
     * RETURN.
     */
    protected boolean readSlots(MarkableInputStream input) throws IOException {
        if (input.available() == 0) {return true;}
        switch (resolveFieldAction(16, input)) {
        case READ: {
            input.mark();
            // Replaced before reading, so a RETURN mid-way leaves a new, partly filled object.
            messages = new RiggedTreasureRewards();

            if (input.available() != 0) {
                switch (resolveFieldAction(16, input)) {
                case READ: {
                    input.mark();
                    // Each element gets a rewardType column and then a rewardAmount column.
                    int amount = readCount(input);
                    messages.singleRewards = new ArrayList<RiggedTreasureReward>(amount);
                    for (int index = 0; index < amount ; ++ index) {
                        final RiggedTreasureReward reward = new RiggedTreasureReward();
                        messages.singleRewards.add(reward);
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (RiggedTreasureReward reward : messages.singleRewards) {
                                final int ordinal = DataStreams.readInt(input);
                                // Out-of-range ordinals become RewardType2.NONE instead of
                                // throwing.
                                final RewardType2 rewardType = ordinal >= 0 && ordinal < RewardType2.cachedValues().length ? RewardType2.cachedValues()[ordinal] : RewardType2.NONE;
                                reward.rewardType = rewardType;
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (RiggedTreasureReward reward : messages.singleRewards) {
                                reward.rewardAmount = DataStreams.readInt(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    input.resetToMark();

                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
                }
            }

            // Reached only after the previous list is done. This list is read only if bytes remain
            // at this point.
            if (input.available() != 0) {
                switch (resolveFieldAction(16, input)) {
                case READ: {
                    input.mark();
                    // This count is independent of the singleRewards count. Each list is sized by
                    // its own count.
                    int amount = readCount(input);
                    messages.tenRewards = new ArrayList<RiggedTreasureReward>(amount);
                    for (int index = 0; index < amount ; ++ index) {
                        final RiggedTreasureReward reward = new RiggedTreasureReward();
                        messages.tenRewards.add(reward);
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (RiggedTreasureReward reward : messages.tenRewards) {
                                final int ordinal = DataStreams.readInt(input);
                                final RewardType2 rewardType = ordinal >= 0 && ordinal < RewardType2.cachedValues().length ? RewardType2.cachedValues()[ordinal] : RewardType2.NONE;
                                reward.rewardType = rewardType;
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (RiggedTreasureReward reward : messages.tenRewards) {
                                reward.rewardAmount = DataStreams.readInt(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    input.resetToMark();

                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
                }
            }

            // Last list in this section. If resolveFieldAction does not yield READ, threeRewards
            // keeps its default.
            if (input.available() != 0) {
                switch (resolveFieldAction(16, input)) {
                case READ: {
                    input.mark();
                    int amount = readCount(input);
                    messages.threeRewards = new ArrayList<RiggedTreasureReward>(amount);
                    for (int index = 0; index < amount ; ++ index) {
                        final RiggedTreasureReward reward = new RiggedTreasureReward();
                        messages.threeRewards.add(reward);
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (RiggedTreasureReward reward : messages.threeRewards) {
                                final int ordinal = DataStreams.readInt(input);
                                final RewardType2 rewardType = ordinal >= 0 && ordinal < RewardType2.cachedValues().length ? RewardType2.cachedValues()[ordinal] : RewardType2.NONE;
                                reward.rewardType = rewardType;
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    if (input.available() != 0) {
                        switch (resolveFieldAction(16, input)) {
                        case READ: {
                            for (RiggedTreasureReward reward : messages.threeRewards) {
                                reward.rewardAmount = DataStreams.readInt(input);
                            }

                            break;
                        }
                        case RETURN:
                            return false;
                        default:
                            break;
                        }
                    }

                    input.resetToMark();

                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
                }
            }

            // Pairs with the mark taken when this section started. The three inner marks have each
            // been reset by now.
            input.resetToMark();

            break;
        }
        case RETURN:
            return false;
        default:
            break;
        }

        return true;
    }

    /**
     * Reads a list count and rejects negative values and values larger than the bytes still
     * available. The bound treats each element as taking at least one byte. With available() at
     * 40, a count of 40 passes and 41 throws IOException. This keeps a corrupt count near
     * Integer.MAX_VALUE from preallocating a huge ArrayList.
     */
    private static int readCount(MarkableInputStream input) throws IOException {
        final int amount = DataStreams.readInt(input);
        // A count of 0 is accepted and yields an empty list. The column loops that follow then
        // read nothing for it.
        if (amount < 0 || amount > input.available()) {
            throw new IOException("Invalid element count: " + amount);
        }
        return amount;
    }



}
