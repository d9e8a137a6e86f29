/*
 * Opens the titan detail view for one hero when its shard card is tapped. The request goes through
 * the card's owning screen.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.titanempires.game.entity.HeroUnit;

class HeroCardClickListener extends ClickListener {
    final HeroShardCard card;
    final TavernScreen owner;
    final HeroUnit hero;

    HeroCardClickListener(HeroShardCard card, TavernScreen owner, HeroUnit hero) {
        this.card = card;
        this.owner = owner;
        this.hero = hero;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // If a listener reached earlier has already marked the event handled, the tap is ignored
        // here, so an already consumed tap does not open the detail view again.
        if (!event.isHandled()) {
            this.card.owner.openTitanDetail(this.hero);
        }
    }
}
