/*
 * Draws a two-sided war scoreboard: each kingdom gets a flag, a name, a conquest score and a
 * winning/tied status, on either side of a translucent middle panel with "versus" and a countdown
 * to the war's end time. The constructor builds both sides, starts endless pulse tweens on both
 * flag frames using the supplied TweenManager, and sets the initial winner display. Each public
 * setter routes an update by comparing the given kingdom ID with both stored IDs and changing only
 * the matching side; an ID that matches neither changes nothing. showCompleting and showComplete
 * stop the countdown and replace it with fixed text.
 */
package com.prirevik.titanempires.ui.war;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.messages.KingdomFlags;
import com.prirevik.titanempires.messages.WarInfo;
import com.prirevik.titanempires.messages.WarKingdomInfo;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.CountdownLabel;
import com.prirevik.titanempires.ui.widgets.KingdomFlag;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

public class WarScoreboard extends Table {
    // Kingdom ids used to route updates to the matching side
    private long myKingdomId = 0;
    /**
     * The constructor always overwrites the defaults; if both kingdoms share an ID, every routed
     * update changes both sides.
     */
    private long enemyKingdomId = 0;

    // Lets us do animations
    private aurelienribon.tweenengine.TweenManager tweens;

    // Flag
    private KingdomFlag myFlagView;
    /**
     * Image and frame use the same selection drawable; updateFlagSelection shows or hides them
     * together, and only the frame's table is pulsed.
     */
    private Image myFlagImage;
    private Image myFlagFrame;
    
    // Other flag
    private KingdomFlag enemyFlagView;
    private Image enemyFlagImage;
    private Image enemyFlagFrame;

    // Names
    private StyledLabel myNameLabel;
    private StyledLabel enemyNameLabel;

    // Statuses
    private StyledLabel myStatusLabel;
    private StyledLabel enemyStatusLabel;

    // Scores
    private StyledLabel myScoreLabel;
    private StyledLabel enemyScoreLabel;

    // Winner indicators
    private Image mySelectedMarker;
    private Image enemySelectedMarker;

    // Countdown to the end of the war
    private CountdownLabel completionLabel;
    
