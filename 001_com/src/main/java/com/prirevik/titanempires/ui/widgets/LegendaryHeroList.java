/*
 * Shows one SkillUpgradeRow for each legendary skill unlocked for a hero's unit type, inside a
 * pane that scrolls only vertically. Each call to refreshForTeam rebuilds every row and hands each
 * one the hero's currently equipped skills.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Scrolling list of a hero's legendary skills
public class LegendaryHeroList extends Table {

    private DependencySkin screenContext;
    private Table contentTable;
    private ScrollPane scrollPane;

    public LegendaryHeroList(DependencySkin skin) {
        screenContext = skin;
        contentTable = new Table();
        scrollPane = new ScrollPane(contentTable);
        // The first flag turns off horizontal scrolling and the second keeps vertical scrolling,
        // so rows are fitted to the width rather than scrolled sideways.
        scrollPane.setScrollingDisabled(true, false);

        add(this.scrollPane).expand().fill();
    }

    public void refreshForTeam(HeroUnit hero) {
        contentTable.clearChildren();

        List<Skill> equipped = new ArrayList<>();
        // The equipment is copied into a list before any row is built. markFinished runs both when
        // the iteration ends normally and when next() throws, and in the second case the exception
        // is rethrown afterwards.
        Iterator<Skill> equipmentIterator = hero.getEquipment().iterator();
        while (equipmentIterator.hasNext()) {
            try {
                equipped.add(equipmentIterator.next());
            } catch (Throwable e) {
                IteratorHelper.markFinished(equipmentIterator);
                throw e;
            }
        }
        IteratorHelper.markFinished(equipmentIterator);
        List<Skill> legendary = TitanLogic.getUnlockedSkills(hero.getUnitType(), Rarity.LEGENDARY);


        for (Skill skill : legendary) {
            SkillUpgradeRow row = new SkillUpgradeRow(screenContext, hero, skill, equipped);
            contentTable.add(row).expandX().fillX().padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5)).padTop(UIHelper.scaleForDensity(5));
            contentTable.row();
        }

        // This empty expanding cell after the rows takes up the spare height, so the rows sit at
        // the top of the pane.
        contentTable.add().expand();
    }
}
