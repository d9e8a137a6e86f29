package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of resource badges
 */
public class ResourceRow extends Stack {

    private DependencySkin assets;
    private List<ResourceBadge> items;
    private HorizontalGroup row;
    private float width, itemSize;
    private boolean compact;

    /**
     * Badge size splits the width, less 10 scaled units of padding, into three slots, or four when
     * compact. For width 310 and density 1 that is 100, or 75 compact. The first assignment of 30
     * is always overwritten.
     */
    public ResourceRow(DependencySkin assts, float width, boolean compact) {
        itemSize = UIHelper.scaleForDensity(30);
        items = new ArrayList<ResourceBadge>();

        assets = assts;
        this.width = width;
        this.compact = compact;

        itemSize = (width - UIHelper.scaleForDensity(10)) / 3f;

        if (compact) {
            itemSize = (width - UIHelper.scaleForDensity(10)) / 4f;
        }

        // The loot row is the lighter background behind the resource badges
        Image lootRow = new Image(assets.getDrawable("BaseScreen/attack/singleplayer_level_name_bg")); //$NON-NLS-1$

        // Build the row for the resource items
        row = new HorizontalGroup();

        // Wrap the group in a table so it is left aligned and at least one item tall
        Table rowTable = new Table();
        rowTable.add(row).minHeight(itemSize).expandX().left().padLeft(UIHelper.scaleForDensity(5));
        
        // The compact row has no light background image behind the badges.
        if (!compact) {
            add(lootRow);
        }

        add(rowTable);
    }

    /**
     * Adding a type already present adds to its existing badge, so each type appears at most once.
     */
    public void addResource(ResourceType type, int amount) {
        // If we already have this resource, just add it
        for (ResourceBadge badge : items) {
            if (badge.getResource() == type) {
                badge.addCount(amount);
                return;
            }
        }

        ResourceBadge newBadge = new ResourceBadge(assets, type, amount, itemSize, compact);
        items.add(newBadge);

        Table t = new Table();
        t.add(newBadge).size(itemSize);
        row.addActor(t);
    }

    /**
     * Empties both the lookup list and the visible group so they stay in step.
     */
    public void clearResources() {
        items.clear();
        row.clearChildren();
    }

    /**
     * Returns the stage coordinates of the given resource on the row, or if that resource doesn't exist
     * in the row it'll return the center of the table
     * 
     * @param type the {@link ResourceType} target center we want
     * @return The center of the {@link ResourceBadge} in the {@link ResourceRow}
     */
    public Vector2 getResourceCenter(ResourceType type) {
        for (ResourceBadge badge : items) {
            if (badge.getResource() == type) {
                return badge.localToStageCoordinates(new Vector2(itemSize / 2f, itemSize / 2f));
            }
        }

        // Falls back to the horizontal centre of the row at half a badge height.
        return localToStageCoordinates(new Vector2(width / 2f, itemSize / 2f));
    }
}