    public WarScoreboard(DependencySkin skin, WarInfo warInfo, WarKingdomInfo myKingdom, WarKingdomInfo enemyKingdom, aurelienribon.tweenengine.TweenManager tweens) {
        this.myKingdomId = myKingdom.info.kingdomID;
        this.enemyKingdomId = enemyKingdom.info.kingdomID;
        this.tweens = tweens;
        
        // Build the left side
        this.myFlagView = new KingdomFlag(skin, myKingdom.info.flag);
        this.myFlagImage = new Image(skin.getDrawable("BaseScreen/kingdomflags/Flag_Selected"), Scaling.fit);
        this.myFlagFrame = new Image(skin.getDrawable("BaseScreen/kingdomflags/Flag_Selected"), Scaling.fit);
        Table myFlagImageTable = new Table();
        // The negative pad lets the selection graphic spill 5 density-scaled units past the flag's
        // cell on each side.
        myFlagImageTable.add(myFlagImage).expand().fill().pad(UIHelper.scaleForDensity(-5));
        Table myFlagFrameTable = new Table();
        myFlagFrameTable.add(myFlagFrame).expand().fill().pad(UIHelper.scaleForDensity(-5));

        // Build the right side
        this.enemyFlagView = new KingdomFlag(skin, enemyKingdom.info.flag);
        this.enemyFlagImage = new Image(skin.getDrawable("BaseScreen/kingdomflags/Flag_Selected"), Scaling.fit);
        this.enemyFlagFrame = new Image(skin.getDrawable("BaseScreen/kingdomflags/Flag_Selected"), Scaling.fit);
        Table enemyFlagImageTable = new Table();
        enemyFlagImageTable.add(this.enemyFlagImage).expand().fill().pad(UIHelper.scaleForDensity(-5));
        Table enemyFlagFrameTable = new Table();
        enemyFlagFrameTable.add(this.enemyFlagFrame).expand().fill().pad(UIHelper.scaleForDensity(-5));

        // Stack the flag layers
        Stack myFlagStack = new Stack();
        // Bottom to top: the still selection image, the pulsing frame, then the kingdom emblem, so
        // the emblem is never covered by the pulse.
        myFlagStack.add(myFlagImageTable);
        myFlagStack.add(myFlagFrameTable);
        myFlagStack.add(this.myFlagView);
        Stack enemyFlagStack = new Stack();
        enemyFlagStack.add(enemyFlagImageTable);
        enemyFlagStack.add(enemyFlagFrameTable);
        enemyFlagStack.add(this.enemyFlagView);

        // Kingdom names
        TextStyle titanStyle = new TextStyle("BD_Hero_Combined", 12, WarLogic.getRecommendedColor(), TextEffect.SHADOW);
        
        this.myNameLabel = new StyledLabel(myKingdom.info.name, titanStyle);
        this.myNameLabel.setAlignment(1); // centered
        this.enemyNameLabel = new StyledLabel(enemyKingdom.info.name, titanStyle);
        this.enemyNameLabel.setAlignment(1); // centered

        Image myScoreBack = UIHelper.conquestIcon(skin, false);
        Image enemyScoreBack = UIHelper.conquestIcon(skin, false);

        // Winning/tied status labels
        TextStyle landStyle = new TextStyle("SoupOfJustice", 12, skin.getColor("white"), TextEffect.SHADOW);
        this.myStatusLabel = new StyledLabel(" ", landStyle);
        this.enemyStatusLabel = new StyledLabel(" ", landStyle);

        // Scores
        TextStyle scoreStyle = new TextStyle("BD_Hero_Combined", 16, WarLogic.getRecommendedColor(), TextEffect.SHADOW);
        this.myScoreLabel = new StyledLabel("0", scoreStyle);
        // The initial score is set directly without a flash; later changes go through setScore.
        this.myScoreLabel.setNumber(myKingdom.conquestEarned.intValue());
        this.enemyScoreLabel = new StyledLabel("0", scoreStyle);
        this.enemyScoreLabel.setNumber(enemyKingdom.conquestEarned.intValue());
        
        Image myHeader = new Image(skin.getDrawable("BaseScreen/war_update/scoreboard_username"));
        this.mySelectedMarker = new Image(skin.getDrawable("WarScreen/war_update/selected_you"));
        Image enemyHeader = new Image(skin.getDrawable("BaseScreen/war_update/scoreboard_username"));
        this.enemySelectedMarker = new Image(skin.getDrawable("WarScreen/war_update/selected_you"));

        // This is a two-part header
        Table myScoreBackTable = new Table();
        Stack myScoreStack = new Stack();
        Table builderTable = new Table();
        // The negative top pad of half the name's height lifts the name over the header's top
        // edge; a 20-unit-tall label gets -10.
        builderTable.add(this.myNameLabel).colspan(2).expandX().fillX().minWidth(UIHelper.scaleForDensity(80)).padTop(this.myNameLabel.getPrefHeight() * -0.5f);
        builderTable.row();
        // The conquest icon is sized to 80% of the score text height so it lines up with the
        // number beside it.
        builderTable.add(myScoreBack).size(this.myScoreLabel.getPrefHeight() * 0.8f).right().padRight(UIHelper.scaleForDensity(3)).padBottom(UIHelper.scaleForDensity(3));
        builderTable.add(this.myScoreLabel).left().padBottom(UIHelper.scaleForDensity(3));
        builderTable.row();
        // A negative bottom pad equal to the status label's height lets the status text hang below
        // the header without making the row taller.
        builderTable.add(this.myStatusLabel).colspan(2).expandX().padBottom(-this.myStatusLabel.getPrefHeight());
        // The winner marker sits between the header graphic and the text, so setting its
        // visibility highlights the background behind the name and score.
        myScoreStack.add(myHeader);
        myScoreStack.add(this.mySelectedMarker);
        myScoreStack.add(builderTable);
        // The 35-unit flag is pulled 10 units into the score header so the two overlap.
        myScoreBackTable.add(myFlagStack).size(UIHelper.scaleForDensity(35)).padRight(UIHelper.scaleForDensity(-10));
        myScoreBackTable.add(myScoreStack);

        // Bring these flags to the front
        myFlagStack.toFront();
        // Both frames pulse for the scoreboard's whole life; the tweens are never stopped here.
        pulseFlag(myFlagFrameTable);
        pulseFlag(enemyFlagFrameTable);

        // This is another two-part header
        Table enemyScoreBackTable = new Table();
        Stack enemyScoreStack = new Stack();
        builderTable = new Table();
        builderTable.add(this.enemyNameLabel).colspan(2).expandX().fillX().minWidth(UIHelper.scaleForDensity(80)).padTop(this.enemyNameLabel.getPrefHeight() * -0.5f);
        builderTable.row();
        builderTable.add(enemyScoreBack).size(this.enemyScoreLabel.getPrefHeight() * 0.8f).right().padRight(UIHelper.scaleForDensity(3)).padBottom(UIHelper.scaleForDensity(3));
        builderTable.add(this.enemyScoreLabel).left().padBottom(UIHelper.scaleForDensity(3));
        builderTable.row();
        builderTable.add(this.enemyStatusLabel).colspan(2).expandX().padBottom(-this.enemyStatusLabel.getPrefHeight());
        enemyScoreStack.add(enemyHeader);
        enemyScoreStack.add(this.enemySelectedMarker);
        enemyScoreStack.add(builderTable);
        enemyScoreBackTable.add(enemyScoreStack);
        // The enemy side mirrors the left side: the flag goes on the outer right and overlaps the
        // header through padLeft.
        enemyScoreBackTable.add(enemyFlagStack).size(UIHelper.scaleForDensity(35)).padLeft(UIHelper.scaleForDensity(-10));

        // Bring the flags to the front
        enemyFlagStack.toFront();

        // Stack the background middle piece name and score
        Stack middleStack = new Stack();
        // A 40%-opaque black background sits behind the versus text and countdown.
        Image middleBack = UIHelper.createBackgroundImage(skin, 0, 0, 0, 0.4f, false);
        StyledLabel versusLabel = new StyledLabel(Localizer.getGenericText("VERSUS"), new TextStyle("SoupOfJustice", 20, WarLogic.getRecommendedColor(), TextEffect.SHADOW));
        this.completionLabel = new CountdownLabel(new TextStyle("BD_Hero_Combined", 12, WarLogic.getRecommendedColor(), TextEffect.SHADOW), warInfo.endTime);
        // The end time has passed but the war is not yet marked finished, so the countdown is
        // stopped and shows "completing".
        if (warInfo.endTime < ServerTime.currentServerTime()) {
            this.completionLabel.setRunning(false);
            this.completionLabel.setText(Localizer.getGenericText("WAR_COMPLETING"));
        }
        // This check comes second, so a finished war always ends up showing "complete" even when
        // the end time has also passed.
        if (warInfo.finished) {
            this.completionLabel.setRunning(false);
            this.completionLabel.setText(Localizer.getGenericText("COMPLETE"));
        }
        Table middleStackTable = new Table();
        // Negative pads pull the versus text up and the countdown down so both crowd the edges of
        // the middle background.
        middleStackTable.add(versusLabel).expandX().padTop(versusLabel.getPrefHeight() * -0.25f);
        middleStackTable.row();
        middleStackTable.add(this.completionLabel).expandX().padBottom(this.completionLabel.getPrefHeight() * -0.35f);
        middleStack.add(middleBack);
        middleStack.add(middleStackTable);

        // Assemble
        add(myScoreBackTable).expandX().right();
        add(middleStack).width(UIHelper.scaleForDensity(90));
        add(enemyScoreBackTable).expandX().left();

        // Make sure the correct scoring side is selected
        updateWinnerLabels(myKingdom.conquestEarned.intValue(), enemyKingdom.conquestEarned.intValue());
    }

