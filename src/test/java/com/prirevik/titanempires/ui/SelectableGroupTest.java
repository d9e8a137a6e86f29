/*
 * Checks that a SelectableGroup selects one added item at a time. Selecting an item it was never
 * given changes nothing, and clearing the group leaves no selection.
 */
package com.prirevik.titanempires.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/** Tab bars (chat tabs, build menu categories): the selected tab is the one holding the checked button. */
public class SelectableGroupTest {

    /**
     * The smallest item a group can take: a widget group that holds one button with an empty style
     * and hands it out through ButtonProvider.
     */
    static class Tab extends WidgetGroup implements ButtonProvider {
        final Button button = new Button(new ButtonStyle());

        Tab() {
            addActor(button);
        }

        @Override
        public Button getButton() {
            return button;
        }
    }

    @BeforeClass
    public static void files() {
        // Table cells read their defaults once per Gdx.files instance.
        Gdx.files = new HeadlessFiles();
    }

    @Test
    public void selectingOneTabUnchecksTheOtherAndTabsOutsideTheGroupAreIgnored() {
        SelectableGroup<Tab> group = new SelectableGroup<Tab>();
        Tab global = new Tab();
        Tab inbox = new Tab();
        Tab stranger = new Tab();
        group.addItem(global);
        group.addItem(inbox);

        group.selectItem(inbox);
        assertSame(inbox, group.getSelected());

        group.selectItem(global);
        assertSame(global, group.getSelected());

        // stranger was never added, so selecting it leaves global selected.
        group.selectItem(stranger);
        assertSame(global, group.getSelected());

        // Clearing removes every item, so getSelected then returns null.
        group.clear();
        assertNull(group.getSelected());
    }
}
