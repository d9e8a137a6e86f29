/*
 * Builds the raid column of the raid panel: a tinted background stacked under a table holding the
 * mode title, a crossroads orb grid, a shield timer row, the raid button with its gold fee and
 * optional bonus badge, and an arena button. It reads the skin, application world and tween
 * manager from the owning panel. After construction, act polls once per refresh interval and
 * rewrites the shield timer and icon from the world's plains tile. This keeps the row tracking the
 * shield's remaining time while the widget is acting.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.game.EventConstantKey;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

class RaidButtonStack extends Stack {
    final RaidPanel panel;

    /**
     * Local wall-clock time of the last successful shield refresh; because it starts at zero, the
     * first act call refreshes at once.
     */
    private long lastUpdate;
    
    /**
     * Milliseconds between shield refreshes, compared against differences of
     * System.currentTimeMillis.
     */
    private float refreshInterval = 1000;
    
    private StyledLabel timerLabel;
    private Image shieldIcon;
    private Image shieldInactiveIcon;

    public RaidButtonStack(RaidPanel panel) {
        super();
        this.panel = panel;
        Image tanImage = UIHelper.createBackgroundImage(panel.skin, Colors.get("raid_bg"), false);

        Table buttonStackTable = new Table();
        TextStyle titleStyle = new TextStyle("SoupOfJustice", 36, panel.skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel raidTitle = new StyledLabel(Localizer.getGenericText("MODE_RAIDING"), titleStyle);

        FramedButton attackBtn = new FramedButton(panel.skin.getDrawable("BaseScreen/buttons/button_tan"));
        TextStyle btnStyle = new TextStyle("SoupOfJustice", 30, panel.skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel labelNow = new StyledLabel(Localizer.getGenericText("RAID_NOW"), btnStyle);
        
        Stack goldCostStack = new Stack();
        Image darkenImage = UIHelper.createBackgroundImage(panel.skin, 0, 0, 0, 0.4f, false);
        Drawable goldIcon = panel.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.GOLD));
        Image gold = new Image(goldIcon, Scaling.fit);
        TextStyle postfixStyle = new TextStyle("BD_Hero_Combined", 14, panel.skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel costNumber = new StyledLabel(UIHelper.formatNumber(MatchRecords.matchFeeFor(panel.app.getWorld())), postfixStyle);
        Table costTable = new Table();
        // The gold icon cell is sized to the cost label's preferred height so the icon and number
        // line up.
        costTable.add(gold).size(costNumber.getPrefHeight()).expandX().right().padRight(UIHelper.scaleForDensity(3)).padTop(
            UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(5));
        costTable.add(costNumber).expandX().left().padTop(UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(5));

        // The darkening image is added first, so the stack draws it at 40% black behind the cost
        // row.
        goldCostStack.add(darkenImage);
        goldCostStack.add(costTable);

        attackBtn.getContentTable().add(labelNow).expand().padTop(UIHelper.scaleForDensity(2));
        attackBtn.getContentTable().row();
        attackBtn.getContentTable().add(goldCostStack).expand().fillX().bottom();
        attackBtn.setName(TutorialTarget.ATTACK_SCREEN_MULTIPLAYER_RAID_BUTTON.name());
        // The listener starts the charge-then-attack chain that runs through RaidButtonListener,
        // RaidChargeCallback and RaidChargeTask.
        attackBtn.addListener(new RaidButtonListener(this, panel));
        
        if(EventWindows.isActive(BonusType.BONUS_RAID_RESOURCES, panel.app.getWorld())) {
	        // Create a sale badge with the raid reward multiplier
	        Stack multiplierBadge = new Badge(panel.skin, EventWindows.getConstant(EventConstantKey.RAID_BONUS_MULTIPLIER) + "X");
	        Table raidBadgeTable = new Table();
	        // Negative padding pushes the badge past the button's top-right corner: a 40-by-40
	        // badge moves up 20 and right 10.
	        raidBadgeTable.add(multiplierBadge).expand().top().right().padTop(multiplierBadge.getPrefHeight() * -0.5f).padRight
	                (multiplierBadge.getPrefWidth() * -0.25f);
	        attackBtn.getBodyStack().add(raidBadgeTable);
        }

        float crossroadsWidth = UIHelper.scaleForDensity(130);
        CrossroadsOrb cellGrid = new CrossroadsOrb(panel.skin, panel.raidData, crossroadsWidth);
        cellGrid.buildOrbs();
        // Transform must be enabled for the group's scale to take effect, and the centred origin
        // makes the 0.9 scale shrink the grid about its middle rather than its corner.
        cellGrid.setOrigin(crossroadsWidth / 2, crossroadsWidth / 2);
        cellGrid.setTransform(true);
        cellGrid.setScale(0.9f);
        
        Table shieldTable = new Table();
        TextStyle  descStyle = new TextStyle("BD_Hero_Combined", 14, panel.skin.getColor("white"), TextEffect.SHADOW);
        timerLabel = new StyledLabel("10h 20m", descStyle);
        shieldIcon = new Image(panel.skin.getDrawable("BaseScreen/region_base_new/icon_shield"), Scaling.fit);
        shieldInactiveIcon = new Image(panel.skin.getDrawable("BaseScreen/region_base_new/shield_inactive"), Scaling.fit);
        Stack iconStack = new Stack();
        iconStack.add(shieldIcon);
        // Both shield icons share one stack cell; refreshShield makes one visible and hides the
        // other.
        iconStack.add(shieldInactiveIcon);
        // The icon size follows the timer label's preferred height, measured from its initial
        // text.
        shieldTable.add(iconStack).size(timerLabel.getPrefHeight());
        shieldTable.add(timerLabel).padLeft(UIHelper.scaleForDensity(3));
        
        buttonStackTable.add(raidTitle).expandX().pad(UIHelper.scaleForDensity(10));
        buttonStackTable.row();
        buttonStackTable.add(cellGrid).size(crossroadsWidth);
        buttonStackTable.row();
        buttonStackTable.add(shieldTable).expandX();
        buttonStackTable.row();
        // The button width is 35% of the screen width in raw pixels, while its height and padding
        // are density-scaled.
        buttonStackTable.add(attackBtn).expand().bottom().width(Gdx.graphics.getWidth() * 0.35f).height(UIHelper.scaleForDensity(65)).pad(
            UIHelper.scaleForDensity(10)).padTop(UIHelper.scaleForDensity(5));

        // The arena (its attack hub) is the other multiplayer attack.
        TextLabelButton arenaBtn = new TextLabelButton(panel.skin.getDrawable("BaseScreen/buttons/button_tan"), Localizer.getGenericText("ENTER_THE_ARENA"), descStyle);
        arenaBtn.addListener(new ArenaButtonListener(this, panel));
        buttonStackTable.row();
        buttonStackTable.add(arenaBtn).padBottom(UIHelper.scaleForDensity(10));

        add(tanImage);
        add(buttonStackTable);
    }

    private void refreshShield() {
        // Nothing happens while the world or its plains tile is missing, and lastUpdate stays
        // unchanged, so the check repeats on every act until both exist.
        if(panel.app.getWorld() != null && panel.app.getWorld().getTile(ZoneType.PLAINS) != null) {
	        // The plains tile's total is read as the shield end time and compared with the server
	        // clock, not the local one.
	        long shieldEndTime = panel.app.getWorld().getTile(ZoneType.PLAINS).getTotal();
	        long timeAfterNow = shieldEndTime - ServerTime.currentServerTime();
	        // Example: an end time at or before the current server time gives zero or less, which
	        // shows the no-shield text with the inactive icon. Any later end time shows the
	        // remaining time, formatted by Localizer.formatDuration with 2, and the active icon.
	        if (timeAfterNow <= 0) {
	            timerLabel.setText(Localizer.getGenericText("NO_SHIELD_TEXT"));
	            shieldIcon.setVisible(false);
	            shieldInactiveIcon.setVisible(true);
	        } else {
	            timerLabel.setText(Localizer.formatDuration(timeAfterNow, 2));
	            shieldIcon.setVisible(true);
	            shieldInactiveIcon.setVisible(false);
	        }
	        lastUpdate = System.currentTimeMillis();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // super.act runs first so child actions advance every frame, while the shield text is
        // rebuilt at most once per interval; with 1000 ms and frames 16 ms apart, that is about
        // every 63rd frame.
        if ((System.currentTimeMillis() - lastUpdate) >= refreshInterval) {
            refreshShield();
        }
    }
}
