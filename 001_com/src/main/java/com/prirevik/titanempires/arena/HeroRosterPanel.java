/*
 * Builds a horizontally scrolling strip of hero cards over a tiled background for the tavern
 * screen. The heroes are every HeroUnit from the game state's getCities iterator, plus a locked
 * placeholder for each unlockable type not among the owned types. All of them are sorted with the
 * shared hero comparator. Cards sit in a toggle group limited to one checked card, and a selected
 * card passes its hero to the screen. Each card shares a stack with a hidden badge, stored by
 * hero. updateBadgeVisibility toggles these badges, and selectHeroById syncs the cards and the
 * screen to a hero found by id.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.ToggleButtonGroup;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.CombatStats;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.ui.widgets.NotificationIcon;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** a scrollable row of hero cards, owned and locked, each with an alert badge */
class HeroRosterPanel extends Stack {
    /**
     * One badge per card, looked up by the hero the card was built for.
     */
    private Map<HeroUnit, NotificationIcon> badges = new HashMap<HeroUnit,NotificationIcon>();
    /**
     * Cards in display order. selectHeroById scans this list to find cards by unit type.
     */
    private List<HeroCard> heroCards = new ArrayList<HeroCard>();

    final TavernScreen screen;

    public HeroRosterPanel(final TavernScreen s) {
        screen = s;

        // background for scrollable area
        float heroWidth = TavernScreen.footerHeight * 0.603f;
        Table bg = new Table();
        bg.setRound(false);
        // Adds one tile per heroWidth step across the screen width. For example, width 1000 with
        // heroWidth 60.3 gives x = 0, 60.3 … 964.8, which is 17 tiles. Each tile expands and fills
        // its share of the row.
        for (float x = 0f; x < Gdx.graphics.getWidth(); x += heroWidth) {
            bg.add(new Image(s.skin.getDrawable("BaseScreen/heroes/bg_scrollable_area"))).expand().fill();
        }

        final Table table = new Table();
        final ToggleButtonGroup group = new ToggleButtonGroup();
        // Minimum and maximum of one, so exactly one card is meant to stay checked.
        group.setMinChecked(1);
        group.setMaxChecked(1);
        
        // Get owned heroes
        Set<UnitKind> ownedHeroes = new HashSet<UnitKind>();
        // Only the unit types of owned heroes are kept. They are used to decide which unlockable
        // types need a placeholder.
        for (Building hero : TitanLogic.getSortedHeroes(s.app.getGameState(), true)) {
            ownedHeroes.add(hero.getUnitType());
        }

        // Get all unlockable heroes
        List<UnitKind> unlockableHeroTypes = new ArrayList<UnitKind>();
        for (UnitKind hero : HeroStats.getUnlockableHeroes()) {
            unlockableHeroTypes.add(hero);
        }

        // Construct a list of all hero entities that are either owned or locked
        List<HeroUnit> allHeroes = new ArrayList<HeroUnit>();
        Iterator<HeroUnit> heroIterator = s.app.getGameState().getCities().iterator();
        // The iterator is marked finished in the finally block, even if collecting the entities
        // throws.
        try {
            while (heroIterator.hasNext()) {
                allHeroes.add(heroIterator.next());
            }
        } finally {
            IteratorHelper.markFinished(heroIterator);
        }
        for (UnitKind lockedHeroType : unlockableHeroTypes) {
            // Owned types get no placeholder card.
            if (ownedHeroes.contains(lockedHeroType))
                continue;
            // The placeholder is shown as a locked, one-star, common hero of the given type.
            HeroUnit lockedUnit = new HeroUnit(null);
            lockedUnit.setUnitType(lockedHeroType);
            lockedUnit.setRarity(Rarity.COMMON);
            lockedUnit.setStars(1);
            lockedUnit.setLocked(true);
            allHeroes.add(lockedUnit);
            // Add itemstacks for each of the hero's slots
            for (ItemType itemType : ItemStats.getItemsForHero(lockedHeroType)) {
                // Each item slot for the type gets a CombatStats entry with timestamp 0 and its
                // flag set, so the locked card still carries its slots.
                CombatStats itemStack = new CombatStats();
                itemStack.setTimestamp(0);
                itemStack.setKind(itemType);
                itemStack.setFlag(true);
                lockedUnit.addEffect(itemStack);
            }
        }

        // Sorting after the placeholders are added puts locked and owned heroes in one shared
        // order, rather than leaving locked ones at the end.
        Collections.sort(allHeroes, TitanLogic.heroComparator);
        
        for (final HeroUnit hero : allHeroes) {
            // wrap each card in a stack shared with its notification icon
            Stack wrapper = new Stack();
            HeroCard card = new HeroCard(s, s.skin, hero);
            card.setToggleMode(true);
            // Checking this card makes its hero the tavern screen's current hero.
            card.addListener(new HeroRosterSelectListener(this, s, hero));
            heroCards.add(card);
            group.addButton(card);
            wrapper.add(card);
            NotificationIcon badge = new NotificationIcon(s.skin);
            badge.attachTo(card);
            badge.setVisible(false);
            badges.put(hero, badge);
            // Each cell is square: the footer height less 10 density-scaled units, with 2 units of
            // padding on each side.
            table.add(wrapper).size(TavernScreen.footerHeight - UIHelper.scaleForDensity(10)).padLeft(UIHelper.scaleForDensity(2)).padRight(UIHelper.scaleForDensity(2));
        }
        // An empty expanding cell takes up leftover width, so the cards stay packed to the left
        // when they do not fill the row.
        table.add().expandX();
        ScrollPane scroller = new ScrollPane(table);
        // Scrolls horizontally only; vertical scrolling is disabled.
        scroller.setScrollingDisabled(false, true);
        // The background is added to the stack first, so the scroller is drawn over it.
        add(bg);
        add(scroller);

    }

    /** determines whether to show each hero's alert badge */
    public void updateBadgeVisibility() {
        for (Map.Entry<HeroUnit, NotificationIcon> entry : badges.entrySet()) {
            // if the hero in question is the current hero, just hide the badge;
            // otherwise, show it if the hero has any alerts
            if (entry.getKey() == screen.hero) {
                entry.getValue().setVisible(false);
            } else {
                entry.getValue().setVisible(TavernScreen.countHeroAlerts(entry.getKey()) > 0);
            }
        }
    }

    /**
     * An unknown id changes nothing. Otherwise every card whose hero has the same unit type is
     * rebound to the found entity and toggled on, and then the screen switches to that hero.
     */
    public void selectHeroById(long id) {
        HeroUnit hero = screen.app.getGameState().findCity(id);
        if (hero != null) {
            for (HeroCard card : heroCards) {
                // Matching by unit type lets a card built for a placeholder take the real entity.
                if (card.getTitan().getUnitType() == hero.getUnitType()) {
                    card.setTitan(hero);
                    card.setToggled(true);
                }
            }
            screen.setHero(hero);
        }
    }
}
