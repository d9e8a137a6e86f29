package com.prirevik.titanempires.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Base implementation of a widget that has a UI arrow pointing to a target. The popup is placed on one of two
 * sides of the point, chosen by {@link #isAbove()}.
 */
public class ArrowPopup extends WidgetGroup {

	private Actor actor;
	
    /**
     * Read once when the class loads, so later window resizes are not seen.
     */
    protected static final float screenWidth = Gdx.graphics.getWidth();

    /**
     * The point that the arrow is pointing at.
     */
    protected Vector2 anchor;

    /**
     * The arrow that points to the target.
     */
    protected Image arrow;

    /**
     * The content of the popup.
     */
    protected Table content = new Table();

    public ArrowPopup(DependencySkin skin) {
        // Setup the popup.
        content.setBackground(skin.getDrawable("BaseScreen/region_base/info_bg"));

        // Create the arrow.
        arrow = new Image(skin.getDrawable("BaseScreen/region_base/info_arrow"));

        // Set this so the popup covers the window, meaning that clicks outside of
        // this group will not focus on something below it.
        setFillParent(true);
        // Only the content and the arrow take touches, and the empty area covered by the
        // full-screen group does not.
        setTouchable(Touchable.childrenOnly);

        // Add the content and the arrow to the group
        addActor(content);
        addActor(arrow);
    }

    /**
     * Point the arrow and the popup at the provided x and y coordinates.
     */
    public void pointAt(float x, float y) {
        // Set the anchor
        if (anchor == null) {
            // The anchor is kept so layout can place the popup again later.
            anchor = new Vector2(x, y);
        } else {
            anchor.x = x;
            anchor.y = y;
        }

        // Make sure all of the content has been validated before positioning the arrow against it.
        this.validate();

        // Based on the preference, set up the arrow in the correct direction.
        if (isAbove()) {
            // Put the arrow below the point
            arrow.setPosition(x - (arrow.getWidth() / 2f), y - arrow.getHeight());

            // Put the content below the arrow
            content.setPosition(arrow.getX() - content.getBackground().getLeftWidth(),
                                (arrow.getY() - content.getPrefHeight()) + UIHelper.scaleForDensity(1));

        } else {
            // Rotate the arrow to a downward pointing arrow
            arrow.setOrigin(arrow.getWidth() / 2f, arrow.getHeight() / 2f);
            // Flipped about its centre so the arrow points down at the anchor.
            arrow.setRotation(180f);
            // The arrow's bottom edge sits on the anchor point.
            arrow.setPosition(x - (arrow.getWidth() / 2f), y);

            // Put the content above the arrow
            content.setPosition(arrow.getX() - content.getBackground().getLeftWidth(),
                                (arrow.getY() + arrow.getHeight()) - UIHelper.scaleForDensity(3));
        }

        // Keep the content inside the screen width.
        if (content.getX() + content.getWidth() > screenWidth) {
        	// Only the right edge is clamped; content can still extend past the left edge.
        	content.setX(screenWidth - content.getWidth());
        }
    }

    @Override
    public void layout() {
        // Validate to make sure everything is set.
        content.validate();

        // Set the size pref for the arrow, then this to the size of the content.
        arrow.setSize(arrow.getPrefWidth(), arrow.getPrefHeight());
        // Content width is capped at getMaxWidth, which is 100 dp by default.
        content.setSize(Math.min(getMaxWidth(), content.getPrefWidth()), content.getPrefHeight());

        // If there is an anchor point available, put the arrow at it.
        if (anchor != null) {
            // Layout places the popup again at the stored anchor.
            pointAt(anchor.x, anchor.y);
        }
    }

    /**
     * The maximum width of the content. Its called from layout
     */
    public float getMaxWidth() {
        // Default cap of 100 dp; subclasses can override it.
        return UIHelper.scaleForDensity(100);
    }

    /**
     * Which side of the anchor the popup is placed on. Defaults to true
     */
    protected boolean isAbove() {
        // Returns true by default, which places the arrow and content below the anchor point.
        return true;
    }

    /**
     * Reset any animating actors, etc
     */
    public void reset() {
    }
    
	/**
	 * Just stores the reference for the caller.
	 */
	public void setActor(Actor actor) {
		this.actor = actor;
	}
    
	public Actor getActor() {
		return actor;
	}
	
}
