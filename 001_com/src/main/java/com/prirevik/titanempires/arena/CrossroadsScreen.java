/*
 * Shows the player up to four matches, lets them pick one, and carries them into a
 * RaidAttackScreen. build lays out the UI and sends FindMatches through finishCreate; the
 * FindMatchesResponse comes back through onGameEvent and fills the CardTray. Picking a card ends
 * in ClaimRewardAction setting pendingChest. After that, render drives that screen's loading each
 * frame and, once it is created, plays the entrance animation that ends in leave. The tray fills
 * selectedIds, and FindMatches, StartAttack and LeftCrossroads each consume and clear it.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.events.PairEvent;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.FindMatches;
import com.prirevik.titanempires.messages.FindMatchesResponse;
import com.prirevik.titanempires.messages.LeftCrossroads;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.ui.widgets.ResourceStatusBar;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CrossroadsScreen extends BaseScreen {
   /**
    * Computed once in the static block as 30% of the screen width when the class loads, for
    * example 324 on a display 1080 pixels wide. Later size changes do not update it.
    */
   static final float cardSize;
   private static final Random random;
   List<Long> selectedIds = new ArrayList<>();
   Table root;
   CardTray cardTray;
   private StyledLabel loadingLabel;
   ResourceCostButton refreshButton;
   private DrawableWidget backgroundImage;
   private DrawableWidget transparentBackgroundImage;
   private ResourceStatusBar costBar;
   RaidAttackScreen pendingChest;
   /**
    * Advances only while pendingChest is set, so it measures the time since a card was claimed.
    */
   private float elapsedTime;
   /**
    * Set when the entrance starts. After that, hide no longer sends LeftCrossroads and handleBack
    * consumes the back action.
    */
   private boolean transitionDone;

   /**
    * Queues the sound played on claim, registers the response message class with the app, and
    * subscribes to pair events for cost updates.
    */
   public CrossroadsScreen() {
      super(TutorialTarget.CROSSROADS_SCREEN.name());
      this.queueAsset(SoundEffect.ORB_SELECT, Sound.class);
      this.app.registerMessage(FindMatchesResponse.class);
      this.addListener(PairEvent.class, new CrossroadsResourceListener(this));
   }

   @Override
   public boolean isClosable() {
      return false;
   }

   @Override
   public void build() {
      this.state = LoadState.CREATING;
      this.root = new Table();
      this.root.setFillParent(true);
      this.root.setTransform(true);
      // The origin is the screen center, taken from integer halves (a width of 1081 gives 540), so
      // the tweens on root in CardTray.selectCard and playEntrance act around the middle.
      this.root.setOrigin((float)(Gdx.graphics.getWidth() / 2), (float)(Gdx.graphics.getHeight() / 2));
      this.getRootGroup().addActor(this.root);
      Stack stack = new Stack();
      this.root.add(stack).expand().fill();
      this.backgroundImage = new DrawableWidget(this.skin.getDrawable("CrossroadsScreen/crossroads/Crossroads_bg"));
      this.backgroundImage.setScaling(Scaling.fillY);
      Table backgroundTable = new Table();
      backgroundTable.add(this.backgroundImage).expand().fillY().pad(UIHelper.scaleForDensity(-2.0F));
      this.transparentBackgroundImage = new DrawableWidget(this.skin.getDrawable("CrossroadsScreen/crossroads/Crossroads_bg_transparent"));
      this.transparentBackgroundImage.setScaling(Scaling.fillY);
      this.transparentBackgroundImage.setVisible(false);
      TextStyle labelStyle = new TextStyle(this.app.getFonts().getFont("BD_Hero_Combined", 18), this.skin.getColor("white"), TextEffect.NORMAL);
      this.loadingLabel = new StyledLabel(Localizer.getGenericText("LOADING"), labelStyle);
      this.loadingLabel.getColor().a = 0.3F;
      Table loadingTable = new Table();
      loadingTable.add(this.loadingLabel).expand();
      Table headerTable = new Table();
      headerTable.add(ScreenHeaders.createBackButton(this.skin, ScreenHeaders.createCloseListener())).expand().top().left().pad(UIHelper.scaleForDensity(5.0F));
      int refreshCost = MatchRecords.matchFeeFor(this.app.getPlayer());
      this.refreshButton = new ResourceCostButton(this.skin, Localizer.getGenericText("REFRESH"), ResourceType.GOLD, refreshCost, 16);
      this.refreshButton.addListener(new RefreshMatchesListener(this));
      // The button starts at alpha 0 and disabled until the first search answer arrives.
      this.refreshButton.getColor().a = 0.0F;
      Table refreshTable = new Table();
      refreshTable.add(this.refreshButton).width(UIHelper.scaleForDensity(80.0F)).height(UIHelper.scaleForDensity(40.0F)).expand().bottom().right().pad(UIHelper.scaleForDensity(5.0F));
      this.cardTray = new CardTray(this);
      this.costBar = new ResourceStatusBar(this.skin, BattleScreen.BASE_SIZE);
      this.costBar.rebuild(true, false, false, false);
      Table costBarTable = new Table();
      costBarTable.add(this.costBar).expand().top().fillX().padTop(UIHelper.scaleForDensity(-10.0F));
      // Stack draws its children in insertion order, so the background sits at the back and the
      // cost bar on top of the cards and buttons.
      stack.add(backgroundTable);
      stack.add(this.transparentBackgroundImage);
      stack.add(loadingTable);
      stack.add(this.cardTray);
      stack.add(headerTable);
      stack.add(refreshTable);
      stack.add(costBarTable);
      this.finishCreate();
      this.updateCosts(false);
   }

   /**
    * Also called by RefreshResultCallback after a paid refresh. The ids shown so far are sent as
    * prevMatches and then cleared, so each one is reported once.
    */
   final void finishCreate() {
      this.resetForRefresh();
      this.state = LoadState.CREATED;
      FindMatches request = new FindMatches();
      request.prevMatches.addAll(this.selectedIds);
      this.selectedIds.clear();
      this.app.getNetwork().send(request);
   }

   private void resetForRefresh() {
      this.cardTray.reset();
      this.loadingLabel.setVisible(true);
      this.disposables.killTarget(this.refreshButton);
      this.refreshButton.setDisabled(true);
   }

   /**
    * Runs when the search answer arrives. EnableRefreshAction sits at the end of the 0.4 s button
    * tween, so the button stays disabled until that tween finishes.
    */
   private void onRefreshResult(FindMatchesResponse response) {
      this.cardTray.showResults(response);
      this.loadingLabel.setVisible(false);
      this.disposables.killTarget(this.refreshButton);
      aurelienribon.tweenengine.Timeline sequence = aurelienribon.tweenengine.Timeline.createSequence();
      sequence.push(aurelienribon.tweenengine.Tween.to(this.refreshButton, 3, 0.4F).target(1.0F));
      sequence.push(aurelienribon.tweenengine.Tween.call(new EnableRefreshAction(this)));
      sequence.start(this.disposables);
   }

   /**
    * Runs once from render when pendingChest is created. After a 0.5 s delay the sequence calls
    * ResetCardsAction, tweens root toward 10 over 0.5 s with linear easing, and then calls
    * LeaveScreenAction.
    */
   private void playEntrance() {
      this.backgroundImage.setVisible(false);
      this.transparentBackgroundImage.setVisible(true);
      this.loadingLabel.setVisible(false);
      this.cardTray.flipCard();
      aurelienribon.tweenengine.Timeline zoom = aurelienribon.tweenengine.Timeline.createParallel();
      zoom.push(aurelienribon.tweenengine.Tween.to(this.root, 2, 0.5F).ease(aurelienribon.tweenengine.equations.Linear.INOUT).target(10.0F));
      aurelienribon.tweenengine.Timeline sequence = aurelienribon.tweenengine.Timeline.createSequence();
      sequence.push(aurelienribon.tweenengine.Tween.call(new ResetCardsAction(this)));
      sequence.push(zoom);
      sequence.push(aurelienribon.tweenengine.Tween.call(new LeaveScreenAction(this)));
      sequence.delay(0.5F);
      sequence.start(this.disposables);
   }

   final void leave() {
      // render added this root group at index 0 of the stage root, and it is removed here before
      // showScreen takes over that screen.
      this.app.getStage().getRoot().removeActor(this.pendingChest.getRootGroup());
      this.app.getScreens().showScreen(this.pendingChest);
   }

   @Override
   public void render(float delta) {
      super.render(delta);
      // Advances the pending screen one step per frame: UNINITIALIZED starts loading, CREATING
      // prepares it, ERROR pops this screen, and CREATED either starts the entrance once or
      // renders it.
      if(this.pendingChest != null) {
         switch(this.pendingChest.getState()) {
         case UNINITIALIZED:
            this.pendingChest.loadScreen();
            break;
         case CREATING:
            this.app.prepareScreen(this.pendingChest);
            this.pendingChest.getRowOffset(33);
            break;
         case ERROR:
            this.app.getScreens().popScreen();
            break;
         case CREATED:
            // The entrance waits until more than 1 s has passed since the claim. Before and after
            // it, the pending screen is rendered each frame from here.
            if(!this.transitionDone && this.elapsedTime > 1.0F) {
               this.app.getStage().getRoot().addActorAt(0, this.pendingChest.getRootGroup());
               this.playEntrance();
               this.transitionDone = true;
            } else {
               this.pendingChest.render(delta);
            }
         }

         this.elapsedTime += delta;
      }

   }

   @Override
   public boolean onGameEvent(Message message) {
      boolean handled = false;
      if(message instanceof FindMatchesResponse) {
         this.onRefreshResult((FindMatchesResponse)message);
         handled = true;
      }

      return handled;
   }

   @Override
   public void hide() {
      // A started entrance means StartAttack was already sent, so the leave report covers only
      // exits without a claim.
      if(!this.transitionDone) {
         LeftCrossroads leftMessage = new LeftCrossroads();
         leftMessage.skippedMatches.addAll(this.selectedIds);
         this.selectedIds.clear();
         this.app.getNetwork().send(leftMessage);
      }

      super.hide();
   }

   @Override
   public boolean handleBack() {
      return this.transitionDone?true:super.handleBack();
   }

   /**
    * animate is false when called from build and true when called from resource events.
    */
   void updateCosts(boolean animate) {
      this.costBar.setRightGold(this.app.getPlayer().getGold(), BuildingProduction.getPlainsCapacity(ResourceType.GOLD, this.app.getPlayer()), animate);
      this.costBar.setRightStone(this.app.getPlayer().getStone(), BuildingProduction.getPlainsCapacity(ResourceType.STONE, this.app.getPlayer()), animate);
      this.costBar.setRightTitanite(this.app.getPlayer().getTitanite(), BuildingProduction.getPlainsCapacity(ResourceType.TITANITE, this.app.getPlayer()), animate);
   }

   static {
      cardSize = (float)Gdx.graphics.getWidth() * 0.3F;
      random = new Random();
   }
}
