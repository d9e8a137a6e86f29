/*
 * Builds a unit tile from three overlaid layers: the unit's icon filling the tile, a row of level
 * stars in the top-left corner, and the total count as text in the top-right. The stars' width is
 * tied to the tile's width on every layout.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

public class UnitCountStack extends Stack {
	private TroopLevelStars unitPortrait;

    public UnitCountStack(DependencySkin skin, UnitKind unitType, int level, int totalCount, int aliveCount) {
    	GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        
        DrawableWidget unitIcon = new DrawableWidget(skin.getDrawable(UIHelper.unitIconPath(unitType)));
        unitIcon.setScaling(Scaling.fit);
        
        Table unitIconTable = new Table();
        // Expand plus fill stretches the icon over the whole tile, while fit scaling keeps its
        // proportions.
        unitIconTable.add(unitIcon).expand().fill();
        this.unitPortrait = new TroopLevelStars(skin, level);
        Table levelTable = new Table();
        levelTable.add(unitPortrait).expand().top().left().padLeft(UIHelper.scaleForDensity(2));
        
        TextStyle lostStyle = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 12), skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel unitsLost = new StyledLabel(String.valueOf(totalCount), lostStyle);
        Table unitsLostTable = new Table();
        unitsLostTable.add(unitsLost).expand().top().right().pad(UIHelper.scaleForDensity(2));
                
        // Add order is draw order: the icon at the back, then the stars, then the count.
        add(unitIconTable);
        add(levelTable);
        add(unitsLostTable);
    }
    
    @Override
    public void layout() {
    	super.layout();
    	// Set after the children are laid out, so the stars take 15% of the tile's current width,
    	// e.g. 12 for an 80-wide tile.
    	this.unitPortrait.setWidth(this.getWidth() * 0.15f);
    }
    
    @Override
    public void act(float delta) {
    	super.act(delta);
    }
}
