/*
 * Makes the promote button on a shard card open the same hero detail view as tapping the card. The
 * hero and the owning screen are both read from the card.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class PromoteChangeListener extends ChangeListener {
    final HeroShardCard card;

    PromoteChangeListener(HeroShardCard card) {
        this.card = card;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.card.owner.openTitanDetail(this.card.hero);
    }
}
