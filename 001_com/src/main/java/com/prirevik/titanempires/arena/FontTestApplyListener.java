/*
 * Handles the apply button of the font test screen by pushing one fixed set of outline values into
 * each of its labels that uses an OutlineShader.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.ui.DistanceFieldShader;
import com.prirevik.titanempires.ui.OutlineShader;
import com.prirevik.titanempires.ui.StyledLabel;

import java.util.Iterator;

class FontTestApplyListener extends ChangeListener {
    final BaseScreenWidget screen;

    FontTestApplyListener(BaseScreenWidget baseScreenWidget) {
        this.screen = baseScreenWidget;
    }

    @Override
    public void changed(ChangeEvent changeEvent, Actor actor) {
        // All four values derive from 0.7: threshold 0.4, midLow 0.5, midHigh 0.6 and smooth 0.7,
        // passed to setOutline in that order.
        float smooth = 0.7f;
        float threshold = 0.7f - 0.3f;
        float midLow = 0.7f - 0.2f;
        float midHigh = 0.7f - 0.1f;
        Iterator it = this.screen.labels.iterator();
        try {
            while (it.hasNext()) {
                StyledLabel styledLabel = (StyledLabel) it.next();
                // Labels with any other shader, or with none, are skipped by the instanceof check.
                DistanceFieldShader shader = styledLabel.getShader();
                if (shader instanceof OutlineShader) {
                    ((OutlineShader) shader).setOutline(threshold, midLow, midHigh, smooth);
                }
            }
        } finally {
            // The iterator is passed to markFinished in finally, so this runs even if a cast or
            // setOutline throws.
            IteratorHelper.markFinished(it);
        }
    }
}
