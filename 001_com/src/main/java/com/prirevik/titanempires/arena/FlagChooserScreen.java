/*
 * Edits a kingdom flag on its own KingdomFlags copy: build makes a live KingdomFlag preview from
 * it and wires emblem swatches, trim swatches and two RGB slider panels, whose listener classes
 * write each change straight into the preview. The result is read back from the preview, not from
 * flagData; in interactive mode the header's confirm callback reports it, otherwise hide does.
 * preview is assigned only in build, so hide and all listeners depend on build having run first.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ToggleButtonGroup;
import com.prirevik.titanempires.messages.KingdomFlags;
import com.prirevik.titanempires.messages.Tier;
import com.prirevik.titanempires.ui.widgets.KingdomFlag;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class FlagChooserScreen extends BaseScreen {
    /** The output of the chooser */
    private KingdomFlags flagData;
    
    /** The preview we're showing */
    KingdomFlag preview;
    
    /**
     * Chooses between a header with a confirm callback and a plain titled header, and decides
     * whether hide reports the result.
     */
    private boolean interactive = true;
    
    /** Callback for flag change */
    FlagChangeCallback listener;
    
    /** Create from a callback and data */
    public FlagChooserScreen(FlagChangeCallback pListener, KingdomFlags pFlag, boolean pInteractive) {
        super("flagChooser");
        listener = pListener;
        flagData = new KingdomFlags();
        interactive = pInteractive;
        // The caller's object is never handed to the widgets; only the copy held in flagData is
        // used to build the preview.
        copyFlag(flagData, pFlag);
    }
    
    /** Copies kingdom flags from another */
    private static void copyFlag(KingdomFlags target, KingdomFlags source) {
        target.baseColor = source.baseColor;
        target.iconColor = source.iconColor;
        target.emblem = source.emblem;
        target.trimStyle = source.trimStyle;
        target.baseColorValue = source.baseColorValue;
        target.iconColorValue = source.iconColorValue;
    }

    /**
     * Reports the previewed flag on hide when the screen is not interactive
     */
    @Override
    public void hide() {
        // Non-interactive screens get no confirm callback, so leaving the screen is the only point
        // where the result is delivered.
        if (!interactive) {
            listener.onFlagChanged(preview.getKingdom());
        }
        super.hide();
    }

    @Override
    public void build() {
        preview = new KingdomFlag(skin, flagData);
        
        Table content = new Table();
        content.setFillParent(true);
        getRootGroup().addActor(content);
        Table mainContent = new Table();
        mainContent.setBackground(skin.getDrawable("BaseScreen/friends/BG"));
        mainContent.pad(UIHelper.scaleForDensity(3.0f), 0.0f, UIHelper.scaleForDensity(5.0f), 0.0f);
        if (interactive) {
            content.add(ScreenHeaders.createHeaderBarWithCallback(skin, Localizer.getGenericText("CHOOSE_FLAG"), 0, new FlagConfirmListener(this))).expandX().fillX().height(BASE_DP_SIZE);
        } else {
            content.add(ScreenHeaders.createTitledButton(skin, Localizer.getGenericText("CHOOSE_FLAG"), false)).expandX().fillX().height(BASE_DP_SIZE);
        }
        content.row();
        content.add(mainContent).expand().fill();

        new ToggleButtonGroup().setMinChecked(0);
        new ToggleButtonGroup().setMinChecked(0);
        ToggleButtonGroup primaryGroup = new ToggleButtonGroup();
        ToggleButtonGroup secondaryGroup = new ToggleButtonGroup();
        PrimaryColorListener primaryListener = new PrimaryColorListener(this);
        SecondaryColorListener secondaryListener = new SecondaryColorListener(this);
        KingdomFlags tempFlag;

        // Shared density-scaled edge length for every emblem and trim swatch cell.
        float swatchSize = UIHelper.scaleForDensity(50.0f);
        
        ColorSwatch swatch;
        
        //Build the scroll pane for emblems
        Table emblemSwatches = new Table();
        emblemSwatches.defaults().padRight(UIHelper.scaleForDensity(6.0f));
        
        //Don't force the first one to be toggled
        primaryGroup.setMinChecked(0);
        
        // Emblems run 1 through 15, each previewed in white; with flagData.emblem 7, swatch 7
        // starts toggled, and with 0, swatch 1 is toggled instead.
        for (int ii = 1; ii <= 15; ++ii) {
            tempFlag = new KingdomFlags();
            tempFlag.emblem = ii;
            tempFlag.iconColor = Tier.WHITE;
            swatch = new ColorSwatch(skin, tempFlag);
            swatch.addListener(primaryListener);
            primaryGroup.addButton(swatch);
            if (tempFlag.emblem == flagData.emblem) {
                swatch.setToggled(true);
            }
            
            //Force index 1 to be chosen
            if ((flagData.emblem == 0) && (ii == 1)) {
                swatch.setToggled(true);
            }

            emblemSwatches.add(swatch).size(swatchSize);
        }
        
        //Force the first one to be toggled
        primaryGroup.setMinChecked(1);
        
        Table emblemBG = new Table();
        // Ten copies of the scrollable-area background sit side by side, layered by the Stack
        // behind the emblem scroll pane.
        for (int i = 0; i < 10; ++i)
            emblemBG.add(new Image(skin.getDrawable("BaseScreen/heroes/bg_scrollable_area"))).expand().fill();
        
        Stack emblemPaneStack = new Stack();
        emblemPaneStack.add(emblemBG);
        emblemPaneStack.add(new ScrollPane(emblemSwatches));
        
        //Build the scroll pane for trimstyles
        Table trimSwatches = new Table();
        trimSwatches.defaults().padRight(UIHelper.scaleForDensity(6.0f));
        
        //Don't force any swatches to be toggled
        secondaryGroup.setMinChecked(0);
        
        //Put some padding on the left side of the swatches
        trimSwatches.add().expandX();
        
        // Trim styles run 0 through 9; a stored trimStyle outside that range leaves no trim swatch
        // toggled at start.
        for (int ii = 0; ii < 10; ++ii) {
            tempFlag = new KingdomFlags();
            tempFlag.iconColor = Tier.DEFAULT;
            tempFlag.trimStyle = ii;
            swatch = new ColorSwatch(skin, tempFlag);
            swatch.addListener(secondaryListener);
            secondaryGroup.addButton(swatch);
            if (tempFlag.trimStyle == flagData.trimStyle) {
                swatch.setToggled(true);
            }

            trimSwatches.add(swatch).size(swatchSize);
        }
        
        //Put some padding on the right side of the swatches
        trimSwatches.add().expandX();
        
        //Require one swatch to stay toggled
        secondaryGroup.setMinChecked(1);
        
        Stack previewStack = new Stack();
        
        Table previewTable = new Table();
        previewTable.add(preview).size(UIHelper.scaleForDensity(120.0f));
        
        Image fadeBar = new Image(skin.getDrawable("BaseScreen/gifting/whitesquare"));
        // Black at 30% alpha; the negative side pads stretch this 10-unit bar 100 scaled units
        // past each edge of its cell.
        fadeBar.setColor(0.0f, 0.0f, 0.0f, 0.3f);
        
        Table fadeBarTable = new Table();
        fadeBarTable.add(fadeBar).expandX().fillX().height(UIHelper.scaleForDensity(10.0f)).padLeft(UIHelper.scaleForDensity(-100.0f)).padRight(UIHelper.scaleForDensity(-100.0f));
        
        Stack swatchPaneStack = new Stack();
        swatchPaneStack.add(fadeBarTable);
        swatchPaneStack.add(new ScrollPane(trimSwatches));

        ColorSliderPanel colorSlider;

        // Each panel starts from the preview's current color and writes back through its own
        // listener: base color on the left, icon color on the right.
        colorSlider = new ColorSliderPanel(this, Localizer.getGenericText("FLAG_COLOR"), preview.getBaseColor());
        colorSlider.addChangeListener(new FlagColorSliderListener(this, colorSlider));

        Table leftSliderTable = new Table();
        leftSliderTable.add(colorSlider).width(UIHelper.scaleForDensity(150.0f)).expand().fillY().left().padLeft(UIHelper.scaleForDensity(20.0f));

        colorSlider = new ColorSliderPanel(this, Localizer.getGenericText("ICON_COLOR"), preview.getIconColor());
        colorSlider.addChangeListener(new IconColorSliderListener(this, colorSlider));

        Table rightSliderTable = new Table();
        rightSliderTable.add(colorSlider).width(UIHelper.scaleForDensity(150.0f)).expand().fillY().right().padRight(UIHelper.scaleForDensity(20.0f));

        // The Stack layers the three tables over the same area, so the preview stays centered with
        // a slider panel pinned to each side.
        previewStack.add(previewTable);
        previewStack.add(leftSliderTable);
        previewStack.add(rightSliderTable);

        // Rows from the top: preview with sliders, trim swatches, then emblems.
        mainContent.add(previewStack).expand().fillX();
        mainContent.row();
        mainContent.add(swatchPaneStack).padBottom(UIHelper.scaleForDensity(10.0f));
        mainContent.row();
        mainContent.add(emblemPaneStack).padBottom(UIHelper.scaleForDensity(-5.0f));
    }
}
