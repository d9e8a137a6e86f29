/*
 * Static factories for the header bars, tab toolbars and standard buttons shown at the top of
 * screens. Bars are Tables with the shared upper header background, an upper-cased title label,
 * and buttons from the button factories further down. Those button factories wrap a skin drawable
 * in a fixed-size button class and attach a default listener for navigation, closing or going back
 * unless the caller supplies one. Several methods cast Gdx.app's application listener to
 * GameApplication for fonts and input handling, so they rely on that listener being a
 * GameApplication.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Locale;

/**
 * Every member shown is static, and nothing here needs an instance.
 */
public abstract class ScreenHeaders extends Table {
    
    /** Create a header bar with the given title. */
    public static HeaderBar createTitledButton(DependencySkin skin, String title, boolean large) {
        return new HeaderBar(skin, title, large);
    }

    /** Create a header bar with a specific title and done button. */
    public static Table createHeaderBar(DependencySkin skin, String title) {
        Table bar = new Table();
        // Done Button.
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        // Built before the label so that its preferred width can set the title's left padding;
        // createDoneButton has already attached navigation to it.
        ToggleButton doneButton = createDoneButton(skin);

        // Text.
        TextStyle rightStyle = new TextStyle(game.getAssets().getFont("SoupOfJustice", 26), skin.getColor("white"), TextEffect.SHADOW);
        // Locale.US keeps upper-casing independent of the device locale, for example avoiding the
        // Turkish dotted capital I.
        StyledLabel rightLabel = new StyledLabel(title.toUpperCase(Locale.US), rightStyle);

        // Add.
        bar.setBackground(skin.getDrawable("BaseScreen/screen_header/upper_bg"));
        // A left pad of 55% of the done button's width shifts the expanded title right; an 80-wide
        // button gives 44. The negative 5dp top and bottom pads let the label overhang the bar's
        // padding.
        bar.add(rightLabel).padLeft(doneButton.getPrefWidth() * 0.55f).padTop(UIHelper.scaleForDensity(-5)).padBottom(UIHelper.scaleForDensity(-5)).expandX();
        // minHeight keeps the row at least as tall as the button, whatever the title's height.
        bar.add(doneButton).minHeight(doneButton.getMinHeight());
        return bar;
    }

