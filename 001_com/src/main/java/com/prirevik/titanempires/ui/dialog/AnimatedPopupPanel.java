/*
 * Modal panel that slides in from below the screen over a dimmed backdrop and holds a horizontally
 * scrolling row of content plus a footer. The constructor only sets bounds and input handling;
 * buildLayout creates every table, the scroll pane and the entrance animation, so subclasses must
 * call it before resetScroll or any use of contentTable, footerTable or scrollPane. show and hide
 * keep the shown flag that isOpenState reports, and onHide plays the exit tweens before running
 * RemoveAndRefreshCallback. Touches and clicks that nothing else handles close the panel.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.Toggleable;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.util.UIHelper;

public class AnimatedPopupPanel extends ModalWindow implements Toggleable {
    public static final float cellPadding = UIHelper.scaleForDensity(3.0f);
    /**
     * Static, so it is computed once from the screen height when the class is first loaded; on a
     * 1000-pixel-tall screen it is -600, so the panel starts 600 pixels down.
     */
    private static final float hiddenOffsetY = (((float) Gdx.graphics.getHeight()) * -0.6f);
    private DrawableWidget backdrop;
    protected Table backgroundTable;
    protected Table contentTable;
    protected Table footerTable;
    protected DependencySkin hostScreen;
    /**
     * Read when buildLayout sets the content cell defaults, so a subclass must change it before
     * calling buildLayout.
     */
    protected float itemSpacing = UIHelper.scaleForDensity(5.0f);
    protected GameApplication gameApp;
    private Table panelTable;
    protected ScrollPane scrollPane;
    private boolean shown;

    public AnimatedPopupPanel(DependencySkin hostScreen2) {
        this.hostScreen = hostScreen2;
        setBackground((Drawable) null);
        this.gameApp = (GameApplication) Gdx.app.getApplicationListener();
        setBounds(0.0f, 0.0f, getPrefWidth(), getPrefHeight());
        addListener(new PopupTouchListener(this));
        setTouchable(Touchable.enabled);
    }

    /**
     * Needs buildLayout to have run first, since scrollPane is null until then.
     */
    protected void resetScroll() {
        this.scrollPane.setScrollX(0.0f);
    }

    protected void buildLayout() {
        this.contentTable = new Table();
        this.contentTable.padRight(UIHelper.scaleForDensity(5.0f));
        // These defaults apply to every cell added to contentTable afterwards: left gap
        // cellPadding, bottom gap itemSpacing, bottom-aligned and filling the row height.
        this.contentTable.defaults().padLeft(cellPadding).bottom().fillY().padBottom(this.itemSpacing);
        this.footerTable = new Table();
        this.backgroundTable = new Table();
        this.backgroundTable.setFillParent(true);
        Stack body = new Stack();
        // Sits behind contentTable in the same stack, so taps on empty space between items fall
        // through to it and hide the panel.
        Table touchCatcher = new Table();
        touchCatcher.setTouchable(Touchable.enabled);
        touchCatcher.addListener(new PopupClickListener(this));
        Stack contentAndTouchCatcher = new Stack();
        contentAndTouchCatcher.add(touchCatcher);
        contentAndTouchCatcher.add(this.contentTable);
        this.scrollPane = new ScrollPane(contentAndTouchCatcher);
        // Vertical scrolling is off, so content only scrolls sideways, which is why resetScroll
        // resets only X.
        this.scrollPane.setScrollingDisabled(false, true);
        body.add(this.backgroundTable);
        body.add(this.scrollPane);
        this.panelTable = new Table();
        this.panelTable.setFillParent(true);
        this.panelTable.add(body).expand().fillX().bottom();
        this.panelTable.row();
        this.panelTable.add(this.footerTable).expandX().fillX();
        this.panelTable.setTransform(true);
        this.panelTable.setOrigin(Gdx.graphics.getWidth() / 2, 0.0f);
        // The panel starts shifted down by hiddenOffsetY with alpha 0, the state the entrance
        // tweens animate from.
        this.panelTable.setY(hiddenOffsetY);
        this.panelTable.getColor().a = 0.0f;
        this.backdrop = new DrawableWidget(this.hostScreen.getDrawable("BaseScreen/region_base/popup_bg"));
        this.backdrop.setScaling(Scaling.stretch);
        this.backdrop.getColor().a = 0.0f;
        // Touchable so taps outside the panel reach CloseClickListener.
        this.backdrop.setTouchable(Touchable.enabled);
        this.backdrop.addListener(new CloseClickListener(this));
        // Built here but started further down after a 0.12-second delay, so DismissCallback runs
        // shortly after the entrance begins.
        aurelienribon.tweenengine.Timeline interval = aurelienribon.tweenengine.Timeline.createSequence().push(aurelienribon.tweenengine.Tween.call(new DismissCallback(this)));
        // Slide the panel up, fade it in, and dim the backdrop, all at once.
        aurelienribon.tweenengine.Tween slideIn = aurelienribon.tweenengine.Tween.to(this.panelTable, 5, 0.2f).target(0.0f);
        // The fade starts 0.05 seconds after the slide, while the backdrop tween starts
        // immediately; each runs 0.2 seconds.
        aurelienribon.tweenengine.Tween fadeIn = aurelienribon.tweenengine.Tween.to(this.panelTable, 3, 0.2f).target(1.0f).delay(0.05f);
        aurelienribon.tweenengine.Tween backdropFadeIn = aurelienribon.tweenengine.Tween.to(this.backdrop, 3, 0.2f).target(0.8f);
        aurelienribon.tweenengine.Timeline.createSequence().push(aurelienribon.tweenengine.Timeline.createParallel().push(slideIn).push(fadeIn).push(backdropFadeIn)).start(this.gameApp.getActionManager());
        interval.delay(0.120000005f).start(this.gameApp.getActionManager());
        Stack root = new Stack();
        root.add(this.backdrop);
        root.add(this.panelTable);
        // Backdrop first, panel second, so the panel draws on top of the dimmed layer.
        add(root).expand().fill();
    }

    @Override
    protected void onHide() {
        // The exit mirrors the entrance: three tweens in parallel, and the outer sequence waits
        // for all of them before RemoveAndRefreshCallback.
        aurelienribon.tweenengine.Timeline animationGroup = aurelienribon.tweenengine.Timeline.createParallel();
        animationGroup.push(aurelienribon.tweenengine.Tween.to(this.panelTable, 5, 0.2f).target(hiddenOffsetY));
        animationGroup.push(aurelienribon.tweenengine.Tween.to(this.panelTable, 3, 0.2f).target(0.0f));
        animationGroup.push(aurelienribon.tweenengine.Tween.to(this.backdrop, 3, 0.2f).target(0.0f));
        aurelienribon.tweenengine.Timeline hideSequence = aurelienribon.tweenengine.Timeline.createSequence();
        hideSequence.push(animationGroup);
        hideSequence.push(aurelienribon.tweenengine.Tween.call(new RemoveAndRefreshCallback(this)));
        hideSequence.start(this.gameApp.getActionManager());
        // The actor is removed from the current screen right away, while the hide sequence keeps
        // running on the action manager.
        this.gameApp.getInputHandler().getCurrentScreen().removeActor(this);
    }

    @Override
    public ModalWindow show() {
        this.shown = true;
        return super.show();
    }

    @Override
    public void hide() {
        this.shown = false;
        super.hide();
    }

    @Override // com.prirevik.titanempires.ui.Toggleable
    public void setActive(boolean active) {
        hide();
    }

    @Override // com.prirevik.titanempires.ui.Toggleable
    public boolean isOpenState() {
        return this.shown;
    }
}
