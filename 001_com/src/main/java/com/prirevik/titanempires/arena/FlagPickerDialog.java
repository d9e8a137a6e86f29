/*
 * Builds the flag-editing screen: a live KingdomFlag preview plus four rows of toggle buttons for
 * base colour, icon colour, trim style and emblem. Each row's buttons share one ToggleButtonGroup
 * and one change listener, which writes the chosen value straight into the preview widget, so the
 * preview itself holds the edited design. The finished design is read from the preview with
 * getKingdom and handed to the FlagDesignSelectListener. The header close callback does this when
 * closed is true; hide does it when closed is false. build must run before hide, because hide
 * reads flagWidget.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ToggleButtonGroup;
import com.prirevik.titanempires.messages.KingdomFlags;
import com.prirevik.titanempires.messages.Tier;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.KingdomFlag;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Screen that lets the player pick a kingdom flag design
 */
public class FlagPickerDialog extends BaseScreen {

    /**
     * Live preview that every picker listener edits. Its getKingdom result is what gets reported
     * as the chosen design.
     */
    KingdomFlag flagWidget;

    /**
     * Flag shown when the screen opens
     */
    private KingdomFlags flag;

    /**
     * Whether the header has a close callback; when false, the choice is reported on hide
     */
    private boolean closed;

    /**
     * Receives the final design. hide calls it without a null check when closed is false, so it
     * must be set before then.
     */
    FlagDesignSelectListener picker;

    protected FlagPickerDialog(KingdomFlags flag) {
        super(null);
        this.flag = flag;
    }

    @Override
    public void hide() {
        if (!closed) {
            picker.onDesignSelected(this.flagWidget.getKingdom());
        }
        super.hide();
    }

