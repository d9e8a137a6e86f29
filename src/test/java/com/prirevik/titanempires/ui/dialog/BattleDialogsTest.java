/*
 * Drives the battle dialogs inside one running game that all tests share. A defence report pushed
 * from the server side must appear in the battle log with its loot, its tab names and its
 * attacker's army, and viewing the log must report VIEW_BATTLE_LOG. The attacked report and the
 * titan improvements are shown directly, and claiming in the latter must post its
 * conversion-reward action. Sharing a replay must send a SendReplayChatMessage carrying the typed
 * comment. UI steps run on the game thread through onGameThread, while pushes to the client, waits
 * and reads of what the server got run on the test thread.
 */
package com.prirevik.titanempires.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.messages.ChatRoom;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.HeroSummary;
import com.prirevik.titanempires.messages.NewBattle;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.SendReplayChatMessage;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.widgets.HeroCard;
import com.prirevik.titanempires.ui.widgets.UnitCountStack;


import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The battle log (D1) from the city screen's badge, the attacked report (B15) and the titan
 * improvements (E5) as the city screen's prompts open them, and sharing a replay (D3) as the replay
 * screen's share button opens it.
 */
public class BattleDialogsTest {

    /**
     * One game for the whole class, started once and closed after the last test. Each test begins
     * with its dialogs closed.
     */
    private static DialogGame game;

    @BeforeClass
    public static void startGame() throws Exception {
        // SendReplayChatMessage is the type that the sharing test later takes back with game.next.
        game = new DialogGame(SendReplayChatMessage.class);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        // Stays null when startup threw, so closing is skipped.
        if (game != null) game.close();
    }

    @Before
    public void closeDialogs() throws Exception {
        game.closeDialogs();
    }

    @Test
    public void theBattleLogBadgeShowsTheDefencesAndReportsThemViewed() throws Exception {
        // A raid on the player, reported as the stand-in reports one (AttackHandlers): its loot and combat version.
        NewBattle raid = new NewBattle();
        raid.isDefense = true;
        raid.battle.id = 5150L;
        raid.battle.date = new java.util.Date();
        raid.battle.gold = 1234;
        // Read from GameConstants at run time rather than fixed, so it matches whatever value the
        // running game holds.
        raid.battle.combatVersion = GameConstants.getIntValue(GameConstant.COMBAT_VERSION);
        // and its attacker's army: a titan and seven grunts, in the legacy (V1) form the stand-in sends, which carries them
        raid.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
        HeroSummary titan = new HeroSummary();
        titan.type = UnitKind.CAPTAIN;
        raid.battle.heroes.add(titan);
        UnitSummary grunts = new UnitSummary();
        grunts.type = UnitKind.GRUNT;
        grunts.count = 7;
        // The grunts go into battle.defenses, yet the army tab checked below must still show them
        // with their count of 7.
        raid.battle.defenses.add(grunts);
        // Pushed to the client through the session that the player store keeps for the launcher's
        // account.
        game.running.store.get(DialogGame.LAUNCHER.getLabel()).session.send(raid);
        // Polls every 50 ms until the client's defence log holds a battle or PATIENCE runs out. On
        // a timeout the test does not stop here; it fails at the entry check instead.
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (System.currentTimeMillis() < end && game.running.onGameThread(() -> game.running.game.getBattleLogs().defenseLog.battles.isEmpty())) Thread.sleep(50);
        // The first entry of the log that the badge's ShowDialogListener opens, or null when the
        // log lists none.
        BattleLogScreenEntry entry = game.running.onGameThread(() -> {
            BattleLogScreen log = game.open("ShowDialogListener", BattleLogScreen.class);
            List<BattleLogScreenEntry> entries = new ArrayList<>();
            DialogGame.collect(log, BattleLogScreenEntry.class, entries);
            return entries.isEmpty() ? null : entries.get(0);
        });
        assertNotNull("the defence log shows no battle", entry);
        game.running.onGameThread(() -> {
            List<Label> labels = new ArrayList<>();
            DialogGame.collect(entry, Label.class, labels);
            StringBuilder texts = new StringBuilder();
            for (Label label : labels) texts.append(label.getText()).append('|');
            // Both groupings of 1234 pass, so the check does not hinge on how the number is
            // formatted.
            assertTrue("the raid's loot is not shown: " + texts, texts.toString().contains("1,234") || texts.toString().contains("1234"));
            // Because the label texts are joined with '|', this matches only when the Score and
            // Army labels are whole texts next to each other, in that order.
            assertTrue("the entry's tabs read their text keys' words: " + texts, texts.toString().contains("|Score|Army|"));
            assertTrue("the raid cannot be replayed", RunningGame.findWithListener(entry, "LoadingListener").isVisible());
            // The army tab shows the titan and the grunts with their count.
            RunningGame.press(entry, "ColorSwapListener");
            assertNotNull("the army tab shows no titan", RunningGame.find(entry, HeroCard.class));
            UnitCountStack troops = RunningGame.find(entry, UnitCountStack.class);
            labels.clear();
            DialogGame.collect(troops, Label.class, labels);
            // The troop stack's first label must read the grunt count sent in the report.
            assertEquals("7", labels.get(0).getText().toString());
            return null;
        });
        // Viewing the log must be reported to the server, so the test waits for that action type.
        game.awaitAction(ClientActionType.VIEW_BATTLE_LOG);
        game.running.assertFramesRun();
    }

