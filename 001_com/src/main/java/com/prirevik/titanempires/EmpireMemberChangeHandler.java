/*
 * Applies a server update of the player's kingdom membership and role. While a screen is shown, it
 * compares the update with the stored kingdom id and role to choose a join or role-change
 * notification, and it refreshes a matching empire member list. It then stores the new kingdom
 * info, id and role in the app and the world.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.InGameNotification;
import com.prirevik.titanempires.messages.NotificationType;
import com.prirevik.titanempires.messages.UserKingdomUpdate;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.arena.ViewEmpireScreen;
import com.prirevik.titanempires.util.Localizer;

class EmpireMemberChangeHandler implements MessageHandler<UserKingdomUpdate> {

    EmpireMemberChangeHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, UserKingdomUpdate update) {
        BaseScreen screen = this.app.inputHandler.getCurrentScreen();
        if (screen != null) {
            InGameNotification notification;
            // Join case: a nonzero kingdom other than the stored one, for example stored 0 and
            // update 42. It also counts one JOIN_EMPIRE achievement step.
            if (this.app.world.getKingdomId() != update.kingdomId.longValue() && update.kingdomId.longValue() != 0L) {
                notification = new InGameNotification();
                notification.type = NotificationType.GENERIC;
                notification.duration = 3.0F;
                notification.displayText = Localizer.formatText("JOIN_KINGDOM_NOTIF", new Object[] { update.kingdomInfo.basicInfo.name });
                this.app.inputHandler.getCurrentScreen().handleMessageEvent(notification);
                this.app.world.getGameState().onStep(this.app.world, AchievementType.JOIN_EMPIRE, 1);
            } else if (this.app.world.getPlayerRole() != update.kingdomRole && update.kingdomId.longValue() != 0L) {
                notification = new InGameNotification();
                notification.type = NotificationType.GENERIC;
                notification.duration = 3.0F;
                switch(update.kingdomRole) {
                case RULER:
                    notification.displayText = Localizer.formatText("NEW_EMPIRE_ROLE_RULER", new Object[] { update.kingdomInfo.basicInfo.name });
                    break;
                case ELDER:
                    notification.displayText = Localizer.formatText("NEW_EMPIRE_ROLE_ELDER", new Object[] { update.kingdomInfo.basicInfo.name });
                    break;
                case MEMBER:
                    notification.displayText = Localizer.formatText("NEW_EMPIRE_ROLE_MEMBER", new Object[] { update.kingdomInfo.basicInfo.name });
                    break;
                // A role outside these three leaves displayText unset, but the notification is
                // still sent below.
                default:
                    break;
                }

                this.app.inputHandler.getCurrentScreen().handleMessageEvent(notification);
            }

            // If the player is looking at this same kingdom's screen, its member list is requested
            // again to show the change.
            if (screen instanceof ViewEmpireScreen) {
                ViewEmpireScreen empireScreen = (ViewEmpireScreen)screen;
                if (empireScreen.getEmpireId() == update.kingdomId.longValue()) {
                    empireScreen.requestMembers();
                }
            }
        }

        // A leave (ResetConfirmListener) or a kick shows on the screen open once it is stored: the
        // kingdom screen's tabs without YOUR KINGDOM (KingdomTabScreen.getItems).
        boolean left = this.app.world.getKingdomId() != 0L && update.kingdomId.longValue() == 0L;

        // These stores come after the comparisons above and after left is computed, because those
        // must read the old kingdom id and role.
        this.app.playerData = update.kingdomInfo;
        this.app.world.setKingdomId(update.kingdomId.longValue());
        this.app.world.setPlayerRole(update.kingdomRole);
        if (left) Gdx.app.postRunnable(this.app.inputHandler::refresh);
    }

	final GameApplication app;
}
