/*
 * Sets up a level-3 titan with id 9 and an equipped HEALTH_BOOST item, both read through
 * ProtoConverter from message objects, and gives the player 100 item shards. It then sends
 * LEVEL_UP_ITEM three times through GameActions.heroAction. After each call it checks the result,
 * the item's level, the shard balance, the screen messages and the logged actions.
 */
package com.prirevik.titanempires.game.logic;

import static org.junit.Assert.assertEquals;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.CityRulesFixture;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.Item;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.UnitKind;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Levelling a titan's item (E2) as the item panel's level button sends it (LEVEL_UP_ITEM with the item's
 * type): each level is paid in item shards from the row of the level reached (level 2: 10, level 3: 15),
 * and an item cannot pass its titan's level.
 */
public class HeroItemLevelUpTest {

    private CityRulesFixture f;
    private HeroUnit titan;

    @Before
    public void setUp() {
        f = new CityRulesFixture();
        // A level-3 titan wearing a level-1 health boost, as the boot data brings them.
        Item item = new Item();
        item.type = ItemType.HEALTH_BOOST;
        item.level = 1;
        // Matches the heroId set below; the test later finds this item on the titan by its type.
        item.equippedHeroID = 9L;
        // The item is registered with the player before readHero builds the titan.
        f.player.addArmy(ProtoConverter.readAssignment(item));
        HeroData data = new HeroData();
        data.heroId = 9L;
        data.level = 3;
        data.type = UnitKind.ORC;
        titan = ProtoConverter.readHero(data, f.player);
        f.player.addCity(titan);
        // 100 shards cover both paid levels, 10 + 15 = 25.
        f.player.setResource(ResourceType.ITEM_SHARD, 100);
    }

    @After
    public void tearDown() {
        f.close();
    }

    private void levelUp() {
        Map<ActionExtraKey, String> tags = new EnumMap<>(ActionExtraKey.class);
        // The item to level is chosen by the enum name of its type in the TYPE tag.
        tags.put(ActionExtraKey.TYPE, ItemType.HEALTH_BOOST.name());
        f.result = null;
        GameActions.heroAction(titan, ClientActionType.LEVEL_UP_ITEM, f.player, tags, true, f.callback);
    }

    @Test
    public void anItemLevelsUpForItsShardsUpToItsTitansLevel() {
        // Fetched once and checked after every call, so levelling changes this same object in
        // place.
        Garrison item = titan.findEffect(ItemType.HEALTH_BOOST);

        levelUp();
        assertEquals(Boolean.TRUE, f.result);
        assertEquals(2, item.getLevel());
        assertEquals(100 - 10, f.player.getResource(ResourceType.ITEM_SHARD));

        levelUp();
        assertEquals(3, item.getLevel());
        assertEquals(100 - 10 - 15, f.player.getResource(ResourceType.ITEM_SHARD));

        // The item is now level 3, equal to its titan's level, so this third call is refused.
        levelUp();
        assertEquals(Boolean.FALSE, f.result);
        assertEquals(3, item.getLevel());
        // 75 = 100 - 10 - 15: the refused call charged nothing.
        assertEquals(75, f.player.getResource(ResourceType.ITEM_SHARD));
        assertEquals(Arrays.asList(CityRulesFixture.refusal(new ClientErrorException(ServerError.ITEM_HERO_MAX_LEVEL))),
            f.screen.messages);
        // Only the two accepted level-ups were logged.
        assertEquals(2, f.actions().size());
    }
}
