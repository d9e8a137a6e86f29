/*
 * Square preview above the tower icon that shows a HeroCard for the garrisoned hero, or a rounded
 * empty placeholder when there is none. setHero swaps the card only when the hero reference
 * changes. The placeholder stays in the stack and is only hidden while a card is shown.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.widgets.HeroCard;
import com.prirevik.titanempires.ui.widgets.HeroCardOptions;

class TowerPreview extends Stack {

  private HeroUnit hero;
  private WidgetGroup heroActor;
  private Stack emptyStack = new Stack();
  final GarrisonTowerDialog dialog;

  public TowerPreview(GarrisonTowerDialog dialog, DependencySkin skin) {
    this.dialog = dialog;
    Image background = new Image(skin.getDrawable("BaseScreen/gifting/whiterounded"));
    background.setColor(Colors.get("popup_bg"));
    Image emptyIcon = new Image(skin.getDrawable("BaseScreen/army/loadout_empty"));
    this.emptyStack.add(background);
    this.emptyStack.add(emptyIcon);
    this.add(this.emptyStack);
  }

  public void setHero(HeroUnit hero) {
    // The same reference changes nothing, so the refresh after each garrison action keeps the
    // existing card.
    if (this.hero != hero) {
      if (this.heroActor != null) {
        // Removes the previous card before a new one is built, so cards do not pile up in the
        // stack.
        this.removeActor(this.heroActor);
      }

      this.hero = hero;
      if (hero != null) {
        HeroCardOptions options = new HeroCardOptions();
        options.skin = this.dialog.skin;
        options.hero = hero;
        options.showLevel = true;
        options.showBackground = true;
        options.useCompactArt = false;
        options.inset = 0.15F;
        this.heroActor = new HeroCard(options);
        this.add(this.heroActor);
        this.emptyStack.setVisible(false);
      } else {
        this.emptyStack.setVisible(true);
      }

    }
  }
}
