/*
 * Builds and maintains the tavern's detail view for the selected titan. It stacks a tinted rounded
 * background, a portrait layer with a rarity starburst, and an info layer on top. The info layer
 * holds item buttons, the shard card, name, rarity, level, power, range, speed, health and damage
 * bars, and the level-up button. showTitan clears both layers and rebuilds them from the titan. It
 * records the level state at the end, which act later compares against to rebuild. The level-up
 * button's listener keeps the state captured at build time, so the per-frame rebuild keeps button
 * and listener in step with the titan.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.common.util.ParseUtil;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.game.entity.CombatStats;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.HeroItemButton;
import com.prirevik.titanempires.ui.widgets.ItemButtonConfig;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Iterator;

class HeroDetailPanel extends Stack {
   private HeroLevelState levelState;
   private Stack infoStack;
   private Stack portraitStack;
   final TavernScreen screen;
   private HeroUnit titan;
   private StyledLabel powerLabel;

   /**
    * The children are added in order, so the background is drawn first and the info layer last, on
    * top. Both layers stay empty until showTitan runs.
    */
   public HeroDetailPanel(TavernScreen var1) {
      this.screen = var1;
      Image var2 = new Image(var1.skin.getDrawable("BaseScreen/gifting/whiterounded"));
      var2.setColor(Colors.get("titan_stats_bg"));
      Table var3 = new Table();
      var3.add(var2).expand().fill().pad(UIHelper.scaleForDensity(3.0F));
      this.infoStack = new Stack();
      this.portraitStack = new Stack();
      this.add(var3);
      this.add(this.portraitStack);
      this.add(this.infoStack);
   }

   /**
    * Rebuilds the whole view whenever the titan's level state changes, and refreshes the power
    * text every frame. Until showTitan has run (no titan selected yet) there is nothing to refresh.
    */
   public void act(float var1) {
      super.act(var1);
      if (titan == null) return;
      HeroLevelState state = TavernScreen.getTitanState(titan);
      if (levelState != state) {
         showTitan(titan);
      }

      if (powerLabel != null) {
         powerLabel.setText(Localizer.formatText("POWER_FORMAT", UIHelper.formatNumber(HeroPowerCalculator.heroPower(titan))));
      }

   }

   public void showTitan(HeroUnit var1) {
      boolean var2;
      // var2 is true when a different titan is shown. It is used at the end so the completion
      // sound plays only for the titan already on display.
      if(var1 != this.titan) {
         var2 = true;
      } else {
         var2 = false;
      }

      this.titan = var1;
      // Clearing first means repeated calls replace the widgets instead of piling new ones onto
      // the old.
      this.infoStack.clearChildren();
      this.portraitStack.clearChildren();
      HeroLevelState var3 = TavernScreen.getTitanState(var1);
      Image var4 = new Image(this.screen.skin.getDrawable(UIHelper.unitIcon(var1.getUnitType(), 1)), Scaling.fit);
      var4.setAlign(1);
      // var5 is the portrait's left pad and var6 the pad on the other sides; both default to -10.
      // Some unit types override them. For example, ROOK on a large screen gets 75 and 180,
      // scaled.
      float var5 = UIHelper.scaleForDensity(-10.0F);
      float var6 = UIHelper.scaleForDensity(-10.0F);
      switch(var1.getUnitType()) {
      case SCARLET:
         var5 = UIHelper.scaleForDensity(10.0F);
         break;
      case ORC:
      case STITCHES:
         var5 = UIHelper.scaleForDensity(30.0F);
         break;
      case ROOK:
         if(UIHelper.isLargeScreen()) {
            var6 = UIHelper.scaleForDensity(75.0F);
            var5 = UIHelper.scaleForDensity(180.0F);
            break;
         }
         var6 = UIHelper.scaleForDensity(35.0F);
         var5 = UIHelper.scaleForDensity(50.0F);
         break;
      case OGRE:
         // OGRE changes only the general pad and keeps the default left pad.
         var6 = UIHelper.scaleForDensity(-20.0F);
      }

      Table var9 = new Table();
      var9.add(var4).expand().fill().pad(var6).padLeft(var5);
      // Only the portrait table takes clicks; the starburst below it is made untouchable so its
      // oversized area never catches touches.
      var9.setTouchable(Touchable.enabled);
      var9.addListener(new HeroClickListener(this, var1));
      Image var10 = null;
      // A rarity not listed here leaves var10 null.
      switch(var1.getRarity()) {
      case COMMON:
         var10 = new Image(this.screen.skin.getDrawable("TitanTavernScreen/heroes/starburst_normal"), Scaling.fit);
         break;
      case EPIC:
         var10 = new Image(this.screen.skin.getDrawable("TitanTavernScreen/heroes/starburst_epic"), Scaling.fit);
         break;
      case LEGENDARY:
         var10 = new Image(this.screen.skin.getDrawable("TitanTavernScreen/heroes/starburst_legendary"), Scaling.fit);
         break;
      case RARE:
         var10 = new Image(this.screen.skin.getDrawable("TitanTavernScreen/heroes/starburst_rare"), Scaling.fit);
         break;
      default:
         break;
      }

      Table var12 = new Table();
      // The -35 pad lets the starburst spread beyond its cell behind the portrait.
      var12.add(var10).expand().fill().pad(UIHelper.scaleForDensity(-35.0F));
      var12.setTouchable(Touchable.disabled);
      this.portraitStack.add(var12);
      this.portraitStack.add(var9);
      Table var13 = new Table();
      // var14 is the item button size here; it is reused later for the current max health.
      float var14 = UIHelper.scaleForDensity(50.0F);
      int var15 = 0;

      ItemButtonConfig var21;
      Iterator<Garrison> var50 = var1.getItems().iterator();
      // the item iterator has to be released, also when building a button fails
      try {
         for(; var50.hasNext(); var15++) {
            Garrison var49 = var50.next();
            var21 = new ItemButtonConfig();
            ToggleButton var22 = new HeroItemButton(this.screen.skin, var1, (CombatStats)var49, var21);
            // Each item button is named by its offset from HERO_SCREEN_EQUIP_ITEM_1, so the first
            // item gets that name and the second gets the next constant. The enum must have a
            // constant for every item index.
            var22.setName(TutorialTarget.getValues()[TutorialTarget.HERO_SCREEN_EQUIP_ITEM_1.ordinal() + var15].name());
            TextStyle var23 = new TextStyle(this.screen.app.getFonts().getFont("BD_Hero_Combined", 14), this.screen.skin.getColor("black"), TextEffect.NORMAL);
            // The first space and the first hyphen each become a line break, so "Iron Sword" shows
            // as "Iron" over "Sword".
            StyledLabel var24 = new StyledLabel(Localizer.getItemName(var49.getKind()).replaceFirst(" ", "\n").replaceFirst("-", "\n"), var23);
            var24.setAlignment(1);
            Table var25 = new Table();
            var25.add(var22).size(var14);
            var25.row();
            // Negative pads equal to the label's preferred size keep a long name from widening or
            // heightening the cell, so the buttons stay evenly spaced.
            var25.add(var24).padTop(UIHelper.scaleForDensity(5.0F)).padBottom(-var24.getPrefHeight()).padLeft(-var24.getPrefWidth() / 2.0F).padRight(-var24.getPrefWidth() / 2.0F);
            var13.add(var25).padRight(UIHelper.scaleForDensity(5.0F));
         }
      } finally {
         // Runs in finally, so the iterator is marked finished even when building a button throws.
         IteratorHelper.markFinished(var50);
      }

      HeroUnit var51 = var1;
      HeroShardCard var26 = new HeroShardCard(this.screen, var51);
      var13.row();
      // The shard card spans three columns below the item row, aligned bottom-left.
      var13.add(var26).colspan(3).expandY().left().bottom().padBottom(UIHelper.scaleForDensity(22.0F)).padRight(UIHelper.scaleForDensity(15.0F));
      Table var27 = new Table();
      var27.add(var13).expand().fillY().top().right().padRight(UIHelper.scaleForDensity(5.0F)).padTop(UIHelper.scaleForDensity(30.0F));
      this.infoStack.add(var27);
      Table var28 = new Table();
      TextStyle var29 = new TextStyle(this.screen.app.getFonts().getFont("SoupOfJustice", 40), this.screen.skin.getColor("dark_brown"), TextEffect.NORMAL);
      var28.add(new StyledLabel(Localizer.getUnitName(var1.getUnitType()), var29)).expandY().bottom().right().padTop(UIHelper.scaleForDensity(10.0F));
      Table var31 = new Table();
      Table var33 = new Table();
      TextStyle var34 = new TextStyle(this.screen.app.getFonts().getFont("SoupOfJustice", 18), this.screen.skin.getColor("brown"), TextEffect.NORMAL);
      StyledLabel var35 = new StyledLabel(Localizer.getGenericText(var1.getRarity().name()), var34);
      StyledLabel var36 = new StyledLabel(Localizer.formatText("LEVEL_FORMAT", var1.getLevel()), var34);
      // Kept in a field so act can refresh the power text every frame without a rebuild.
      this.powerLabel = new StyledLabel(Localizer.formatText("POWER_FORMAT", UIHelper.formatNumber(HeroPowerCalculator.heroPower(var1))), var34);
      var33.add(var35).expandX().right();
      var31.add(var36).expandX().right();
      Image var37 = new Image(this.screen.skin.getDrawable("BaseScreen/gifting/whitesquare"));
      var37.setColor(Colors.get("brown"));
      var31.add(var37).expandY().fillY().width(UIHelper.scaleForDensity(2.0F)).pad(UIHelper.scaleForDensity(2.0F)).padLeft(UIHelper.scaleForDensity(3.0F)).padRight(UIHelper.scaleForDensity(3.0F));
      var31.add(this.powerLabel);
      var28.row();
      var28.add(var33).expandX().fillX().padTop(UIHelper.scaleForDensity(0.0F));
      var28.row();
      var28.add(var31).expandX().fillX().padTop(UIHelper.scaleForDensity(3.0F));
      Table var38 = new Table();
      TextStyle var39 = new TextStyle(this.screen.app.getFonts().getFont("BD_Hero_Combined", 14), this.screen.skin.getColor("black"), TextEffect.NORMAL);
      StyledLabel var40 = new StyledLabel(Localizer.getGenericText("SPEED"), var39);
      StyledLabel var41 = new StyledLabel(Localizer.getGenericText("RANGE"), var39);
      StyledLabel var42 = new StyledLabel(Localizer.formatText("TILES_PER_SECOND", UIHelper.formatNumber(var1.getCurrentSpeed())), var39);
      StyledLabel var43 = new StyledLabel(Localizer.formatText("RANGE_TILES", UIHelper.formatNumber(var1.getSpeedMultiplier())), var39);
      // A value below 1 replaces the numeric text with the MELEE label.
      if(var1.getSpeedMultiplier() < 1.0F) {
         var43.setText(Localizer.getGenericText("MELEE"));
      }

      var38.add(var41).expandX().right().padRight(UIHelper.scaleForDensity(3.0F));
      var38.add(var43);
      Image var45 = new Image(this.screen.skin.getDrawable("BaseScreen/gifting/whitesquare"));
      var45.setColor(Colors.get("black"));
      var38.add(var45).expandY().fillY().width(UIHelper.scaleForDensity(2.0F)).pad(UIHelper.scaleForDensity(2.0F)).padLeft(UIHelper.scaleForDensity(4.0F)).padRight(UIHelper.scaleForDensity(4.0F));
      var38.add(var40).padRight(UIHelper.scaleForDensity(3.0F));
      var38.add(var42);
      var28.row();
      var28.add(var38).expandX().fillX().padTop(UIHelper.scaleForDensity(3.0F));
      StyledLabel var48 = new StyledLabel(Localizer.getGenericText("HEALTH"), var39);
      StyledLabel var46 = new StyledLabel(Localizer.getGenericText("DAMAGE"), var39);
      // sample the stats at the next level and at max level, then restore the current level
      int var52 = var1.getLevel();
      // The next level is clamped to the maximum: level 4 with a maximum of 10 samples level 5,
      // while level 10 samples 10 again. Nothing between here and the restore may throw or return,
      // or the titan keeps the sampled level.
      int var16 = Math.min(HeroStats.maxLevel, 1 + var52);
      var1.setLevel(var16);
      float var17 = (float)HeroStats.calculateMaxHealth(var1);
      // Damage is turned into a per-second rate using the attack interval in milliseconds.
      float var18 = ParseUtil.perSecond(HeroStats.calculateDamage(var1), HeroStats.calculateAttackIntervalMs(var1));
      var1.setLevel(HeroStats.maxLevel);
      float var19 = (float)HeroStats.calculateMaxHealth(var1);
      float var20 = ParseUtil.perSecond(HeroStats.calculateDamage(var1), HeroStats.calculateAttackIntervalMs(var1));
      var1.setLevel(var52);
      // With the level restored, var14 now holds the current max health.
      var14 = (float)HeroStats.calculateMaxHealth(var1);
      // var53 is the health gain to the next level; var32, two lines down, is the matching
      // damage-rate gain.
      float var53 = var17 - var14;
      float var54 = ParseUtil.perSecond(HeroStats.calculateDamage(var1), HeroStats.calculateAttackIntervalMs(var1));
      float var32 = var18 - var54;
      // At max level, or for a locked titan, the gains are zeroed and the current values become
      // the bar maximums, so both bars show full with no gain segment.
      if(var1.getLevel() >= HeroStats.maxLevel || var3 == HeroLevelState.TITAN_LOCKED) {
         var32 = 0.0F;
         var53 = 0.0F;
         var20 = var54;
         var19 = var14;
      }

      HpProgressStack var55 = new HpProgressStack(this.screen);
      // Both fractions are taken against the max-level value. For example, health 200 with a
      // next-level value of 250 and a maximum of 1000 gives 0.2 and 0.25.
      var55.setBarProgress(var14 / var19, (var14 + var53) / var19, false);
      var55.setLabelValues(var14, var53);
      HpProgressStack var30 = new HpProgressStack(this.screen);
      var30.setBarProgress(var54 / var20, (var54 + var32) / var20, false);
      var30.setLabelValues(var54, var32);
      Table var56 = new Table();
      var56.add(var48).expandX().right().padRight(UIHelper.scaleForDensity(5.0F));
      var56.add(var55).width(UIHelper.scaleForDensity(100.0F)).height(UIHelper.scaleForDensity(15.0F));
      var28.row();
      var28.add(var56).expandX().fillX().padTop(UIHelper.scaleForDensity(5.0F));
      Table var57 = new Table();
      var57.add(var46).expandX().right().padRight(UIHelper.scaleForDensity(5.0F));
      var57.add(var30).width(UIHelper.scaleForDensity(100.0F)).height(UIHelper.scaleForDensity(15.0F));
      var28.row();
      var28.add(var57).expandX().fillX().padTop(UIHelper.scaleForDensity(5.0F));
      // The listener keeps var3, so the button acts on the state it was built for; act rebuilds
      // the panel once that state changes.
      ToggleButton var58 = this.screen.buildLevelUpButton(var1, var3);
      var58.addListener(new LevelUpListener(this, var3, var1));
      var28.row();
      var28.add(var58).expandY().top().expandX().fillX().height(UIHelper.scaleForDensity(50.0F)).padTop(UIHelper.scaleForDensity(7.0F)).padBottom(UIHelper.scaleForDensity(15.0F)).padLeft(UIHelper.scaleForDensity(15.0F));
      Table var59 = new Table();
      // The text column is at least 30% of the screen width.
      var59.add(var28).expand().fillY().left().minWidth((float)Gdx.graphics.getWidth() * 0.3F).padLeft(UIHelper.scaleForDensity(10.0F));
      this.infoStack.add(var59);
      // The sound marks a level-up that finished while this titan was on display. Switching to
      // another titan never plays it.
      if(!var2 && this.levelState == HeroLevelState.LEVEL_UP_IN_PROGRESS && var3 != HeroLevelState.LEVEL_UP_IN_PROGRESS) {
         this.screen.audioSettings.playSound(SoundEffect.LEVEL_UP_COMPLETE);
      }

      // Stored only after the comparison above, which needs the previous value.
      this.levelState = var3;
   }
}
