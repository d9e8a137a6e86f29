/*
 * Shows the war-loot summary: a titled background with gold, stone and titanite counters, a
 * ResourceRow for further loot items, and a caller-supplied table placed below it. Values arrive
 * through the GridListener callbacks, each mapped onto a resource. setHighlighted drives the gold
 * counter, setHoverCell the stone counter and setPressedCell the titanite counter. setSelected
 * appends to the loot row, and setFilter does nothing. toScreenPosition reports where each
 * resource is drawn, so callers can aim effects at it, and the getters read back the numbers the
 * labels currently show.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class LootRewardsPanel extends Table implements GridListener {
   private Image goldIcon;
   private StyledLabel goldLabel;
   private Image stoneIcon;
   private StyledLabel stoneLabel;
   private Image titaniteIcon;
   private StyledLabel titaniteLabel;
   private ResourceRow lootBar;

   /**
    * Both fonts come from the application's asset store. A single counter TextStyle instance is
    * shared by all three counter labels, which each start at "0".
    */
   public LootRewardsPanel(DependencySkin context, float width, Table bottomTable) {
      GameApplication app = (GameApplication)Gdx.app.getApplicationListener();
      Image bg = new Image(context.getDrawable("BaseScreen/attack/singleplayer_level_name_bg"));
      Table grid = new Table();
      TextStyle style = new TextStyle(app.getAssets().getFont("SoupOfJustice", 16), WarLogic.getRecommendedColor(), TextEffect.SHADOW);
      StyledLabel title = new StyledLabel(Localizer.getGenericText("ATTACK_METERS_WAR_LOOT"), style);
      style = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 12), WarLogic.getRecommendedColor(), TextEffect.SHADOW);
      this.goldIcon = new Image(context.getDrawable(UIHelper.currencyIconPath(ResourceType.GOLD)), Scaling.fit);
      this.goldLabel = new StyledLabel("0", style);
      this.stoneIcon = new Image(context.getDrawable(UIHelper.currencyIconPath(ResourceType.STONE)), Scaling.fit);
      this.stoneLabel = new StyledLabel("0", style);
      this.titaniteIcon = new Image(context.getDrawable(UIHelper.currencyIconPath(ResourceType.TITANITE)), Scaling.fit);
      this.titaniteLabel = new StyledLabel("0", style);
      Image chest = new Image(context.getDrawable("BaseScreen/war_update/icon_loot"), Scaling.fit);
      Table row = new Table();
      row.add(title).expand().fill().padLeft(UIHelper.scaleForDensity(5.0F));
      // The chest gets a negative pad so it can overlap its neighbours in the title row.
      row.add(chest).expand().fill().pad(UIHelper.scaleForDensity(-3.0F));
      // Moving the title to the front makes it draw after the chest, so the text stays on top
      // where the two overlap.
      title.toFront();
      this.lootBar = new ResourceRow(context, width, true);
      float rowHeight = UIHelper.scaleForDensity(25.0F);
      // The title row spans both grid columns and uses negative top and bottom padding, so it
      // rises above the grid and overlaps the first counter row; setClip(false) below keeps that
      // overhang from being cut off.
      grid.add(row).colspan(2).expandX().fillX().height(rowHeight).padTop(UIHelper.scaleForDensity(-12.0F)).padBottom(UIHelper.scaleForDensity(-3.0F));
      grid.row();
      // Each icon is sized to 1.25 times its label's preferred height, so icon size follows the
      // font; a label 16 units tall gives a 20 by 20 icon cell.
      float height = this.goldLabel.getPrefHeight();
      grid.add(this.goldIcon).size(height * 1.25F).padLeft(UIHelper.scaleForDensity(5.0F));
      grid.add(this.goldLabel).expandX().left().padLeft(UIHelper.scaleForDensity(3.0F));
      grid.row();
      height = this.stoneLabel.getPrefHeight();
      grid.add(this.stoneIcon).size(height * 1.25F).padLeft(UIHelper.scaleForDensity(5.0F));
      grid.add(this.stoneLabel).expandX().left().padLeft(UIHelper.scaleForDensity(3.0F));
      grid.row();
      height = this.titaniteLabel.getPrefHeight();
      grid.add(this.titaniteIcon).size(height * 1.25F).padLeft(UIHelper.scaleForDensity(5.0F));
      grid.add(this.titaniteLabel).expandX().left().padLeft(UIHelper.scaleForDensity(3.0F));
      grid.row();
      grid.add(this.lootBar).colspan(2).expandX().fillX().padTop(UIHelper.scaleForDensity(3.0F));
      grid.setClip(false);
      // A Stack draws its children in insertion order, so the background lies under the grid.
      Stack contents = new Stack();
      contents.add(bg);
      contents.add(grid);
      this.defaults().padRight(UIHelper.scaleForDensity(5.0F)).padTop(UIHelper.scaleForDensity(1.0F));
      this.add(contents).width(width).padTop(UIHelper.scaleForDensity(15.0F));
      this.row();
      this.add(bottomTable).padTop(UIHelper.scaleForDensity(10.0F));
      // Moving contents to the front puts the panel body after bottomTable in drawing order, so it
      // is drawn on top wherever the two overlap.
      contents.toFront();
   }

   @Override
   public void setHighlighted(int amount, int total, boolean animate) {
      // Capping applies only when animating with a positive total. If the label already shows more
      // than total the call is ignored; otherwise amount is clipped to total. With label 50, total
      // 100 and amount 120, the label flashes to 100; with label 150 nothing changes. With animate
      // false or total <= 0, amount is shown as given.
      if (total > 0 && animate) {
         if (this.goldLabel.getNumber() > total) {
            return;
         }

         amount = Math.min(amount, total);
      }

      this.goldLabel.setNumberFlash(amount, animate, 1.0F);
   }

   public int getGold() {
      return this.goldLabel.getNumber();
   }

   @Override
   public void setHoverCell(int amount, int total, boolean animate) {
      // Same capping rule as the gold counter, applied to the stone label: a shown value above
      // total blocks the update, otherwise amount is limited to total.
      if (total > 0 && animate) {
         if (this.stoneLabel.getNumber() > total) {
            return;
         }

         amount = Math.min(amount, total);
      }

      this.stoneLabel.setNumberFlash(amount, animate, 1.0F);
   }

   public int getStone() {
      return this.stoneLabel.getNumber();
   }

   @Override
   public void setPressedCell(int amount, int total, boolean animate) {
      // Same capping rule again, for the titanite label.
      if (total > 0 && animate) {
         if (this.titaniteLabel.getNumber() > total) {
            return;
         }

         amount = Math.min(amount, total);
      }

      this.titaniteLabel.setNumberFlash(amount, animate, 1.0F);
   }

   public int getTitanite() {
      return this.titaniteLabel.getNumber();
   }

   @Override
   public void setSelected(ResourceType resource, int amount) {
      // Loot items accumulate in the ResourceRow until clearLoot empties it.
      this.lootBar.addResource(resource, amount);
   }

   public void clearLoot() {
      this.lootBar.clearResources();
   }

   @Override
   public void setFilter(String filter) {
   }

   @Override
   public Vector2 toScreenPosition(ResourceType resource) {
      // For gold, stone and titanite, the icon's local midpoint (half its width, half its height)
      // is converted to stage coordinates. Hero shard items are located through the loot row, and
      // any other resource yields (0, 0).
      return resource == ResourceType.GOLD ? this.goldIcon.localToStageCoordinates(new Vector2(this.goldIcon.getWidth() / 2.0F, this.goldIcon.getHeight() / 2.0F)) : (resource == ResourceType.STONE ? this.stoneIcon.localToStageCoordinates(new Vector2(this.stoneIcon.getWidth() / 2.0F, this.stoneIcon.getHeight() / 2.0F)) : (resource == ResourceType.TITANITE ? this.titaniteIcon.localToStageCoordinates(new Vector2(this.titaniteIcon.getWidth() / 2.0F, this.titaniteIcon.getHeight() / 2.0F)) : (ShardHeroMap.isHeroShardItem(resource) ? this.lootBar.getResourceCenter(resource) : new Vector2())));
   }
}
