/*
 * A tab button typed to RankingTab; all of its behavior comes from TabButton, with the skin, style
 * and tab passed straight through.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.RankingTab;

public class LeagueTabButton extends TabButton<RankingTab> {
   public LeagueTabButton(DependencySkin skin, ButtonStyle style, RankingTab tab) {
      super(skin, style, tab);
   }
}
