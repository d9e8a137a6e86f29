/*
 * Turns a tap on a TutorialArrowHint into a synthetic tap on whatever the arrow points at. With an
 * anchor, it replays a press and release on the hint's stage at the anchor, then removes the hint.
 * Otherwise, if an owner is set, it sends the press and release to the application's input
 * processor at a point taken from the hint or from the owner's projected position.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.titanempires.util.ScratchPools;

class TutorialArrowClickListener extends ClickListener {
    final TutorialArrowHint hint;

    TutorialArrowClickListener(TutorialArrowHint hint) {
        this.hint = hint;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Without an anchor, the click goes to the screen at a specific point
        if (hint.anchor != null) {
            // A disabled anchor gets no synthetic tap, but the hint is still removed.
            if (hint.anchor.getTouchable() != Touchable.disabled) {
                // Simulate a tap on the anchor
                Vector2 click = hint.anchor.localToStageCoordinates(new Vector2());
                // Aims five units inside the anchor's bottom-left corner so the hit lands on the
                // anchor rather than on its edge.
                click.add(5, 5);

                float HEIGHT = Gdx.graphics.getHeight();
                // Stage coordinates have y pointing up, while touch input measures y down from the
                // top of the screen.
                click.y = HEIGHT - click.y;

                Stage stage = hint.getStage();
                if (stage != null) {
                    stage.touchDown((int) click.x, (int) click.y, 0, 0);
                    stage.touchUp((int) click.x, (int) click.y, 0, 0);
                }
            }

            hint.remove();
        } else if (hint.owner != null) {
            Vector2 click = hint.localToStageCoordinates(new Vector2());
            click.x += hint.getWidth() / 2.0f * hint.getScaleX();

            // Account for overlay shift
            if (hint.overlay != null) {
                // The owner's position is converted to isometric coordinates and projected through
                // the overlay camera's layer, and the result replaces the hint-based point.
                Vector3 worldPos = ScratchPools.obtainVector3();
                hint.overlay.getCamera().toIsoCoords(hint.owner.getPosition(), worldPos);
                hint.overlay.getCamera().getLayer().project(worldPos);
                click.x = worldPos.x;
                click.y = worldPos.y;
                ScratchPools.freeVector3(worldPos);
            }

            float HEIGHT = Gdx.graphics.getHeight();
            click.y = HEIGHT - click.y;

            Gdx.input.getInputProcessor().touchDown((int) click.x, (int) click.y, 0, 0);
            Gdx.input.getInputProcessor().touchUp((int) click.x, (int) click.y, 0, 0);
        }
    }
}