    // Make him flash!
    private void pulseFlag(Table flag) {
        // Transform must be on for the table's scale to affect how its children are drawn.
        flag.setTransform(true);
        // Prepare for the flash
        flag.setOrigin(UIHelper.scaleForDensity(35) / 2, UIHelper.scaleForDensity(35) / 2);
        // Grow and fade out, repeating forever
        flag.getColor().a = 0.7f;
        // Starts at alpha 0.7 and scale 0.5; two concurrent 4-second tweens then head to targets
        // 1.8 and 0.0, and a repeat count of -1 with no delay restarts them forever.
        flag.setScale(0.5f);
        aurelienribon.tweenengine.Tween.to(flag, 2, 4.0f).target(1.8f).repeat(-1, 0.0f).start(tweens);
        aurelienribon.tweenengine.Tween.to(flag, 3, 4.0f).target(0.0f).repeat(-1, 0.0f).start(tweens);
    }

    // Show and hide the labels to show who's winning
    private void updateWinnerLabels(int myScore, int enemyScore) {
        // Example: 12 to 9 shows green "winning" and the marker on my side only; 9 to 12 mirrors
        // that; 10 to 10 shows "tied" on both sides in the recommended color with neither marker.
        if (myScore > enemyScore) {
            // Set up
            this.myStatusLabel.setText(Localizer.getGenericText("WAR_WINNING"));
            this.myStatusLabel.setVisible(true);
            this.myStatusLabel.setColor(Colors.get("bright_green"));
            this.enemyStatusLabel.setVisible(false);
            this.mySelectedMarker.setVisible(true);
            this.enemySelectedMarker.setVisible(false);
        } else if (myScore < enemyScore) {
            // Set up
            this.enemyStatusLabel.setText(Localizer.getGenericText("WAR_WINNING"));
            this.enemyStatusLabel.setVisible(true);
            this.enemyStatusLabel.setColor(Colors.get("bright_green"));
            this.myStatusLabel.setVisible(false);
            this.mySelectedMarker.setVisible(false);
            this.enemySelectedMarker.setVisible(true);
        } else {
            // Set up
            this.myStatusLabel.setText(Localizer.getGenericText("WAR_TIED"));
            this.myStatusLabel.setVisible(true);
            this.myStatusLabel.setColor(WarLogic.getRecommendedColor());
            this.enemyStatusLabel.setText(Localizer.getGenericText("WAR_TIED"));
            this.enemyStatusLabel.setVisible(true);
            this.enemyStatusLabel.setColor(WarLogic.getRecommendedColor());
            this.mySelectedMarker.setVisible(false);
            this.enemySelectedMarker.setVisible(false);
        }
    }

