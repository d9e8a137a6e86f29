/*
 * A hero button in the dialog's scrollable strip, overlaid with a small badge showing the type
 * icon and level of the tower that hero already garrisons. addInputListeners rescans the buildings
 * of every world held by the application to find that tower, then shows or hides the badge. The
 * constructor calls it once, and the button listener calls it again after each garrison action.
 * SlotClickListener forwards a toggle-on of this slot to the panel.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.HeroButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Iterator;

class GarrisonSlot extends HeroButton {

  private Image towerIcon;
  private StyledLabel levelLabel;
  private Table overlay;
  private ArmyUnit garrisonTower;
  final GarrisonTowerDialog dialog;

  public GarrisonSlot(GarrisonTowerDialog dialog, DependencySkin skin, HeroUnit hero) {
    super(skin, hero, true);
    this.dialog = dialog;
    Stack levelStack = new Stack();
    Image levelBackground = new Image(skin.getDrawable(
        "BaseScreen/garrison/garrison_level"));
    TextStyle levelStyle = new TextStyle("SoupOfJustice", 14, skin.getColor("black"),
        TextEffect.NORMAL);
    // The cannon icon is only a placeholder; addInputListeners replaces it when a tower is found
    // and hides the whole badge otherwise.
    this.towerIcon = new Image(
        skin.getDrawable(GarrisonTowerDialog.iconPathFor(BuildingType.CANNON)));
    this.levelLabel = new StyledLabel("", levelStyle);
    Table levelTable = new Table();
    // Negative pads let the icon spill past the badge edges; the negative bottom pad on the
    // overlay below likewise hangs the badge under the button.
    levelTable.add(this.towerIcon).size(UIHelper.scaleForDensity(35.0F)).pad(
        UIHelper.scaleForDensity(-15.0F)).padLeft(UIHelper.scaleForDensity(-20.0F))
        .padRight(UIHelper.scaleForDensity(-5.0F));
    levelTable.add(this.levelLabel);
    levelStack.add(levelBackground);
    levelStack.add(levelTable);
    this.overlay = new Table();
    this.overlay.add(levelStack).expand().bottom().fillX().height(
        UIHelper.scaleForDensity(20.0F)).padBottom(
        UIHelper.scaleForDensity(-10.0F));
    // bodyStack comes from HeroButton, so the badge is layered over the hero art.
    this.bodyStack.add(this.overlay);
    this.addInputListeners();
    this.addListener(new SlotClickListener(this, dialog));
  }

  public void addInputListeners() {
    // Cleared first so that a hero who has left its tower loses the badge on the next call.
    this.garrisonTower = null;

    // Find the first tower in any city that this hero garrisons.
    Iterator<CityWorld> iterator = ((GameApplication) Gdx.app.getApplicationListener()).getWorlds().iterator();
    try {
      while (iterator.hasNext()) {
        Array buildings = iterator.next().getBuildingList();

        for (int i = 0; i < buildings.size; ++i) {
          // Every entry is expected to be an ArmyUnit; the cast throws ClassCastException
          // otherwise.
          ArmyUnit building = (ArmyUnit) buildings.get(i);
          // Matches by id; the first match ends the inner loop, and the check below then ends the
          // outer loop.
          if (building.getHeroId() == this.item.getId()) {
            this.garrisonTower = building;
            break;
          }
        }

        if (this.garrisonTower != null) {
          break;
        }
      }
    } finally {
      // Runs in finally so the iterator is handed to IteratorHelper even when the scan throws.
      IteratorHelper.markFinished(iterator);
    }

    if (this.garrisonTower != null) {
      // Badge text is the tower's level formatted through LVL_FORMAT, and the icon follows the
      // tower's building type.
      this.levelLabel.setText(
          Localizer.formatText("LVL_FORMAT", new Object[] {Integer
              .valueOf(this.garrisonTower.getLevel())}));
      this.towerIcon.setDrawable(this.dialog.skin.getDrawable(
          GarrisonTowerDialog.iconPathFor(this.garrisonTower.getBuildingType())));
      this.overlay.setVisible(true);
    } else {
      this.overlay.setVisible(false);
    }

  }
}
