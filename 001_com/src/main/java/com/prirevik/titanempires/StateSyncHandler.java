/*
 * Rebuilds the hero from a HeroData message. Each item is converted by
 * ProtoConverter.readAssignment and added to the world's army, then readHero builds the hero,
 * which is set on the world, and finally the message is dispatched.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.CombatStats;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.Item;

import java.util.Iterator;

class StateSyncHandler implements MessageHandler<HeroData> {

    StateSyncHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, HeroData heroData) {
        Iterator items = heroData.items.iterator();

        while(items.hasNext()) {
            Item item = (Item)items.next();
            CombatStats stats = ProtoConverter.readAssignment(item);
            this.app.world.addArmy(stats);
        }

        // The items go in before readHero runs, so it is given a world that already holds them.
        this.app.world.setHero(ProtoConverter.readHero(heroData, this.app.world));
        this.app.dispatch(heroData);
    }
	final GameApplication app;
}