    @Test
    public void theAttackedReportShowsTheDefenceLog() throws Exception {
        game.running.onGameThread(() -> {
            // As OpenDialogAndRefreshRunnable shows it.
            YouWereAttackedDialog dialog = new YouWereAttackedDialog();
            dialog.show();
            assertNotNull(game.shown(YouWereAttackedDialog.class));
            return null;
        });
        game.running.assertFramesRun();
    }

    @Test
    public void titanImprovementsClaimTheConversionRewards() throws Exception {
        game.running.onGameThread(() -> {
            // As OpenDialogRunnable shows it.
            TitanImprovementsDialog dialog = new TitanImprovementsDialog();
            dialog.show();
            // ClaimListener must post COLLECT_PHASE_4_CONVERSION_REWARDS, which is awaited outside
            // the game thread.
            DialogGame.fire(dialog, "ClaimListener");
            return null;
        });
        game.awaitAction(ClientActionType.COLLECT_PHASE_4_CONVERSION_REWARDS);
    }

    @Test
    public void sharingAReplayPostsItToTheKingdomChat() throws Exception {
        game.running.onGameThread(() -> {
            // As ShareButtonListener shows it for the replay shown.
            ShareReplayDialog share = new ShareReplayDialog("abc123", 77L);
            share.show();
            // Tapping the comment opens the chat bar; the typed comment replaces it.
            com.badlogic.gdx.scenes.scene2d.Actor comment = com.prirevik.titanempires.RunningGame.findWithListener(share, "ShareReplayClickListener");
            // The comment actor's ClickListeners are called directly with an empty event at 0,0,
            // which skips the stage's hit testing.
            for (Object l : comment.getListeners()) {
                if (l instanceof com.badlogic.gdx.scenes.scene2d.utils.ClickListener) {
                    ((com.badlogic.gdx.scenes.scene2d.utils.ClickListener) l).clicked(new com.badlogic.gdx.scenes.scene2d.InputEvent(), 0, 0);
                }
            }
            // The chat bar is searched from the UI stage's root, not inside the share dialog,
            // because the click opens it outside that dialog.
            com.prirevik.titanempires.ui.widgets.ChatPanel bar = com.prirevik.titanempires.RunningGame.find(
                    game.running.game.getUiStage().getRoot(), com.prirevik.titanempires.ui.widgets.ChatPanel.class);
            assertNotNull("no chat bar to type the comment", bar);
            bar.setText("Watch this");
            // The chat text is submitted first so that it becomes the comment; only after that
            // does the share listener send the message.
            DialogGame.fire(bar, "ChatSubmitListener");
            DialogGame.fire(share, "ShareReplayChangeListener");
            return null;
        });
        // The sent message must carry the battle id the dialog was built with, the kingdom room
        // and the typed comment.
        SendReplayChatMessage sent = game.next(SendReplayChatMessage.class);
        assertEquals(Long.valueOf(77L), sent.battleID);
        assertEquals(ChatRoom.KINGDOM, sent.chat.room);
        assertEquals("Watch this", sent.chat.message);
    }
}
