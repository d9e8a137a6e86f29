/*
 * Table that holds a TitanSlot and remembers the titan it was built for; createTitanCell uses it
 * as a drag source's actor.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.game.entity.HeroUnit;

class TitanCell extends Table {
    final ChooseTitansScreen screen;
    private HeroUnit titan;
    
    public TitanCell( ChooseTitansScreen screen, HeroUnit titan ) {
        this.screen = screen;
        this.titan = titan;
    }
    
    public HeroUnit getTitan() {
        return this.titan;
    }
}
