/*
 * Runs the game as an Android app under Robolectric and opens the help screen from the city
 * screen's help button. It then checks which UserVoice activities the FAQ and feedback buttons
 * start. Each click's Intent is read from the shadow activity's queue of started activities, so
 * the two presses are checked one after the other.
 */
package com.prirevik.titanempires.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.AndroidRunningGame;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.arena.BaseScreen;
import com.uservoice.uservoicesdk.Session;
import com.uservoice.uservoicesdk.activity.ForumActivity;
import com.uservoice.uservoicesdk.activity.PortalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The help screen, opened from the city's tools drawer on Android, opens the UserVoice screens. */
@RunWith(RobolectricTestRunner.class)
public class HelpForumTest {

    @Test
    public void faqOpensThePortalAndFeedbackItsForum() throws Exception {
        AndroidRunningGame running = new AndroidRunningGame();
        // The finally block closes the game even when an assertion fails, so the game does not
        // outlive the test.
        try {
            BaseScreen screen = running.game().getInputHandler().getCurrentScreen();
            Actor help = RunningGame.findWithListener(screen.getRootGroup(), "HelpClickListener");
            assertNotNull("the city screen has no help button", help);
            help.fire(new ChangeEvent());
            // The click adds the help screen to the screen's actors. The loop keeps the last
            // matching actor, or null if there is none.
            HelpScreen helpScreen = null;
            for (Actor actor : screen.getActors()) {
                if (actor instanceof HelpScreen) helpScreen = (HelpScreen) actor;
            }
            assertNotNull("the help screen is not shown", helpScreen);

            RunningGame.findWithListener(helpScreen, "FaqListener").fire(new ChangeEvent());
            // getNextStartedActivity takes the intent out of the queue, so the next call reads the
            // one that the feedback press starts.
            Intent portal = shadowOf(running.activity).getNextStartedActivity();
            assertEquals(PortalActivity.class.getName(), portal.getComponent().getClassName());

            RunningGame.findWithListener(helpScreen, "FeedbackListener").fire(new ChangeEvent());
            Intent forum = shadowOf(running.activity).getNextStartedActivity();
            assertEquals(ForumActivity.class.getName(), forum.getComponent().getClassName());
            // The session's forum id, as it stands after the feedback press, must equal this
            // value.
            assertEquals(265814, Session.getInstance().getForum().getId());
        } finally {
            running.close();
        }
    }
}
