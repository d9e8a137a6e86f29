/*
 * Builds the summary of one finished war from the viewing player's side: a won or lost headline,
 * both kingdoms' flags, names and scores facing each other, an optional tie note and a button row.
 * Attacker and defender are placed in the "my" and "their" slots depending on which one is the
 * player's kingdom. Each side's avatar table gets a KingdomViewButtonRow anchor when its kingdom
 * ID is positive. The war-log button pushes the battle log through WarLogButtonListener.
 */
package com.prirevik.titanempires.ui.war;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.BasicKingdomInfo;
import com.prirevik.titanempires.network.messages.RecentWar;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.dialog.AnchorTable;
import com.prirevik.titanempires.ui.widgets.KingdomFlag;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

/**
 * A display of recent war results to show to the player.
 */
public class WarResultsTable extends Table {

    public WarResultsTable(DependencySkin skin, BasicKingdomInfo basicPlayerKingdom, RecentWar resultData, Actor screenSpecificButton) {
        final GameApplication app = (GameApplication)Gdx.app.getApplicationListener();
        // The defaults assume the player attacked. The check below swaps both kingdoms and both
        // scores when the defender's ID equals the player's.
        BasicKingdomInfo myKingdom = resultData.info.attacker;
        BasicKingdomInfo theirKingdom = resultData.info.defender;
        int myPoints = resultData.info.attackerScore;
        int theirPoints = resultData.info.defenderScore;
        // If the player's kingdom is on neither side, the attacker stays in the "my" slot.
        if (theirKingdom.kingdomID.longValue() == basicPlayerKingdom.kingdomID.longValue()) {
            myKingdom = resultData.info.defender;
            theirKingdom = resultData.info.attacker;
            myPoints = resultData.info.defenderScore;
            theirPoints = resultData.info.attackerScore;
        }
        
        // Winning is decided by winnerId alone, not by the scores, so a tie can still show won or
        // lost.
        boolean isPlayerWinner = resultData.info.winnerId.longValue() == basicPlayerKingdom.kingdomID.longValue();
        
        // The headline color follows the outcome: bright green on a win, pink otherwise.
        TextStyle messageStyle = new TextStyle("SoupOfJustice", 28,
                isPlayerWinner ? Colors.get("bright_green") : Colors.get("pink"), TextEffect.SHADOW);
        StyledLabel textLabel = new StyledLabel(Localizer.getGenericText(isPlayerWinner ? "WAR_RESULTS_WINDOW_WON" : "WAR_RESULTS_WINDOW_LOST"), messageStyle);
        
        KingdomFlag myFlag = new KingdomFlag(skin, myKingdom.flag);
        KingdomFlag theirFlag = new KingdomFlag(skin, theirKingdom.flag);

        TextStyle nameStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 12), skin.getColor("white"), TextEffect.SHADOW);
        
        String myName = UIHelper.truncateWithEllipsis(myKingdom.name);
        String theirName = UIHelper.truncateWithEllipsis(theirKingdom.name);
        
        StyledLabel myNameLabel = new StyledLabel(myName, nameStyle);
        StyledLabel theirNameLabel = new StyledLabel(theirName, nameStyle);
        
        TextStyle pointLabelStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 14), skin.getColor("black"), TextEffect.NORMAL);
        // Scores are formatted for display, while the raw values are kept for the tie check
        // further down.
        StyledLabel myPointLabel = new StyledLabel(UIHelper.formatNumber(myPoints), pointLabelStyle);
        StyledLabel theirPointLabel = new StyledLabel(UIHelper.formatNumber(theirPoints), pointLabelStyle);
        
        Image myConquestIcon = UIHelper.conquestIcon(skin, false);
        Image theirConquestIcon = UIHelper.conquestIcon(skin, false);

        TextStyle vsStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 14), skin.getColor("white"), TextEffect.SHADOW);

        StyledLabel vsLabel = new StyledLabel(Localizer.getGenericText("VERSUS"), vsStyle);
        vsLabel.setAlignment(1);

        Table buttonTable = new Table();
        
        TextLabelButton battleButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_brown"), Localizer.getGenericText("WAR_RESULTS_LOG_BUTTON"), 16);
        battleButton.addListener(new WarLogButtonListener(this, battleButton, app, resultData));
        
        Image logIcon = new Image(skin.getDrawable("BaseScreen/war_update/icon_war_log"), Scaling.fit);
        Table imgWrapper = new Table();
        // The negative padding pulls the 50-unit icon outside its cell bounds. padTop and padLeft
        // then replace the -50 on those two sides with -45 and -35.
        imgWrapper.add(logIcon).expand().left().size(UIHelper.scaleForDensity(50)).pad(UIHelper.scaleForDensity(-50)).padTop(UIHelper.scaleForDensity(-45)).padLeft(UIHelper.scaleForDensity(-35));
        
        // The wrapper is added to the button's body stack after the body content, so the icon
        // draws on top of it.
        battleButton.getBodyStack().add(imgWrapper);
   
        // With no screen-specific button, the log button sits alone and is nudged up by a negative
        // top pad. Otherwise the two buttons share the row side by side.
        if (screenSpecificButton == null) {
            buttonTable.add(battleButton).expandX().padTop(UIHelper.scaleForDensity(-5));
        } else {
            buttonTable.add(screenSpecificButton).expandX();
            buttonTable.add(battleButton).expandX();
        }

        Table secondRow = new Table();

        AnchorTable myLeft = new WarResultLeftAvatar(this);
        // A non-positive ID gets no popup and keeps the table's default touchability. Enabled
        // touch lets taps on the table itself reach its listeners.
        if (myKingdom.kingdomID > 0) {
            myLeft.setAnchor(new KingdomViewButtonRow(this, skin, myKingdom.kingdomID));
            myLeft.setTouchable(Touchable.enabled);
		}

        Table myInfoTable = new Table();
        
        myInfoTable.add(myNameLabel).expandX().left().colspan(2).padBottom(UIHelper.scaleForDensity(5));
        myInfoTable.row();
        myInfoTable.add(myConquestIcon).size(UIHelper.scaleForDensity(15));
        myInfoTable.add(myPointLabel).expandX().left().padLeft(UIHelper.scaleForDensity(3));
        
        // The flag goes first and the info second here, while the right side uses the reverse
        // order, so both flags sit at the outer edges.
        myLeft.add(myFlag).size(UIHelper.scaleForDensity(50));
        myLeft.add(myInfoTable);
 
        AnchorTable theirRight = new WarResultRightAvatar(this);
        if (theirKingdom.kingdomID > 0) {
            theirRight.setAnchor(new KingdomViewButtonRow(this, skin, theirKingdom.kingdomID));
            theirRight.setTouchable(Touchable.enabled);
		}

        Table theirInfoTable = new Table();
        
        theirInfoTable.add(theirNameLabel).expandX().left().colspan(2).padBottom(UIHelper.scaleForDensity(5));
        theirInfoTable.row();
        theirInfoTable.add(theirConquestIcon).size(UIHelper.scaleForDensity(15));
        theirInfoTable.add(theirPointLabel).expandX().left().padLeft(UIHelper.scaleForDensity(3));
        
        theirRight.add(theirInfoTable);
        theirRight.add(theirFlag).size(UIHelper.scaleForDensity(50));
     
        secondRow.add(myLeft);
        // The "versus" label gets a fixed square cell between the two avatars.
        secondRow.add(vsLabel).size(UIHelper.scaleForDensity(25));
        secondRow.add(theirRight);
        
        add(textLabel).expandX().pad(UIHelper.scaleForDensity(10)).padLeft(UIHelper.scaleForDensity(15)).padRight(UIHelper.scaleForDensity(15));
        row();
        add(secondRow).expandX().fillX();
        row();

        // Equal scores add a wrapped, centered note whose won or lost text is chosen by winnerId.
        // For example, a 1200 to 1200 result with the player as winner shows the won variant.
        if (myPoints == theirPoints) {
            TextStyle tieExplanationStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 12), skin.getColor("black"), TextEffect.NORMAL);
            StyledLabel tieExplanation = new StyledLabel(Localizer.getGenericText(isPlayerWinner ? "WAR_TIE_EXPLANATION_WON" : "WAR_TIE_EXPLANATION_LOST"), tieExplanationStyle);
            tieExplanation.setWrap(true);
            tieExplanation.setAlignment(1);
            add(tieExplanation).expandX().fillX().padLeft(UIHelper.scaleForDensity(10)).padRight(UIHelper.scaleForDensity(10));
            row();
        }
        
        // The buttons always come last, after the optional tie row.
        add(buttonTable).expandX().fillX().padTop(UIHelper.scaleForDensity(10));
    }
}
