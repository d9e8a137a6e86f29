package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

public class AnchoredPopup extends TutorialArrowHint {

    public AnchoredPopup(DependencySkin skin, TutorialPrompt prompt) {
        super(skin, prompt);
    }
    
    @Override
    public Vector2 computeOffset(Actor parent) {
        Vector2 offset = new Vector2(parent.getX(), parent.getY());
        offset.y += parent.getHeight() * parent.getScaleY();
        // The popup is centred over the parent's scaled width and placed above its scaled
        // height.
        offset.x += (parent.getWidth() * parent.getScaleX() - getWidth()) / 2;
        return offset;
    }
    
    @Override
    public void attachTo(Actor overlaidComponent) {
        this.anchor = overlaidComponent;
        // Off-stage actors are only stored as the anchor here; it is not added, positioned or
        // given a listener.
        if (anchor.getStage() != null) {
            Group parent = overlaidComponent.getParent();
            if (parent instanceof WidgetGroup) {
                ((WidgetGroup)parent).validate();
            }
            // The size is set before computeOffset because the centring uses getWidth().
            setSize( UIHelper.scaleForDensity( 100 ), UIHelper.scaleForDensity( 100 ) );
            // A null parent is not checked here and would throw.
            parent.addActor(this);
            Vector2 offset = computeOffset(overlaidComponent);
            setPosition(offset.x, offset.y);
            overlaidComponent.addListener(dismissListener);
        }
    }
    
    @Override
    public void layout() {
        arrowImage.setBounds( 0, 0, getWidth(), getHeight() );
        // The label is centred across the width and starts at half height, so it covers the upper
        // half.
        label.setBounds( (getWidth() - label.getPrefWidth()) / 2, getHeight() / 2, label.getPrefWidth(), label.getPrefHeight() );
    }
    
    /**
     * @return true if the attached actor is still on a stage, false otherwise
     */
    @Override
    public boolean updatePosition() {
        return anchor.getStage() != null;
    }
    
    @Override
    public void act( float delta ) {
        super.act( delta );
        // Forced visible every frame, so setVisible(false) from elsewhere lasts at most one frame.
        setVisible(true);
    }
}
