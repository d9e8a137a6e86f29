package com.prirevik.titanempires.server;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.ArmyComposition;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ChangeTutorialStep;
import com.prirevik.titanempires.messages.FormationPosition;
import com.prirevik.titanempires.messages.Position;
import com.prirevik.titanempires.messages.SaveBaseLayout;
import com.prirevik.titanempires.messages.SetPlayerName;
import com.prirevik.titanempires.messages.SuccessResponse;
import com.prirevik.titanempires.messages.TutorialAct;
import com.prirevik.titanempires.messages.TutorialStage;

/**
 * Jobs A8 (name), K1 (tutorial progress), the squad and the base editor against the stand-in: what the player changes
 * comes back at its next login.
 */
public class ProfileHandlersTest {

    private StandInClients clients;

    @Before
    public void start() throws Exception {
        clients = new StandInClients();
    }

    @After
    public void stop() throws Exception {
        clients.close();
    }

    @Test
    public void aRenameATutorialStepASquadAndAnEditedLayoutComeBackAtTheNextLogin() throws Exception {
        StandInClients.Client player = clients.login("editor", SuccessResponse.class);
        SetPlayerName rename = new SetPlayerName();
        rename.playerName = "Rask";
        player.send(rename);
        ChangeTutorialStep step = new ChangeTutorialStep();
        step.type = TutorialStage.BASE_MANAGEMENT;
        step.step = 3;
        player.send(step);
        // The squad ChooseTitansScreen sends: a titan leading, another supporting.
        ArmyComposition squad = new ArmyComposition();
        squad.heroes.add(1L);
        squad.supportingTitans.put(FormationPosition.FIRST_LEFT, 2L);
        player.send(squad);
        // Every kept building at its place, the town centre two cells right.
        SaveBaseLayout layout = new SaveBaseLayout();
        layout.cityId = player.player.city.cityId;
        // Stays 0 if the kept city has no town centre, and then the check below finds nothing to
        // compare.
        float townCentreX = 0;
        for (AddedBuilding b : player.player.city.buildings) {
            Position at = new Position();
            at.posX = b.position.posX + (b.buildingType == BuildingType.TOWN_CENTER ? 2 : 0);
            at.posY = b.position.posY;
            if (b.buildingType == BuildingType.TOWN_CENTER) townCentreX = at.posX;
            // Keyed by building id, so each kept building is sent once; for example, a town centre
            // kept at x 10 is sent at 12, and every other building keeps its x.
            layout.buildingPositions.put(b.id, at);
        }
        player.send(layout);
        player.next(SuccessResponse.class);
        player.close();

        StandInClients.Client again = clients.login("editor");
        assertEquals("Rask", again.boot.profile.basicInfo.name);
        TutorialAct kept = null;
        // The tutorial progress comes back in inventory.buildings as TutorialAct entries. The last
        // BASE_MANAGEMENT entry wins, and if none is found, kept stays null and the next line
        // fails.
        for (TutorialAct act : again.boot.inventory.buildings) {
            if (act.type == TutorialStage.BASE_MANAGEMENT) kept = act;
        }
        assertEquals(3, (int) kept.step);
        assertEquals(squad.heroes, again.boot.inventory.settings.heroes);
        assertEquals(squad.supportingTitans, again.boot.inventory.settings.supportingTitans);
        // Only the first kept city is read; x is a float, so it is compared within 0.01.
        for (AddedBuilding b : again.boot.records.get(0).buildings) {
            if (b.buildingType == BuildingType.TOWN_CENTER) assertEquals(townCentreX, b.position.posX, 0.01f);
        }
        // The second login's city holds exactly as many buildings as the layout placed.
        assertEquals(layout.buildingPositions.size(), again.boot.records.get(0).buildings.size());
        again.close();
    }
}
