/*
 * Builds a modal popup where the player types a new name and pays diamonds to apply it. It shows a
 * prompt, a text field prefilled with the current name, a random-name button, a diamond-cost
 * change button and a label about the cost. Sibling listener classes do the work: they read
 * `nameField` and update `changeButton` through package-private fields. `switchToNewTitle` puts
 * the dialog in a first-naming mode. In that mode `newTitleMode` changes the button label returned
 * by `getChangeButtonText`, and `NameTextListener` also uses that method when it restores the
 * label.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.game.logic.ObstacleLimits;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.ui.widgets.ShadowTextField;
import com.prirevik.titanempires.ui.widgets.StyledTextFieldStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Modal dialog that enables players to change their player names.
 */
public class ChangeNameDialog extends AccountPopup {

    /**
     * Read by `isValidName`, which rejects any name that `UIHelper.matchesPattern` matches against
     * one of these lowercase phrases; both spaced and joined spellings are listed.
     */
    private static String[] blockedWords = new String[] { "shadow empire", "shadowempire", "prirevik", "per blue" };


    /**
     * Package-private so `ChangeNameListener` and `RandomNameListener` can read and replace the
     * typed text.
     */
    ShadowTextField nameField;
    /**
     * Package-private so `NameTextListener` can disable and relabel it while the typed text is too
     * long.
     */
    ResourceCostButton changeButton;

    private Label bodyLabel;

    private TextLabelButton randomButton;
    private StyledLabel diamondsLabel;
    /**
     * Set only by `switchToNewTitle`; `getChangeButtonText` uses it to pick the button label.
     */
    boolean newTitleMode = false;


