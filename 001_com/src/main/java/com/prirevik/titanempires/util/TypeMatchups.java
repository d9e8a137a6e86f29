/*
 * Two static lookups over CellCode, both filled once when the class loads and shared by every
 * caller. The resolve method packs eight boolean neighbour flags into an 8-bit key and reads the
 * answer from a fixed table. The static initializer builds, for each cell code, an ordered list of
 * target codes with inverted flags, parsed from two parallel arrays. It also builds a map that
 * gives each code one target and inverted flag. getMatchups returns the live list for a code;
 * nothing in this class changes the lists after initialization.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.game.CellCode;

import java.util.HashMap;
import java.util.Map;

public class TypeMatchups {
    /**
     * Indexed directly by the key built in resolve, so every value from 0 to 255 must have an
     * entry. Each position is tied to one combination of bits, so reordering or removing entries
     * changes the result for every key after that point.
     */
    private static CellCode[] resultTable = new CellCode[] { CellCode.O, CellCode.U1, CellCode.O, CellCode.U1, CellCode.U2, CellCode.J2, CellCode.U2,
            CellCode.A4, CellCode.O, CellCode.U1, CellCode.O, CellCode.U1, CellCode.U2, CellCode.J2, CellCode.U2, CellCode.A4,
            CellCode.U3, CellCode.I1, CellCode.U3, CellCode.I1, CellCode.J3, CellCode.T4, CellCode.J3, CellCode.F3, CellCode.U3,
            CellCode.I1, CellCode.U3, CellCode.I1, CellCode.A1, CellCode.F6, CellCode.A1, CellCode.C4, CellCode.O, CellCode.U1,
            CellCode.O, CellCode.U1, CellCode.U2, CellCode.J2, CellCode.U2, CellCode.A4, CellCode.O, CellCode.U1, CellCode.O,
            CellCode.U1, CellCode.U2, CellCode.J2, CellCode.U2, CellCode.A4, CellCode.U3, CellCode.I1, CellCode.U3, CellCode.I1,
            CellCode.J3, CellCode.T4, CellCode.J3, CellCode.F3, CellCode.U3, CellCode.I1, CellCode.U3, CellCode.I1, CellCode.A1,
            CellCode.F6, CellCode.A1, CellCode.C4, CellCode.U4, CellCode.J1, CellCode.U4, CellCode.J1, CellCode.I2, CellCode.T3,
            CellCode.I2, CellCode.F5, CellCode.U4, CellCode.J1, CellCode.U4, CellCode.J1, CellCode.I2, CellCode.T3, CellCode.I2,
            CellCode.F5, CellCode.J4, CellCode.T2, CellCode.J4, CellCode.T2, CellCode.T1, CellCode.R, CellCode.T1, CellCode.K4,
            CellCode.J4, CellCode.T2, CellCode.J4, CellCode.T2, CellCode.F4, CellCode.K1, CellCode.F4, CellCode.Y2, CellCode.U4,
            CellCode.J1, CellCode.U4, CellCode.J1, CellCode.I2, CellCode.T3, CellCode.I2, CellCode.F5, CellCode.U4, CellCode.J1,
            CellCode.U4, CellCode.J1, CellCode.I2, CellCode.T3, CellCode.I2, CellCode.F5, CellCode.A2, CellCode.F1, CellCode.A2,
            CellCode.F1, CellCode.F7, CellCode.K2, CellCode.F7, CellCode.D1, CellCode.A2, CellCode.F1, CellCode.A2, CellCode.F1,
            CellCode.C1, CellCode.Y3, CellCode.C1, CellCode.B1, CellCode.O, CellCode.U1, CellCode.O, CellCode.U1, CellCode.U2,
            CellCode.J2, CellCode.U2, CellCode.A4, CellCode.O, CellCode.U1, CellCode.O, CellCode.U1, CellCode.U2, CellCode.J2,
            CellCode.U2, CellCode.A4, CellCode.U3, CellCode.I1, CellCode.U3, CellCode.I1, CellCode.J3, CellCode.T4, CellCode.J3,
            CellCode.F3, CellCode.U3, CellCode.I1, CellCode.U3, CellCode.I1, CellCode.A1, CellCode.F6, CellCode.A1, CellCode.C4,
            CellCode.O, CellCode.U1, CellCode.O, CellCode.U1, CellCode.U2, CellCode.J2, CellCode.U2, CellCode.A4, CellCode.O,
            CellCode.U1, CellCode.O, CellCode.U1, CellCode.U2, CellCode.J2, CellCode.U2, CellCode.A4, CellCode.U3, CellCode.I1,
            CellCode.U3, CellCode.I1, CellCode.J3, CellCode.T4, CellCode.J3, CellCode.F3, CellCode.U3, CellCode.I1, CellCode.U3,
            CellCode.I1, CellCode.A1, CellCode.F6, CellCode.A1, CellCode.C4, CellCode.U4, CellCode.A3, CellCode.U4, CellCode.A3,
            CellCode.I2, CellCode.F2, CellCode.I2, CellCode.C3, CellCode.U4, CellCode.A3, CellCode.U4, CellCode.A3, CellCode.I2,
            CellCode.F2, CellCode.I2, CellCode.C3, CellCode.J4, CellCode.F8, CellCode.J4, CellCode.F8, CellCode.T1, CellCode.K3,
            CellCode.T1, CellCode.Y1, CellCode.J4, CellCode.F8, CellCode.J4, CellCode.F8, CellCode.F4, CellCode.D2, CellCode.F4,
            CellCode.B4, CellCode.U4, CellCode.A3, CellCode.U4, CellCode.A3, CellCode.I2, CellCode.F2, CellCode.I2, CellCode.C3,
            CellCode.U4, CellCode.A3, CellCode.U4, CellCode.A3, CellCode.I2, CellCode.F2, CellCode.I2, CellCode.C3, CellCode.A2,
            CellCode.C2, CellCode.A2, CellCode.C2, CellCode.F7, CellCode.Y4, CellCode.F7, CellCode.B3, CellCode.A2, CellCode.C2,
            CellCode.A2, CellCode.C2, CellCode.C1, CellCode.B2, CellCode.C1, CellCode.E, };

    /**
     * Packs the eight neighbour flags into an 8-bit index and looks up the matching cell code.
     */
    public static CellCode resolve(boolean top1, boolean top2, boolean top3, boolean right, boolean bottom1, boolean bottom2, boolean left,
            boolean topLeft)
    {
        // The bit order does not follow the parameter order: top1 is bit 0, bottom2 bit 1, top3
        // bit 2, topLeft bit 3, top2 bit 4, left bit 5, right bit 6 and bottom1 bit 7. For
        // example, top1 and right alone give 1 | 64 = 65. All flags false give 0, and all true
        // give 255.
        int key = ((top1 ? 1 : 0) | (bottom2 ? 1 : 0) << 1 | (top3 ? 1 : 0) << 2 | (topLeft ? 1 : 0) << 3 | (top2 ? 1 : 0) << 4
                | (left ? 1 : 0) << 5 | (right ? 1 : 0) << 6 | (bottom1 ? 1 : 0) << 7);
        return resultTable[key];
    }

    /**
     * One ordered Array per cell code. Callers of getMatchups get these same instances, so any
     * change a caller makes is seen by every later caller.
     */
    private static Map<CellCode, Array<MatchupEntry>> matchups = new HashMap<CellCode, Array<MatchupEntry>>();
    /**
     * Maps each source code, NONE included, to a single entry. For some codes the target is
     * another code in the same letter group with inverted set, for example A2 maps to A4 inverted.
     */
    private static Map<CellCode, MatchupEntry> singleEntries;
    static {
        // Every enum constant gets an empty list first. That way addMatchup never meets a missing
        // key, and getMatchups returns an empty list, not null, for codes with no targets, such as
        // NONE.
        for (CellCode code : CellCode.values()) {
            matchups.put(code, new Array<MatchupEntry>(true, 16));
        }
        // Parallel to equalMatchupList: the source at index i owns the target string at index i.
        // Both arrays hold 47 items, and the loop runs on the string array's length, so a longer
        // string array would throw ArrayIndexOutOfBoundsException during class loading. For
        // example, index 13 pairs D2 with "B4,~B4".
        CellCode[] equalMatchups = new CellCode[] { CellCode.A1, CellCode.A2, CellCode.A3, CellCode.A4, CellCode.B1, CellCode.B2, CellCode.B3,
                CellCode.B4, CellCode.C1, CellCode.C2, CellCode.C3, CellCode.C4, CellCode.D1, CellCode.D2, CellCode.E, CellCode.F1,
                CellCode.F2, CellCode.F3, CellCode.F4, CellCode.F5, CellCode.F6, CellCode.F7, CellCode.F8, CellCode.O, CellCode.R,
                CellCode.I1, CellCode.I2, CellCode.J1, CellCode.J2, CellCode.J3, CellCode.J4, CellCode.K1, CellCode.K2, CellCode.K3,
                CellCode.K4, CellCode.U1, CellCode.U2, CellCode.U3, CellCode.U4, CellCode.T1, CellCode.T2, CellCode.T3, CellCode.T4,
                CellCode.Y1, CellCode.Y2, CellCode.Y3, CellCode.Y4 };
        // comma-separated targets per source; a leading '~' marks an inverted entry
        String[] equalMatchupList = new String[] { "A1", "~A4", "A3", "A4", "B1", "~B4", "B3", "B4", "~C4", "~C3", "C3", "C4", "B1,B3",
                "B4,~B4", "E", "B1,~C3", "~B4,C3", "B3,C4", "B4,~C4", "B1,C3", "~B4,C4", "B3,~C4", "B4,~C3", "O", "B1,~B4,B3,B4",
                "C4,~C3", "C3,~C4", "A3,B1", "A4,~B4", "A1,B3", "~A4,B4", "B1,~B4,B4", "B1,~B4,B3", "~B4,B3,B4", "B1,B3,B4", "~U4",
                "~U3", "U3", "U4", "~C4,B3,B4", "~C3,B1,B4", "C3,B1,~B4", "C4,B3,~B4", "B3,B4", "B1,B4", "B1,~B4", "B3,~B4" };
        // Entries are appended in string order, so each list keeps the order written in
        // equalMatchupList.
        for (int i = 0; i < equalMatchupList.length; i++) {
            CellCode source = equalMatchups[i];
            // Splits only on bare commas, and names are not trimmed. A space after a comma would
            // reach valueOf as part of the name and fail.
            String[] targets = equalMatchupList[i].split(",");
            for (int j = 0; j < targets.length; j++) {
                String targetStr = targets[j];
                // Any tilde anywhere in the token sets inverted, and replace strips every tilde
                // before the lookup. So "~B4" becomes B4 with inverted true, and "B4" becomes B4
                // with inverted false.
                boolean inverted = targetStr.contains("~");
                // valueOf throws IllegalArgumentException for a name that is not a constant.
                // Inside the static block this fails class initialization, so every later use of
                // TypeMatchups fails too.
                CellCode target = CellCode.valueOf(targetStr.replace("~", ""));
                // Duplicate targets are kept as separate entries. For D2, "B4,~B4" yields (B4,
                // false) and then (B4, true).
                addMatchup(source, target, inverted);
            }
        }

        // Filled with one put per code. The two-argument constructor used here leaves extra false
        // on every entry.
        singleEntries = new HashMap<CellCode, MatchupEntry>();
        singleEntries.put(CellCode.NONE, new MatchupEntry(CellCode.NONE, false));
        singleEntries.put(CellCode.A1, new MatchupEntry(CellCode.A1, false));
        singleEntries.put(CellCode.A2, new MatchupEntry(CellCode.A4, true));
        singleEntries.put(CellCode.A3, new MatchupEntry(CellCode.A3, false));
        singleEntries.put(CellCode.A4, new MatchupEntry(CellCode.A4, false));
        singleEntries.put(CellCode.B1, new MatchupEntry(CellCode.B1, false));
        singleEntries.put(CellCode.B2, new MatchupEntry(CellCode.B4, true));
        singleEntries.put(CellCode.B3, new MatchupEntry(CellCode.B3, false));
        singleEntries.put(CellCode.B4, new MatchupEntry(CellCode.B4, false));
        singleEntries.put(CellCode.C1, new MatchupEntry(CellCode.C4, true));
        singleEntries.put(CellCode.C2, new MatchupEntry(CellCode.C3, true));
        singleEntries.put(CellCode.C3, new MatchupEntry(CellCode.C3, false));
        singleEntries.put(CellCode.C4, new MatchupEntry(CellCode.C4, false));
        singleEntries.put(CellCode.D1, new MatchupEntry(CellCode.D1, false));
        singleEntries.put(CellCode.D2, new MatchupEntry(CellCode.D2, false));
        singleEntries.put(CellCode.E, new MatchupEntry(CellCode.E, false));
        singleEntries.put(CellCode.F1, new MatchupEntry(CellCode.F5, true));
        singleEntries.put(CellCode.F2, new MatchupEntry(CellCode.F8, true));
        singleEntries.put(CellCode.F3, new MatchupEntry(CellCode.F3, false));
        singleEntries.put(CellCode.F4, new MatchupEntry(CellCode.F4, false));
        singleEntries.put(CellCode.F5, new MatchupEntry(CellCode.F5, false));
        singleEntries.put(CellCode.F6, new MatchupEntry(CellCode.F4, true));
        singleEntries.put(CellCode.F7, new MatchupEntry(CellCode.F3, true));
        singleEntries.put(CellCode.F8, new MatchupEntry(CellCode.F8, false));
        singleEntries.put(CellCode.O, new MatchupEntry(CellCode.O, false));
        singleEntries.put(CellCode.R, new MatchupEntry(CellCode.R, false));
        singleEntries.put(CellCode.I1, new MatchupEntry(CellCode.I1, false));
        singleEntries.put(CellCode.I2, new MatchupEntry(CellCode.I1, true));
        singleEntries.put(CellCode.J1, new MatchupEntry(CellCode.J1, false));
        singleEntries.put(CellCode.J2, new MatchupEntry(CellCode.J2, false));
        singleEntries.put(CellCode.J3, new MatchupEntry(CellCode.J3, false));
        singleEntries.put(CellCode.J4, new MatchupEntry(CellCode.J2, true));
        singleEntries.put(CellCode.K1, new MatchupEntry(CellCode.K1, false));
        singleEntries.put(CellCode.K2, new MatchupEntry(CellCode.K2, false));
        singleEntries.put(CellCode.K3, new MatchupEntry(CellCode.K3, false));
        singleEntries.put(CellCode.K4, new MatchupEntry(CellCode.K2, true));
        singleEntries.put(CellCode.U1, new MatchupEntry(CellCode.U4, true));
        singleEntries.put(CellCode.U2, new MatchupEntry(CellCode.U3, true));
        singleEntries.put(CellCode.U3, new MatchupEntry(CellCode.U3, false));
        singleEntries.put(CellCode.U4, new MatchupEntry(CellCode.U4, false));
        singleEntries.put(CellCode.T1, new MatchupEntry(CellCode.T1, false));
        singleEntries.put(CellCode.T2, new MatchupEntry(CellCode.T2, false));
        singleEntries.put(CellCode.T3, new MatchupEntry(CellCode.T2, true));
        singleEntries.put(CellCode.T4, new MatchupEntry(CellCode.T1, true));
        singleEntries.put(CellCode.Y1, new MatchupEntry(CellCode.Y1, false));
        singleEntries.put(CellCode.Y2, new MatchupEntry(CellCode.Y2, false));
        singleEntries.put(CellCode.Y3, new MatchupEntry(CellCode.Y2, true));
        singleEntries.put(CellCode.Y4, new MatchupEntry(CellCode.Y1, true));
    }

    /**
     * For any enum constant this returns the shared, non-null list built at class load. The caller
     * receives the live Array, not a copy.
     */
    public static Array<MatchupEntry> getMatchups(CellCode source) {
        return matchups.get(source);
    }

    /**
     * Relies on the static block having created a list for every code beforehand. Entries made
     * here always have extra set to false.
     */
    private static void addMatchup(CellCode source, CellCode target, boolean inverted) {
        matchups.get(source).add(new MatchupEntry(target, inverted));
    }
}
