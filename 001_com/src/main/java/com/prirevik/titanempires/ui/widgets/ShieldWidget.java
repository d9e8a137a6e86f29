/*
 * Shows how long the player's shield lasts, over a background bar. The time is the PLAINS tile's
 * total minus the current server time. The two icons share one stacked cell and the two labels
 * share another, and refresh switches visibility so only one of each pair shows. act runs refresh
 * again about once a second of wall-clock time. As a popup anchor, the widget hands out one fixed
 * info popup and a stage point on its left edge.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.ArrowPopup;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.PopupAnchor;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

public class ShieldWidget extends Stack implements PopupAnchor {
    private static float scaledSpacing = UIHelper.scaleForDensity(15f);

    private GameApplication app;
    /**
     * Wall-clock millisecond time of the last refresh that found both a world and a PLAINS tile.
     * It starts at 0.
     */
    private long lastRefreshMillis;

    private Image shieldIcon;
    private Image inactiveShieldIcon;

    private StyledLabel shieldTimerLabel;
    private StyledLabel noShieldLabel;
    
    private TwoLineMessage infoPopup;
    
    public ShieldWidget(DependencySkin skin) {
        app = (GameApplication)Gdx.app.getApplicationListener();
        // The negative padding lets the 25-unit icon cell reach 10 scaled units into the space
        // around it on every side.
        float iconPadding = UIHelper.scaleForDensity(-10f);
        
        Image bgImage = new Image(skin.getDrawable("BaseScreen/region_base_new/progress_bg"));
        shieldIcon = new Image(skin.getDrawable("BaseScreen/region_base_new/icon_shield"), Scaling.fit);
        inactiveShieldIcon = new Image(skin.getDrawable("BaseScreen/region_base_new/shield_inactive"), Scaling.fit);
        
        TextStyle numberStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 12), skin.getColor("white"), TextEffect.SHADOW);
        TextStyle inactiveStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 12), skin.getColor("gray"), TextEffect.SHADOW);

        shieldTimerLabel = new StyledLabel("", numberStyle);
        shieldTimerLabel.setAlignment(1); // centered
        noShieldLabel = new StyledLabel(Localizer.getGenericText("NO_SHIELD_TEXT"), inactiveStyle);
        noShieldLabel.setAlignment(1); // centered

        // Both labels share one stacked cell and both icons another, so changing visibility swaps
        // them in place without moving anything in the layout.
        Stack counterStack = new Stack();
        counterStack.add(shieldTimerLabel);
        counterStack.add(noShieldLabel);
        
        Stack shieldStack = new Stack();
        shieldStack.add(shieldIcon);
        shieldStack.add(inactiveShieldIcon);

        Table t = new Table();
        t.add(shieldStack).size(UIHelper.scaleForDensity(25f)).pad(iconPadding);
        t.add(counterStack).width(UIHelper.scaleForDensity(43f)).fillX();
        
        add(bgImage);
        add(t);
        
        String title = Localizer.getGenericText("SHIELD_INFO_TITLE");
        String text = Localizer.getGenericText("SHIELD_INFO_CONTENT");
        infoPopup = new ShieldInfoPopup(this, skin, title, text);
        setTouchable(Touchable.enabled);
        // Running refresh once here gives the labels and icons a state before the first act.
        refresh();
    }
    

    private void refresh() {
        if (app.getWorld() != null && app.getWorld().getTile(ZoneType.PLAINS) != null) {
            // The remaining shield time. For example, with a total of 5000 and a server time of
            // 2000, 3000 remains and the timer shows it. At 5000 or later, the no-shield label and
            // the inactive icon show instead.
            long shieldTimer = app.getWorld().getTile(ZoneType.PLAINS).getTotal() - ServerTime.currentServerTime();
            if (shieldTimer <= 0) {
                noShieldLabel.setVisible(true);
                shieldTimerLabel.setVisible(false);
                shieldIcon.setVisible(false);
                inactiveShieldIcon.setVisible(true);
            } else {
                shieldTimerLabel.setText(Localizer.formatDuration(shieldTimer, 1));
                noShieldLabel.setVisible(false);
                shieldTimerLabel.setVisible(true);
                shieldIcon.setVisible(true);
                inactiveShieldIcon.setVisible(false);
            }
            // The time is recorded only when the world and tile exist. While it stays at 0, every
            // act calls refresh again.
            lastRefreshMillis = System.currentTimeMillis();
        }
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        // Limits refreshes to at least 1000 ms after the last successful one, so the timer text
        // changes about once a second instead of every frame.
        if (System.currentTimeMillis() - lastRefreshMillis >= 1000) {
            refresh();
        }
    }

    @Override
    public Vector2 getAnchorPoint() {
        // The point 25 density-scaled units up the widget's left edge, which is the icon cell's
        // size, converted to stage coordinates.
        return localToStageCoordinates(new Vector2(0, UIHelper.scaleForDensity(25f)));
    }

    @Override
    public ArrowPopup refreshVisuals() {
        // Returns the popup built in the constructor every time; nothing in it is updated here.
        return infoPopup;
    }
    
    
}
