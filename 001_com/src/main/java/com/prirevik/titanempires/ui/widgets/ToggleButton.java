/*
 * Base button used by the slot, hero and skill buttons: a Table holding a Stack of contentTable,
 * which wraps bodyStack, with extraTable on top. Subclasses add their layers to bodyStack.
 * ToggleTouchListener sets pressed and calls refreshVisuals on touch down; draw then watches the
 * click listener and clears pressed once it is released, and ToggleClickListener turns a completed
 * click into setToggled. refreshVisuals recolours the DrawableWidgets in bodyStack, tweens
 * contentTable toward pressedScale, and in toggle or radio mode shows the overlay image in place
 * of the background while toggled.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pools;
import com.prirevik.titanempires.ToggleButtonGroup;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.Refreshable;

import java.util.HashSet;
import java.util.Set;

public class ToggleButton extends Table implements Disableable {

    /**
     * In radio mode a click only ever turns the button on; toggle mode and plain mode flip it on
     * each click, but only radio and toggle modes swap the overlay and tint the background.
     */
    protected boolean radioMode;
    protected boolean toggleMode;
    private InputListener inputListener;
    private ClickListener clickListener;
    protected Stack bodyStack;
    protected DrawableWidget backgroundImage;
    protected Drawable background;
    protected DrawableWidget overlayImage;
    /**
     * Set true on touch down and cleared in draw once the click listener no longer reports a
     * press.
     */
    boolean pressed;
    boolean disabled;
    boolean highlighted;
    public boolean toggled;
    Refreshable selectionListener;
    /**
     * When set, setToggled asks it first and drops the change if setChecked returns false.
     */
    public ToggleButtonGroup toggleGate;
    private ChangeListener changeListener;
    private Table extraTable;
    public GameApplication app;
    /**
     * Makes the first draw run refreshVisuals, so colours and overlay match the initial state
     * before anything is pressed.
     */
    private boolean needsRefresh = true;
    /**
     * Cleared while the press animation runs and set again by PressEffectCallback when it ends.
     */
    boolean animationReady = true;
    private long lastAnimTime = 0L;
    /**
     * Origin of the pressed tween as a fraction of contentTable's size; 0.5, 0.5 is the centre.
     */
    private float pivotX = 0.5F;
    private float pivotY = 0.5F;
    protected boolean allowMultiTouch;
    /**
     * Timestamp in ms of the latest frame drawn while pressed; draw keeps transform on for 100 ms
     * after it.
     */
    long lastPressTime;
    private Table contentTable;
    /**
     * Shared by every button; ToggleClickListener plays it on each accepted click when it is not
     * null.
     */
    public static Sound clickSound;
    // Clicks that land inside one of these children are not handled by this button
    Set<ToggleButton> pressedButtons;

    public ToggleButton(Drawable background) {
        this(background, (Drawable) null);
    }

    public ToggleButton(Drawable background, Drawable overlay) {
        this.allowMultiTouch = false;
        this.lastPressTime = 0L;
        this.pressedButtons = new HashSet<>();
        this.addInputListeners();
        this.app = (GameApplication) Gdx.app.getApplicationListener();
        this.background = background;
        this.contentTable = new Table();
        // childrenOnly lets touches reach the layers inside without the content table itself being
        // a hit target.
        this.contentTable.setTouchable(Touchable.childrenOnly);
        this.bodyStack = new Stack();
        if (background != null) {
            this.backgroundImage = new DrawableWidget(background);
            this.bodyStack.add(this.backgroundImage);
        }

        // The overlay starts hidden; refreshVisuals shows it in place of the background while
        // toggled.
        if (overlay != null) {
            this.overlayImage = new DrawableWidget(overlay);
            this.overlayImage.setVisible(false);
            this.bodyStack.add(this.overlayImage);
        }

        this.contentTable.add(this.bodyStack).expand().fill();
        this.extraTable = new Table();
        Stack s = new Stack();
        s.add(this.contentTable);
        s.add(this.extraTable);
        // extraTable is stacked over the content and, unlike contentTable, is not a target of the
        // press tweens.
        this.add(s).expand().fill();
    }

    public void setBackgroundDrawable(Drawable background) {
        if (this.backgroundImage == null) {
            this.backgroundImage = new DrawableWidget(background);
            // Index 0 keeps a newly created background beneath the layers that subclasses already
            // added.
            this.bodyStack.addActorAt(0, this.backgroundImage);
        } else {
            this.backgroundImage.setDrawable(background);
        }

    }

    public void setChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    private void addInputListeners() {
        this.setTouchable(Touchable.enabled);
        this.addListener(this.inputListener = new ToggleTouchListener(this));
        this.addListener(this.clickListener = new ToggleClickListener(this));
    }

    /**
     * Does nothing when the state is unchanged or a toggleGate vetoes the change. A disabled
     * button changes state without firing a ChangeEvent; an enabled one fires the event and
     * reverts the state when a listener cancels it. Visuals refresh in every case that got past
     * the gate.
     */
    public void setToggled(boolean toggled) {
        if (this.toggled != toggled) {
            if (this.toggleGate == null || this.toggleGate.setChecked(this, toggled)) {
                this.toggled = toggled;
                if (!this.disabled) {
                    ChangeEvent event = Pools.obtain(ChangeEvent.class);
                    boolean cancelled = this.fire(event);
                    if (cancelled) {
                        this.toggled = !toggled;
                    }

                    Pools.free(event);
                }

                this.refreshVisuals();
            }
        }
    }

    public boolean isToggled() {
        return this.toggled;
    }

    public boolean isDisabled() {
        return this.disabled;
    }

    @Override
    public void setDisabled(boolean disabled) {
        if (this.disabled != disabled) {
            this.disabled = disabled;
            this.refreshVisuals();
        }

    }

    public void setHighlighted(boolean highlighted) {
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            this.refreshVisuals();
        }

    }

    /**
     * Runs only when no press animation is active. It kills running tweens on contentTable,
     * centres the origin, and plays a 0.15 s tween to 1.1 followed by a 0.15 s tween back to 1.0.
     * lastAnimTime keeps transform on in draw for 300 ms, the length of the two tweens.
     */
    public void playPressAnimation() {
        if (this.animationReady) {
            this.animationReady = false;
            GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
            game.getActionManager().killTarget(this.contentTable);
            this.contentTable.setTransform(true);
            this.contentTable.setOrigin(this.contentTable.getWidth() / 2.0F, this.contentTable.getHeight() / 2.0F);
            this.lastAnimTime = System.currentTimeMillis();
            aurelienribon.tweenengine.Timeline.createSequence().push(aurelienribon.tweenengine.Tween.to(this.contentTable, 2, 0.15F).target(1.1F)).push(aurelienribon.tweenengine.Tween.to(this.contentTable, 2, 0.15F).target(1.0F)).push(aurelienribon.tweenengine.Tween.call(new PressEffectCallback(this))).start(game.getActionManager());
        }

    }

    public void setRadioMode(boolean radioMode) {
        this.radioMode = radioMode;
    }

    public void setToggleMode(boolean toggleMode) {
        this.toggleMode = toggleMode;
    }

    public void setPivot(float x, float y) {
        this.pivotX = x;
        this.pivotY = y;
    }

    /**
     * Both branches kill earlier tweens on contentTable first, so a quick press and release never
     * run against each other. A press targets 0.9 over 0.07 s, or 0.95 when the table is wider
     * than 30% of the screen: on a 1000 px screen a 400 px button uses 0.95. A release returns to
     * 1.0 over 0.1 s.
     */
    private void refreshVisuals() {
        this.updateChildColors(this.bodyStack);
        if ((this.radioMode || this.toggleMode) && this.overlayImage != null) {
            if (this.toggled) {
                this.overlayImage.setVisible(true);
                if (this.backgroundImage != null) {
                    this.backgroundImage.setVisible(false);
                }
            } else {
                this.overlayImage.setVisible(false);
                if (this.backgroundImage != null) {
                    this.backgroundImage.setVisible(true);
                }
            }
        }

        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        float pressedScale;
        if (this.pressed) {
            // The pivot sets the origin, so setPivot(0.5, 0) keeps the centre of the bottom edge
            // fixed.
            this.contentTable.setOrigin(this.contentTable.getWidth() * this.pivotX, this.contentTable.getHeight() * this.pivotY);
            game.getActionManager().killTarget(this.contentTable);
            pressedScale = 0.9F;
            if (this.contentTable.getWidth() / (float) Gdx.graphics.getWidth() > 0.3F) {
                pressedScale = 0.95F;
            }

            aurelienribon.tweenengine.Tween.to(this.contentTable, 2, 0.07F).target(pressedScale).start(game.getActionManager());
        } else {
            game.getActionManager().killTarget(this.contentTable);
            pressedScale = 1.0F;
            aurelienribon.tweenengine.Tween.to(this.contentTable, 2, 0.1F).target(pressedScale).start(game.getActionManager());
        }

    }

    /**
     * Walks the tree recursively but stops at nested ToggleButtons, which keep their own visuals.
     * Plain buttons desaturate when disabled or highlighted and brighten while pressed. Toggle and
     * radio buttons darken the background to 40% grey while toggled and never desaturate the
     * overlay.
     */
    protected void updateChildColors(Group group) {
        Actor[] children = group.getChildren().items;
        int i = 0;

        for (int n = group.getChildren().size; i < n; ++i) {
            Actor actor = children[i];
            if (actor instanceof DrawableWidget) {
                DrawableWidget widget = (DrawableWidget) actor;
                if (!this.radioMode && !this.toggleMode) {
                    widget.setDesaturated(this.disabled || this.highlighted);
                    widget.setBrighten(this.pressed);
                } else {
                    if (actor == this.backgroundImage && this.isToggled()) {
                        widget.setColor(0.4F, 0.4F, 0.4F, 1.0F);
                    } else if (actor == this.backgroundImage) {
                        widget.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                    }

                    if (actor != this.overlayImage) {
                        widget.setDesaturated(this.disabled || this.highlighted);
                    }
                }
            }

            if (actor instanceof Group && !(actor instanceof ToggleButton)) {
                this.updateChildColors((Group) actor);
            }
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Deferred to the first draw so the state set after construction is what gets applied.
        if (this.needsRefresh) {
            this.refreshVisuals();
            this.needsRefresh = false;
        }

        if (this.pressed) {
            this.lastPressTime = System.currentTimeMillis();
        }

        // Transform stays on only within 100 ms of a press or 300 ms of a press animation, so the
        // tweens show; the rest of the time the table draws untransformed.
        if (System.currentTimeMillis() - this.lastPressTime > 100.0F && System.currentTimeMillis() - this.lastAnimTime > 300.0F) {
            this.contentTable.setTransform(false);
        } else {
            this.contentTable.setTransform(true);
        }

        super.draw(batch, parentAlpha);
        // While the button is held, the change listener is called once per drawn frame with a null
        // event.
        if (this.pressed && this.changeListener != null) {
            this.changeListener.changed((ChangeEvent) null, this);
        }

        // Release is detected here by polling ClickListener.isPressed, because ToggleTouchListener
        // never clears pressed; cancel resets the click listener before the visuals return to
        // rest.
        if (this.pressed && !this.clickListener.isPressed()) {
            this.pressed = false;
            this.clickListener.cancel();
            this.refreshVisuals();
        }

    }

    /**
     * Registers a child button whose clicks this button must ignore.
     */
    protected void registerPressable(ToggleButton pressable) {
        this.pressedButtons.add(pressable);
    }

    public void setSelectionListener(Refreshable selectionListener) {
        this.selectionListener = selectionListener;
    }

    public Table getExtraTable() {
        return this.extraTable;
    }

    public Stack getBodyStack() {
        return this.bodyStack;
    }

    public DrawableWidget getBackgroundImage() {
        return this.backgroundImage;
    }

    /**
     * Static bridge that lets ToggleTouchListener, in the same package, reach the private
     * refreshVisuals.
     */
    static void refreshVisuals(ToggleButton button) {
        button.refreshVisuals();
    }
}
