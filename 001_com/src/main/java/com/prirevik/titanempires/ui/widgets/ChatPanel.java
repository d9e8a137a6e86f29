/*
 * A full-screen overlay that puts a chat entry bar at the top of the screen, with a close button,
 * an editable text field and a confirm button. The close button, the confirm button and Enter all
 * end in hide(), after reporting a cancel or a submit to the ChatCallback. show() attaches the
 * panel, gives the field keyboard focus and raises the onscreen keyboard. Because the panel fills
 * its parent and hit() falls back to the panel itself, it takes touches anywhere on screen while
 * shown.
 */
package com.prirevik.titanempires.ui.widgets;

import static com.prirevik.titanempires.util.UIHelper.scaleForDensity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.arena.BaseScreen;

public class ChatPanel extends WidgetGroup {
    
    protected Table bar;
    protected FramedButton closeButton;
    protected EditableText input;
    protected FramedButton confirmButton;
    
    protected GameApplication app;
	protected DependencySkin skin;
	/**
	 * May be null; each of the three listeners checks before calling it.
	 */
	protected ChatCallback listener;
    
    public ChatPanel(DependencySkin skin, ChatCallback listener) {
        this.app = (GameApplication) Gdx.app.getApplicationListener();
        
        this.skin = skin;
        setFillParent(true);
        this.listener = listener;
        
        buildUi();
        // Registered on the panel rather than on the field, so it gets key events that bubble up
        // from the focused field and touches anywhere on the panel.
        addListener(new ChatKeyListener(this));
    }
    
    private void buildUi() {
        bar = new Table();
        
        bar.setBackground(skin.getDrawable("BaseScreen/chat/Chat_Pulldown_BG"));
        
        closeButton = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_red"));
        closeButton.addListener(new ChatCancelListener(this));
        DrawableWidget closeImage = new DrawableWidget(skin.getDrawable("BaseScreen/boot/Close_X"));
        closeImage.setScaling(Scaling.fit);
        closeButton.getContentTable().add(closeImage).size(BaseScreen.BASE_DP_SIZE - scaleForDensity(25));
        
        confirmButton = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_green"));
        confirmButton.getContentTable().add((new Image(skin.getDrawable("BaseScreen/region_base_new/icon_confirm"), Scaling.fit)))
                .size(BaseScreen.BASE_DP_SIZE - scaleForDensity(25));
        confirmButton.addListener(new ChatSubmitListener(this));
        
        ExtendedFontStyle chatFont = new ExtendedFontStyle("BD_Hero_Combined", 20, skin.getColor("white"), TextEffect.NORMAL, skin.getDrawable("BaseScreen/chat/Chat_Cursor"), skin.getDrawable("BaseScreen/chat/Chat_Pulldown_Typebox"));
        input = new EditableText(chatFont);
        
        float pad = scaleForDensity(5f);
        bar.add(closeButton).padLeft(pad).top().padTop(pad);
        bar.add(input).expandX().fillX().padLeft(pad).padRight(pad);
        bar.add(confirmButton).padRight(pad).top().padTop(pad);
        
        addActor(bar);
    }

    @Override
    public void layout() {
        // Pins the bar to the top edge at full screen width and its preferred height; scene2d's y
        // axis points up, so on a 1080-pixel screen a 120-pixel bar sits at y = 960.
        bar.setBounds(0, Gdx.graphics.getHeight() - bar.getPrefHeight(), Gdx.graphics.getWidth(), bar.getPrefHeight());
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Empty space returns the panel instead of null, so touches outside the bar stop here
        // rather than reaching actors beneath.
        Actor underlying = super.hit(x, y, touchable);
        return underlying != null ? underlying : this;
    }

    public void show() {
    	if (app.getInputHandler().getCurrentScreen() != null) {
	    	BaseScreen s = app.getInputHandler().getCurrentScreen();
	        Stage stage = app.getUiStage();
	        stage.getRoot().addActor(this);
	        stage.setKeyboardFocus(input);
	        stage.setScrollFocus(this);
	        Gdx.input.setOnscreenKeyboardVisible(true);
			s.addActor(this);
    	}
    }

    public void hide() {
    	if (app.getInputHandler().getCurrentScreen() != null) {
    		app.getInputHandler().getCurrentScreen().removeActor(this);
        }
        // The keyboard is hidden and the panel detached even when there is no current screen.
        Gdx.input.setOnscreenKeyboardVisible(false);
        remove();
    }

    public void setMaxLength(int maxLength) {
        input.setMaxLength(maxLength);
    }
    
    public void setText(CharSequence text) {
        input.setText(text);
        // Puts the cursor after the last character; text must not be null.
        input.setCursorPosition(text.length());
    }

}
