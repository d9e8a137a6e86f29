/*
 * Builds a popup window: a top strip stacking a background, a title row and a close button, above
 * a bottom area that holds bodyTable, all inside a full-screen rootTable. Subclasses fill
 * bodyTable and may override the title style, the title actor and isTouchDismissible. show and
 * setBlocking route through playShowAnimation and applyBlocking, which call the ModalWindow
 * versions. Hiding goes through onHide, which either tweens the popup out and removes it through
 * HideAnimationEndListener or removes it at once. Touches inside contentTable are absorbed by
 * PopupBackgroundListener, while taps elsewhere on rootTable reach PopupOutsideTouchListener and
 * dismiss the popup.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.util.UIHelper;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

/**
 * Base class for a popup-style window with a title bar, a close button and a body table.
 */
public class AccountPopup extends ModalWindow {
    /**
     * Run by onHide only when non-null, then cleared, so it cannot fire again on a later hide.
     */
    private CloseCallback onCloseCallback;
    /**
     * When true, onHide tweens the popup out before removing it; when false it is removed at once.
     * The constructor sets it to true.
     */
    protected boolean animated;
    /**
     * Chooses between the scale-and-fade entrance in playShowAnimation and an immediate
     * notifyShown.
     */
    protected boolean animateOnShow;
    protected ToggleButton closeButton;
    protected Drawable bottomBackground;
    protected Table contentTable;
    protected Table rootTable;
    protected Table bodyTable;
    private Table bodyWrapper;
    protected Stack frameStack;
    protected Table titleRow;
    protected StyledLabel titleLabel;
    protected float closeButtonWidth;

    /**
     * Uses the defaults: animated entrance, rounded bottom drawable, and 10 density-scaled units
     * of padding around the body.
     */
    public AccountPopup(String title) {
        this(title, true, false, true);
    }
    
