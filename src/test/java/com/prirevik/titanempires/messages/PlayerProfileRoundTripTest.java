/*
 * Writes a PlayerProfile with writeWithVersion in V1 and then in V2, reads the type name with the
 * unbounded readString, and rebuilds the profile with its stream constructor. It then checks the
 * fields that were set and writes the copy again so the bytes can be compared.
 */
package com.prirevik.titanempires.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.IOException;

import org.junit.Test;

import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

/**
 * The profile ProfileView shows ("ProfileData1"), written as the server sends it and read back, in
 * both layouts.
 */
public class PlayerProfileRoundTripTest {

    private static byte[] wire(PlayerProfile profile, ProtocolVersion version) throws IOException {
        BackpatchOutputStream out = new BackpatchOutputStream();
        profile.writeWithVersion(out, version);
        return out.toByteArray();
    }

    @Test
    public void profileComesBackWithItsStatsPlayerKingdomAndSeasons() throws IOException {
        PlayerProfile sent = new PlayerProfile();
        // values()[3] needs at least four AchievementType constants, and picking one past the
        // first shows that a non-zero position survives.
        sent.achievement = AchievementType.values()[3];
        sent.xp = 120;
        sent.maxXp = 400;
        sent.warsWon = 6;
        sent.titanPower = 12.5f;
        sent.user.name = "Aldric";
        sent.kingdom.name = "North";
        sent.rankPoints = 77;
        // The season end time lies past the int range, so it must be kept as 64 bits.
        sent.seasonEndTime = 1_700_000_000_000L;
        SeasonPosition season = new SeasonPosition();
        season.season = 4;
        sent.pastSeasons.add(season);
        sent.units.add(new UnitSummary());

        for (ProtocolVersion version : new ProtocolVersion[] { ProtocolVersion.V1, ProtocolVersion.V2 }) {
            byte[] first = wire(sent, version);
            MarkableInputStream in = new MarkableInputStream(first);
            assertEquals("ProfileData1", DataStreams.readString(in));
            PlayerProfile read = new PlayerProfile(in);

            assertEquals(sent.achievement, read.achievement);
            assertEquals(400, (int) read.maxXp);
            assertEquals(12.5f, read.titanPower, 0f);
            assertEquals("Aldric", read.user.name);
            assertEquals("North", read.kingdom.name);
            assertEquals(77, (int) read.rankPoints);
            assertEquals(1_700_000_000_000L, (long) read.seasonEndTime);
            assertEquals(4, (int) read.pastSeasons.get(0).season);
            assertEquals(1, read.units.size());
            // The byte comparison also covers fields that were set but not asserted, such as xp
            // and warsWon, since any that were dropped or changed would alter the rewritten bytes.
            assertArrayEquals(first, wire(read, version));
        }
    }
}
