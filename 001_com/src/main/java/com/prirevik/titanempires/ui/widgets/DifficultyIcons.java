/*
 * Builds a row of identical difficulty icons in a table. The constructor sets shared cell defaults
 * and fills maxCount icons, and setDifficulty rebuilds the row with one icon per difficulty point.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.DependencySkin;

public class DifficultyIcons extends Table {
    private DependencySkin context;

    public DifficultyIcons(DependencySkin skin, int maxCount, float uniformSize, float padding) {
        context = skin;
        // These defaults stay on the table after clearChildren, so icons added later by
        // setDifficulty get the same size, padding and vertical expand.
        defaults().pad(padding).size(uniformSize).expandY();
        for(int i = 0; i < maxCount; i++) {
            DrawableWidget widget = new DrawableWidget(context.getDrawable("BaseScreen/crossroads/Icon_Difficulty"));
            widget.setScaling(Scaling.fit);
            this.add(widget);
        }
    }

    public void setDifficulty(int difficulty) {
        this.clearChildren();
        // A difficulty of zero or less leaves the row empty.
        for(int i = 0; i < difficulty; i++) {
            DrawableWidget widget = new DrawableWidget(context.getDrawable("BaseScreen/crossroads/Icon_Difficulty"));
            widget.setScaling(Scaling.fit);
            this.add(widget);
        }
    }
}
