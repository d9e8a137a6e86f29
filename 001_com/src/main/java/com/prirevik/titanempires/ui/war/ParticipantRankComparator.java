/*
 * Orders war participants ascending by the rank offset that UserRankingHelper derives from each
 * participant's battle rank class and rank. WarParticipantsTable uses it for the participants who
 * earned no conquest.
 */
package com.prirevik.titanempires.ui.war;

import com.prirevik.titanempires.game.logic.UserRankingHelper;
import com.prirevik.titanempires.network.messages.WarParticipant;

import java.util.Comparator;

/** Compares two war participants for ordering the scoreboard. */
class ParticipantRankComparator implements Comparator {
    
    final WarParticipantsTable owner;

    ParticipantRankComparator(WarParticipantsTable owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments are cast, so anything other than a WarParticipant throws
        // ClassCastException.
        return this.compareRanks((WarParticipant) o1, (WarParticipant) o2);
    }

    public int compareRanks(WarParticipant o1, WarParticipant o2) {
        int val = 0;
        
        int rank1 = UserRankingHelper.getRankOffset(o1.info.battleRankClass, o1.info.battleRank);
        int rank2 = UserRankingHelper.getRankOffset(o2.info.battleRankClass, o2.info.battleRank);
        
        // Offsets 7 and 3 return 1, which places the first participant later. Equal offsets return
        // 0.
        if (rank1 > rank2)
            val = 1;
        else if (rank1 < rank2)
            val = -1;
        
        return val;
    }
}
