package com.prirevik.titanempires.ui.widgets;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.prirevik.titanempires.messages.PlayerKingdomRow;

/** Job F3: the kingdom member list sorts by the column picked in its header, as RankSortListener does. */
public class KingdomMemberSortTest {

    private static PlayerKingdomRow member(long lastActive, float influence, int titanPower) {
        PlayerKingdomRow row = new PlayerKingdomRow();
        row.playerRow.info.userLastActive = lastActive;
        row.influence = influence;
        row.playerRow.titanPower = titanPower;
        return row;
    }

    @Test
    public void eachSortOrdersTheMembersByItsOwnColumn() {
        // A last-active time of -1 means online now.
        PlayerKingdomRow onlineLow = member(-1L, 10f, 50);
        PlayerKingdomRow onlineHigh = member(-1L, 40f, 60);
        PlayerKingdomRow recent = member(5000L, 300f, 10);
        PlayerKingdomRow old = member(1000L, 20f, 900);
        List<PlayerKingdomRow> members = new ArrayList<PlayerKingdomRow>(Arrays.asList(old, onlineLow, recent, onlineHigh));

        // Online members first, by influence among themselves, then the most recently active.
        Collections.sort(members, KingdomListView.byOnline);
        assertEquals(Arrays.asList(onlineHigh, onlineLow, recent, old), members);

        Collections.sort(members, KingdomListView.byInfluence);
        assertEquals(Arrays.asList(recent, onlineHigh, old, onlineLow), members);

        Collections.sort(members, KingdomListView.byTitanPower);
        assertEquals(Arrays.asList(old, onlineHigh, onlineLow, recent), members);
    }
}
