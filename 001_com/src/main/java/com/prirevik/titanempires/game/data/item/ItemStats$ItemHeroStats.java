/*
 * Reads, for each unit kind, the three item types that hero can equip from the hero item table.
 * Each row becomes a three-element array that ItemStats.getItemsForHero hands out.
 */
package com.prirevik.titanempires.game.data.item;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ItemType;

import java.util.EnumMap;
import java.util.Map;

public class ItemStats$ItemHeroStats extends GeneralStats<UnitKind, HeroItemSlot> {
    /**
     * Array index 0, 1 and 2 match slots ITEM_1, ITEM_2 and ITEM_3.
     */
    protected Map<UnitKind, ItemType[]> itemsByHero;

    protected ItemStats$ItemHeroStats() {
        super();
        this.register("heroitemstats.tab", UnitKind.class, HeroItemSlot.class);
    }

    @Override
    protected strictfp void onSizeMismatch(int rows, int columns) {
        // Creates the map that storeCell fills; without it the first get would throw.
        this.itemsByHero = new EnumMap<>(UnitKind.class);
    }

    @Override
    protected strictfp void storeCell(UnitKind hero, HeroItemSlot slot, String value) {
        // The array is made on the first cell seen for a hero and reused for its other slots, so a
        // slot with no cell stays null.
        ItemType[] items = this.itemsByHero.get(hero);
        if(items == null) {
            items = new ItemType[3];
            this.itemsByHero.put(hero, items);
        }

        switch(slot) {
            case ITEM_1: {
                // ItemType.DEFAULT is passed as the fallback for a value that is not an item type
                // name.
                items[0] = EnumUtil.parseEnumOr(ItemType.class, value, ItemType.DEFAULT);
                break;
            }
            case ITEM_2: {
                items[1] = EnumUtil.parseEnumOr(ItemType.class, value, ItemType.DEFAULT);
                break;
            }
            case ITEM_3: {
                items[2] = EnumUtil.parseEnumOr(ItemType.class, value, ItemType.DEFAULT);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected strictfp void reportMissingRow(String source, UnitKind hero) {
        // Only kinds HeroStats.isHero accepts, apart from STITCHES_ILLUSION, are reported when
        // their row is missing.
        if(HeroStats.isHero(hero) && (hero != UnitKind.STITCHES_ILLUSION)) {
            super.reportMissingRow(source, hero);
        }
    }
}
