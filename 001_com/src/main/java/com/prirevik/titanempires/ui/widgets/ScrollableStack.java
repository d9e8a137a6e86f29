package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.prirevik.titanempires.ui.BorderedStack;
import com.prirevik.titanempires.ui.DependencySkin;

/** Scroll pane with a border table stacked on top of it. */
public class ScrollableStack extends Stack {
    private ScrollPane scrollPane;
    private DependencySkin skin;

    /**
     * Create a new scrollable stack.
     * 
     * @param skin The base skin.
     * @param scrollable The content to scroll.
     */
    public ScrollableStack(DependencySkin skin, Actor scrollable, boolean left, boolean right) {
        // The scroll pane is added first, so the border table draws over the content.
        scrollPane = new ScrollPane(scrollable);
        this.skin = skin;

        add(scrollPane);
        add(BorderedStack.createBorderTable(skin, 0f, left, right));

        // The stack itself takes no touches; input reaches the scroll pane and border children
        // only.
        setTouchable(Touchable.childrenOnly);
    }
}