    public ChangeNameDialog() {
        super(Localizer.getGenericText("NAME_CHANGE_PROMPT_TITLE"));

        TextStyle prompt = new TextStyle(this.game.getFontManager().getFont("BD_Hero_Combined", 20), this.skin.getColor("dark_brown"), TextEffect.NORMAL);
        this.bodyLabel = new StyledLabel(Localizer.getGenericText("NAME_CHANGE_PROMPT_BODY"), prompt);
        // 1 = centered
        this.bodyLabel.setAlignment(1, 1);

        this.nameField = new ShadowTextField(this.game.getPlayer().getName(), new StyledTextFieldStyle("BD_Hero_Combined", 20,
                this.skin.getColor("white"), TextEffect.NORMAL,
                this.skin.getDrawable("BaseScreen/chat/Chat_Cursor"),
                this.skin.getDrawable("BaseScreen/chat/Chat_Typebox")));

        this.randomButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_red"), Localizer.getGenericText("RANDOM"), new TextStyle("SoupOfJustice",
                16, this.skin.getColor("white"), TextEffect.SHADOW));
        this.randomButton.addListener(new RandomNameListener(this));

        this.nameField.setTextFieldListener(new NameTextListener(this));

        // The same bonus is passed to the cost button and decides, further down, whether the
        // diamonds label is hidden.
        int costBonus = ObstacleLimits.getObstacleCostBonus(this.game.getPlayer());
        this.changeButton = new ResourceCostButton(this.skin, getChangeButtonText(), ResourceType.DIAMONDS, costBonus, 16);
        this.changeButton.setName(TutorialTarget.CHANGE_NAME_POPUP_CHANGE_BUTTON.name());
        this.changeButton.addListener(new ChangeNameListener(this));


        Table buttonTable = new Table();
        buttonTable.add(this.randomButton).pad(UIHelper.scaleForDensity(5)).fill().uniform();
        buttonTable.add(this.changeButton).pad(UIHelper.scaleForDensity(5)).fill().uniform();

        // True when the player has no name yet, either null or empty; the null check runs first so
        // `length()` is never called on null.
        boolean freeName = ((this.game.getPlayer().getName() == null) || (this.game.getPlayer().getName().length() <= 0));


        TextStyle diamonds = new TextStyle(this.game.getFontManager().getFont("BD_Hero_Combined", 12), this.skin.getColor("dark_brown"), TextEffect.NORMAL);
        // Formatted with the static `ObstacleLimits.obstacleCostBonus`, then overwritten just
        // below in the free-change case.
        this.diamondsLabel = new StyledLabel(Localizer.formatText("NAME_CHANGE_PROMPT_DIAMONDS", ObstacleLimits.obstacleCostBonus), diamonds);
        // The free-change text needs both conditions: an unnamed player who also holds the
        // `HAS_FREE_NAME_CHANGE` flag.
        if (freeName && this.game.getPlayer().hasFlag(com.prirevik.titanempires.game.entity.PlayerFlag.HAS_FREE_NAME_CHANGE)) {
            this.diamondsLabel.setText(Localizer.getGenericText("NAME_CHANGE_PROMPT_NEXT_FREE"));
        }
        this.diamondsLabel.setAlignment(1, 1);

        this.bodyTable.add(this.bodyLabel).padLeft(UIHelper.scaleForDensity(20)).padRight(UIHelper.scaleForDensity(20)).padBottom(
                UIHelper.scaleForDensity(5)).padTop(UIHelper.scaleForDensity(5));
        this.bodyTable.row();
        // Width is half the raw screen width from `Gdx.graphics`, not a density-scaled value like
        // the paddings.
        this.bodyTable.add(this.nameField).width(Gdx.graphics.getWidth() / 2);
        this.bodyTable.row();
        this.bodyTable.add(buttonTable).pad(UIHelper.scaleForDensity(10));
        this.bodyTable.row();
        this.bodyTable.add(this.diamondsLabel).width(Gdx.graphics.getWidth() / 2);

        // Any positive `costBonus` hides the label, including the free-change text chosen above.
        if (costBonus > 0) {
            this.diamondsLabel.setVisible(false);
        }

        layoutTop();
    }

    /**
     * `setBlocking` and `applyBlocking` both go through `setCancelable`, which writes the
     * inherited `blocking` field.
     */
    @Override
    public ModalWindow setBlocking(boolean blocking) {
        return setCancelable(blocking);
    }

    /**
     * `show` and `playShowAnimation` both route to `playShowAnimationChained`, so either call
     * returns this dialog typed as `ChangeNameDialog`.
     */
    @Override
    public ModalWindow show() {
        return this.playShowAnimationChained();
    }

    @Override
    public AccountPopup setAnimated(boolean animated) {
        return this.applyAnimated(animated);
    }

    @Override
    public AccountPopup applyBlocking(boolean blocking) {
        return this.setCancelable(blocking);
    }

    @Override
    public AccountPopup playShowAnimation() {
        return this.playShowAnimationChained();
    }

    /**
     * Is this a valid name? Checks a hardcoded blacklist.
     */
    public static boolean isValidName(String name) {
        // Returns false at the first blocked phrase that matches; a name passes only after every
        // phrase has been checked.
        for (String word : blockedWords) {
            if (UIHelper.matchesPattern(name, word)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shared with `NameTextListener`, so the label restored after a too-long name matches the
     * current mode.
     */
    final String getChangeButtonText() {
        return Localizer.getGenericText(this.newTitleMode ? "NAME_CHANGE_PROMPT_CHANGE_NEW" : "NAME_CHANGE_PROMPT_CHANGE");
    }

    /**
     * Calls the superclass method directly; going through the overridden `playShowAnimation` would
     * loop back here endlessly.
     */
    public ChangeNameDialog playShowAnimationChained() {
        super.playShowAnimation();
        return this;
    }

    /**
     * Writes the inherited `animated` field and returns this for chaining.
     */
    public ChangeNameDialog applyAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    /**
     * Fills the field from the same source as `RandomNameListener`.
     */
    public ChangeNameDialog resetNameField() {
        this.nameField.setText(Localizer.getRandomTip(true));
        return this;
    }

    public ChangeNameDialog setCancelable(boolean cancelable) {
        this.blocking = cancelable;
        return this;
    }

    /**
     * Sets the flag first so the `getChangeButtonText` call at the end returns the new-mode label;
     * the close button is hidden, so the player has no close control while naming.
     */
    public void switchToNewTitle() {
        this.newTitleMode = true;
        this.closeButton.setVisible(false);
        this.titleLabel.setText(Localizer.getGenericText("NAME_CHANGE_PROMPT_TITLE_NEW"));
        this.bodyLabel.setText(Localizer.getGenericText("NAME_CHANGE_PROMPT_BODY_NEW"));
        this.changeButton.setText(getChangeButtonText());
    }

    @Override
    protected boolean isTouchDismissible() {
        return false;
    }
}