    /** Make a flag visible so that it is shown as selected */
    public void updateFlagSelection(long kingdomID) {
        // Only the side whose ID matches shows its selection layers; an unknown ID hides all four.
        this.myFlagImage.setVisible(kingdomID == this.myKingdomId);
        this.myFlagFrame.setVisible(kingdomID == this.myKingdomId);
        this.enemyFlagImage.setVisible(kingdomID == this.enemyKingdomId);
        this.enemyFlagFrame.setVisible(kingdomID == this.enemyKingdomId);
    }
    
    /** Set the large score text sort of flair */
    public void setScore(long kingdomID, int score) {
        if (kingdomID == this.myKingdomId) {
            // The new score flashes on the matching side's label, which also stores it as that
            // side's number.
            this.myScoreLabel.setNumberFlash(score, true, 1);
        }
        if (kingdomID == this.enemyKingdomId) {
            this.enemyScoreLabel.setNumberFlash(score, true, 1);
        }
        // Status is recomputed from both labels' stored numbers, so updating one side compares
        // against the other side's last value; with mine at 5 and the enemy set to 7, the enemy
        // shows "winning".
        updateWinnerLabels(this.myScoreLabel.getNumber(), this.enemyScoreLabel.getNumber());
    }
    
    /** Set the flag details, not like form fields, more like flag emblems */
    public void setFlagEmblem(long kingdomID, KingdomFlags flags) {
        // The emblem is swapped on the matching side only.
        if (kingdomID == this.myKingdomId) {
            this.myFlagView.setKingdom(flags);
        }
        if (kingdomID == this.enemyKingdomId) {
            this.enemyFlagView.setKingdom(flags);
        }
    }
    
    public void setKingdomName(long kingdomID, String name) {
        // Names route the same way; both sides share one text style, so changing the text keeps
        // the look.
        if (kingdomID == this.myKingdomId) {
            this.myNameLabel.setText(name);
        }
        if (kingdomID == this.enemyKingdomId) {
            this.enemyNameLabel.setText(name);
        }
    }
    
    /** Set the status to completing */
    public void showCompleting() {
        // Same two steps as the constructor's past-end-time case: stop the countdown, then show
        // fixed "completing" text.
        this.completionLabel.setRunning(false);
        this.completionLabel.setText(Localizer.getGenericText("WAR_COMPLETING"));
    }
    
    /** Set the status to complete */
    public void showComplete() {
        // Same steps as the constructor's finished case, which ends on "complete".
        this.completionLabel.setRunning(false);
        this.completionLabel.setText(Localizer.getGenericText("COMPLETE"));
    }
}
