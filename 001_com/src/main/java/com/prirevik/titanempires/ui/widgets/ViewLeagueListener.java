/*
 * Opens the division screen for a league card: on each change event it builds a new
 * KingdomDivisionScreen from the card's league and end time and pushes it onto the application's
 * input handler.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.arena.KingdomDivisionScreen;

class ViewLeagueListener extends ChangeListener {
   final LeagueCard card;

   ViewLeagueListener(LeagueCard card) {
      this.card = card;
   }

   @Override
   public void changed(ChangeEvent event, Actor actor) {
      ((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().pushScreen(new KingdomDivisionScreen(this.card.league, this.card.endTime));
   }
}
