/*
 * Credits the refund from a saved attack and tells the player. The gold, stone and titanite
 * refunds and the diamonds gained are each added to the world through RewardGranter.addCurrency
 * with the source tag "save empire". A localized notice then shows the four amounts in that same
 * order.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.AttackSaved;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.game.logic.RewardGranter;

class EmpireSaveHandler implements MessageHandler<AttackSaved> {

    EmpireSaveHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, AttackSaved saved) {
        RewardGranter.addCurrency(this.app.world, ResourceType.GOLD, saved.goldRefunded.intValue(), true, new String[]{"save empire"});
        RewardGranter.addCurrency(this.app.world, ResourceType.STONE, saved.stoneRefunded.intValue(), true, new String[]{"save empire"});
        RewardGranter.addCurrency(this.app.world, ResourceType.TITANITE, saved.titaniteRefunded.intValue(), true, new String[]{"save empire"});
        RewardGranter.addCurrency(this.app.world, ResourceType.DIAMONDS, saved.diamondsGained.intValue(), true, new String[]{"save empire"});
        // The notice takes the boxed message values as its four format arguments, not the int
        // conversions used above.
        this.app.inputHandler.getCurrentScreen().showText(Localizer.formatText("EMPIRE_SAVE_NOTIF", new Object[]{saved.goldRefunded, saved.stoneRefunded, saved.titaniteRefunded, saved.diamondsGained}));
    }
	final GameApplication app;
}
