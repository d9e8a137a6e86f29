/*
 * Attack-screen table showing a bar of unit kinds with mana costs, a row of heroes and a mana
 * meter. setManaCosts and setUnits each call rebuild, which replaces the cost bar, the hero row
 * and the toggle group they share. The mana meter is made once and reused. Current mana is kept in
 * SecureValueStore under "MANA" and cleared when the display is built. getCostType, getUnit,
 * selectUnit, handleAction, hasUnits, refresh and fadeIn use objects made only in rebuild, so one
 * of the two setters must run first.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.ToggleButtonGroup;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.SecureValueStore;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ManaDisplay extends Table {

    /**
     * One density-scaled size for both the cost bar and the hero row, computed once when the class
     * loads.
     */
    private static final float size = UIHelper.scaleForDensity(50f);
    
    /**
     * Replaced by the caller's map in setManaCosts; a LinkedHashMap keeps the kinds in insertion
     * order until then.
     */
    private Map<UnitKind, Integer> manaCosts = new LinkedHashMap<UnitKind, Integer>();
    private AttackUnitBar manaCostBar;

    private Array<HeroUnit> units = new Array<HeroUnit>(true, 16);
    private AttackHeroPanel unitsRow;

    private ResourceMeter manaBar;

    private Table bottomRow;
    
    private DependencySkin screen;
    private GameApplication game;

    /**
     * Shared by the cost bar and the hero row with at most one checked, so one selection across
     * both rows.
     */
    private ToggleButtonGroup manaLayout;

    public ManaDisplay(DependencySkin screen) {
        this.game = (GameApplication)Gdx.app.getApplicationListener();
        this.screen = screen;
        SecureValueStore.removeValue("MANA");
    }

    public void setManaCosts(Map<UnitKind, Integer> costs) {
        manaCosts = costs;
        rebuild();
    }

    public void setUnits(Iterable<HeroUnit> units) {
        // Units are gathered into a new array and only then swapped in, so a failure partway
        // leaves the old units and skips rebuild.
        Array<HeroUnit> unitsTemp = new Array<HeroUnit>(true, 16);
        Iterator<HeroUnit> iter = units.iterator();
        while(iter.hasNext()) {
            try {
                HeroUnit unit = iter.next();
                unitsTemp.add(unit);
            } catch (Throwable t) {
                // The iterator is marked finished even on failure, then the error is rethrown
                // unchanged.
                IteratorHelper.markFinished(iter);
                throw t;
            }
        }
        IteratorHelper.markFinished(iter);
        this.units = unitsTemp;
        rebuild();
    }
    
    public UnitKind getCostType() {
        return manaCostBar.getSelectedUnit();
    }

    public HeroUnit getUnit() {
        return unitsRow.getSelectedHero();
    }

    /**
     * Heroes are selected in the hero row; any other unit lowers its kind's count in the cost bar.
     */
    public void selectUnit(UnitImpl unit) {
        if(unit instanceof HeroUnit) {
            unitsRow.selectHero((HeroUnit)unit);
        } else {
            manaCostBar.decrementUnitCount(unit.getUnitType());
        }
    }

    public void fadeIn() {
        GameApplication game = (GameApplication)Gdx.app.getApplicationListener();
        // tween type 3 on the cost bar over 0.3 seconds, started right away
        aurelienribon.tweenengine.Tween.to(manaCostBar, 3, 0.3f).target(0.0f).start(game.getActionManager());
    }

    public void deselectUnit(UnitImpl unit) {
        if(unit instanceof HeroUnit) {
            unitsRow.onHeroReady((HeroUnit)unit);
        }
    }

    /**
     * After a skill is used, its cooldown starts and every selection in both rows is cleared,
     * leaving nothing selected.
     */
    public void handleAction(SkillButton button) {
        unitsRow.startCooldown(button);
        button.setToggled(false);
        manaLayout.uncheckAll();
        manaCostBar.clearSelection();
        unitsRow.clearSelectedHero();
    }

    private void rebuild() {
        // Old rows are removed and a new toggle group made, so buttons from the previous rebuild
        // drop out of the selection group.
        clearChildren();
        manaLayout = new ToggleButtonGroup();
        manaLayout.setMinChecked(0);
        manaLayout.setMaxChecked(1);
        manaCostBar = new AttackUnitBar(screen, manaCosts, size, manaLayout);
        unitsRow = new AttackHeroPanel(screen, units, size, manaLayout, false);
        
        Table topRow = new Table();
        topRow.add(manaCostBar).expandX().left();

        bottomRow = new Table();
        // The meter is built only on the first rebuild and starts full at the mana maximum; later
        // rebuilds re-add the same meter and keep its shown value.
        if(manaBar == null) {
            manaBar = new ResourceMeter(screen, ResourceType.MANA, UIHelper.scaleForDensity(20f), false);
            manaBar.setValues(CityResourceTable.getMaxAmount(ResourceType.MANA), CityResourceTable.getMaxAmount(ResourceType.MANA), false);
            manaBar.setAnimationDelay(1.0f);
        }
        bottomRow.add(manaBar).expand().right().bottom().padBottom(UIHelper.scaleForDensity(0f));
        bottomRow.row();
        bottomRow.add(unitsRow);
        
        add(topRow).expand().left().bottom().pad(UIHelper.scaleForDensity(5.0f));
        add(bottomRow).expand().right().bottom().pad(UIHelper.scaleForDensity(5.0f));
    }

    public void setMana(int mana, boolean immediate) {
    	// Rises are animated only when not immediate: with 40 stored, setMana(55, false) gives
    	// true, while setMana(55, true) or setMana(30, false) gives false.
    	boolean up = (!immediate && mana > SecureValueStore.getValue("MANA"));
        SecureValueStore.setValue("MANA", mana);
        if(manaBar != null) {
            manaBar.setValues(mana, 0, up);
        }
        // The hero row exists only after a rebuild, since unitsRow is only created there.
        if(unitsRow != null) {
            unitsRow.setMana(mana);
        }
    }

    public int getMana() {
        return SecureValueStore.getValue("MANA");
    }

    public boolean hasUnits() {
        return unitsRow.allHeroesReady();
    }

    public Vector2 getManaBarPosition() {
        // Until a rebuild has placed the meter, callers get the zero vector.
        if(manaBar != null && bottomRow != null) {
            return manaBar.getAnchorPosition(false);
        }
        return new Vector2(0.0f, 0.0f);
    }

    public Actor getManaBar() {
        return manaBar;
    }

    public Actor getUnitsRow() {
        return unitsRow;
    }

    public AttackUnitBar getCostRow() {
        return manaCostBar;
    }

    public ToggleButtonGroup getLayout() {
        return manaLayout;
    }

    /**
     * Only the cost bar selection is cleared; a selected hero stays selected.
     */
    public void refresh() {
        manaCostBar.clearSelection();
    }
}
