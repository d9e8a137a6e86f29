/*
 * Handles the level-up button using the state captured when the detail panel was built. An
 * in-progress level-up is finished, while an available or titanite-short state starts one. Any
 * other state does nothing. A change of state leads the panel to rebuild, which attaches a fresh
 * listener.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.entity.HeroUnit;

class LevelUpListener extends ChangeListener {
   final HeroDetailPanel panel;
   final HeroLevelState levelState;
   final HeroUnit titan;

   LevelUpListener(HeroDetailPanel var1, HeroLevelState var2, HeroUnit var3) {
      this.panel = var1;
      this.levelState = var2;
      this.titan = var3;
   }

   public void changed(ChangeListener.ChangeEvent var1, Actor var2) {
      switch(this.levelState) {
      case LEVEL_UP_IN_PROGRESS:
         this.panel.screen.finishLevelUp(this.titan);
         break;
      case LEVEL_UP_AVAILABLE:
      case LEVEL_UP_NEED_TITANITE:
         this.panel.screen.startLevelUp(this.titan);
      }

   }
}
