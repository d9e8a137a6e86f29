/*
 * Arrow popup set as the essence meter's callback, showing a title and a wrapped line with the
 * world's plains essence capacity. It recomputes that text at most once per second while it acts,
 * so the label is blank until the first act call.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.ArrowPopup;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class EssenceMeterTable extends ArrowPopup {
    final CityResourceTable owner;
    private Label valueLabel;
    /**
     * Fetched once at construction, so the popup must be created after the application listener is
     * in place.
     */
    private GameApplication applicationListener = (GameApplication)Gdx.app.getApplicationListener();
    /**
     * Starting at 0 makes the first act fill the label right away.
     */
    private long lastUpdateTime = 0;
    
    public EssenceMeterTable(CityResourceTable owner, DependencySkin skin) {
        super(skin);
        
        this.owner = owner;
        
        StyledLabel titleLabel = new StyledLabel(Localizer.getGenericText(ResourceType.ESSENCE.name()), new TextStyle("SoupOfJustice", 18, skin.getColor("white"), TextEffect.SHADOW));
        valueLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 14, skin.getColor("white"), TextEffect.SHADOW));
        valueLabel.getPrefWidth();
        valueLabel.setWrap(true);
        valueLabel.setAlignment(8, 8);
        
        content.add(titleLabel);
        content.row();
        // The label's 190 width plus 3 of padding on each side is 196, which fits inside the 200
        // maximum returned by getMaxWidth.
        content.add(valueLabel).fillX().expand().width(UIHelper.scaleForDensity(190)).padLeft(UIHelper.scaleForDensity(3.0f)).padRight(UIHelper.scaleForDensity(3.0f));
    }
    
    @Override
    public float getMaxWidth() {
        return UIHelper.scaleForDensity(200.f);
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        
        long now = System.currentTimeMillis();
        if ((now - lastUpdateTime) >= 1000) {         
            // Recomputed from the current world each second rather than cached, so capacity
            // changes show within about a second.
            int count = BuildingProduction.getPlainsCapacity(ResourceType.ESSENCE, applicationListener.getWorld());
            valueLabel.setText(Localizer.formatText("ESSENCE_METER_INFO", UIHelper.formatNumber(count)));
            lastUpdateTime = System.currentTimeMillis();
        }
    }
}
