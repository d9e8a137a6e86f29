/*
 * Builds a card for the rarity promotion dialog that compares a hero's health, damage per second
 * and power against what the same hero would have at legendary rarity and maximum level. The
 * constructor briefly sets the passed hero to legendary at max level to get the bar ceilings. If a
 * bonus is shown, it also sets the hero to the previous rarity to get the before values. It then
 * restores the hero before reading power and skills. StatBar rows draw the values, and the border,
 * background and content are stacked so the content sits over a framed white square.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.prirevik.common.util.ParseUtil;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.widgets.HeroCard;
import com.prirevik.titanempires.ui.widgets.HeroCardOptions;
import com.prirevik.titanempires.ui.widgets.LabelPanel;
import com.prirevik.titanempires.ui.widgets.TitanIconButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class HeroStatsCard extends Stack {

    /**
     * When withUpgradeBonus is set and the hero is above COMMON, the bars show the value at the
     * previous rarity plus a highlighted gain. Otherwise they show the current value with no gain.
     */
    public HeroStatsCard(RarityPromotionDialog dialog, HeroUnit u, boolean withUpgradeBonus) {
        // Rarity and level are saved because the HeroStats calls read them from the hero itself.
        // The hero is overwritten below and must be restored before power, skills and the card
        // read it.
        Rarity r = u.getRarity();
        int lvl = u.getLevel();
        u.setRarity(Rarity.LEGENDARY);
        u.setLevel(HeroStats.maxLevel);
        // These ceilings are the full point of both bars, so the current values appear as
        // fractions of a legendary max-level hero.
        float hp = HeroStats.calculateMaxHealth(u);
        float dmg = ParseUtil.perSecond(HeroStats.calculateDamage(u), HeroStats.calculateAttackIntervalMs(u));
        float oldHp = 0;
        float oldDmg = 0;
        if (r != Rarity.COMMON && withUpgradeBonus) {
            // The order of Rarity.values() is taken as promotion order, so ordinal minus one is
            // the rarity just below. COMMON is excluded because ordinal 0 minus one would be out
            // of range.
            u.setRarity(Rarity.values()[r.ordinal() - 1]);
            u.setLevel(lvl);
            oldHp = HeroStats.calculateMaxHealth(u);
            oldDmg = ParseUtil.perSecond(HeroStats.calculateDamage(u), HeroStats.calculateAttackIntervalMs(u));
        }
        u.setRarity(r);
        u.setLevel(lvl);
        // Computed only after the rarity and level are restored, so these are the hero's real
        // current stats.
        float newHp = HeroStats.calculateMaxHealth(u);
        float newDmg = ParseUtil.perSecond(HeroStats.calculateDamage(u), HeroStats.calculateAttackIntervalMs(u));
        int power = HeroPowerCalculator.heroPower(u);

        float hpIncrease = 0;
        float dmgIncrease = 0;
        if (r != Rarity.COMMON && withUpgradeBonus) {
            // Worked example: old 800 HP, new 1000 HP and legendary 2000 HP give an increase of
            // 200 and a bar value of 800. StatBar then fills 40% and shows the bonus up to 50%.
            hpIncrease = newHp - oldHp;
            dmgIncrease = newDmg - oldDmg;
            newHp = oldHp;
            newDmg = oldDmg;
        }

        Skill newSkill = null;
        // The loop keeps the last unlocked skill whose tier equals the current rarity, so a later
        // match replaces an earlier one.
        for (Skill s : TitanLogic.getUnlockedSkills(u.getUnitType(), u.getRarity())) {
            if (SkillStats.getTier(s.type) == u.getRarity()) {
                newSkill = s;
            }
        }

        // The card gets a separate HeroUnit with only type, level and rarity copied, so it never
        // holds the hero whose rarity and level were changed above.
        HeroUnit displayHero = new HeroUnit(null);
        displayHero.setUnitType(u.getUnitType());
        displayHero.setLevel(u.getLevel());
        displayHero.setRarity(u.getRarity());

        HeroCardOptions options = new HeroCardOptions();
        options.skin = dialog.skin;
        options.hero = displayHero;
        options.showLevel = true;
        options.showBackground = true;
        options.useCompactArt = false;
        options.inset = 0.15f;
        HeroCard card = new HeroCard(options);
        // The name label shows the localized rarity name, tinted with the skin color that UIHelper
        // picks for that rarity.
        StyledLabel nameLabel = new StyledLabel(Localizer.getGenericText(u.getRarity().name()), new TextStyle(dialog.game.getFonts().getFont("SoupOfJustice", 18), dialog.skin.getColor(UIHelper.rarityLabel(u.getRarity())), TextEffect.SHADOW));

        Table nameTable = new Table();
        nameTable.add(card).size(UIHelper.scaleForDensity(40));
        nameTable.add(nameLabel).expandX().left().padLeft(UIHelper.scaleForDensity(5));

        Table stats = new Table();
        stats.add(nameTable).expandX().fillX().pad(UIHelper.scaleForDensity(5)).padBottom(0);
        stats.row();
        // Health and damage rows share one layout: a caption, then a bar that fills the remaining
        // width at a fixed scaled height.
        StatBar hpBar = new StatBar(dialog, newHp, hp, hpIncrease);
        StyledLabel hpName = new StyledLabel(Localizer.getGenericText("HEALTH"), new TextStyle(dialog.game.getFonts().getFont("BD_Hero_Combined", 14), dialog.skin.getColor("dark_brown"), TextEffect.NORMAL));
        Table hpTable = new Table();
        hpTable.add(hpName).padRight(UIHelper.scaleForDensity(5));
        hpTable.add(hpBar).expandX().fillX().height(UIHelper.scaleForDensity(20));
        stats.add(hpTable).expandX().fillX().pad(UIHelper.scaleForDensity(5)).minWidth(UIHelper.scaleForDensity(150)).padBottom(0);
        stats.row();
        StatBar dmgBar = new StatBar(dialog, newDmg, dmg, dmgIncrease);
        StyledLabel dmgName = new StyledLabel(Localizer.getGenericText("DAMAGE"), new TextStyle(dialog.game.getFonts().getFont("BD_Hero_Combined", 14), dialog.skin.getColor("dark_brown"), TextEffect.NORMAL));
        Table dmgTable = new Table();
        dmgTable.add(dmgName).padRight(UIHelper.scaleForDensity(5));
        dmgTable.add(dmgBar).expandX().fillX().height(UIHelper.scaleForDensity(20));
        stats.add(dmgTable).expandX().fillX().pad(UIHelper.scaleForDensity(5)).minWidth(UIHelper.scaleForDensity(150)).padBottom(0);
        stats.row();

        StyledLabel powerName = new StyledLabel(Localizer.getGenericText("POWER"), new TextStyle(dialog.game.getFonts().getFont("BD_Hero_Combined", 14), dialog.skin.getColor("dark_brown"), TextEffect.NORMAL));
        LabelPanel powerPanel = new LabelPanel(dialog.skin, power);
        Table powerTable = new Table();
        powerTable.add(powerName).padRight(UIHelper.scaleForDensity(5));
        powerTable.add(powerPanel).expandX().left();
        stats.add(powerTable).expandX().fillX().pad(UIHelper.scaleForDensity(5)).padBottom(0);
        stats.row();

        Table skillRow = new Table();
        TextStyle labelStyle = new TextStyle(dialog.game.getFonts().getFont("BD_Hero_Combined", 12), Colors.get("dark_brown"), TextEffect.NORMAL);
        // The caption wraps inside a fixed width next to the skill icon.
        StyledLabel label = new StyledLabel(Localizer.formatText("NEW_SKILL_FORMAT", Localizer.getSkillName(newSkill.type)), labelStyle);
        label.setWrap(true);
        label.setAlignment(Align.left);
        skillRow.add(new TitanIconButton(dialog.skin, newSkill, 0.0f, true, UIHelper.scaleForDensity(200), false)).size(UIHelper.scaleForDensity(35));
        skillRow.add(label).expandY().fillY().width(UIHelper.scaleForDensity(100)).padLeft(UIHelper.scaleForDensity(5));

        stats.add(skillRow).expandX().left().pad(UIHelper.scaleForDensity(5));

        // Stack layers draw in the order they are added. The black border goes first, then the
        // white background inset by 2 scaled pixels so a thin black frame shows around it, then
        // the stats table on top.
        Image backgroundImage = new Image(dialog.skin.getDrawable("BaseScreen/gifting/whitesquare"));
        Image border = new Image(dialog.skin.getDrawable("BaseScreen/gifting/whitesquare"));
        border.setColor(0f, 0f, 0f, 1f);
        Table background = new Table();
        background.add(backgroundImage).expand().fill().pad(UIHelper.scaleForDensity(2));
        add(border);
        add(background);
        add(stats);
    }
}
