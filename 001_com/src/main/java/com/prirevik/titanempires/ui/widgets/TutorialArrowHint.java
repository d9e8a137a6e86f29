/*
 * Bobbing tutorial arrow with a text label; a tap on it is forwarded through
 * TutorialArrowClickListener. The arrow starts hidden. act shows it only while its anchor is near
 * full alpha and scale, and layout moves it to computeOffset of the anchor on each pass.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

public class TutorialArrowHint extends TutorialHint {

    protected Image arrowImage;

    protected Label label;

    public TutorialArrowHint(DependencySkin assets, TutorialPrompt prompt) {
        super(assets, prompt);

        // With null assets no children are built, and layout and onFlip need arrowImage and label
        // to exist.
        if (assets != null) {
            arrowImage = new Image(assets.getDrawable("BaseScreen/tutorial/tutorial_arrow"));
            
            label = new StyledLabel(prompt.getText(), new TextStyle("BD_Hero_Combined", 16, assets.getColor("white"), TextEffect.SHADOW));

            addActor(arrowImage);
            addActor(label);

            setSize(UIHelper.scaleForDensity(75), UIHelper.scaleForDensity(75));
            arrowImage.setBounds(0, 0, getWidth(), getHeight());
            // The label is centred horizontally, with its bottom at half the arrow's height.
            label.setBounds((getWidth() - label.getPrefWidth()) / 2.0f, getHeight() / 2.0f, label.getPrefWidth(), label.getPrefHeight());
            arrowImage.setTouchable(Touchable.disabled);
            label.setTouchable(Touchable.disabled);

            // Bobs forever: down 10 density units over 0.6 s, then back up over 0.6 s.
            addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, UIHelper.scaleForDensity(-10), 0.6f), Actions.moveBy(0, UIHelper.scaleForDensity(10), 0.6f))));

            // Enable listeners
            setTouchable(Touchable.enabled);
            // The children are untouchable, so taps hit this group and reach the click listener.
            addListener(new TutorialArrowClickListener(this));

            setVisible(false);
        }
    }

    @Override
    protected boolean canFlip() {
        return true;
    }

    /**
     * Only the arrow image turns 180 degrees about its centre, so the label text stays upright.
     */
    @Override
    protected void onFlip() {
        arrowImage.setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
        arrowImage.addAction(Actions.rotateTo(180.0f));
    }

    // Lay out actors
    @Override
    public void layout() {
        if (anchor != null) {
            Vector2 position = computeOffset(anchor);
            setPosition(position.x, position.y);
        }

        arrowImage.setBounds(0, 0, getWidth(), getHeight());
        label.setBounds((getWidth() - label.getPrefWidth()) / 2.0f, getHeight() / 2.0f, label.getPrefWidth(), label.getPrefHeight());
    }

    // Center horizontally on x
    @Override
    public void setX(float x) {
        // Callers of setX pass the horizontal centre; half the width is subtracted to get the left
        // edge.
        super.setX(x - getWidth() / 2.0f);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        
        if (anchor != null) {
            float anchorAlpha = getTotalAlpha(anchor);
            float anchorScaleX = getTotalScaleX(anchor);
            float anchorScaleY = getTotalScaleY(anchor);
            // Hidden while the anchor's alpha from getTotalAlpha is under 0.98, or either scale is
            // outside 0.98 to 1.02. For example, an anchor mid-fade at 0.5 or scaled to 1.1 hides
            // the arrow.
            if (anchorAlpha < 0.98f || anchorScaleX < 0.98f || anchorScaleX > 1.02f || anchorScaleY < 0.98f || anchorScaleY > 1.02f) {
                setVisible(false);
            } else {
                setVisible(true);
            }
        } else {
            setVisible(true);
        }
    }
}
