/*
 * Orders war participants by conquest earned, highest first, for the helpers list in
 * WarParticipantsTable.
 */
package com.prirevik.titanempires.ui.war;

import com.prirevik.titanempires.network.messages.WarParticipant;

import java.util.Comparator;

/** Compares two war participants for ordering the scoreboard. */
class ParticipantScoreComparator implements Comparator {
    
    final WarParticipantsTable owner;

    ParticipantScoreComparator(WarParticipantsTable owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareScores((WarParticipant) o1, (WarParticipant) o2);
    }

    public int compareScores(WarParticipant o1, WarParticipant o2) {
        int val = 0;
        
        // The signs are inverted to give descending order: 500 against 200 returns -1, so 500
        // sorts first. Ties return 0, and Collections.sort keeps their input order.
        if (o1.conquestEarned > o2.conquestEarned)
            val = -1;
        else if (o1.conquestEarned < o2.conquestEarned)
            val = 1;
        
        return val;
    }
}
