/*
 * Shows a resource icon with a count label stacked on top of it and placed at its bottom. Hero
 * shards use the shard icon path, and every other resource uses the plain currency icon. The count
 * starts at the given amount, and addCount adds to the number the label shows, so the label holds
 * the running total.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

public class ResourceBadge extends Stack {
    private ResourceType resource;
    private StyledLabel countLabel;
    
    public ResourceBadge(DependencySkin skin, ResourceType resource, int amount, float iconSize, boolean bright) {
        this.resource = resource;
        
        GameApplication app = (GameApplication)Gdx.app.getApplicationListener();

        if (ShardHeroMap.isHeroShard(resource)) {
            add(new Image(skin.getDrawable(UIHelper.currencyShardIconPath(resource, true)), Scaling.fit));
        } else {
            add(new Image(skin.getDrawable(UIHelper.currencyIconPath(resource)), Scaling.fit));
        }
        TextStyle numberStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 12), WarLogic.getRecommendedColor(), TextEffect.SHADOW);
        // The label is created with "0" and then set through setNumber, which is the value
        // addCount reads back and adds to.
        countLabel = new StyledLabel("0", numberStyle);
        countLabel.setNumber(amount);
        
        Table labelHolder = new Table();
        // Bottom padding scales with iconSize. Bright badges get a negative pad of 0.3 times the
        // size, which lets the label sit lower, and other badges get 0.05 times the size. For a
        // 40-pixel icon that is -12 pixels versus 2 pixels.
        labelHolder.add(countLabel).expand().bottom().padBottom(bright ? iconSize * (float)-0.3 : iconSize * (float)0.05);
        
        add(labelHolder);
    }
    
    public ResourceType getResource() {
        return resource;
    }

    /**
     * A negative amount lowers the shown count.
     */
    public void addCount(int amount) {
        countLabel.setNumber(countLabel.getNumber() + amount);
    }
}
