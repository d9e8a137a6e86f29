/*
 * Holds the four match cards of the crossroads screen, fills them from a search response and
 * animates the player's pick. The screen calls reset before each search, and showResults writes
 * the city id of each displayed match into the screen's selectedIds, which later requests read.
 * Clicks arrive at onCardClicked from CardClickListener. A PLAYER card goes through selectCard,
 * whose timeline ends in ClaimRewardAction, and the screen later calls flipCard and unflipCard on
 * the card chosen there.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.titanempires.messages.FindMatchesResponse;
import com.prirevik.titanempires.messages.MatchSummary;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.dialog.MessageDialog;
import com.prirevik.titanempires.ui.widgets.CrossroadsOrb;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CardTray extends WidgetGroup {
   final CrossroadsScreen screen;
   /**
    * showResults addresses cards by index, so the add order in the constructor fixes 0 as left, 1
    * as center, 2 as topLeft and 3 as topRight.
    */
   private List<CrossroadsOrb> cards = new ArrayList();
   private CrossroadsOrb leftCard;
   private CrossroadsOrb centerCard;
   private CrossroadsOrb topLeftCard;
   private CrossroadsOrb topRightCard;
   /**
    * Set only by selectCard, so flipCard and unflipCard need a card to have been selected first.
    */
   private CrossroadsOrb selectedCard;

   public CardTray(CrossroadsScreen screen) {
      this.screen = screen;
      this.leftCard = new CrossroadsOrb(screen.skin, screen.disposables, CrossroadsScreen.cardSize);
      this.leftCard.addListener(new CardClickListener(screen, this.leftCard));
      this.cards.add(this.leftCard);
      this.centerCard = new CrossroadsOrb(screen.skin, screen.disposables, CrossroadsScreen.cardSize);
      this.centerCard.addListener(new CardClickListener(screen, this.centerCard));
      this.cards.add(this.centerCard);
      this.topLeftCard = new CrossroadsOrb(screen.skin, screen.disposables, CrossroadsScreen.cardSize);
      this.topLeftCard.addListener(new CardClickListener(screen, this.topLeftCard));
      this.cards.add(this.topLeftCard);
      this.topRightCard = new CrossroadsOrb(screen.skin, screen.disposables, CrossroadsScreen.cardSize);
      this.topRightCard.addListener(new CardClickListener(screen, this.topRightCard));
      this.cards.add(this.topRightCard);
      this.addActor(this.leftCard);
      this.addActor(this.centerCard);
      this.addActor(this.topLeftCard);
      this.addActor(this.topRightCard);
   }

   public void reset() {
      this.leftCard.buildOrbs();
      this.centerCard.buildOrbs();
      this.topLeftCard.buildOrbs();
      this.topRightCard.buildOrbs();
   }

   public void showResults(FindMatchesResponse response) {
      this.screen.selectedIds.clear();
      ArrayList otherMatches = new ArrayList();
      MatchSummary warMatch = null;
      Iterator iterator = response.matchSummaries.iterator();

      // the last match with war attacks is kept for the third card, the rest fill the cards in order
      while(iterator.hasNext()) {
         MatchSummary summary = (MatchSummary)iterator.next();
         // summary is swapped for warMatch so that the assignment below leaves warMatch unchanged
         // for a match without war attacks.
         if(summary.warAttacks.intValue() <= 0) {
            otherMatches.add(summary);
            summary = warMatch;
         }

         warMatch = summary;
      }

      // Example: A(0 war attacks), B(2), C(0), D(1), E(0) give otherMatches A, C, E and warMatch
      // D, so cards 0 to 3 show A, C, D, E and B is not shown. Each block consumes the head of
      // otherMatches, and if the matches run out, the later cards stay as reset left them.
      if(otherMatches.size() > 0) {
         MatchSummary match = (MatchSummary)otherMatches.get(0);
         this.cards.get(0).showPlayer(match);
         this.screen.selectedIds.add(match.cityId);
         otherMatches.remove(0);
      }

      if(otherMatches.size() > 0) {
         MatchSummary match = (MatchSummary)otherMatches.get(0);
         this.cards.get(1).showPlayer(match);
         this.screen.selectedIds.add(match.cityId);
         otherMatches.remove(0);
      }

      // Card 2 takes the next ordinary match only when no summary had war attacks.
      if(warMatch != null) {
         this.cards.get(2).showPlayer(warMatch);
         this.screen.selectedIds.add(warMatch.cityId);
      } else if(otherMatches.size() > 0) {
         MatchSummary match = (MatchSummary)otherMatches.get(0);
         this.cards.get(2).showPlayer(match);
         this.screen.selectedIds.add(match.cityId);
         otherMatches.remove(0);
      }

      if(otherMatches.size() > 0) {
         MatchSummary match = (MatchSummary)otherMatches.get(0);
         this.cards.get(3).showPlayer(match);
         this.screen.selectedIds.add(match.cityId);
         otherMatches.remove(0);
      }

   }

   /**
    * States other than PLAYER and VIP do nothing. The VIP dialog offers an unlock for 100 diamonds
    * and routes its button to OrbDialogCallback.
    */
   void onCardClicked(CrossroadsOrb card) {
      switch(card.getState()) {
      case PLAYER:
         this.selectCard(card);
         break;
      case VIP:
         ResourceType currency = ResourceType.DIAMONDS;
         (new MessageDialog(currency, 100)).setTitle(Localizer.getGenericText("UNLOCK_VIP_ORB_TITLE")).setMessage(Localizer.getGenericText("UNLOCK_VIP_ORB_INFO")).setButtonText(Localizer.getGenericText("UNLOCK")).setCallback(new OrbDialogCallback(this)).show();
      }

   }

   /**
    * Every other card is tweened toward 0, marked active so that CardClickListener ignores its
    * clicks, and stripped of its info. The refresh button is disabled and tweened the same way.
    */
   private void selectCard(CrossroadsOrb card) {
      this.selectedCard = card;
      Iterator iterator = this.cards.iterator();

      while(iterator.hasNext()) {
         CrossroadsOrb other = (CrossroadsOrb)iterator.next();
         if(other != card) {
            aurelienribon.tweenengine.Tween.to(other, 3, 0.4F).target(0.0F).start(this.screen.disposables);
            other.setActive(true);
            other.hideInfo();
         }
      }

      // Killing the running tweens on an actor before adding new ones keeps the older tweens from
      // overriding the new targets.
      this.screen.disposables.killTarget(this.screen.refreshButton);
      this.screen.refreshButton.setDisabled(true);
      aurelienribon.tweenengine.Tween.to(this.screen.refreshButton, 3, 0.4F).target(0.0F).start(this.screen.disposables);
      this.screen.disposables.killTarget(card);
      // The targets center the card in the tray and place it 5% of a card lower. A tray of 1000 by
      // 600 with cardSize 300 gives x 350 and y 135.
      aurelienribon.tweenengine.Tween.to(card, 4, 0.8F).target(this.getWidth() / 2.0F - CrossroadsScreen.cardSize / 2.0F).start(this.screen.disposables);
      aurelienribon.tweenengine.Tween.to(card, 5, 0.8F).target(this.getHeight() / 2.0F - CrossroadsScreen.cardSize / 2.0F - CrossroadsScreen.cardSize * 0.05F).start(this.screen.disposables);
      card.hideInfo();
      card.showLoading();
      // The claim timeline's 0.4 s delay follows the 0.8 s move, so ClaimRewardAction fires about
      // 1.2 s after the click.
      aurelienribon.tweenengine.Timeline move = aurelienribon.tweenengine.Timeline.createParallel();
      move.push(aurelienribon.tweenengine.Tween.to(card, 4, 0.8F).target(this.getWidth() / 2.0F - CrossroadsScreen.cardSize / 2.0F));
      move.push(aurelienribon.tweenengine.Tween.to(card, 5, 0.8F).target(this.getHeight() / 2.0F - CrossroadsScreen.cardSize / 2.0F - CrossroadsScreen.cardSize * 0.05F));
      aurelienribon.tweenengine.Timeline claim = aurelienribon.tweenengine.Timeline.createSequence();
      claim.push(aurelienribon.tweenengine.Tween.call(new ClaimRewardAction(this, card)));
      claim.delay(0.4F);
      aurelienribon.tweenengine.Timeline sequence = aurelienribon.tweenengine.Timeline.createSequence();
      sequence.push(move);
      sequence.push(claim);
      sequence.start(this.screen.disposables);
      aurelienribon.tweenengine.Tween.to(this.screen.root, 2, 0.8F).target(2.0F).start(this.screen.disposables).delay(0.2F);
   }

   public void flipCard() {
      this.selectedCard.finishLoading();
   }

   public void unflipCard() {
      this.selectedCard.removeLoadingOrbs();
   }

   /**
    * For a 1000 by 600 tray, cardSize 300 and a density factor of 1: left x is 205, center x 495,
    * topLeft x 180 and topRight x 520. The first two get y 290 and the last two get y 10.
    */
   @Override
   public void layout() {
      this.leftCard.setX(this.getWidth() / 2.0F - CrossroadsScreen.cardSize + UIHelper.scaleForDensity(5.0F));
      this.leftCard.setY(this.getHeight() / 2.0F - UIHelper.scaleForDensity(10.0F));
      this.leftCard.setWidth(CrossroadsScreen.cardSize);
      this.leftCard.setHeight(CrossroadsScreen.cardSize);
      this.leftCard.setOrigin(CrossroadsScreen.cardSize / 2.0F, CrossroadsScreen.cardSize / 2.0F);
      // Transform must be on for the 0.9 scale about the card's center to take effect; topLeftCard
      // and topRightCard keep the default scale.
      this.leftCard.setTransform(true);
      this.leftCard.setScale(0.9F);
      this.centerCard.setX(this.getWidth() / 2.0F - UIHelper.scaleForDensity(5.0F));
      this.centerCard.setY(this.getHeight() / 2.0F - UIHelper.scaleForDensity(10.0F));
      this.centerCard.setWidth(CrossroadsScreen.cardSize);
      this.centerCard.setHeight(CrossroadsScreen.cardSize);
      this.centerCard.setOrigin(CrossroadsScreen.cardSize / 2.0F, CrossroadsScreen.cardSize / 2.0F);
      this.centerCard.setTransform(true);
      this.centerCard.setScale(0.9F);
      this.topLeftCard.setX(this.getWidth() / 2.0F - CrossroadsScreen.cardSize - UIHelper.scaleForDensity(20.0F));
      this.topLeftCard.setY(this.getHeight() / 2.0F - CrossroadsScreen.cardSize + UIHelper.scaleForDensity(10.0F));
      this.topLeftCard.setWidth(CrossroadsScreen.cardSize);
      this.topLeftCard.setHeight(CrossroadsScreen.cardSize);
      this.topRightCard.setX(this.getWidth() / 2.0F + UIHelper.scaleForDensity(20.0F));
      this.topRightCard.setY(this.getHeight() / 2.0F - CrossroadsScreen.cardSize + UIHelper.scaleForDensity(10.0F));
      this.topRightCard.setWidth(CrossroadsScreen.cardSize);
      this.topRightCard.setHeight(CrossroadsScreen.cardSize);
   }
}
