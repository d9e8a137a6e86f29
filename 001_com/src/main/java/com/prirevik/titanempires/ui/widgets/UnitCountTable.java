/*
 * Grid of fixed-size unit slots, one per entry of the given map, in the map's iteration order.
 * Each slot stacks a background, a UnitCostCell for the unit kind and a "times" count label in the
 * top-right corner. A new row starts before every sixth slot, so eight entries give a row of six
 * and a row of two.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Map;

public class UnitCountTable extends Table {

    /**
     * Slot width and height, scaled once for pixel density.
     */
    private static final float SLOT_SIZE = UIHelper.scaleForDensity(50.f);
    
    public UnitCountTable(DependencySkin skin, Map<UnitKind, Integer> unitNumbers) {
        GameApplication gameApplication = (GameApplication) Gdx.app.getApplicationListener();

        // Counts slots placed so far; it drives the six-per-row break.
        int count = 0;
        for (Map.Entry<UnitKind, Integer> entry : unitNumbers.entrySet()) {
            Stack stack = new Stack();

            Image bg = new Image(skin.getDrawable("BaseScreen/multiplayer_attack/unit_bg"));
            // The cell takes the unit's research level (getObjectCount), while the label shows the
            // count given in the map.
            UnitCostCell unitCostCell = new UnitCostCell(skin, entry.getKey(), gameApplication.getWorld().getObjectCount(entry.getKey()), false, UIHelper.scaleForDensity(1.5f),
                    UIHelper.scaleForDensity(1.5f), UIHelper.scaleForDensity(1.5f), UIHelper.scaleForDensity(2.5f));
            TextStyle style = new TextStyle(gameApplication.getAssets().getFont("BD_Hero_Combined", 16), skin.getColor("white"), TextEffect.SHADOW);
            StyledLabel label = new StyledLabel(Localizer.formatText("TIMES_FORMAT", entry.getValue()), style);
            
            Table labelContainer = new Table();
            labelContainer.add(label).expand().top().right().pad(UIHelper.scaleForDensity(2.0f));

            stack.add(bg);
            stack.add(unitCostCell);
            stack.add(labelContainer);

            
            // True for slots 0, 6, 12 and so on, so each row holds at most six slots.
            if (count % 6 == 0) {
                row();
            }
            // size() fixes both width and height, so every slot is the same square whatever its
            // contents.
            add(stack).size(SLOT_SIZE).padTop(UIHelper.scaleForDensity(5.0f)).padLeft(UIHelper.scaleForDensity(3.0f)).padRight(UIHelper.scaleForDensity(3.0f));
            count++;
        }
    }
}
