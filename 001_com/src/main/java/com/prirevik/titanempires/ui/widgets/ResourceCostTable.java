/*
 * Panel of gold, stone and titanite meters, each optionally topped by a "MAX" label row, with a
 * message banner above and an optional essence row and the caller's root table below. As a
 * GridListener, setHighlighted drives gold, setHoverCell drives stone, setPressedCell drives
 * titanite, setSelected adds to the essence row and setFilter sets the banner title.
 * toScreenPosition gives stage points near each meter for placing cost effects. The three meter
 * setters share one rule for capping animated updates.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class ResourceCostTable extends Table implements GridListener {
    private ResourceMeter goldBar;
    private StyledLabel maxGoldLabel;
    private ResourceMeter stoneBar;
    private StyledLabel maxStoneLabel;
    private ResourceMeter titaniteBar;
    private StyledLabel maxTitaniteLabel;
    /**
     * Built in every case, but only added to the layout when showEssence is true; setSelected and
     * toScreenPosition still use it either way.
     */
    private ResourceRow essenceGauge;
    private NameBanner messageLabel;
    
    public ResourceCostTable(DependencySkin skin, boolean showMax, boolean showEssence, float maxWidth, Table root) {
        GameApplication gameApplication = (GameApplication)Gdx.app.getApplicationListener();
        
        essenceGauge = new ResourceRow(skin, maxWidth, false);
        
        TextStyle goldStyle = new TextStyle(gameApplication.getAssets().getFont("SoupOfJustice", 12), skin.getColor(UIHelper.currencyColorName(ResourceType.GOLD)), TextEffect.SHADOW);
        TextStyle stoneStyle = new TextStyle(gameApplication.getAssets().getFont("SoupOfJustice", 12), skin.getColor(UIHelper.currencyColorName(ResourceType.STONE)), TextEffect.SHADOW);
        TextStyle titaniteStyle = new TextStyle(gameApplication.getAssets().getFont("SoupOfJustice", 12), skin.getColor(UIHelper.currencyColorName(ResourceType.TITANITE)), TextEffect.SHADOW);
        
        maxGoldLabel = new StyledLabel("MAX " + 0, goldStyle);
        // The third argument takes ResourceStatusBar.margin, in the slot where CityResourceTable
        // passes its icon size.
        goldBar = new ResourceMeter(skin, ResourceType.GOLD, ResourceStatusBar.margin, false);
        goldBar.setSuffix("00");
        // Starts with current 10000000 and goal 0 (same argument order as updateResource in
        // CityResourceTable) until the first listener call replaces both.
        goldBar.setValues(10000000, 0, false);

        maxStoneLabel = new StyledLabel("MAX " + 0, stoneStyle);
        stoneBar = new ResourceMeter(skin, ResourceType.STONE, ResourceStatusBar.margin, false);
        stoneBar.setSuffix("00");
        stoneBar.setValues(10000000, 0, false);

        maxTitaniteLabel = new StyledLabel("MAX " + 0, titaniteStyle);
        titaniteBar = new ResourceMeter(skin, ResourceType.TITANITE, ResourceStatusBar.margin, false);
        titaniteBar.setSuffix("00");
        titaniteBar.setValues(10000000, 0, false);

        messageLabel = new NameBanner(skin, "");

        Table goldRow = new Table();
        goldRow.add(maxGoldLabel).expandX().left();

        Table stoneRow = new Table();
        stoneRow.add(maxStoneLabel).expandX().left();
        
        Table titaniteRow = new Table();
        titaniteRow.add(maxTitaniteLabel).expandX().left();

        float maxPadding = UIHelper.scaleForDensity(5.f);
        // defaults() only affects cells added after it, which is why it comes before the first
        // add.
        defaults().padRight(maxPadding).padTop(UIHelper.scaleForDensity(1.f));
        
        add(messageLabel).width(maxWidth).right().padTop(maxPadding);

        if (showMax) {
            row();
            // pad(0) clears the defaults for this cell, then the -4 bottom pad pulls the MAX label
            // down onto the meter below it.
            add(goldRow).width(maxWidth).right().pad(0).padBottom(UIHelper.scaleForDensity(-4.f));
        }

        row();
        add(goldBar).right();

        if (showMax) {
            row();
            add(stoneRow).width(maxWidth).right().pad(0).padBottom(UIHelper.scaleForDensity(-4.f));
        }

        row();
        add(stoneBar).right();

        if (showMax) {
            row();
            add(titaniteRow).width(maxWidth).right().pad(0).padBottom(UIHelper.scaleForDensity(-4.f));
        }

        row();
        add(titaniteBar).right();

        if (showEssence) {
            row();
            add(essenceGauge).width(maxWidth).right();
        }
        row();
        // The caller's table always goes last, under the meters and the optional essence row.
        add(root).padTop(UIHelper.scaleForDensity(3.0f));
    }

    @Override
    public void setHighlighted(int amount, int amountChange, boolean animate) {
        // For an animated update with a positive goal, the call is dropped if the meter already
        // shows more than the goal; otherwise the amount is capped at the goal. Example: amount
        // 500, goal 300, current 200 gives setValues(300, 300); with current 400 nothing changes.
        // Non-animated or non-positive goals pass straight through.
        if (amountChange > 0 && animate) {
            if (goldBar.getCurrentValue() > amountChange) {
                return;
            }
            amount = Math.min(amount, amountChange);
        }
        goldBar.setValues(amount, amountChange, animate);
        // The MAX label shows the goal, not the amount.
        maxGoldLabel.setText(Localizer.formatText("RESOURCE_MAX_FORMAT", UIHelper.formatNumber(amountChange)));
    }

    @Override
    public void setHoverCell(int amount, int amountChange, boolean animate) {
        // Same capping rule as setHighlighted, applied to the stone meter.
        if (amountChange > 0 && animate) {
            if (stoneBar.getCurrentValue() > amountChange) {
                return;
            }
            amount = Math.min(amount, amountChange);
        }
        stoneBar.setValues(amount, amountChange, animate);
        maxStoneLabel.setText(Localizer.formatText("RESOURCE_MAX_FORMAT", UIHelper.formatNumber(amountChange)));
    }

    @Override
    public void setPressedCell(int amount, int amountChange, boolean animate) {
        // Same capping rule again, for the titanite meter.
        if (amountChange > 0 && animate) {
            if (titaniteBar.getCurrentValue() > amountChange) {
                return;
            }
            amount = Math.min(amount, amountChange);
        }
        titaniteBar.setValues(amount, amountChange, animate);
        maxTitaniteLabel.setText(Localizer.formatText("RESOURCE_MAX_FORMAT", UIHelper.formatNumber(amountChange)));
    }

    @Override
    public void setSelected(ResourceType type, int amountChange) {
    	essenceGauge.addResource(type, amountChange);
    }

    @Override
    public void setFilter(String filter) {
        messageLabel.setTitle(filter);
    }

    @Override
    public Vector2 toScreenPosition(ResourceType type) {
        Vector2 position;
        switch (type) {
            case GOLD:
                // Gives the meter's local origin (its bottom-left corner) in stage coordinates.
                position = goldBar.localToStageCoordinates(new Vector2());
                break;
            case STONE:
                position = stoneBar.localToStageCoordinates(new Vector2());
                break;
            case TITANITE:
                position = titaniteBar.localToStageCoordinates(new Vector2());
                break;
            default:
                // Other types get a point only when they count as hero-shard items; anything else
                // falls back to (0,0), which ends up as (2,-5) after the shifts below.
                if (ShardHeroMap.isHeroShardItem(type)) {
                    position = essenceGauge.getResourceCenter(type);
                } else {
                    position = new Vector2();
                }
                break;
        }
        // The same scaled +2 and -5 shifts as CityResourceTable.getResourceBarOffset, placing the
        // effect just under the meter.
        position.x += UIHelper.scaleForDensity(2.0f);
        position.y -= UIHelper.scaleForDensity(5.0f);
        return position;
    }
}
