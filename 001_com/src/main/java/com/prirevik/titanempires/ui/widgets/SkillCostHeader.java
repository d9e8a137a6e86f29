/*
 * An arrow popup that shows a skill's localized name above its description at the skill's current
 * level. The description is wrapped to the given width less 15 density-scaled units and placed in
 * a cell 10 units narrower than that width, while the full width is reported as the popup's
 * maximum. The compact flag only decides what isAbove returns.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.ui.ArrowPopup;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class SkillCostHeader extends ArrowPopup {

    /**
     * Set once in the constructor; it sizes the description block and its cell and is also the
     * value getMaxWidth returns.
     */
    private float width;
    private boolean compact;

    public SkillCostHeader(DependencySkin skin, Skill skill, float width, boolean compact) {
        super(skin);
        this.width = width;
        this.compact = compact;

        GameApplication app = (GameApplication)Gdx.app.getApplicationListener();

        TextStyle skillTitleStyle = new TextStyle("SoupOfJustice", 14, skin.getColor("white"), TextEffect.NORMAL);
        StyledLabel skillNameText = new StyledLabel(Localizer.getSkillName(skill.type), skillTitleStyle);

        // Uses skill.level unchanged, so the text matches the current level rather than a
        // next-level preview.
        String descriptionText = Localizer.getSkillDescription(skill, skill.level);
        TextStyle descriptionStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 12), skin.getColor("white"), TextEffect.NORMAL);
        RichTextBlock skillDescriptionLabel = new RichTextBlock(descriptionText, descriptionStyle, width - UIHelper.scaleForDensity(15));

        Table descriptionTable = new Table();
        // The inner table gets the same width as the text block, so the outer cell, 5 units wider,
        // leaves a small margin.
        descriptionTable.add(skillDescriptionLabel).width(width - UIHelper.scaleForDensity(15)).expandX().left();

        content.add(skillNameText);
        content.row();
        content.add(descriptionTable).width(width - UIHelper.scaleForDensity(10));
    }

    @Override
    protected boolean isAbove() {
        return compact;
    }

    @Override
    public float getMaxWidth() {
        return width;
    }
}
