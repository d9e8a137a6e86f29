/*
 * A selectable unit slot that shows a unit's cost cell with a count label such as a "times" figure
 * in its top-right corner. The constructor layers the icon and then the count table onto the
 * inherited body stack, so the count is drawn over the icon. The count changes only through
 * setCount. Every act call then re-derives, from that count and the current screen, whether the
 * label shows and, if disableWhenEmpty is set, whether the button is enabled.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.arena.BaseAttackScreen;
import com.prirevik.titanempires.arena.BattleScreen;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class CountedItemButton extends ToggleButton {
    
    private UnitKind unitType;
    protected UnitCostCell icon;
    private StyledLabel countLabel;
    private int count;
    private boolean disableWhenEmpty;

    /**
     * Delegates with hidePopulation set to false, so the population figure stays visible on the
     * cost cell.
     */
    public CountedItemButton(DependencySkin skin, final UnitKind unitType, int levelRequirement, boolean disableWhenLocked, boolean disableWhenEmpty, String backgroundPath, int count) {
        this(skin, unitType, levelRequirement, disableWhenLocked, disableWhenEmpty, false, backgroundPath, count);
    }
    
    public CountedItemButton(DependencySkin skin, final UnitKind unitType, int levelRequirement, boolean disableWhenLocked, boolean disableWhenEmpty, boolean hidePopulation, String backgroundPath, int count) {
    	super(skin.getDrawable(backgroundPath));
	        this.unitType = unitType;
	        this.disableWhenEmpty = disableWhenEmpty;
	        this.count = count;
	        // Unit icon
	        this.icon = new UnitCostCell(skin, unitType, levelRequirement, hidePopulation, UIHelper.scaleForDensity(1.5f), UIHelper.scaleForDensity(1.5f), UIHelper.scaleForDensity(1.5f), UIHelper.scaleForDensity(2.5f));
	        // With touch disabled, the icon and its children take no hits, so taps over the icon
	        // reach the button itself.
	        this.icon.setTouchable(Touchable.disabled);
	        this.bodyStack.add(this.icon);
	        // Times in top right corner
	        TextStyle style = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 16), skin.getColor("white"), TextEffect.SHADOW);
		    // The count goes through the localized TIMES_FORMAT pattern; a count of 3 is passed as
		    // the single argument of that pattern.
		    this.countLabel = new StyledLabel(Localizer.formatText("TIMES_FORMAT", new Object[] { count }), style);
	        final Table countTable = new Table();
	        countTable.add(this.countLabel).expand().top().right().pad(UIHelper.scaleForDensity(2));
	        
	        this.bodyStack.add(countTable);
	        // A level requirement of zero or less either disables the button (disableWhenLocked)
	        // or highlights it; a positive requirement leaves both states unchanged.
	        if (levelRequirement <= 0) {
	            if (disableWhenLocked) {
	                this.setDisabled(true);
	            } else {
	                this.setHighlighted(true);
	            }
	        }
    }
    
    public void setCount (int count) {
    		// Re-formats the label only when the value differs, so calling this every frame with
    		// the same count costs nothing.
    		if (this.count != count) {
    	        this.count = count;
    	        this.countLabel.setText(Localizer.formatText("TIMES_FORMAT", new Object[] { count }));
    		}
    }
    
    public int getCount() {
    		return this.count;
    }
    
    public UnitKind getUnitType() {
    		return this.unitType;
    }
    
    public UnitCostCell getIcon() {
		return this.icon;
    }
    
    @Override
    public void act(final float delta) {
        super.act(delta);
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        // battleOver is the current screen's isClosed() result when that screen is a
        // BaseAttackScreen, and false on any other screen.
        boolean battleOver = app.getInputHandler().getCurrentScreen() instanceof BaseAttackScreen ? ((BattleScreen) app.getInputHandler().getCurrentScreen()).isClosed() : false;
        if (this.count <= 0 && this.countLabel != null) {
        	this.countLabel.setVisible(false);
        } else {
        	this.countLabel.setVisible(true);
        }
        // While disableWhenEmpty holds, this runs every frame and overwrites any setDisabled call
        // made elsewhere. For example, count 2 on an open battle re-enables the button; count 0 or
        // a closed battle disables it.
        if (disableWhenEmpty) {
        		if (battleOver) {
        			this.setDisabled(true);
        		} else if (this.count <= 0) {
        		    this.setDisabled(true);
        		} else {
        		    this.setDisabled(false);
        		}
        }
            
    }
}