    @Override
    public void build() {

        // Changes the caller's KingdomFlags: a DEFAULT icon colour becomes WHITE before the
        // preview is built. The icon-colour row skips DEFAULT, so this gives it a swatch to
        // preselect.
        if (flag.iconColor == Tier.DEFAULT) {
            flag.iconColor = Tier.WHITE;
        }
        this.flagWidget = new KingdomFlag(skin, flag);

        Table table = new Table();
        table.setFillParent(true);
        getRootGroup().addActor(table);

        // Background container
        Table contentTable = new Table();
        contentTable.setBackground(skin.getDrawable("BaseScreen/friends/BG"));
        contentTable.pad(UIHelper.scaleForDensity(3), 0, UIHelper.scaleForDensity(5), 0);

        // With a close callback, the header reports the choice itself through
        // FlagPickerCloseListener. Otherwise a plain titled header is used and hide does the
        // reporting.
        if (closed) {
            table.add(ScreenHeaders.createHeaderBarWithCallback(skin, Localizer.getGenericText("CHOOSE_FLAG"), 0, new FlagPickerCloseListener(this)))
                    .expandX().fillX().height(BASE_DP_SIZE);
        }
        else {
            table.add(ScreenHeaders.createTitledButton(skin, Localizer.getGenericText("CHOOSE_FLAG"), false)).expandX().fillX()
                    .height(BASE_DP_SIZE);
        }
        table.row();
        table.add(contentTable).expand().fill();

        // Color pickers
        ToggleButtonGroup colorGroup = new ToggleButtonGroup();
        // Each group starts at a minimum of zero checked, so buttons can be added unchecked. The
        // minimum is raised to one once the matching button has been toggled.
        colorGroup.setMinChecked(0);
        FlagColorListener colorSelect = new FlagColorListener(this);
        ToggleButtonGroup iconGroup = new ToggleButtonGroup();
        iconGroup.setMinChecked(0);
        FlagIconListener iconSelect = new FlagIconListener(this);
        ToggleButtonGroup trimGroup = new ToggleButtonGroup();
        FlagBadgeListener trimSelect = new FlagBadgeListener(this);
        ToggleButtonGroup designGroup = new ToggleButtonGroup();
        FlagDesignListener designSelect = new FlagDesignListener(this);

        TextStyle healthStyle = new TextStyle("SoupOfJustice", 26, "white", TextEffect.SHADOW);

        float buttonSize = UIHelper.scaleForDensity(40);
        float designSize = UIHelper.scaleForDensity(50);

        // Fills in swatch table
        Table swatchTable = new Table();
        swatchTable.add(new StyledLabel(Localizer.getGenericText("FLAG_COLOR"), healthStyle)).colspan(5);
        swatchTable.row();
        swatchTable.defaults().pad(UIHelper.scaleForDensity(3));
        // Counts swatches actually placed, not Tier ordinals, because DEFAULT is skipped.
        int i = 0;
        for (Tier color : Tier.values()) {
            if (color == Tier.DEFAULT) {
                continue;
            }
            FlagColorButton swatchButton = new FlagColorButton(skin, skin.getDrawable("BaseScreen/kingdomflags/Flag_Base_White"), color);
            swatchButton.addListener(colorSelect);
            i++;
            swatchTable.add(swatchButton).size(buttonSize);
            // Only one row break is added, after the fifth swatch, so every swatch from the sixth
            // on shares the second row. For example, nine colours give rows of five and four.
            if (i == 5) {
                swatchTable.row();
            }

            colorGroup.addButton(swatchButton);
            // Preselects against the preview's current base colour. A base colour with no swatch,
            // such as DEFAULT, leaves no swatch toggled.
            if (color == this.flagWidget.getKingdom().baseColor) {
                swatchButton.setToggled(true);
            }
            colorGroup.setMinChecked(1);
        }

        Table iconSwatchTable = new Table();
        iconSwatchTable.add(new StyledLabel(Localizer.getGenericText("ICON_COLOR"), healthStyle)).colspan(5);
        iconSwatchTable.row();
        iconSwatchTable.defaults().pad(UIHelper.scaleForDensity(3));
        int j = 0;
        for (Tier color : Tier.values()) {
            if (color == Tier.DEFAULT) {
                continue;
            }
            FlagColorButton colorButton = new FlagColorButton(skin, skin.getDrawable("BaseScreen/kingdomflags/Icon_Color_White"), color);
            colorButton.addListener(iconSelect);
            j++;
            iconSwatchTable.add(colorButton).size(buttonSize);
            if (j == 5) {
                iconSwatchTable.row();
            }
            iconGroup.addButton(colorButton);
            // Because build replaced a DEFAULT icon colour with WHITE, the preview's icon colour
            // has a swatch to match here.
            if (color == this.flagWidget.getKingdom().iconColor) {
                colorButton.setToggled(true);
            }
        }
        iconGroup.setMinChecked(1);

        // Design select table
        Table kingdomFlagSwatchTable = new Table();
        kingdomFlagSwatchTable.defaults().padRight(UIHelper.scaleForDensity(6));
        designGroup.setMinChecked(0);
        // Emblems 1 to 15 each get a button. Each previews a fresh KingdomFlags with a white icon
        // and only that emblem number set.
        for (int k = 1; k <= 15; k++) {
            KingdomFlags indivFlag = new KingdomFlags();
            indivFlag.emblem = k;
            indivFlag.iconColor = Tier.WHITE;
            FlagDesignButton design = new FlagDesignButton(skin, indivFlag);
            design.addListener(designSelect);
            designGroup.addButton(design);
            if (indivFlag.emblem == this.flag.emblem) {
                design.setToggled(true);
            }
            // An emblem of 0 has no button, so emblem 1 is preselected instead. Any other value
            // outside 1 to 15 leaves no emblem toggled.
            if (this.flag.emblem == 0 && k == 1) {
                design.setToggled(true);
            }
            kingdomFlagSwatchTable.add(design).size(designSize);
        }
        designGroup.setMinChecked(1);

        // Trim select table
        Table kingdomFlagTrimSwatchTable = new Table();
        kingdomFlagTrimSwatchTable.defaults().padRight(UIHelper.scaleForDensity(6));
        trimGroup.setMinChecked(0);
        // Trim styles 0 to 9 each get a button previewing a flag with only that trim and a DEFAULT
        // icon colour. A trimStyle outside 0 to 9 leaves no trim toggled.
        for (int k = 0; k < 10; k++) {
            KingdomFlags indivFlag = new KingdomFlags();
            indivFlag.iconColor = Tier.DEFAULT;
            indivFlag.trimStyle = k;
            FlagDesignButton design = new FlagDesignButton(skin, indivFlag);
            design.addListener(trimSelect);
            trimGroup.addButton(design);
            if (indivFlag.trimStyle == this.flag.trimStyle) {
                design.setToggled(true);
            }
            kingdomFlagTrimSwatchTable.add(design).size(designSize);
        }
        trimGroup.setMinChecked(1);

        // The Stack layers the centred preview, the left-aligned base swatches and the
        // right-aligned icon swatches over the same area.
        Stack widgetStack = new Stack();
        Table widgetTable = new Table();
        widgetTable.add(this.flagWidget).size(UIHelper.scaleForDensity(60.0f));
        Table swatchSubTable = new Table();
        swatchSubTable.add(swatchTable).expandX().left();
        Table iconSwatchSubTable = new Table();
        iconSwatchSubTable.add(iconSwatchTable).expandX().right();
        widgetStack.add(widgetTable);
        widgetStack.add(swatchSubTable);
        widgetStack.add(iconSwatchSubTable);

        contentTable.add(widgetStack).expand().fillX();
        contentTable.row();
        // The trim row sits above the emblem row, and each is wrapped in its own ScrollPane so a
        // row wider than the screen can scroll.
        contentTable.add(new ScrollPane(kingdomFlagTrimSwatchTable)).padBottom(UIHelper.scaleForDensity(15));
        contentTable.row();
        contentTable.add(new ScrollPane(kingdomFlagSwatchTable));

    }
}
