/*
 * Checks that the per-building results of a battle survive a write and a read. Two results go into
 * a message's combat results, the message is written with writeTo, its type name is read off and
 * checked, and the message's stream constructor reads the rest. The same two results are then
 * checked by position in SinglePlayerAttack, in BattleInfoResponse's extra info and in
 * ViewBattleResponse.
 */
package com.prirevik.titanempires.messages;

import static org.junit.Assert.assertEquals;

import com.prirevik.grunt.Message;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;
import java.util.List;

import org.junit.Test;

/**
 * The building results of a battle (which building, how much of it was destroyed) as the
 * campaign report, the replay response and its battle part carry them: the replay check
 * (ReplayScreen.compareOutcomes) and the server's loot read them by building.
 */
public class BattleReportRoundTripTest {

    /**
     * Leaves the stream just past the type name, which is where each stream constructor here
     * starts reading, so a wrong name fails before the body is touched.
     */
    private static MarkableInputStream body(Message message, String type) throws IOException {
        BackpatchOutputStream out = new BackpatchOutputStream();
        message.writeTo(out);
        MarkableInputStream in = new MarkableInputStream(out.toByteArray());
        assertEquals(type, DataStreams.readBoundedString(in, 30));
        return in;
    }

    /**
     * 1.0 and 0.25 are exact binary fractions, so the zero-tolerance float checks in assertKept
     * can demand the same value back.
     */
    private static void fill(CombatResults results) {
        CombatBuildingExtra destroyed = new CombatBuildingExtra();
        destroyed.buildingID = 41L;
        destroyed.healthRatio = 1.0f;
        CombatBuildingExtra damaged = new CombatBuildingExtra();
        damaged.buildingID = 42L;
        damaged.healthRatio = 0.25f;
        results.combatBuildingExtras.add(destroyed);
        results.combatBuildingExtras.add(damaged);
    }

    /**
     * Checks by index, so the two results must come back in the order they were added, with 41
     * before 42.
     */
    private static void assertKept(List<CombatBuildingExtra> extras) {
        assertEquals(2, extras.size());
        assertEquals(41L, (long) extras.get(0).buildingID);
        assertEquals(1.0f, extras.get(0).healthRatio, 0f);
        assertEquals(42L, (long) extras.get(1).buildingID);
        assertEquals(0.25f, extras.get(1).healthRatio, 0f);
    }

    @Test
    public void theCampaignReportKeepsEachBuildingsResult() throws IOException {
        SinglePlayerAttack sent = new SinglePlayerAttack();
        fill(sent.combatResults);
        assertKept(new SinglePlayerAttack(body(sent, "SinglePlayerAttack1")).combatResults.combatBuildingExtras);
    }

    @Test
    public void theReplayResponseKeepsEachBuildingsResult() throws IOException {
        BattleInfoResponse sent = new BattleInfoResponse();
        fill(sent.extraInfo.combatResults);
        assertKept(new BattleInfoResponse(body(sent, "BattleInfoResponse1")).extraInfo.combatResults.combatBuildingExtras);
        ViewBattleResponse view = new ViewBattleResponse();
        fill(view.combatResults);
        assertKept(new ViewBattleResponse(body(view, "ViewBattleResponse1")).combatResults.combatBuildingExtras);
    }
}
