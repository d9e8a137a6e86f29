/*
 * Builds the scrolling chapter map: one ChapterPanel per map group stacked in a table, a shared
 * WidgetGroup above them that holds every level's info card, a border and a star-progress badge.
 * The constructor also writes each MapNode's running index, victory status and locked flag, which
 * ChapterPanel reads when it builds a chapter. Chapters near the current level are built at once,
 * and act builds others as they scroll into view. The first act after layout jumps to the current
 * chapter.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.data.MapGroup;
import com.prirevik.titanempires.game.data.MapLayouts;
import com.prirevik.titanempires.game.data.MapNode;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.messages.LevelStatus;
import com.prirevik.titanempires.messages.VictoryStatus;
import com.prirevik.titanempires.ui.BorderedStack;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ChapterList extends Stack {
    final MapSidePanel screen;
    private List<ChapterPanel> chapterRows = new ArrayList();
    private float rowHeight;
    private float viewWidth;
    /**
     * Scroll target set in the constructor; zero means nothing is pending, and act resets it to
     * zero once applied.
     */
    private float pendingScroll;
    private ScrollPane scrollPane;
    private Table infoTable;

    public ChapterList(MapSidePanel screen, DependencySkin assets, float width, float rowHeight) {
        this.screen = screen;
        this.rowHeight = rowHeight;
        this.viewWidth = width;
        Stack chapters = new Stack();
        int i = 0;
        int level = 0;
        int stars = 0;
        // Stays true until the first level without a victory is found; that level alone gets
        // node.locked, and its chapter index goes to selected.
        boolean locked = true;
        int selected = 0;
        Table levels = new Table();
        WidgetGroup levelGroup = new WidgetGroup();
        // childrenOnly lets taps on the group's empty area reach the chapter buttons underneath
        // while its cards stay touchable.
        levelGroup.setTouchable(Touchable.childrenOnly);

        int row;
        boolean interactive;
        ChapterPanel panel;
        for(Iterator groupIterator = MapLayouts.layouts.iterator(); groupIterator.hasNext(); i++) {
            MapGroup group = (MapGroup)groupIterator.next();
            Iterator nodeIterator = group.nodes.iterator();

            while(nodeIterator.hasNext()) {
                MapNode node = (MapNode)nodeIterator.next();
                // level counts nodes across all chapters, so index is global, and the final count
                // sets the star maximum.
                node.index = level;
                node.alignment = VictoryStatus.NONE;
                node.locked = false;
                LevelStatus levelStatus = screen.app.getUser().getLevelStatuses().get(node.name);
                // A status of VictoryStatus.NONE counts as unfinished, just like no status; for
                // example, won, won, NONE, won marks the third node.
                if (levelStatus != null) {
                    node.alignment = levelStatus.victoryStatus;
                    if (levelStatus.victoryStatus != VictoryStatus.NONE) {
                        stars += MatchRecords.starCount(levelStatus.victoryStatus);
                    } else if (locked) {
                        locked = false;
                        node.locked = true;
                        selected = i;
                    }
                } else if (locked) {
                    locked = false;
                    node.locked = true;
                    selected = i;
                }

                level++;
            }

            // row is 0 only for the last chapter, so every other chapter is built with firstRow
            // true.
            row = i == MapLayouts.layouts.size() - 1 ? 0 : 1;
            panel = new ChapterPanel(screen, assets, width, rowHeight, group, levelGroup, row != 0, i);
            // The negative top padding overlaps neighbouring rows by dividerWidth, so each chapter
            // takes rowHeight - dividerWidth of height, the step that updateVisibleRows and
            // ChapterPanel also use.
            levels.add(panel).expand().top().padTop(-MapSidePanel.dividerWidth);
            levels.row();
            this.chapterRows.add(panel);
        }

        // scroll offset that brings the chapter of the current level into view
        this.pendingScroll = (float)MapLayouts.layouts.size() * (rowHeight - MapSidePanel.dividerWidth) - (rowHeight - MapSidePanel.dividerWidth) * (float)(selected + 2);

        // Chapters within two of the selected one are built up front; for example, selected 3
        // builds chapters 1 to 5.
        for(row = 0; row < MapLayouts.layouts.size(); ++row) {
            interactive = Math.abs(selected - row) <= 2;
            if (interactive) {
                this.chapterRows.get(row).setActive(true);
            }
        }

        // The trailing expanding cell takes leftover height so the chapter rows stay packed at the
        // top.
        levels.add().expand();
        chapters.add(levels);
        chapters.add(levelGroup);
        this.scrollPane = new ScrollPane(chapters);
        this.scrollPane.setScrollingDisabled(true, false);
        this.scrollPane.setOverscroll(false, false);
        this.infoTable = new Table();
        Image star = new Image(assets.getDrawable(UIHelper.smallStarIconPath(true)), Scaling.fit);
        TextStyle labelStyle = new TextStyle(screen.app.getFonts().getFont("BD_Hero_Combined", 14), assets.getColor("white"), TextEffect.SHADOW);
        // Stars earned over three per level; for example, 20 levels with 17 stars give 17 / 60.
        StyledLabel labelWidget = new StyledLabel(UIHelper.formatNumber(stars) + " / " + UIHelper.formatNumber(level * 3), labelStyle);
        Stack content = new Stack();
        Image background = new Image(assets.getDrawable("BaseScreen/gifting/whiterounded"));
        background.setColor(0.0F, 0.0F, 0.0F, 0.5F);
        Table t = new Table();
        t.add(star).size(UIHelper.scaleForDensity(15.0F)).padLeft(UIHelper.scaleForDensity(5.0F));
        t.add(labelWidget).pad(UIHelper.scaleForDensity(5.0F));
        content.add(background);
        content.add(t);
        this.infoTable.add(content).expand().top().left().pad(UIHelper.scaleForDensity(5.0F));
        Table borders = BorderedStack.createBorderTable(assets, 0.0F, false, true);
        // Children draw in add order, so the border lies over the map and the star badge over
        // both.
        this.add(this.scrollPane);
        this.add(borders);
        this.add(this.infoTable);
    }

    public void act(float delta) {
        super.act(delta);
        // getScrollHeight stays 0 until layout gives the pane room to scroll, so the jump waits
        // for that; 10 chapters, a step of 290 and selected 3 give a target of 2900 - 1450 = 1450.
        if (this.pendingScroll != 0.0F && this.scrollPane.getScrollHeight() > 0.0F) {
            this.scrollPane.scrollTo(0.0F, this.pendingScroll, this.viewWidth, this.rowHeight);
            // This applies the target at once instead of animating toward it.
            this.scrollPane.updateVisualScroll();
            this.pendingScroll = 0.0F;
        }

        this.updateVisibleRows(this.scrollPane.getScrollY(), this.scrollPane.getHeight());
    }

    /**
     * Walks the chapters from the top using the layout's step and activates any whose top or
     * bottom edge lies inside the visible band. ChapterPanel ignores false, so built chapters stay
     * built. With rowHeight 300, a step of 290, scrollY 500 and height 400, chapters 1 to 3
     * qualify, while chapter 0 (0 to 300) does not.
     */
    private void updateVisibleRows(float scrollY, float viewHeight) {
        float scrollEnd = scrollY + viewHeight;
        float minLevel = 0.0F;
        float maxLevel = this.rowHeight;

        for (ChapterPanel chapter : chapterRows) {
            boolean active = minLevel >= scrollY && minLevel <= scrollEnd || maxLevel >= scrollY && maxLevel <= scrollEnd;
            if (active) {
                chapter.setActive(true);
            } else {
                chapter.setActive(false);
            }

            minLevel += this.rowHeight - MapSidePanel.dividerWidth;
            maxLevel += this.rowHeight - MapSidePanel.dividerWidth;
        }

    }

    /**
     * The star badge is hidden while the tutorial flag for hiding star progress is active.
     */
    public void updateVisibility() {
        if (this.infoTable != null) {
            this.infoTable.setVisible(!TutorialManager.isFlagActive(this.screen.app.getUser(), TutorialFlag.MODE_SELECTION_SCREEN_HIDE_STAR_PROGRESS));
        }

    }
}
