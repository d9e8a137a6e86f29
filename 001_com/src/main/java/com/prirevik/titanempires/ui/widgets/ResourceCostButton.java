/*
 * A framed button that shows an upper-cased title above a row holding a currency icon with its
 * cost and, optionally, a countdown timer. The cost and resource come from a UnitSource when one
 * is set, otherwise from the stored default value and resource. rebuild clears the content table,
 * recreates every label and icon, picks the background, and records the value and resource it
 * used. act compares those records with the current values every frame and rebuilds on any
 * difference, so a changing UnitSource updates the button without calls from its owner.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.Cells;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.UnitSource;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Locale;

public class ResourceCostButton extends FramedButton {
	private com.prirevik.titanempires.ui.DependencySkin uiContext2;
    private String text;
    private int fontSize;
    private UnitSource costSource;
    private ResourceType defaultResource;
    private int defaultValue;
    private long timeRemaining;
    private StyledLabel titleLabel;
    private StyledLabel costLabel;
    protected Label timerLabel;
    private DrawableWidget icon;
    private Cell<?> timerCell;
    private Table timerTable;
    
    private int lastValue = -1;
    private ResourceType lastResource = null;
    
    /**
     * Starts on the orange background. Defaults of GOLD and 1 apply only while costSource is null.
     * timeRemaining keeps its field default of 0, so the timer starts hidden.
     */
    public ResourceCostButton(final com.prirevik.titanempires.ui.DependencySkin uiContext, final String text, final int fontSize, final UnitSource costSource) {
        super(uiContext.getDrawable("BaseScreen/buttons/button_orange"));
        this.uiContext2 = uiContext;
        this.text = text;
        this.fontSize = fontSize;
        this.costSource = costSource;
        this.defaultResource = ResourceType.GOLD;
        this.defaultValue = 1;
        this.rebuild();
    }
    
    public ResourceCostButton(final com.prirevik.titanempires.ui.DependencySkin uiContext, final String text, final ResourceType resource, final int value, final int fontSize, long timeRemaining) {
        // iconPath is static, so it can pick the background before the object exists. A positive
        // value gives the currency button; zero or less gives the orange one.
        super(uiContext.getDrawable(iconPath(resource, value)));
        this.fontSize = fontSize;
        this.uiContext2 = uiContext;
        this.text = text;
        this.defaultValue = value;
        this.timeRemaining = timeRemaining;
        this.defaultResource = resource;
        this.rebuild();
    }

    public ResourceCostButton(final com.prirevik.titanempires.ui.DependencySkin uiContext, final String text, final ResourceType resource, final int value, final int fontSize) {
        // Passes -1 as the time, so rebuild hides the timer.
        this(uiContext, text, resource, value, fontSize, -1);      
    }
    
    public String refreshVisuals() {
    	return text;
    }
    
    private void rebuild() {
        // Clearing first makes repeated rebuilds replace the rows rather than append to them.
        this.getContentTable().clear();
        int value = this.getValue();
        final ResourceType resource = this.getResource();
        final TextStyle textStyle = new TextStyle(app.getAssets().getFont("SoupOfJustice", fontSize), uiContext2.getColor("white"), TextEffect.SHADOW);
        // Upper-casing with Locale.US keeps the result the same on every device locale.
        this.titleLabel = new StyledLabel(this.text.toUpperCase(Locale.US), textStyle);
 
        if (this.text.contains("\n")) {
            this.titleLabel.setAlignment(1);
        }
        // The cost font is 80% of the title size, truncated by the int cast. For example, fontSize
        // 17 gives 13.6, which becomes 13.
        final TextStyle costStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", (int) (fontSize*.8f)), uiContext2.getColor("white"), TextEffect.SHADOW);
        this.costLabel = new StyledLabel(UIHelper.formatNumber(value), costStyle);
        
        final TextStyle timerStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", (int) (fontSize*.8f)), uiContext2.getColor("white"), TextEffect.SHADOW);
        this.timerLabel = new StyledLabel(Localizer.formatDuration(timeRemaining, 2), timerStyle);
        
        this.icon = new DrawableWidget(uiContext2.getDrawable(UIHelper.currencyIconPath(resource)));
        this.icon.setScaling(Scaling.fit);

        final Table table = new Table();
        
        
        this.getContentTable().add(this.titleLabel).expand().padLeft(UIHelper.scaleForDensity(10.0f)).padRight(UIHelper.scaleForDensity(10.0f)).padTop(UIHelper.scaleForDensity(5.0f));
        this.getContentTable().row();
        this.getContentTable().add(table).expandX().padLeft(UIHelper.scaleForDensity(10.0f)).padRight(UIHelper.scaleForDensity(10.0f)).padBottom(UIHelper.scaleForDensity(5.0f));
        // When the value is zero or less, the icon and cost are left out entirely, and the row
        // holds only the timer.
        if (value > 0) {
            final Table split = new Table();
            // Hero shard icons are sized at 1.75 times the cost label height and other currencies
            // at 1.25 times. With a label height of 20, that is 35 versus 25.
            if (ShardHeroMap.isHeroShard(resource)) {
            	split.add(this.icon).size(this.costLabel.getPrefHeight() * 1.75f);
            } else {
            	split.add(this.icon).size(this.costLabel.getPrefHeight() * 1.25f);
            }
            split.add(this.costLabel).padLeft(UIHelper.scaleForDensity(2.0f));
            table.add(split);
        }
        
        timerTable = new Table();
        timerTable.add(new DrawableWidget(uiContext2.getDrawable("BaseScreen/region_base_new/icon_timer"))).size(this.timerLabel.getPrefHeight() * 1.2f);
        timerTable.add(this.timerLabel).padLeft(UIHelper.scaleForDensity(2.0f)).padRight(UIHelper.scaleForDensity(2.0f));
        this.timerCell = table.add(timerTable).padLeft(UIHelper.scaleForDensity(5.0f));

        // A time of zero or less hides the timer table and passes its cell to Cells.ignore.
        Cells.ignore(this.timerCell, this.timeRemaining <= 0);
        this.timerTable.setVisible(!(this.timeRemaining <= 0));
        
        // Resets the background on every rebuild, because the value may have crossed zero since
        // construction and changed which drawable applies.
        this.backgroundImage.setDrawable(uiContext2.getDrawable(iconPath(resource, value)));
        this.icon.setDrawable(uiContext2.getDrawable(UIHelper.currencyIconPath(resource)));
        
        // These records are what act compares against; without them act would rebuild on every
        // frame.
        lastValue = value;
        lastResource = resource;
    }
    
    private int getValue() {
        // With a cost source, its getLevel() is shown as the cost, and the default value is
        // ignored.
        return (this.costSource != null) ? this.costSource.getLevel() : this.defaultValue;
    }
    
    private ResourceType getResource() {
        return (this.costSource != null) ? this.costSource.getKind() : this.defaultResource;
    }
    
    public void setCostSource(final UnitSource costSource) {
        this.costSource = costSource;
        this.rebuild();
    }
    
    private static String iconPath(final ResourceType resource, final int value) {
        return (value > 0) ? UIHelper.currencyButtonPath(resource) : "BaseScreen/buttons/button_orange";
    }
    
    public void setText(final String text) {
        this.titleLabel.setText(text);
        this.text = text;
    }
    
    /**
     * This changes only the default value, so it has no visible effect while a cost source is set.
     */
    public void setValue(final int defaultValue2) {
        if (defaultValue2 != this.defaultValue) {
            this.defaultValue = defaultValue2;
            this.costLabel.setText(UIHelper.formatNumber(this.defaultValue));
            this.rebuild();
        }
    }
    
    /**
     * Swaps the background and icon in place without rebuilding. Updating lastResource as well
     * means act, with no cost source, sees no change and does not rebuild.
     */
    public void setResource(final ResourceType resource) {
        if (resource != this.lastResource) {
            this.lastResource = resource;
            this.defaultResource = resource;
        	this.backgroundImage.setDrawable(uiContext2.getDrawable(iconPath(resource, defaultValue)));
        	this.icon.setDrawable(uiContext2.getDrawable(UIHelper.currencyIconPath(resource)));
        }
    }
    
    /**
     * rebuild creates a fresh cost label and style, so this color has to be applied again after
     * any rebuild.
     */
    public void setFontColor(final Color color) {
        this.costLabel.getStyle().fontColor = color;
    }
    
    /**
     * Hides the timer only for negative times; a time of zero is formatted and stays visible until
     * the next rebuild re-applies its own zero-or-less rule.
     */
    public void setTimer(long timeRemaining) {
        this.timeRemaining = timeRemaining;
        this.timerLabel.setText(Localizer.formatDuration(timeRemaining, 2));
        Cells.ignore(this.timerCell, timeRemaining < 0l);
        this.timerTable.setVisible(!(timeRemaining < 0l));
    }
    
    @Override
    public float getMinWidth() {
        // The minimums of 80 by 25 density-scaled units apply whatever the content size.
        return UIHelper.scaleForDensity(80.0f);
    }
    
    @Override
    public float getMinHeight() {
        return UIHelper.scaleForDensity(25.0f);
    }
    
    @Override
    public void act(final float delta) {
        super.act(delta);
        // Rebuild when the shown cost or resource has changed
        if (this.getValue() != lastValue || this.getResource() != lastResource) {
            this.rebuild();
        }
    }
}
