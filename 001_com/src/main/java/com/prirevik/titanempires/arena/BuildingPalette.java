/*
 * Builds the editor's bottom bar, which lists the buildings not yet placed as a horizontally
 * scrolling row of toggle buttons, or shows a title label when nothing is left. Callers change the
 * building list through addBuilding and removeBuilding and then call rebuildButtons, which
 * regroups the list by type and level and makes one LevelBadgeButton per group. Each button gets a
 * BuildingSelectListener and a BuildingTapListener, which write the chosen group's first building
 * into shared fields on the screen. Rebuilding also turns the world renderer's wall and water
 * highlights on or off to match what remains.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ToggleButtonGroup;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.messages.BuildingType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BuildingPalette extends Stack {
   final BaseEditorScreen screen;
   /**
    * Buildings still waiting to be placed; the buttons are derived from this list only when
    * rebuildButtons runs.
    */
   private List<ArmyUnit> buildings;
   private List<LevelBadgeButton> buttons;
   private HorizontalGroup buttonRow;
   private ScrollPane scrollPane;
   private Table listTable;
   private Table emptyTable;

   public BuildingPalette(BaseEditorScreen screen, DependencySkin skin) {
      super();
      this.buildings = new ArrayList();
      this.buttons = new ArrayList();
      this.screen = screen;
      Image background = new Image(skin.getDrawable("BaseScreen/gifting/whitesquare"));
      // The white square is tinted to half-transparent black so it serves as a dimmed backdrop for
      // both layers.
      background.setColor(0.0F, 0.0F, 0.0F, 0.5F);
      this.buttonRow = new HorizontalGroup();
      this.buttonRow.space(UIHelper.scaleForDensity(2.0F));
      this.scrollPane = new ScrollPane(this.buttonRow);
      // Horizontal scrolling stays enabled and vertical scrolling is disabled, so a long row of
      // buttons scrolls sideways only.
      this.scrollPane.setScrollingDisabled(false, true);
      this.listTable = new Table();
      this.listTable.add(this.scrollPane).expandX().fillX().height(BaseEditorScreen.bottomBarHeight);
      TextStyle titleStyle = new TextStyle(screen.app.getFontManager().getFont("BD_Hero_Combined", 16), skin.getColor("driftwood"), TextEffect.SHADOW);
      StyledLabel titleLabel = new StyledLabel(Localizer.getGenericText("BASE_EDITOR_PLACE_BUILDINGS"), titleStyle);
      this.emptyTable = new Table();
      this.emptyTable.add(titleLabel).expand();
      // The help badge is built but never attached to the palette.
      Stack helpStack = new Stack();
      Image helpBackground = new Image(skin.getDrawable("BaseScreen/gifting/whiterounded"));
      helpBackground.setColor(0.0F, 0.0F, 0.0F, 0.5F);
      TextStyle helpStyle = new TextStyle(screen.app.getFontManager().getFont("BD_Hero_Combined", 14), skin.getColor("driftwood"), TextEffect.SHADOW);
      StyledLabel helpLabel = new StyledLabel(Localizer.getGenericText("BASE_EDITOR_HELP"), helpStyle);
      Table helpTable = new Table();
      helpTable.add(helpLabel).padLeft(UIHelper.scaleForDensity(5.0F)).padRight(UIHelper.scaleForDensity(5.0F));
      helpStack.add(helpBackground);
      helpStack.add(helpTable);
      // Stack children are layered in the order they are added; listTable and emptyTable share the
      // same space, and rebuildButtons shows exactly one of them.
      this.add(background);
      this.add(this.listTable);
      this.add(this.emptyTable);
   }

   public void stopScrolling() {
      // Cancels whatever touch or drag the scroll pane is tracking.
      this.scrollPane.cancel();
   }

   public List<ArmyUnit> getBuildings() {
      // Returns the live list rather than a copy, so changes a caller makes show up in the palette
      // at the next rebuildButtons.
      return this.buildings;
   }

   public void addBuilding(ArmyUnit building) {
      this.buildings.add(building);
   }

   public void removeBuilding(ArmyUnit building) {
      // Removes only the first equal entry; if the building is not in the list, nothing changes.
      this.buildings.remove(building);
   }

   /**
    * Reports true if any building other than a wall or water is still in the palette; the loop
    * keeps checking every building and never resets the flag once it is set.
    */
   public boolean hasBuildingNotReady() {
      boolean notReady = false;

      for(ArmyUnit building : this.buildings) {
         notReady = !BuildingStats.isWaterOrWall(building.getBuildingType()) || notReady;
      }

      return notReady;
   }

   /**
    * Clears and recreates every button from the current building list, so it must be called after
    * each change to that list for the bar to match.
    */
   public void rebuildButtons() {
      this.buttonRow.clearChildren();
      this.buttons.clear();
      if(this.buildings.size() == 0) {
         this.emptyTable.setVisible(true);
         this.listTable.setVisible(false);
         this.screen.worldRenderer.setWallHighlight(false);
         this.screen.worldRenderer.setWaterHighlight(false);
      } else {
         this.emptyTable.setVisible(false);
         this.listTable.setVisible(true);
         List<BuildingGroup> groups = new ArrayList<>();
         // Both highlights are switched off before the loop, so each one ends up on only if at
         // least one building of that type is still waiting.
         this.screen.worldRenderer.setWallHighlight(false);
         this.screen.worldRenderer.setWaterHighlight(false);

         for(ArmyUnit building : this.buildings) {
            if(building.getBuildingType() == BuildingType.WALL) {
               this.screen.worldRenderer.setWallHighlight(true);
            }

            if(building.getBuildingType() == BuildingType.WATER2) {
               this.screen.worldRenderer.setWaterHighlight(true);
            }

            // Buildings of the same type and level share one button.
            boolean found = false;

            // A linear scan over the groups so far; for example, walls at levels 1, 1 and 2 give
            // two groups, one with count 2 and one with count 1.
            for(BuildingGroup group : groups) {
               if(group.level == building.getLevel() && group.type == building.getBuildingType()) {
                  group.addBuilding(building);
                  found = true;
                  break;
               }
            }

            if(!found) {
               groups.add(new BuildingGroup(this.screen, building));
            }
         }

         // The button order comes from the screen's comparator, not from the order in which
         // buildings were added.
         Collections.sort(groups, BaseEditorScreen.zOrderComparator);
         ToggleButtonGroup buttonGroup = new ToggleButtonGroup();
         // At most one button can be toggled at a time, and toggling the current one off leaves
         // none selected.
         buttonGroup.setMaxChecked(1);
         buttonGroup.setMinChecked(0);

         for(BuildingGroup group : groups) {
            LevelBadgeButton button = new LevelBadgeButton(this.screen, this.screen.skin, group.getFirstBuilding(), group.getCount());
            button.setToggleMode(true);
            // The select listener follows the toggle state, and the tap listener sets the pending
            // building whenever the button changes.
            button.addListener(new BuildingSelectListener(this, button, group));
            button.setChangeListener(new BuildingTapListener(this, group));
            this.buttons.add(button);
            // Keeps the button for the building being dragged toggled after a rebuild, so the
            // current choice stays marked.
            if(group.getFirstBuilding() == this.screen.draggedBuilding) {
               button.setToggled(true);
            }

            Table cell = new Table();
            // The button is a square four density-scaled units smaller than the bar height,
            // leaving a small margin inside the row.
            cell.add(button).size(BaseEditorScreen.bottomBarHeight - UIHelper.scaleForDensity(4.0F));
            this.buttonRow.addActor(cell);
            buttonGroup.addButton(button);
         }

      }
   }

   public ArmyUnit findBuilding(BuildingType type, int level) {
      // Returns the first match in list order, or null when no waiting building has that type and
      // level.
      for(ArmyUnit building : this.buildings) {
         if(building.getBuildingType() == type && building.getLevel() == level) {
            return building;
         }
      }

      return null;
   }
}
