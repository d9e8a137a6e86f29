/*
 * Checks that FilteredVerticalGroup hides the rows whose RowFilter rejects the filter text,
 * collapsing them to zero height, and brings them back at their preferred height once the filter
 * is cleared.
 */
package com.prirevik.titanempires.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.common.ui.recycle.RowFilter;

/** Job F5: typing in the inbox search box hides the threads whose sender does not match. */
public class FilteredVerticalGroupTest {

    /**
     * A minimal row that matches by a case-sensitive substring test on its sender. With the filter
     * "bo", "bob" matches and "alice" does not.
     */
    static class Thread extends WidgetGroup implements RowFilter {
        final String sender;

        Thread(String sender) {
            this.sender = sender;
        }

        @Override
        public boolean matches(String filterText) {
            return sender.contains(filterText);
        }

        /**
         * A fixed preferred height gives the assertions an exact number: a shown row lays out at
         * 30 and a hidden one at 0.
         */
        @Override
        public float getPrefHeight() {
            return 30;
        }
    }

    @Test
    public void filterHidesRowsThatDoNotMatchAndClearingShowsThemAgain() {
        FilteredVerticalGroup inbox = new FilteredVerticalGroup();
        inbox.setSize(200, 300);
        Thread alice = new Thread("alice");
        Thread bob = new Thread("bob");
        inbox.addActor(alice);
        inbox.addActor(bob);

        inbox.setFilter("bo");

        assertFalse(alice.isVisible());
        assertEquals(0f, alice.getHeight(), 0f);
        assertTrue(bob.isVisible());
        assertEquals(30f, bob.getHeight(), 0f);

        // Every string contains the empty string, so this filter matches both senders and alice
        // returns at 30.
        inbox.setFilter("");

        assertTrue(alice.isVisible());
        assertEquals(30f, alice.getHeight(), 0f);
    }
}
