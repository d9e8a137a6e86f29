/*
 * Lays out the participant scoreboard for a war as a single-column table. Participants are split
 * by whether they earned conquest. Those who earned it are sorted by conquest, highest first, and
 * listed under a header. The rest are sorted by rank offset and listed under a second header, but
 * only when showPartialAttackers is true. Each entry becomes a WarParticipantRow numbered from its
 * index within its own group.
 */
package com.prirevik.titanempires.ui.war;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.network.messages.WarParticipant;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WarParticipantsTable extends Table {
    
    public WarParticipantsTable(DependencySkin skin, List<WarParticipant> participants, float prefWidth, boolean showPartialAttackers) {
        // The application is needed only to load the header font.
        final GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        
        // Split participants into those who helped and those who didn't
        List<WarParticipant> helpers = new ArrayList<>();
        List<WarParticipant> nonHelpers = new ArrayList<>();
        for (WarParticipant participant : participants) {
            // A participant with zero or negative conquest goes into the non-helpers list.
            if (participant.conquestEarned > 0) {
                helpers.add(participant);
            } else {
                nonHelpers.add(participant);
            }
        }
        
        // Sort helpers by score, the rest by rank
        Collections.sort(helpers, new ParticipantScoreComparator(this));
        Collections.sort(nonHelpers, new ParticipantRankComparator(this));
        
        // Style for the headers
        TextStyle headerStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 14), skin.getColor("black"), TextEffect.NORMAL);
        StyledLabel header = new StyledLabel(Localizer.getGenericText("WAR_PARTICIPANTS"), headerStyle);
        
        // If there are any participants
        if (helpers.size() > 0) {
            // Show the header
            header.setAlignment(1);
            add(header).minWidth(prefWidth).height(header.getPrefHeight() + UIHelper.scaleForDensity(5));
            
            // Create the rows
            for (int i = 0; i < helpers.size(); i++) {
                WarParticipant participant = helpers.get(i);
                // The index restarts at 0 in each group, so the background striping starts again
                // with brown.
                WarParticipantRow participantRow = new WarParticipantRow(skin, i, participant);
                
                row();
                // Only the last row of a group gets the extra bottom gap. With three helpers,
                // index 2 gets it.
                add(participantRow).expandX().fillX().pad(UIHelper.scaleForDensity(2)).padBottom(i == helpers.size() - 1 ? UIHelper.scaleForDensity(10) : 0);
            }
            
            
        }
        
        // Optionally list those who did not take part
        if (showPartialAttackers) {
            // Create a header, sized like the participants header
            StyledLabel nonHelperHeader = new StyledLabel(Localizer.getGenericText("WAR_DID_NOT_PARTICIPATE"), headerStyle);
            nonHelperHeader.setAlignment(1);
            // Starts a new line before the second header, even when the helper block was skipped.
            row();
            add(nonHelperHeader).minWidth(prefWidth).height(header.getPrefHeight() + UIHelper.scaleForDensity(5));
            
            // Create the rows
            for (int i = 0; i < nonHelpers.size(); i++) {
                WarParticipant participant = nonHelpers.get(i);
                WarParticipantRow participantRow = new WarParticipantRow(skin, i, participant);

                row();
                add(participantRow).expandX().fillX().pad(UIHelper.scaleForDensity(2)).padBottom(i == nonHelpers.size() - 1 ? UIHelper.scaleForDensity(10) : 0);
            }
        }
        
    }
    
}
