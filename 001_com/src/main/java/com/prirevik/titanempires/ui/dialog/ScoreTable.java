/*
 * Builds one row for a battle's score: a score label, three star slots and the battle's percent.
 * MatchRecords.starCount turns the victory status into the number of filled slots. Any slot whose
 * bonus flag is set on the entry shows a crown instead of a star, filled or empty in the same way.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.VictoryStatus;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Utility class for showing score.
 */
class ScoreTable extends Table {
    final BattleLogScreen screen;
    public ScoreTable(BattleLogScreen screen, BattleEntry b) {
        super();
        this.screen = screen;
        VictoryStatus vs = b.victoryStatus;
        int percent = b.percent;
        
        TextStyle scoreStyle = new TextStyle(screen.game.getAssets().getFont("SoupOfJustice",12), screen.skin.getColor("dark_brown"),TextEffect.NORMAL);
        StyledLabel scoreLabel = new StyledLabel(Localizer.getGenericText("SCORE_TAB"), scoreStyle);
        int stars = MatchRecords.starCount(vs);
        
        add(scoreLabel).padRight(UIHelper.scaleForDensity(3));
        
        for (int i = 0; i < 3; i++) {
            boolean filled;
            // Slots below the star count are filled. For example, 2 stars fill slots 0 and 1 and
            // leave slot 2 empty, and a count of 3 or more fills all three.
            if (i < stars) {
                filled = true;
            }
            else {
                filled = false;
            }
            
            String path = UIHelper.smallStarIconPath(filled);
            if (i == 0 && b.bonusOne) {
                path = UIHelper.smallCrownIconPath(filled);
            }
            if (i == 1 && b.bonusTwo) {
                path = UIHelper.smallCrownIconPath(filled);
            }
            // bonusThree is unboxed here, so it must be non-null, because unboxing null throws a
            // NullPointerException.
            if (i == 2 && b.bonusThree.booleanValue()) {
                path = UIHelper.smallCrownIconPath(filled);
            }
            
            Image starImage = new Image(screen.skin.getDrawable(path),Scaling.fit);
            // Each slot is 1.5 times the score label's line height and is aligned to the top of
            // the row.
            add(starImage).size(scoreLabel.getPrefHeight()*1.5f).expandY().top();
        }
        
        TextStyle percentStyle = new TextStyle(screen.game.getAssets().getFont("BD_Hero_Combined",12), screen.skin.getColor("dark_brown"),TextEffect.NORMAL);
        StyledLabel percentLabel = new StyledLabel(percent + "%", percentStyle);
        
        // The -1 top pad lifts the percent text by one scaled unit relative to the stars.
        add(percentLabel).padLeft(UIHelper.scaleForDensity(3)).padTop(UIHelper.scaleForDensity(-1));
    }
}
