/*
 * Popup listing seven improvement rows in a vertically scrolling table, with a scroll arrow drawn
 * over its bottom edge and a Phase4RewardPanel below. Negative padding stretches the panel past
 * the bottom background's edges, and the list's height is capped at a share of the screen. The
 * close button is hidden, and the popup is neither modal nor dismissible by touch.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Shows the user a scrollable list of the Titan improvements.
 */
public class TitanImprovementsDialog extends AccountPopup {
    
    /**
     * Scaled once when the class loads; used only to cap the list height.
     */
    static final float topMargin = UIHelper.scaleForDensity(50);
    
    private ScrollPane scrollPane;
    private Image arrowImage;

    public TitanImprovementsDialog() {
        super(Localizer.getGenericText("TITAN_IMPROVEMENTS_PROMPT_TITLE"), true, true, true);

        Table rows = new Table();

        // rows
        rows.add(new RewardRow(this, "BaseScreen/transition/icon_tavern", Localizer.getGenericText("IMPROVE_TAVERN_TITLE"),
                Localizer.getGenericText("IMPROVE_TAVERN_INFO"), UIHelper.scaleForDensity(55), 0)).expandX().fillX().pad(UIHelper.scaleForDensity(5));
        rows.row();
        rows.add(new RewardRow(this, "BaseScreen/garrison/icon_garrison", Localizer.getGenericText("IMPROVE_GARRISON_TITLE"),
                Localizer.getGenericText("IMPROVE_GARRISON_INFO"), UIHelper.scaleForDensity(50), 0)).expandX().fillX().pad(UIHelper.scaleForDensity(5));
        rows.row();
        rows.add(new RewardRow(this, "BaseScreen/transition/titan_improvements_stars", Localizer.getGenericText("IMPROVE_STARS_TITLE"),
                Localizer.getGenericText("IMPROVE_STARS_INFO"), UIHelper.scaleForDensity(35), 0)).expandX().fillX().pad(UIHelper.scaleForDensity(5));
        rows.row();
        rows.add(new RewardRow(this, "BaseScreen/transition/titan_improvements_treasurechest", Localizer.getGenericText("IMPROVE_TREASURE_TITLE"),
                Localizer.getGenericText("IMPROVE_TREASURE_INFO"), UIHelper.scaleForDensity(70), 0)).expandX().fillX().pad(UIHelper.scaleForDensity(5));
        rows.row();
        rows.add(new RewardRow(this, "BaseScreen/transition/titan_improvements_shadowempire", Localizer.getGenericText("IMPROVE_SHADOW_TITLE"),
                Localizer.getGenericText("IMPROVE_SHADOW_INFO"), UIHelper.scaleForDensity(60), 0)).expandX().fillX().pad(UIHelper.scaleForDensity(5));
        rows.row();
        rows.add(new RewardRow(this, "BaseScreen/region_base_new/icon_tool_editor", Localizer.getGenericText("IMPROVE_BASE_TITLE"),
                Localizer.getGenericText("IMPROVE_BASE_INFO"), UIHelper.scaleForDensity(25), 0)).expandX().fillX().pad(UIHelper.scaleForDensity(5));
        rows.row();
        // The last row gets extra bottom padding so it does not sit flush against the end of the
        // scroll area.
        rows.add(new RewardRow(this, "BaseScreen/transition/transition_diamondcrate", Localizer.getGenericText("IMPROVE_REWARD_TITLE"),
                Localizer.getGenericText("IMPROVE_REWARD_INFO"), UIHelper.scaleForDensity(55), 0)).expandX().fillX().pad(UIHelper.scaleForDensity(5))
                .padBottom(UIHelper.scaleForDensity(10));
        rows.row();

        // A Stack draws its children on top of each other, so the arrow overlays the scrolling
        // rows instead of taking space of its own.
        Stack scrollStack = new Stack();

        // scrollable
        scrollPane = new ScrollPane(rows);
        scrollPane.setScrollingDisabled(true, false);

        // show arrow
        final float arrowSize = UIHelper.scaleForDensity(20);
        arrowImage = new Image(skin.getDrawable("BaseScreen/profile/arrow_scrolling"), Scaling.fit);
        Table arrowWrap = new Table();
        // The expanded cell with bottom alignment pins the arrow to the stack's bottom edge, and
        // the negative padding pushes it slightly lower.
        arrowWrap.add(arrowImage).size(arrowSize).expand().bottom().padBottom(UIHelper.scaleForDensity(-5));

        // aggregate
        scrollStack.add(scrollPane);
        scrollStack.add(arrowWrap);

        // bottom panel
        Phase4RewardPanel rewardPanel = new Phase4RewardPanel(this);

        // negative padding so the panel reaches over the background's edges
        final float leftPad = bottomBackground.getLeftWidth()   * -0.8f;
        final float rightPad = bottomBackground.getRightWidth() * -0.8f;
        // The bottom overlap is smaller: a bottom height of 40 gives -8.
        final float bottomPad = bottomBackground.getBottomHeight() * -0.20f;

        // put all together
        bodyTable.add(scrollStack).expand().fill().maxHeight((Gdx.graphics.getHeight() - topMargin) * 0.70f);
        // The scroll stack above is capped at 70% of the screen height minus topMargin; for
        // example, a screen 1000 high with a topMargin of 50 gives 665.
        bodyTable.row();
        bodyTable.add(rewardPanel).expandX().fillX().padLeft(leftPad).padRight(rightPad).padBottom(bottomPad);

        closeButton.setVisible(false);
    }

    @Override
    protected boolean isTouchDismissible() {
        return false;
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
