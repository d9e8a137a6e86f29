package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.prirevik.titanempires.ui.widgets.ActorHolder;
import com.prirevik.titanempires.ui.widgets.GameModeTabButton;
import com.prirevik.titanempires.ui.widgets.TabButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a row of tabs over one content area: the tab list screen under the names its
 * tab subclasses use. Selecting a tab calls onTabSelected, tapping the selected tab again
 * calls applyTab.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class TabbedScreen extends ItemListPanel {

    protected final ActorHolder contentArea = placeholder;
    protected final List<GameModeTabButton> tabs = new ArrayList<GameModeTabButton>();
    /** Runs the tweens of the tab panels; ticked by the screen. */
    protected TweenManager uiContext;

    public TabbedScreen(String screenName) {
        super(screenName);
    }

    protected abstract TabButton createTabWidget(Object item);

    protected abstract void onTabSelected(Object item);

    protected abstract void applyTab(Object item);

    @Override
    protected TabButton createView(Object item) {
        return createTabWidget(item);
    }

    @Override
    protected void onItemRemoved(Object item) {
        onTabSelected(item);
    }

    @Override
    protected void onItemAdded(Object item) {
        applyTab(item);
    }

    protected void deactivatePanel(Group panel) {
        invalidateLayouts(panel);
    }

    @Override
    public void build() {
        this.uiContext = this.disposables;
        this.tabs.clear();
        super.build();
    }
}
