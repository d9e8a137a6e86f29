/*
 * Lays out two panels side by side: a ResourceSummary on the left and, on the right, either a
 * LootRewardsPanel or a ResourceCostTable, chosen in rebuild. Callers set values through the
 * setLeft and setRight methods, which forward to whichever panels were built last. The right panel
 * is reached only through its GridListener interface, so both right-side choices are driven by the
 * same calls.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

public class ResourceStatusBar extends Table {
   /**
    * Density-scaled 15-unit spacing, computed once in the static initializer.
    */
   public static final float margin;
   private ResourceSummary leftPanel;
   private GridListener rightPanel;
   /**
    * The left and right tables outlive rebuilds. Each new panel receives them as its bottom table,
    * so anything placed in them survives when the panels are replaced.
    */
   private Table leftTable;
   private Table rightTable;
   private DependencySkin context;
   private float width;

   public ResourceStatusBar(DependencySkin skin, float width) {
      super();
      this.context = skin;
      this.leftTable = new Table();
      this.rightTable = new Table();
      this.width = width;
      // Starts with a cost table on the right, the left summary visible and no loot panel.
      this.rebuild(false, true, true, false);
   }

   public Table getLeftTable() {
      return this.leftTable;
   }

   public Table getRightTable() {
      return this.rightTable;
   }

   public void rebuild(boolean costPanelFlag, boolean showLeft, boolean costPanelOption, boolean showLoot) {
      // Old panels are discarded and fresh ones created, so values shown before are not carried
      // over and must be set again after every rebuild.
      this.clearChildren();
      this.leftPanel = new ResourceSummary(this.context, this.width, this.leftTable);
      Table rightContent;
      if (showLoot) {
         rightContent = new LootRewardsPanel(this.context, this.width, this.rightTable);
      } else {
         rightContent = new ResourceCostTable(this.context, costPanelFlag, costPanelOption, this.width, this.rightTable);
      }

      // This cast requires both possible right-side panels to implement GridListener.
      this.rightPanel = (GridListener) rightContent;
      this.add(this.leftPanel).expandX().left().top();
      this.add(rightContent).expandX().right().top();
      this.leftPanel.setVisible(showLeft);
   }

   public void setLeftGold(int amount, int total, boolean animate) {
      this.leftPanel.addGold(amount, total, animate);
   }

   public void setLeftStone(int amount, int total, boolean animate) {
      this.leftPanel.addStone(amount, total, animate);
   }

   public void setLeftTitanite(int amount, int total, boolean animate) {
      this.leftPanel.addTitanite(amount, total, animate);
   }

   /**
    * The right-side setters map onto GridListener calls: gold to setHighlighted, stone to
    * setHoverCell and titanite to setPressedCell. In LootRewardsPanel these update the matching
    * counters.
    */
   public void setRightGold(int amount, int total, boolean animate) {
      this.rightPanel.setHighlighted(amount, total, animate);
   }

   public void setRightStone(int amount, int total, boolean animate) {
      this.rightPanel.setHoverCell(amount, total, animate);
   }

   public void setRightTitanite(int amount, int total, boolean animate) {
      this.rightPanel.setPressedCell(amount, total, animate);
   }

   public void setLeftMessage(String message) {
      this.leftPanel.setTitle(message);
   }

   public void setRightMessage(String message) {
      this.rightPanel.setFilter(message);
   }

   public Vector2 getRightIconPosition(ResourceType resource) {
      return this.rightPanel.toScreenPosition(resource);
   }

   public void addRightLoot(ResourceType resource, int amount) {
      this.rightPanel.setSelected(resource, amount);
   }

   static {
      margin = UIHelper.scaleForDensity(15.0F);
   }
}
