/*
 * Builds the upper part of the garrison dialog: a preview of the hero sitting in the tower above
 * the tower's building icon, and beside it a stats table with the action button. Slot clicks and
 * the button listener drive it through two methods. updateButton refreshes the stats and relabels
 * or hides the button, and setTower swaps the preview.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.BuildingStatsTable;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class GarrisonPanel extends Table {

  private TowerPreview towerView;
  private BuildingStatsTable heroList;
  private TextLabelButton actionButton;
  final GarrisonTowerDialog dialog;

  public GarrisonPanel(GarrisonTowerDialog dialog) {
    this.dialog = dialog;
    Table previewTable = new Table();
    previewTable.setBackground(dialog.skin.getDrawable("BaseScreen/research/middle_bg"));
    this.towerView = new TowerPreview(dialog, dialog.skin);
    // The negative top pad lifts the preview upward inside its background.
    previewTable.add(this.towerView).center().size(GarrisonTowerDialog.SLOT_SIZE).padTop(
        -UIHelper.scaleForDensity(30.0F)).padBottom(UIHelper.scaleForDensity(3.0F));
    previewTable.row();
    previewTable.add(UIHelper.buildingIcon(UIHelper.scaleForDensity(40.0F),
        dialog.tower.getBuildingType(), ZoneType.PLAINS, dialog.tower.getLevel(), true));
    this.add(previewTable).fill().pad(UIHelper.scaleForDensity(10.0F)).padRight(
        UIHelper.scaleForDensity(10.0F));
    Table statsTable = new Table();
    statsTable.setBackground(dialog.skin.getDrawable("BaseScreen/research/middle_bg"));
    this.heroList = new BuildingStatsTable(dialog.skin, dialog.tower, null, 8);
    statsTable.add(this.heroList);
    statsTable.row();
    TextStyle buttonStyle = new TextStyle("SoupOfJustice", 18, dialog.skin.getColor("white"), TextEffect.SHADOW);
    this.actionButton = new TextLabelButton(dialog.skin.getDrawable("BaseScreen/buttons/button_orange"),
        Localizer.formatText("GARRISON", new Object[0]), buttonStyle);
    statsTable.add(this.actionButton).height(UIHelper.scaleForDensity(35.0F));
    this.add(statsTable).colspan(2).expand().fill().pad(UIHelper.scaleForDensity(10.0F)).padLeft(
        UIHelper.scaleForDensity(10.0F));
    // The listener reads the dialog's selected slot at press time, so the button keeps no
    // selection state of its own.
    this.actionButton.addListener(new GarrisonButtonListener(this, dialog));
    // Starts from the tower's current hero with no slot picked, so the button shows REMOVE if the
    // tower holds a hero and is hidden otherwise.
    this.setTower(dialog.tower.getTile());
    this.updateButton(null);
  }

  /**
   * Shows the button whenever a hero is picked or the tower holds one. It reads REMOVE when
   * nothing is picked or the picked hero is the one in the tower, and GARRISON for any other hero.
   * For example, with hero A in the tower, picking B gives GARRISON and picking A gives REMOVE.
   */
  public void updateButton(com.prirevik.titanempires.game.entity.HeroUnit hero) {
    this.heroList.updateStats(hero);
    if (hero != null || this.dialog.tower.getTile() != null) {
      this.actionButton.setVisible(true);
      if (hero == null || hero == this.dialog.tower.getTile()) {
        this.actionButton.setLabelText(Localizer.formatText("REMOVE", new Object[0]));
      } else {
        this.actionButton.setLabelText(Localizer.formatText("GARRISON", new Object[0]));
      }
    } else {
      this.actionButton.setVisible(false);
    }

  }

  /**
   * Takes a hero, not a tower, and only passes it on to the preview.
   */
  public void setTower(com.prirevik.titanempires.game.entity.HeroUnit hero) {
    this.towerView.setHero(hero);
  }
}