    /**
     * soupOfJustice picks between the two title fonts, and a positive offset raises the title by
     * moving that amount from its top pad to its bottom pad.
     */
    public static Table createStyledHeaderBar(DependencySkin skin, String title, ChangeListener callback, boolean soupOfJustice, float offset) {
        Table bar = new Table();

        // Text.
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        TextStyle rightStyle = new TextStyle(game.getAssets().getFont(soupOfJustice ? "SoupOfJustice" : "BD_Hero_Combined", 26), skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel rightLabel = new StyledLabel(title.toUpperCase(Locale.US), rightStyle);
        
        // Background.
        bar.setBackground(skin.getDrawable("BaseScreen/screen_header/upper_bg"));
        
        // Title and close button.
        ToggleButton doneButton = createCloseButton(skin, callback);
        // For offset 3 the pads become scaled -5 minus 3 on top and scaled -5 plus 3 below; their
        // sum stays the same while the label shifts up.
        bar.add(rightLabel).padTop(UIHelper.scaleForDensity(-5) - offset).padBottom(UIHelper.scaleForDensity(-5) + offset).expandX().padRight(UIHelper.scaleForDensity(-3));
        // The negative left pad equal to the button's preferred width cancels the button's width
        // in the row. The expanded title cell then spans nearly the whole bar, with the button
        // overlapping its right end.
        bar.add(doneButton).minHeight(doneButton.getMinHeight()).padRight(UIHelper.scaleForDensity(3)).padLeft(-doneButton.getPrefWidth());

        return bar;
    }
    
    /** Create a toolbar with tabs between a back and a close button. */
    public static Table createToolbar(DependencySkin skin, java.util.List<? extends TabButton<?>> tabs) {

        Table bar = new Table();

        // Back & Close buttons.
        ToggleButton backButton = createBackButton(skin);
        // Without an explicit listener, the close button gets a fresh CloseScreenListener.
        ToggleButton closeButton = createCloseButton(skin);
        bar.setBackground(skin.getDrawable("BaseScreen/screen_header/upper_bg"));

        // Tab list to contain all the buttons.
        Table tabList = new Table();
        for (TabButton<?> t : tabs) {
            // Each tab gets 3 scaled dp on both sides and is bottom-aligned, so tabs of different
            // heights rest on the bar's bottom.
            tabList.add(t).padLeft(UIHelper.scaleForDensity(3)).padRight(UIHelper.scaleForDensity(3)).bottom();
        }
        bar.add(backButton).minHeight(backButton.getMinHeight()).padLeft(UIHelper.scaleForDensity(3));
        // Padding the tab list by minus the background's bottom height cancels the bottom inset
        // the background adds to the table, so the tabs reach the bar's lower edge.
        bar.add(tabList).expand().bottom().left().padBottom(-bar.getBackground().getBottomHeight());
        bar.add(closeButton).minHeight(closeButton.getMinHeight()).padRight(UIHelper.scaleForDensity(3));

        return bar;
    }
    
    /** Create a toolbar with tabs and a close button using the given listener. */
    public static Table createToolbarWithListener(DependencySkin skin, java.util.List<? extends TabButton<?>> tabs, ChangeListener close) {

        Table bar = new Table();

        // Close button.
        ToggleButton closeButton = createCloseButton(skin, close);
        bar.setBackground(skin.getDrawable("BaseScreen/screen_header/upper_bg"));

        // Tab list to contain all the buttons.
        Table tabList = new Table();
        for (TabButton<?> t : tabs) {
            // Tabs are packed tighter here, with 2 scaled dp on each side.
            tabList.add(t).padLeft(UIHelper.scaleForDensity(2)).padRight(UIHelper.scaleForDensity(2)).bottom();
        }
        bar.add(tabList).expand().bottom().left().padBottom(-bar.getBackground().getBottomHeight());
        bar.add(closeButton).minHeight(closeButton.getMinHeight());

        return bar;
    }

    /** Create a toolbar with all tabs on the left side. */
    public static Table createLeftAlignedToolbar(DependencySkin skin, java.util.List<? extends TabButton<?>> tabs) {

        Table bar = new Table();

        // Tab list to contain all the buttons.
        Table tabList = new Table();
        int tabNo = 0;
        for (TabButton<?> t : tabs) {
            // The first tab sits 5 scaled dp from the left edge and later ones are 2 dp apart;
            // three tabs get 5, 2, 2.
            tabList.add(t).padLeft(tabNo == 0 ? UIHelper.scaleForDensity(5) : UIHelper.scaleForDensity(2)).bottom();
            tabNo++;
        }
        // This toolbar has no background and no buttons; expand with left pins the tabs to the
        // lower left.
        bar.add(tabList).expand().bottom().left();

        return bar;
    }

    public static Table createHeaderBarWithCallback(DependencySkin skin, String title, int newScreen, Callback onDone) {
        Table bar = new Table();
        // Done Button.
        ToggleButton doneButton = createDoneButton(skin);
        // Added after the navigation listener from createDoneButton, so a click triggers both,
        // navigation first.
        doneButton.addListener(new CallbackChangeListener(onDone));

        // Text.
        TextStyle rightStyle = new TextStyle("SoupOfJustice", 26, skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel rightLabel = new StyledLabel(title.toUpperCase(Locale.US), rightStyle);
        
        // Back arrow.
        ToggleButton backButton = createBackButton(skin);

        // Title.
        bar.setBackground(skin.getDrawable("BaseScreen/screen_header/upper_bg"));
        bar.add(backButton);
        // Same title padding as createHeaderBar, but the back button precedes the title and
        // neither button gets a minHeight here.
        bar.add(rightLabel).padLeft(doneButton.getPrefWidth()*0.55f).padTop(UIHelper.scaleForDensity(-5)).padBottom(UIHelper.scaleForDensity(-5)).expandX();
        bar.add(doneButton);
        return bar;
    }

    
    // ================================== Buttons ================================
    // ===========================================================================
    

    /** Create a generic red X close button. */
    public static ToggleButton createCloseButton(DependencySkin skin) {
        // Each call creates a new listener, so buttons never share listener state.
        return createCloseButton(skin, createCloseListener());
    }
    
    public static ChangeListener createCloseListener() {
        return new CloseScreenListener();
    }

    public static ToggleButton createCloseButton(DependencySkin skin, ChangeListener onClicked) {
    	// Red fixed-size square frame; the close icon is fitted into a cell 25 scaled dp smaller
    	// than the base size.
    	FramedButton closeButton = new RedButton(skin.getDrawable("BaseScreen/buttons/button_red"));
    	DrawableWidget xIcon = new DrawableWidget(skin.getDrawable("BaseScreen/boot/Close_X"));
    	xIcon.setScaling(Scaling.fit);
    	closeButton.getContentTable().add(xIcon).size(BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(25));
        closeButton.addListener(onClicked);
        return closeButton;
    }

    /** Create a generic dark green back button. */
    public static ToggleButton createBackButton(DependencySkin skin) {
    	// The cast selects the listener overload, and null there means default back navigation.
    	return createBackButton(skin, (ChangeListener) null);
    }
    
    public static ToggleButton createBackButton(DependencySkin skin, ChangeListener listener) {
    	GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
    	
    	FramedButton backButton = new DarkGreenButton(skin.getDrawable("BaseScreen/buttons/button_dark_green"));
    	DrawableWidget backIcon = new DrawableWidget(skin.getDrawable("BaseScreen/boot/Back_Arrow"));
    	backIcon.setScaling(Scaling.fit);
    	backButton.getContentTable().add(backIcon).size(BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(15));
    	
    	// Exactly one listener is attached: either the caller's, or a BackNavigationListener bound
    	// to the current game.
    	if (listener == null) {
    	    backButton.addListener(new BackNavigationListener(game));
    	}
    	else {
    	    backButton.addListener(listener);
    	}

        return backButton;
    }

    /** Create a generic dark green back button without a listener. */
    public static ToggleButton createGreenBackButton(DependencySkin skin) {
        // Same arrow and dark green drawable as createBackButton, but sized by GreenBackButton and
        // given no listener, so the caller must add its own click handling.
        FramedButton backButton = new GreenBackButton(skin.getDrawable("BaseScreen/buttons/button_dark_green"));
        DrawableWidget backIcon = new DrawableWidget(skin.getDrawable("BaseScreen/boot/Back_Arrow"));
        backIcon.setScaling(Scaling.fit);
        backButton.getContentTable().add(backIcon).size(BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(15));
        return backButton;
    }

    public static ToggleButton createChatOptionsButton(DependencySkin skin) {

        // Tan frame holding the chat options icon inset by 10 scaled dp, sized by
        // ChatOptionsButton.
        ChatOptionsButton options = new ChatOptionsButton(skin.getDrawable("BaseScreen/buttons/button_tan"), skin.getDrawable("MessagingScreen/chat/Chat_Options"), UIHelper.scaleForDensity(10));

        return options;

    }
    
    /** Create a generic done button. */
    public static ToggleButton createDoneButton(DependencySkin skin) {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        TextStyle doneStyle = new TextStyle(game.getAssets().getFont("SoupOfJustice", 20), skin.getColor("white"), TextEffect.SHADOW);
        // The label is the localized generic DONE text in SoupOfJustice at size 20.
        TextLabelButton doneButton = new ScaledButton(skin.getDrawable("BaseScreen/buttons/button_tan"), Localizer.getGenericText("DONE"), doneStyle);
        // Navigation is attached here, so every done button from these factories navigates,
        // including those given extra callbacks.
        doneButton.addListener(new NavigationListener(game));
        
        
        return doneButton;
    }

    /** Create a header bar (similar to the HeaderBar class) with a back button on the left and some title text. */
    public static Table createHeaderBarWithLeftButton(DependencySkin skin, String title) {
        Table bar = new Table();
        // Chat options button, used only for the title padding.
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        ToggleButton doneButton = createChatOptionsButton(skin);

        // Text.
        TextStyle rightStyle = new TextStyle(game.getAssets().getFont("SoupOfJustice", 26), skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel rightLabel = new StyledLabel(title.toUpperCase(Locale.US), rightStyle);

        // Add.
        bar.setBackground(skin.getDrawable("BaseScreen/screen_header/upper_bg"));
        // The back button gets default back navigation, and no button is placed to the right of
        // the title.
        bar.add(createBackButton(skin));
        // The pad is 55% of the chat options button's width; a width of 55.7 gives about 30.6.
        bar.add(rightLabel).padLeft(doneButton.getPrefWidth() * 0.55f).padTop(UIHelper.scaleForDensity(-5)).padBottom(UIHelper.scaleForDensity(-5)).expandX();
        return bar;
    }
}
