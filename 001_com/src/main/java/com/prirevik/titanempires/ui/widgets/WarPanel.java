/*
 * Builds the war section of a raid panel from the app's current kingdom info and war status. Three
 * tables are filled by builder methods: a status row (a scoreboard or an idle shield), an
 * auto-queue row shown only to rulers and elders, and a join area whose button depends on kingdom
 * membership, member count, rank and queue state. The constructor builds each table once, and
 * refresh clears and rebuilds all three, which is how the panel picks up changed state. act
 * animates the two random emblems shown to players without a kingdom, and the listener classes in
 * this package handle the buttons created here.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.messages.BasicKingdomInfo;
import com.prirevik.titanempires.messages.QueueState;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class WarPanel extends Stack {
    
    /**
     * Parent panel; every builder reads the skin, user, kingdom and war state through it, and the
     * listeners reach the app through this field.
     */
    final RaidPanel owner;
    
    /**
     * The three section holders are kept so refresh can swap their content in place while the
     * surrounding layout stays as it is.
     */
    private Table queueTable;
    private Table statusTable;
    private Table joinTable;
    
    /**
     * Set only by the no-kingdom branch of buildJoinPanel; act re-randomizes both emblems while
     * both fields are non-null.
     */
    private KingdomFlag leftEmblem;
    private KingdomFlag rightEmblem;
    /**
     * Wall-clock milliseconds of the last emblem change, compared against the current time in act.
     */
    private long refreshTime;
    
    public WarPanel(RaidPanel owner) {
        this.owner = owner;
        // The background is the Stack's first layer; the content table is added after it so it
        // draws on top.
        add(UIHelper.createBackgroundImage(owner.skin, Colors.get("war_bg"), false));
        
        Table contentTable = new Table();
        add(contentTable);
        
        TextStyle headerStyle = new TextStyle("SoupOfJustice", 36, owner.skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel headerLabel = new StyledLabel(Localizer.getGenericText("MODE_WAR"), headerStyle);
        
        PaddedFrame historyButton = new PaddedFrame(owner.skin.getDrawable("BaseScreen/buttons/button_tan"), owner.skin.getDrawable("BaseScreen/war_update/icon_war_history"), UIHelper.scaleForDensity(3));
        // The listener reaches the app through this panel's owner field.
        historyButton.addListener(new WarHistoryListener(this, owner));
        
        joinTable = new Table();
        joinTable.add(buildJoinPanel()).expand().fill();
        
        statusTable = new Table();
        statusTable.add(buildStatusRow()).expand().fill();
        
        queueTable = new Table();
        // The queue row only expands horizontally, so it keeps its preferred height while the
        // status row above takes the spare vertical space.
        queueTable.add(buildQueueRow()).expandX().fillX();
        
        contentTable.add(headerLabel).expandX().pad(UIHelper.scaleForDensity(10));
        // The negative left pad equals the icon size, so the button's cell adds no width; the
        // header stays centred over the full width and the button overlaps its right edge.
        contentTable.add(historyButton).size(UIHelper.smallIconSize).padRight(UIHelper.scaleForDensity(10)).padLeft(-UIHelper.smallIconSize);
        contentTable.row();
        contentTable.add(statusTable).colspan(2).expand().fill();
        contentTable.row();
        contentTable.add(queueTable).colspan(2).expandX().fillX();
        contentTable.row();
        // A fixed scaled height keeps the join area the same size whichever button buildJoinPanel
        // returns.
        contentTable.add(joinTable).colspan(2).expandX().fillX().pad(UIHelper.scaleForDensity(10)).height(UIHelper.scaleForDensity(65));
    }
    
    /**
     * Uses the same cell settings as the constructor so that each rebuilt section lays out exactly
     * as it did at first.
     */
    public void refresh() {
        joinTable.clearChildren();
        joinTable.add(buildJoinPanel()).expand().fill();
        statusTable.clearChildren();
        statusTable.add(buildStatusRow()).expand().fill();
        queueTable.clearChildren();
        queueTable.add(buildQueueRow()).expandX().fillX();
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        
        // Update the emblems randomly
        if(leftEmblem != null && rightEmblem != null) {
            // Every 2000 ms both emblems get a fresh random style and the timer restarts. For
            // example, a frame 2100 ms after the last change swaps them, while frames in between
            // change nothing.
            if(System.currentTimeMillis() - refreshTime > 2000l) {
                leftEmblem.setKingdom(UIHelper.createRandomStyle());
                rightEmblem.setKingdom(UIHelper.createRandomStyle());
                refreshTime = System.currentTimeMillis();
            }
        }
    }
    
    /**
     * Returns the auto-queue controls for rulers and elders. Everyone else gets an empty Actor, so
     * the queue cell still has content but no size.
     */
    private Actor buildQueueRow() {
        boolean isTQorElder = WarLogic.isRulerOrElder();
        Actor retVal = new Actor();
        if(isTQorElder) {
            Table row = new Table();
            Image queueImage = new Image(owner.skin.getDrawable("ModeSelectionScreen/war_update/auto_queue"), Scaling.fit);
            
            
            TextStyle textStyle = new TextStyle("SoupOfJustice", 12, owner.skin.getColor("white"), TextEffect.SHADOW);
            StyledLabel label = new StyledLabel(Localizer.getGenericText("WAR_AUTO_QUEUE"), textStyle);
            label.setAlignment(Align.center);
            
            TextLabelButton leaveQueue = new TextLabelButton(owner.skin.getDrawable("BaseScreen/buttons/button_red"), Localizer.getGenericText("WAR_LEAVE_QUEUE"), 14);
            leaveQueue.addListener(new LeaveQueueListener(this));
            
            // The toggle starts from the server-reported autoQueue flag; its listener sends the
            // new value when the toggle is flipped.
            ToggleSwitch toggle = new ToggleSwitch(owner.skin, UIHelper.scaleForDensity(90), UIHelper.scaleForDensity(35), owner.app.getWarStatus().autoQueue);
            toggle.setChangeListener(new AutoQueueListener(this, toggle));
            // The toggle is locked below 10 members: with 9 members it is locked, and with 10 it
            // is usable. This matches the member threshold in buildJoinPanel.
            toggle.setLocked(owner.app.getKingdomInfo().memberCount >= 10 ? false : true);
            
            Table switchTable = new Table();
            // Negative top and bottom pads pull the label up so it sits over the toggle's top edge
            // instead of taking a full row height of its own.
            switchTable.add(label).expandX().fillX().padTop(-label.getPrefHeight() * 0.75f).padBottom(-label.getPrefHeight() * 0.25f);
            switchTable.row();
            switchTable.add(toggle).expand().fill();
            
            // While queued, a leave button is added on the left and the image and switch are
            // pushed to the right; otherwise only the image and switch are shown.
            if(owner.app.getWarStatus().queueState == QueueState.QUEUED) {
                row.add(leaveQueue).fillX().expandX().padLeft(UIHelper.scaleForDensity(10)).padRight(UIHelper.scaleForDensity(5));
                row.add(queueImage).size(UIHelper.scaleForDensity(35)).expandX().right().padRight(UIHelper.scaleForDensity(-12));
                row.add(switchTable).padRight(UIHelper.scaleForDensity(10));
            } else {
                // The -12 right pad makes the icon overlap the switch table beside it.
                row.add(queueImage).size(UIHelper.scaleForDensity(35)).padRight(UIHelper.scaleForDensity(-12));
                row.add(switchTable);
            }
            // Both actors overlap their neighbours through negative padding, so they are moved to
            // the end of their parents' child lists to be drawn last, on top.
            label.toFront();
            queueImage.toFront();
            retVal = row;
        } 
        return retVal;
    }

    /**
     * Returns the scoreboard while queued or at war, and a lone shield image in any other queue
     * state.
     */
    private Actor buildStatusRow() {
        Actor retVal = null;
        if(owner.app.getWarStatus().queueState == QueueState.QUEUED || owner.app.getWarStatus().queueState == QueueState.IN_PROGRESS) {
            // Defaults: the attacker goes on the left and the defender on the right.
            BasicKingdomInfo leftKingdom = owner.app.getWarStatus().info.attacker;
            BasicKingdomInfo rightKingdom = owner.app.getWarStatus().info.defender;
            boolean skEnemy = false;
            // While queued the opponent is not known yet, so the left side is the player's own
            // kingdom and the right side becomes an unnamed white placeholder.
            if(owner.app.getWarStatus().queueState == QueueState.QUEUED) {
                leftKingdom = owner.app.getKingdomInfo().info;
                // These assignments change the defender object held in the war status itself,
                // because rightKingdom refers to it directly.
                rightKingdom.name = Localizer.getGenericText("WAR_KINGDOM_UNKNOWN");
                rightKingdom.flag.baseColorValue = Color.rgba8888(1, 1, 1, 1);
            } else if(owner.app.getWarStatus().queueState == QueueState.IN_PROGRESS && owner.app.getWarStatus().info.defender.kingdomID.longValue() == owner.app.getKingdomInfo().info.kingdomID.longValue()) {
                // When the player's kingdom is the defender, the sides are swapped so it appears
                // on the left. skEnemy records the swap so that the scores are swapped too.
                leftKingdom = owner.app.getWarStatus().info.defender;
                rightKingdom = owner.app.getWarStatus().info.attacker;
                skEnemy = true;
            }
            
            Stack usernameStack = new Stack();
            Image nameBloxImage = new Image(owner.skin.getDrawable("BaseScreen/war_update/scoreboard_username"));
            
            Table allButFlag = new Table();
            // Flags and names are built from whichever sides the branches above chose.
            KingdomFlag leftFlag = new KingdomFlag(owner.skin, leftKingdom.flag);
            KingdomFlag rightFlag = new KingdomFlag(owner.skin, rightKingdom.flag);
            
            TextStyle textStyle = new TextStyle("BD_Hero_Combined", 14, owner.skin.getColor("white"), TextEffect.SHADOW);
            StyledLabel leftNameText = new StyledLabel(leftKingdom.name, textStyle);
            StyledLabel rightNameText = new StyledLabel(rightKingdom.name, textStyle);
            
            TextStyle versusStyle = new TextStyle("SoupOfJustice", 16, owner.skin.getColor("orange"), TextEffect.SHADOW);
            StyledLabel versusLabel = new StyledLabel(Localizer.getGenericText("VERSUS"), versusStyle);
            
            
            // The right flag sits in its own Stack so that a "?" can be laid over it while the
            // opponent is unknown.
            Stack rightFlagStack = new Stack();
            rightFlagStack.add(rightFlag);
            
            if(owner.app.getWarStatus().queueState == QueueState.QUEUED) {
                TextStyle unknownStyle = new TextStyle("BD_Hero_Combined", 26, owner.skin.getColor("black"), TextEffect.NORMAL);
                StyledLabel unknownLabel = new StyledLabel("?", unknownStyle);
                unknownLabel.setAlignment(Align.center);
                rightFlagStack.add(unknownLabel);
            }
            
            TextStyle timerStyle = new TextStyle("BD_Hero_Combined", 16, owner.skin.getColor("white"), TextEffect.SHADOW);
            // The countdown is created in every case but is only added to the layout while the war
            // is in progress.
            CountdownLabel countdown = new CountdownLabel(timerStyle, owner.app.getWarStatus().info.endTime);
            
            if(owner.app.getWarStatus().queueState == QueueState.IN_PROGRESS) {
                // A negative top pad of the label's own height plus 17 lifts the timer above the
                // name bar without making the bar's row taller.
                allButFlag.add(countdown).colspan(4).expandX().padTop(-(countdown.getPrefHeight() + UIHelper.scaleForDensity(17)));
                allButFlag.row();
            }
            
            // Flags are 50 high with -50 padding above and below, so they overflow the 30-high bar
            // instead of stretching it. The -12 side pads push them past the bar's ends.
            allButFlag.add(leftFlag).size(UIHelper.scaleForDensity(50)).padTop(UIHelper.scaleForDensity(-50)).padBottom(UIHelper.scaleForDensity(-50)).padLeft(UIHelper.scaleForDensity(-12));
            allButFlag.add(leftNameText).expandX().left();
            allButFlag.add(rightNameText).expandX().right();
            allButFlag.add(rightFlagStack).size(UIHelper.scaleForDensity(50)).padTop(UIHelper.scaleForDensity(-50)).padBottom(UIHelper.scaleForDensity(-50)).padRight(UIHelper.scaleForDensity(-12));
            
            if(owner.app.getWarStatus().queueState == QueueState.IN_PROGRESS) {
                // Build the park table
                Table parkTable = new Table();
                TextStyle parkStyle = new TextStyle("BD_Hero_Combined", 16, owner.skin.getColor("white"), TextEffect.SHADOW);
                // The scores follow the swap: with attackerScore 120, defenderScore 80 and the
                // player defending, the left shows 80 and the right shows 120.
                int leftTotalTroops = skEnemy ? owner.app.getWarStatus().info.defenderScore : owner.app.getWarStatus().info.attackerScore;
                int rightTotalTroops = skEnemy ? owner.app.getWarStatus().info.attackerScore : owner.app.getWarStatus().info.defenderScore;
                StyledLabel leftPark = new StyledLabel(UIHelper.formatNumber(leftTotalTroops), parkStyle);
                StyledLabel rightPark = new StyledLabel(UIHelper.formatNumber(rightTotalTroops), parkStyle);
                Image leftImage = UIHelper.conquestIcon(owner.skin, false);
                Image rightImage = UIHelper.conquestIcon(owner.skin, false);
                
                parkTable.add(leftImage).size(UIHelper.scaleForDensity(15)).padLeft(UIHelper.scaleForDensity(30));
                parkTable.add(leftPark).expandX().left().padLeft(UIHelper.scaleForDensity(3));
                parkTable.add(rightImage).expandX().right().size(UIHelper.scaleForDensity(15));
                parkTable.add(rightPark).padRight(UIHelper.scaleForDensity(30)).padLeft(UIHelper.scaleForDensity(3));
                
                allButFlag.row();
                // This uses the same trick as the timer: the score row is pushed below the bar by
                // its own height plus 20, again without enlarging the bar.
                allButFlag.add(parkTable).colspan(4).expandX().fillX().padBottom(-(parkTable.getPrefHeight() + UIHelper.scaleForDensity(20)));
            }
            
            
            Table versusTable = new Table();
            versusTable.add(versusLabel).expandX();
            
            Image shieldBackgroundImage = new Image(owner.skin.getDrawable("ModeSelectionScreen/war_update/sheild"), Scaling.fit);
            Table shieldTable = new Table();
            // The shield is 100 high with -100 bottom padding, so it hangs below the bar without
            // growing the stack.
            shieldTable.add(shieldBackgroundImage).expand().fill().height(UIHelper.scaleForDensity(100)).padBottom(UIHelper.scaleForDensity(-100));
            
            // Stack children draw in the order they are added: the shield first, then the name bar
            // image, then the flags and names, with the versus label on top.
            usernameStack.add(shieldTable);
            usernameStack.add(nameBloxImage);
            usernameStack.add(allButFlag);
            usernameStack.add(versusTable);
        
            Table statusTable = new Table();
            // Height 30 is the bar height that the negative paddings above are measured against;
            // top() with the top pad keeps the bar near the top of the section.
            statusTable.add(usernameStack).height(UIHelper.scaleForDensity(30)).expand().fillX().top().padLeft(UIHelper.scaleForDensity(0)).padRight(UIHelper.scaleForDensity(0)).padTop(UIHelper.scaleForDensity(15));
            retVal = statusTable;
        } else {
            Image shieldImage = new Image(owner.skin.getDrawable("ModeSelectionScreen/war_update/sheild"), Scaling.fit);
            Table shieldTable = new Table();
            // This shield is shown when the player is neither queued nor at war, anchored to the
            // bottom of the section.
            shieldTable.add(shieldImage).size(UIHelper.scaleForDensity(90)).expand().bottom().padBottom(UIHelper.scaleForDensity(12));
            retVal = shieldTable;
        }
        
        return retVal;
    }
    
    /**
     * Picks one button from four cases, checked in order. They are: no kingdom; not queued, split
     * by member count and rank; queued; and any other queue state, which gets the attack button.
     */
    private Actor buildJoinPanel() {
        Actor retVal = null;
        // A kingdom ID of zero or below means the player has no kingdom.
        if(owner.app.getKingdomInfo().info.kingdomID <= 0) {
            // I'm a n00b... gotta join a kingdom
            leftEmblem = new KingdomFlag(owner.skin, UIHelper.createRandomStyle());
            rightEmblem = new KingdomFlag(owner.skin, UIHelper.createRandomStyle());
            // Starts the 2000 ms emblem timer that act checks.
            refreshTime = System.currentTimeMillis();
            TextStyle infoStyle = new TextStyle("SoupOfJustice", 16, owner.skin.getColor("white"), TextEffect.SHADOW);
            StyledLabel infoText = new StyledLabel(Localizer.getGenericText("JOIN_OR_CREATE_AN_EMPIRE"), infoStyle);
            infoText.setWrap(true);
            infoText.setAlignment(Align.center);
            FramedButton joinButton = new FramedButton(owner.skin.getDrawable("BaseScreen/buttons/button_tan"));
            joinButton.getContentTable().add(leftEmblem).width(UIHelper.scaleForDensity(40)).expandY().fillY().padLeft(UIHelper.scaleForDensity(5));
            joinButton.getContentTable().add(infoText).expand().fill().pad(UIHelper.scaleForDensity(5));
            joinButton.getContentTable().add(rightEmblem).width(UIHelper.scaleForDensity(40)).expandY().fillY().padRight(UIHelper.scaleForDensity(5));
            // Clicking opens the kingdom screen on its join tab.
            joinButton.addListener(new JoinKingdomListener(this));
            retVal = joinButton;
        } else if(owner.app.getWarStatus().queueState == QueueState.NOT_QUEUED) { // Are we queued, or not?
            if(owner.app.getKingdomInfo().memberCount < 10) { // Do we have enough members?
                // Not enough members
                TextStyle membersStyle = new TextStyle("SoupOfJustice", 20, owner.skin.getColor("white"), TextEffect.SHADOW);
                StyledLabel membersLabel = new StyledLabel(Localizer.getGenericText("WAR_NEED_MORE_MEMBERS"), membersStyle);
                membersLabel.setAlignment(Align.center);
                membersLabel.setWrap(true);
                
                TextStyle memberCountStyle = new TextStyle("BD_Hero_Combined", 14, owner.skin.getColor("white"), TextEffect.SHADOW);
                // Shows the current count against the fixed requirement of 10; for example, 7
                // members formats the text with 7 and 10.
                StyledLabel memberCountLabel = new StyledLabel(Localizer.formatText("WAR_NEED_MEMBERS_COUNT", owner.app.getKingdomInfo().memberCount, 10), memberCountStyle);
                Table memberCountTable = new Table();
                memberCountTable.add(memberCountLabel).expandX().pad(UIHelper.scaleForDensity(5));
                Stack memberCountStack = new Stack();
                memberCountStack.add(UIHelper.createBackgroundImage(owner.skin, 0, 0, 0, 0.4f, false));
                memberCountStack.add(memberCountTable);
                
                FramedButton button = new FramedButton(owner.skin.getDrawable("BaseScreen/buttons/button_orange"));
                button.getContentTable().add(membersLabel).expand().fill().pad(UIHelper.scaleForDensity(5));
                button.getContentTable().row();
                button.getContentTable().add(memberCountStack).expandX().fillX();
                
                // The button is disabled and given no listener, so this variant only informs.
                button.setDisabled(true);
                retVal = button;
            } else {
                // I'm not queued, but I do have enough members.
                if(WarLogic.isRulerOrElder()) {
                    // Rulers and elders can queue directly; other members get a request button
                    // instead.
                    TextStyle queueStyle = new TextStyle("SoupOfJustice", 26, owner.skin.getColor("white"), TextEffect.SHADOW);
                    StyledLabel queueBtnLabel = new StyledLabel(Localizer.getGenericText("WAR_QUEUE_BUTTON"), queueStyle);
                    queueBtnLabel.setAlignment(Align.center);
                    queueBtnLabel.setWrap(true);
                    
                    FramedButton queueBtn = new FramedButton(owner.skin.getDrawable("BaseScreen/buttons/button_orange"));
                    queueBtn.getContentTable().add(queueBtnLabel).expand();
                    
                    queueBtn.addListener(new UpdateClickListener(this, queueBtn, queueBtnLabel));
                    retVal = queueBtn;
                } else {
                    TextStyle warStyle = new TextStyle("SoupOfJustice", 24, owner.skin.getColor("white"), TextEffect.SHADOW);
                    StyledLabel warLabel = new StyledLabel(Localizer.getGenericText("REQUEST_WAR"), warStyle);
                    warLabel.setAlignment(Align.center);
                    warLabel.setWrap(true);
                    
                    Image havok = new Image(owner.skin.getDrawable("ModeSelectionScreen/war_update/icon_havok"), Scaling.fit);
                    havok.setAlign(Align.bottom);
                    
                    FramedButton warBtn = new FramedButton(owner.skin.getDrawable("BaseScreen/buttons/button_orange"));
                    // The icon is 100 high with -100 top padding, so it rises above the button.
                    // The -25 left pads on the icon and the label shift both toward the button's
                    // left edge.
                    warBtn.getContentTable().add(havok).size(UIHelper.scaleForDensity(100)).padTop(UIHelper.scaleForDensity(-100)).padLeft(UIHelper.scaleForDensity(-25)).padBottom(UIHelper.scaleForDensity(-5)).expandY().bottom();
                    warBtn.getContentTable().add(warLabel).expand().padLeft(UIHelper.scaleForDensity(-25));
                    
                    warBtn.addListener(new RequestClickListener(this, warBtn, warLabel));
                    retVal = warBtn;
                }
            }
        } else if(owner.app.getWarStatus().queueState == QueueState.QUEUED) {
            // Am queued!
            Stack retStack = new Stack();
            // The layers are a translucent black base, then the queue colour inset by 2 so a dark
            // border shows, then the timer icon and texts.
            Image loadingImage = UIHelper.createBackgroundImage(owner.skin, 0, 0, 0, 0.5f, false);
            Image background = UIHelper.createBackgroundImage(owner.skin, Colors.get("empire_war_queue_button"), false);
            Table bgTable = new Table();
            bgTable.add(background).expand().fill().pad(UIHelper.scaleForDensity(2));
            Table iconTable = new Table();
            
            Image timerIcon = new Image(owner.skin.getDrawable("BaseScreen/region_base_new/icon_timer"), Scaling.fit);
            
            TextStyle queueStyle = new TextStyle("SoupOfJustice", 20, owner.skin.getColor("white"), TextEffect.SHADOW);
            StyledLabel queueStatusLabel = new StyledLabel(Localizer.getGenericText("WAR_QUEUED_BUTTON"), queueStyle);
            queueStatusLabel.setAlignment(Align.center);
            queueStatusLabel.setWrap(true);
            
            TextStyle countStyle = new TextStyle("BD_Hero_Combined", 16, owner.skin.getColor("white"), TextEffect.SHADOW);
            // Counts toward info.nextWarTime, while the status row counts toward info.endTime.
            CountdownLabel countLabel = new CountdownLabel(countStyle, owner.app.getWarStatus().info.nextWarTime);
            
            Table statusTable = new Table();
            statusTable.add(queueStatusLabel).expand().fillX().bottom();
            statusTable.row();
            statusTable.add(countLabel).expand().top().padTop(UIHelper.scaleForDensity(5));
            
            iconTable.add(timerIcon).size(UIHelper.scaleForDensity(35)).padLeft(UIHelper.scaleForDensity(5));
            iconTable.add(statusTable).expand().fill().padRight(UIHelper.scaleForDensity(5));
            
            retStack.add(loadingImage);
            retStack.add(bgTable);
            retStack.add(iconTable);
            retVal = retStack;
        } else {
            // Am fighting!
            TextStyle attackStyle = new TextStyle("SoupOfJustice", 30, owner.skin.getColor("white"), TextEffect.SHADOW);
            // Reached for any queue state other than NOT_QUEUED or QUEUED, such as IN_PROGRESS.
            StyledLabel attackLabel = new StyledLabel(Localizer.getGenericText("WAR_MODE_BUTTON"), attackStyle);
            
            TextStyle attacksLeftStyle = new TextStyle("BD_Hero_Combined", 12, owner.skin.getColor("white"), TextEffect.SHADOW);
            // The remaining-attacks text is read from WarLogic once, when the button is built; it
            // only changes when the panel is refreshed.
            StyledLabel attacksLeftLabel = new StyledLabel(WarLogic.getAttacksLeftText(), attacksLeftStyle);
            
            Table attacksTable = new Table();
            attacksTable.add(attacksLeftLabel).expandX().pad(UIHelper.scaleForDensity(5));
            Stack attacksStack = new Stack();
            attacksStack.add(UIHelper.createBackgroundImage(owner.skin, 0, 0, 0, 0.4f, false));
            attacksStack.add(attacksTable);
            
            FramedButton attackButton = new FramedButton(owner.skin.getDrawable("BaseScreen/buttons/button_red"));
            attackButton.getContentTable().add(attackLabel).expand();
            attackButton.getContentTable().row();
            
            attackButton.getContentTable().add(attacksStack).expand().fillX().bottom();
            
            attackButton.addListener(new LoadingClickListener(this, attackButton, attackLabel));
            
            retVal = attackButton;
        }
        // The result is null only if a branch above left it unset; every branch shown assigns it.
        return retVal;
    }
}
