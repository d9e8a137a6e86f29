/*
 * Draws a battle's resource changes as a grid of icon and value pairs over a half-transparent
 * beige rounded background. The first row holds gold and stone, the second titanite and rank. An
 * extra row is added for the entries of the optional map of other resources. Amounts are shown
 * with a sign unless the battle is flagged dead; then they are shown as plain numbers and, when
 * the rank pair is hidden, a "returned" label follows. The rank pair is hidden when the rank
 * change is 0 or when the screen wasn't opened from the base screen.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Utility class for showing resources.
 */
class ResourceRow extends Stack {
    final BattleLogScreen screen;
    public ResourceRow(BattleLogScreen screen, int titanite, int gold, int stone,int rank, boolean dead, Map resources,RankTier type) {
        super();
        this.screen = screen;
        
        Image titaniteIcon = new Image(screen.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.TITANITE)),Scaling.fit);
        Image goldIcon = new Image(screen.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.GOLD)),Scaling.fit);
        Image stoneIcon = new Image(screen.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.STONE)),Scaling.fit);
        Image rankIcon = new Image(screen.skin.getDrawable(UIHelper.rankTypeIconPath(type)),Scaling.fit);
        
        TextStyle style = new TextStyle(screen.game.getAssets().getFont("BD_Hero_Combined",12),screen.skin.getColor("dark_brown"), TextEffect.NORMAL);
        // For dead entries the three main amounts use formatNumber instead of formatSignedNumber.
        // The rank value below is always signed.
        StyledLabel titaniteLabel = new StyledLabel(dead ? UIHelper.formatNumber(titanite) : UIHelper.formatSignedNumber(titanite),style);
        StyledLabel goldLabel = new StyledLabel(dead ? UIHelper.formatNumber(gold) : UIHelper.formatSignedNumber(gold),style);
        StyledLabel stoneLabel = new StyledLabel(dead ? UIHelper.formatNumber(stone) : UIHelper.formatSignedNumber(stone),style);
        StyledLabel rankLabel = new StyledLabel(UIHelper.formatSignedNumber(rank),style);
        // The label is built every time, but it is added only when the entry is dead and the rank
        // pair is hidden.
        StyledLabel deadLabel = new StyledLabel(Localizer.getGenericText("RETURNED"), style);
               
        Table resourceTable = new Table();
        // Every icon is sized to the gold label's preferred height. All labels share one style, so
        // the icons match the text line height.
        resourceTable.add(goldIcon).size(goldLabel.getPrefHeight()).padLeft(UIHelper.scaleForDensity(3));
        resourceTable.add(goldLabel).expandX().left().padLeft(UIHelper.scaleForDensity(2));
        resourceTable.add(stoneIcon).size(goldLabel.getPrefHeight());
        resourceTable.add(stoneLabel).expandX().left().padLeft(UIHelper.scaleForDensity(2));
        resourceTable.row();
        resourceTable.add(titaniteIcon).size(goldLabel.getPrefHeight()).padLeft(UIHelper.scaleForDensity(3));
        resourceTable.add(titaniteLabel).expandX().left().padLeft(UIHelper.scaleForDensity(2));
        resourceTable.add(rankIcon).size(goldLabel.getPrefHeight());
        resourceTable.add(rankLabel).expandX().left().padLeft(UIHelper.scaleForDensity(2));
        // Hidden actors keep their table cells, so the columns keep the same layout whether or not
        // rank is shown.
        if (rank == 0 || !screen.fromBaseScreen) {
            rankIcon.setVisible(false);
            rankLabel.setVisible(false);
            if (dead) {
                // The returned label goes into a fifth cell on the second row, after the hidden
                // rank label.
                resourceTable.add(deadLabel).padRight(UIHelper.scaleForDensity(5));
            }
        }
       
        Table outer = new Table();
        outer.add(resourceTable).expandX().fillX().padTop(UIHelper.scaleForDensity(3));
        // A null or empty map adds no extra row.
        if (resources != null && !resources.isEmpty()) {
            Table otherResources = new Table();
            UIHelper.scaleForDensity(20f);
            // The raw map is cast to ResourceType keys and Integer values, and keys or values of
            // other types fail with a ClassCastException. All pairs go on one row, in the map's
            // iteration order.
            for (Entry<ResourceType, Integer> t : (Set<Entry<ResourceType,Integer>>) resources.entrySet()) {
                Image resourceIcon = new Image(screen.skin.getDrawable(UIHelper.currencyIconPath(t.getKey())),Scaling.fit);
                StyledLabel resourceLabel = new StyledLabel(UIHelper.formatSignedNumber(t.getValue()),style);
                otherResources.add(resourceIcon).size(resourceLabel.getPrefHeight());
                otherResources.add(resourceLabel).padLeft(UIHelper.scaleForDensity(3)).padRight(UIHelper.scaleForDensity(5));
            }
            outer.row();
            outer.add(otherResources).expandX().left().padLeft(UIHelper.scaleForDensity(3));
        }
        
        Image background = new Image(screen.skin.getDrawable("BaseScreen/gifting/whiterounded"));
        background.setColor(screen.skin.getColor("beige"));
        // The alpha is set after the beige color is copied into the image's own color, so it ends
        // at 0.5 whatever alpha the skin color has.
        background.getColor().a = 0.5f;
        // The background is added to the Stack first, so it draws beneath the table.
        add(background);
        add(outer);
    }
}
