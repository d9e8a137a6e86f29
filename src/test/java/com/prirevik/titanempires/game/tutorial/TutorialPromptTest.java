package com.prirevik.titanempires.game.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.Test;

/**
 * A tutorial hint is placed on the actor whose name is the prompt's lookup key (screens look it up
 * with findActor on their root group); indexed prompts point at the n-th actor of a target.
 */
public class TutorialPromptTest {

    @Test
    public void indexedPromptFindsTheNumberedActor() {
        Group root = new Group();
        Group row = new Group();
        root.addActor(row);
        Actor first = new Actor();
        first.setName(TutorialTarget.RAIDING_ARMY_SELECTION_SCREEN_PICK_HERO_BUTTON.name() + 1);
        Actor second = new Actor();
        second.setName(TutorialTarget.RAIDING_ARMY_SELECTION_SCREEN_PICK_HERO_BUTTON.name() + 2);
        row.addActor(first);
        row.addActor(second);

        TutorialPrompt prompt = new TutorialPrompt(PromptKind.FINGER, TutorialTarget.RAIDING_ARMY_SELECTION_SCREEN_PICK_HERO_BUTTON, "pick")
                .setIndex(2);

        assertSame(second, root.findActor(prompt.getLookupKey()));
    }

    @Test
    public void promptWithoutIndexUsesTheTargetNameAlone() {
        Group root = new Group();
        Actor button = new Actor();
        button.setName(TutorialTarget.TREASURE_SCREEN_BUY_ONE.name() + 0);
        root.addActor(button);

        TutorialPrompt prompt = new TutorialPrompt(PromptKind.FINGER, TutorialTarget.TREASURE_SCREEN_BUY_ONE, null);

        assertEquals(TutorialTarget.TREASURE_SCREEN_BUY_ONE.name(), prompt.getLookupKey());
        assertNull(root.findActor(prompt.getLookupKey()));
    }
}
