/*
 * A tutorial popup placed above an anchor actor. attachTo adds it to the anchor's stage, sizes and
 * centers it over the anchor, and registers a listener so clicking the anchor removes it; remove
 * unregisters that listener. updatePosition is called repeatedly to follow the anchor through
 * computeOffset. That method can place the popup below the anchor when a subclass allows flipping.
 * showIn instead wraps the popup in a centering table and hands it to an overlay for an entity.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.titanempires.effects.RepresentationManager;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

public class TutorialHint extends WidgetGroup {
    protected ClickListener dismissListener = new DismissListener(this);
    protected Actor anchor;
    protected AbstractEntity owner;
    protected RepresentationManager overlay;
    private boolean flipped;
    private boolean valid;
    private TutorialPrompt data;

    public TutorialHint(DependencySkin atlas, TutorialPrompt data) {
        // The valid flag comes from the prompt's highlight setting and is reported through
        // isValid.
        this.valid = data.isHighlight();
        this.data = data;
    }

    public boolean remove() {
        if (this.anchor != null) {
            this.anchor.removeListener(this.dismissListener);
        }

        return super.remove();
    }

    public void setScale(float scale) {
        super.setScale(scale);
        // Forces a new layout so the contents are re-measured at the new scale.
        this.invalidate();
    }

    public void attachTo(Actor actor) {
        this.anchor = actor;
        Stage s = actor.getStage();
        // If the actor is not on a stage, nothing is added or registered and only the anchor is
        // recorded.
        if (s != null) {
            s.addActor(this);
            this.setSize(this.getPopupWidth(), this.getPopupHeight());
            Vector2 localAnchor = actor.localToStageCoordinates(new Vector2());
            this.positionAbove(localAnchor);
            actor.addListener(this.dismissListener);
        }

    }

    protected void positionAbove(Vector2 localAnchor) {
        // Centers the popup horizontally on the anchor and places its bottom edge on the anchor's
        // top edge.
        this.setPosition(localAnchor.x + (this.anchor.getWidth() - this.getWidth()) / 2.0f, localAnchor.y + this.anchor.getHeight());
    }

    protected float getPopupWidth() {
        return UIHelper.scaleForDensity(50.0f);
    }

    protected float getPopupHeight() {
        return UIHelper.scaleForDensity(50.0f);
    }

    public Actor getAnchor() {
        return this.anchor;
    }

    /**
     * Returns false here, so this class never flips; subclasses override it together with onFlip.
     */
    protected boolean canFlip() {
        return false;
    }

    protected void onFlip() {
    }

    public Vector2 computeOffset(Actor source) {
        float stageHeight = (float)Gdx.graphics.getHeight();
        Vector2 sourceStageCoords = source.localToStageCoordinates(new Vector2());
        // Uses the scaled size, so a scaled source is measured as it is drawn.
        float sourceHeight = source.getHeight() * source.getScaleY();
        sourceStageCoords.y += sourceHeight;
        sourceStageCoords.x += (source.getWidth() * source.getScaleX() - this.getWidth()) / 2.0F;
        // Example: a source at y 100 with height 40, a popup 50 high, and a stage 180 high gives y
        // 140. Since 140 + 50 exceeds 180, y becomes 140 − 90 = 50, which puts the popup's top at
        // the source's bottom.
        if (this.canFlip() && (this.flipped || sourceStageCoords.y + this.getHeight() > stageHeight)) {
            sourceStageCoords.y -= sourceHeight + this.getHeight();
            this.onFlip();
        }

        return sourceStageCoords;
    }

    public static float getTotalAlpha(Actor bubble) {
        float alpha = bubble.getColor().a;
        Group parent = bubble.getParent();
        // Multiplies alpha up through every ancestor, so the result is the actor's effective
        // opacity. The two scale methods below do the same for scale.
        return parent != null?alpha * getTotalAlpha(parent):alpha;
    }

    public static float getTotalScaleX(Actor bubble) {
        float scaleX = bubble.getScaleX();
        Group parent = bubble.getParent();
        return parent != null?scaleX * getTotalScaleX(parent):scaleX;
    }

    public static float getTotalScaleY(Actor bubble) {
        float scaleY = bubble.getScaleY();
        Group parent = bubble.getParent();
        return parent != null?scaleY * getTotalScaleY(parent):scaleY;
    }

    public boolean updatePosition() {
        if (this.anchor != null) {
            // Returns false once the anchor has left the stage, so the caller can drop the popup.
            // Otherwise, including when there is no anchor, it returns true.
            if (this.anchor.getStage() == null) {
                return false;
            }

            Vector2 offset = this.computeOffset(this.anchor);
            // While visible, vertical moves smaller than 11 density-scaled units are ignored,
            // which keeps the popup from jittering as the anchor shifts slightly.
            if (Math.abs(this.getY() - offset.y) < UIHelper.scaleForDensity(11.0F) && this.isVisible()) {
                offset.y = this.getY();
            }

            this.setPosition(offset.x, offset.y);
        }

        return true;
    }

    public void showIn(AbstractEntity owner, RepresentationManager overlay, float width) {
        this.owner = owner;
        this.overlay = overlay;
        Table wrapper = new PopupContentTable(this);
        // Transform is enabled so the wrapper's scale and rotation apply to the popup inside it.
        wrapper.setTransform(true);
        wrapper.add(this).size(UIHelper.scaleForDensity(width));
        // The wrapper is given its preferred size before being handed to the overlay, so
        // PopupContentTable's centering uses real dimensions.
        UIHelper.fitToPrefSize(wrapper);
        overlay.addOverlayActor(owner, wrapper);
    }

    public boolean isValid() {
        return this.valid;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }
}