    public AccountPopup(String title, boolean animateOnShow, boolean squareBottom, boolean contentPadding) {
        this.animated = true;
        this.animateOnShow = animateOnShow;
        this.contentTable = new Table();
        // Without a skin the error is reported and none of the layout below is built.
        if (skin == null) {
            game.getServerConnection().reportError(new Throwable("skin is null"));
        } else {
        this.bottomBackground = squareBottom ? skin.getDrawable("BaseScreen/boot/Popup_Bottom_Square") : skin.getDrawable("BaseScreen/boot/Popup_Bottom");
        Drawable topBackground = skin.getDrawable("BaseScreen/boot/Popup_Top");
        this.closeButton = ScreenHeaders.createCloseButton(skin, new AccountPopupCloseListener(this));
        this.closeButton.setName(TutorialTarget.MODAL_WINDOW_CLOSE_BUTTON.name());
        this.titleRow = new Table();
        this.bodyTable = new Table();

        // Initiate a new image for the bottom with the bottom bg
        Stack bottomStack = new Stack();
        Image bottomBgImage = new Image(this.bottomBackground);
        bottomStack.add((Actor) bottomBgImage);
        
        // Initiate a new wrapping table for the body
        this.bodyWrapper = new Table();
        // contentPadding puts 10 scaled units on every side of bodyTable, or none; getContentCell
        // returns this cell so callers can change it.
        bodyWrapper.add(this.bodyTable).expand().fill().pad(contentPadding ? UIHelper.scaleForDensity(10.0f) : 0.0f);
        bottomStack.add(this.bodyWrapper);

        // Initiate a new frame stack and the top table
        this.frameStack = new Stack();
        Table topTable = new Table();
        topTable.setBackground(topBackground);

        // Initiate the title label and add it to the title row
        TextStyle titleStyle = createTitleStyle();
        // The label starts with placeholder text; the real title is set only after the label is
        // placed in the row.
        titleLabel = new StyledLabel("TEMP", titleStyle);
        
        // Padding both sides by the close button width plus 20 keeps the title centered and clear
        // of the button. For example, a 40-wide button at scale 1 gives 60 on each side.
        float padValue = closeButton.getPrefWidth();
        // getTitleActor can be overridden, so a subclass may show a different actor here while
        // titleLabel still receives the title.
        titleRow.add(getTitleActor()).padLeft(UIHelper.scaleForDensity(20.0f) + padValue).padRight(padValue + UIHelper.scaleForDensity(20.0f));
        titleLabel.setText(title);
        
        // Initiate a new padding table for the close button and store its size
        Table closeButtonTable = new Table();
        closeButtonTable.add(this.closeButton).expand().right().padTop(UIHelper.scaleForDensity(5.0f)).padBottom(UIHelper.scaleForDensity(5.0f)).padRight(UIHelper.scaleForDensity(5.0f));
        this.closeButtonWidth = this.closeButton.getPrefWidth();
        
        // Add the frame, title, and button to the frame stack
        this.frameStack.add(topTable);
        this.frameStack.add(this.titleRow);
        this.frameStack.add(closeButtonTable);
        
        // Add the top and bottom to the content table
        contentTable.add(this.frameStack).expand().fill();
        contentTable.row();
        contentTable.add(bottomStack).expand().fill();
        
        // Initiate a new table as the root of this and add it to the main window
        rootTable = new Table();
        rootTable.setFillParent(true);
        // Sets the pivot for the scale tweens to the screen center while transform is enabled.
        rootTable.setOrigin(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        rootTable.add(contentTable).expand();
        Stack rootStack = new Stack();
        rootStack.add(rootTable);
        
        // Add the root to this window and add touch listeners to the content table and the root table
        add(rootStack).expand().fill();
        // A handled touchDown on contentTable marks the event handled, so rootTable's listener
        // treats only touches outside the content as a dismissal.
        contentTable.addListener(new PopupBackgroundListener(this));
        contentTable.setTouchable(Touchable.enabled);
        rootTable.addListener(new PopupOutsideTouchListener(this));
        rootTable.setTouchable(Touchable.enabled);
        }
    }

    public Cell<?> getContentCell() {
        return this.bodyWrapper.getCell(this.bodyTable);
    }
    
    /**
     * Called from the constructor, so an override runs before subclass fields are initialized and
     * must not depend on them.
     */
    protected TextStyle createTitleStyle() {
        return new TextStyle(game.getFontManager().getFont("SoupOfJustice", 26), skin.getColor("white"), TextEffect.SHADOW);
    }

    protected Actor getTitleActor() {
        return titleLabel;
    }

    /**
     * Subclasses return false to keep taps outside the content from closing the popup.
     */
    protected boolean isTouchDismissible() {
        return true;
    }

    /**
     * Moves contentTable from its default centered position to the top of rootTable.
     */
    protected void layoutTop() {
        this.rootTable.getCell(this.contentTable).top();
    }

    /**
     * Sets the blocking flag through the parent's setBlocking and returns this popup.
     */
    public AccountPopup applyBlocking(boolean blocking) {
        // Must call the ModalWindow version directly: setBlocking below delegates here, so calling
        // this.setBlocking would recurse.
        super.setBlocking(blocking);
        return this;
    }

    public ModalWindow setBlocking(boolean blocking) {
        return applyBlocking(blocking);
    }

    public AccountPopup playShowAnimation() {
        // super.show is required because show below delegates to this method.
        super.show();
        if (this.animateOnShow) {
            // Transform is enabled only while the entrance runs; ShowAnimationEndListener turns it
            // off again and then calls notifyShown.
            this.rootTable.setTransform(true);
            this.rootTable.setScale(0.0f);
            // The type-2 tween on rootTable goes from the 0 set above to 1.1, then back to 1.0,
            // over 0.1 s each.
            Timeline scaleIn = Timeline.createSequence().push(Tween.to(this.rootTable, 2, 0.1f).target(1.1f));
            scaleIn.push(Tween.to(this.rootTable, 2, 0.1f).target(1.0f));
            // Alpha is zeroed while the current RGB is kept. The type-3 tween then raises it to 1
            // over 0.2 s, in parallel with the 0.2 s scale sequence.
            setColor(getColor().r, getColor().g, getColor().b, 0.0f);
            Timeline fadeIn = Timeline.createSequence().push(Tween.to(this, 3, 0.2f).target(1.0f));
            Timeline showEvents = Timeline.createSequence().push(Tween.call(new ShowAnimationEndListener(this)));
            Timeline.createSequence().push(Timeline.createParallel().push(scaleIn).push(fadeIn)).push(showEvents).start(this.game.getTweenManager());
        } else {
            notifyShown();
        }
        return this;
    }

    public ModalWindow show() {
        return playShowAnimation();
    }

    @Override
    public void onHide() {
        if (this.animated) {
            this.rootTable.setTransform(true);
            // Both values go to 0 in parallel over 0.15 s. HideAnimationEndListener then removes
            // the popup.
            Timeline hide2 = Timeline.createParallel().push(Tween.to(this.rootTable, 2, 0.15f).target(0.0f)).push(Tween.to(this, 3, 0.15f).target(0.0f));
            Timeline.createSequence().push(hide2).push(Tween.call(new HideAnimationEndListener(this))).start(this.game.getTweenManager());
        } else {
            addAction(Actions.removeActor());
        }
        // The callback runs as soon as hiding starts, not after the animation ends.
        if (onCloseCallback != null) {
            this.onCloseCallback.onClose();
            this.onCloseCallback = null;
        }
        this.game.getScreenManager().getCurrentScreen().refreshTutorial();
    }

    public AccountPopup setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    /**
     * Hook that both the close button and an outside tap run before hide; it does nothing here.
     */
    protected void onDismissed() {
    }

    protected void shake(float intensity) {
        // Stops tweens already running on rootTable so a new shake does not overlap an earlier
        // one.
        this.updater.killTarget(this.rootTable);
        Timeline shake2 = Timeline.createSequence();
        // Intensity shrinks by 0.8 each step until it reaches the density-scaled 0.5, while the
        // quadrant cycles 0 to 3 with signs (+,+), (-,+), (+,-), (-,-). With a threshold of 0.5
        // and intensity 1 this gives (1,1), (-0.8,0.8), (0.64,-0.64), (-0.512,-0.512), and 0.4096
        // stops the loop: four 0.05 s tweens.
        for (int quadrant = 0; intensity > UIHelper.scaleForDensity(0.5f); intensity *= 0.8f) {
            float x;
            float y;
            if (quadrant == 1) {
                x = intensity * -1.0f;
            } else {
                x = intensity;
            }
            if (quadrant == 2) {
                y = intensity * -1.0f;
            } else {
                y = intensity;
            }
            if (quadrant == 3) {
                x *= -1.0f;
                y *= -1.0f;
            }
            shake2.push(Tween.to(this.rootTable, 8, 0.05f).target(x, y).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
            if (++quadrant == 4) {
                quadrant = 0;
            }
        }
        // Runs on updater, not on the game's tween manager that the show and hide animations use.
        shake2.start(this.updater);
    }
}
