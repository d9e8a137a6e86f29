/*
 * Builds a two-part table for one skill: a rarity-tinted header with name, tier and level, and a
 * body holding the skill icon, a description and an action button. computeState derives an
 * UpgradeState from the hero, its skill list, the skill that is leveling and the world's titanite.
 * refresh turns that state into widgets, with createActionButton choosing the button and
 * createBlockedButton building the rarity-lock variants. act recomputes the state every frame and
 * rebuilds only on a change, and that change is when the completion sound plays.
 * countAvailableUpgrades reuses computeState over a full skill list to produce a small badge
 * count.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.logic.BuildingTiming;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Displays a skill's name, rarity, level and description, with an action button for leveling it up,
 * finishing an active level up or promoting the hero when the skill is locked by rarity.
 */
public class SkillUpgradeRow extends Table {

    private DependencySkin skin;

    /**
     * Starts as null, so the first refresh never plays the completion sound; act compares it with
     * the fresh state to decide when to rebuild.
     */
    private UpgradeState lastState;

    private List<Skill> heroSkills;

    /**
     * Package-private because SkillUpgradeClickListener reads it through its owner to open the
     * hero detail view.
     */
    HeroUnit gameState;

    /**
     * Replaced in the constructor by the heroSkills entry of the same type, so level and
     * levelingEndTime come from that list rather than from the caller's object.
     */
    private Skill selectedSkill;

    public SkillUpgradeRow(DependencySkin skin, HeroUnit gameState, Skill selectedSkill, List<Skill> heroSkills) {

        this.heroSkills = heroSkills;
        this.gameState = gameState;
        this.skin = skin;

        // When no entry matches, the caller's skill is kept, and computeState then always reports
        // BLOCKED_RARITY for it because none of its flags get set.
        for (Skill s : heroSkills) {
            if (s.type == selectedSkill.type) {
                selectedSkill = s;
                break;
            }
        }

        this.selectedSkill = selectedSkill;

        // Must run after selectedSkill is resolved, since every widget and the state depend on it.
        refresh();
    }

    private void refresh() {

        GameApplication app = ((GameApplication)Gdx.app.getApplicationListener());

        // Removes the previous widgets so that a rebuild triggered from act replaces the row
        // instead of appending to it.
        clearChildren();

        UpgradeState state = computeState(gameState, heroSkills, selectedSkill);

        Stack headerStack = new Stack();
        Image headerImage = new Image(skin.getDrawable("BaseScreen/battlelog/bg_header_white"));
        // Colors.get looks up a color registered under the tier's label; the same tint is reused
        // on the side background, the slant and the square.
        headerImage.setColor(Colors.get(UIHelper.rarityLabel(SkillStats.getTier(selectedSkill.type))));

        Table headerTable = new Table();

        TextStyle nameStyle = new TextStyle(app.getAssets().getFont("SoupOfJustice", 22), skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel nameLabel = new StyledLabel(Localizer.getSkillName(selectedSkill.type), nameStyle);

        TextStyle rarityStyle = new TextStyle(app.getAssets().getFont("SoupOfJustice", 16), skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel rarityLabel = new StyledLabel("("+Localizer.getGenericText(SkillStats.getTier(selectedSkill.type).name()) + ")", rarityStyle);

        TextStyle levelStyle = new TextStyle(app.getAssets().getFont("SoupOfJustice", 16), skin.getColor("black"), TextEffect.NORMAL);
        StyledLabel levelLabel = new StyledLabel(Localizer.formatText("LEVEL_FORMAT", selectedSkill.level), levelStyle);
        levelLabel.getColor().a = 0.7f;

        headerTable.add(nameLabel).padLeft(UIHelper.scaleForDensity(5)).padTop(UIHelper.scaleForDensity(3)).padBottom(UIHelper.scaleForDensity(3));
        headerTable.add(rarityLabel).expandX().left().padLeft(UIHelper.scaleForDensity(5));
        headerTable.add(levelLabel).padRight(UIHelper.scaleForDensity(5));

        if (state == UpgradeState.BLOCKED_RARITY) {
            levelLabel.setVisible(false);
        }

        headerStack.add(headerImage);
        headerStack.add(headerTable);

        Table leftBorderTable = new Table();

        // Position
        TitanIconButton position = new TitanIconButton(skin, selectedSkill, UIHelper.scaleForDensity(2), false, UIHelper.scaleForDensity(160), true);

        // Raw screen pixels, not density-scaled like the other sizes: 55 percent of a
        // 1080-pixel-wide screen gives 594.
        float descriptionWidth = Gdx.graphics.getWidth() * 0.55f;

        // Build the description text now
        int skillLevel = selectedSkill.level;

        // Unlocked skills preview the next level, capped at SkillStats.maxLevel; for example,
        // level 3 shows the level 4 text, and a skill already at the cap shows its own level.
        // Rarity-locked skills show their current level.
        if (state != UpgradeState.BLOCKED_RARITY) {
            skillLevel = Math.min(SkillStats.maxLevel, selectedSkill.level + 1);
        }

        String descriptionText = Localizer.getSkillDescription(selectedSkill, skillLevel);

        TextStyle descriptionStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 14), skin.getColor("dark_brown"), TextEffect.NORMAL);
        RichTextBlock skillDescriptionLabel = new RichTextBlock(descriptionText, descriptionStyle, descriptionWidth);

        // Action
        ToggleButton actionButton = null;

        actionButton = createActionButton(gameState, selectedSkill, state);

        // The listener captures this state; act rebuilds the row and its listener whenever the
        // state changes, so the two stay matched.
        actionButton.addListener(new SkillUpgradeClickListener(this, state, gameState, selectedSkill));

        leftBorderTable.add(position).size(UIHelper.scaleForDensity(40)).top().pad(UIHelper.scaleForDensity(5));
        leftBorderTable.add(skillDescriptionLabel).expand().top().padTop(UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(5)).left().width(descriptionWidth);
        // An empty cell between the description and the button.
        leftBorderTable.add();
        leftBorderTable.add(actionButton).width(UIHelper.scaleForDensity(160)).height(UIHelper.scaleForDensity(50)).top().pad(UIHelper.scaleForDensity(5));

        Stack stack = new Stack();
        Image backgroundImage = new Image(skin.getDrawable("BaseScreen/battlelog/bg_sides_white"));
        backgroundImage.setColor(Colors.get(UIHelper.rarityLabel(SkillStats.getTier(selectedSkill.type))));
        Image background2 = new Image(skin.getDrawable("TitanTavernScreen/heroes/skill_row_slant"));

        // Build a table that sits on right side and is aligned right
        Table useTable = new Table();
        // The slanted image and the square beside it form a translucent rarity-colored band at the
        // right edge, made visible only for rarity-locked skills.
        useTable.add(background2).expand().fillY().width(UIHelper.scaleForDensity(100)).right();
        background2.setColor(Colors.get(UIHelper.rarityLabel(SkillStats.getTier(selectedSkill.type))));
        background2.getColor().a = 0.3f;

        Image background3 = new Image(skin.getDrawable("BaseScreen/gifting/whitesquare"));
        background3.setColor(Colors.get(UIHelper.rarityLabel(SkillStats.getTier(selectedSkill.type))));
        background3.getColor().a = 0.3f;

        useTable.add(background3).expandY().fillY().width(UIHelper.scaleForDensity(100));

        useTable.setVisible(state == UpgradeState.BLOCKED_RARITY);

        // Stack the diagonal sides on the right hand side of the parent
        stack.add(useTable);

        stack.add(backgroundImage);
        stack.add(leftBorderTable);

        add(headerStack).expandX().fillX();
        row();
        add(stack).expandX().fillX();

        // A change away from UPGRADE_IN_PROGRESS plays the completion sound once; lastState must
        // be updated only after this check.
        if (this.lastState == UpgradeState.UPGRADE_IN_PROGRESS &&
                state != UpgradeState.UPGRADE_IN_PROGRESS) {
            app.getSettings().playSound(SoundEffect.UPGRADE_COMPLETE);
        }

        this.lastState = state;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Runs every frame, so titanite, hero level, rarity or leveling changes made elsewhere
        // show up on the next frame; widgets are rebuilt only when the enum value differs from
        // lastState.
        UpgradeState state = computeState(gameState, heroSkills, selectedSkill);
        if (state != this.lastState) {
            this.refresh();
        }
    }

    private ToggleButton createActionButton(HeroUnit u, Skill s, UpgradeState state) {

        GameApplication app = ((GameApplication)Gdx.app.getApplicationListener());
        final TextStyle labelStyle = new TextStyle(app.getAssets().getFont("SoupOfJustice", 16), skin.getColor("white"), TextEffect.SHADOW);

        ToggleButton button = null;
        TextLabelButton blockedButton = null;
        switch(state) {
            case UPGRADE_IN_PROGRESS: {
                long endTime = s.levelingEndTime;
                // The diamond cost comes from the time left between levelingEndTime and now in
                // server time. It is computed once per rebuild and is not refreshed while the
                // button counts down.
                int cost = BuildingTiming.getDiamondCostForTime(app.getWorld(), u, BuildingTiming.diffTime(s.levelingEndTime, ServerTime.toServerTime(System.currentTimeMillis())));
                button = new FinishNowButton(this, skin, Localizer.getGenericText("FINISH_NOW"), ResourceType.DIAMONDS, cost, 20, endTime, endTime);
            }
            break;
            case UPGRADE_IN_PROGRESS_OTHER: {
                // Names the skill that is currently leveling, falling back to the generic skill
                // label when the hero reports none.
                Skill te = u.findActiveEquipment();
                String textToUse = null;
                if (te != null) {
                    textToUse = Localizer.formatText("TITAN_LEVEL_UP_IN_PROGRESS", Localizer.getSkillName(te.type));
                } else {
                    textToUse = Localizer.formatText("TITAN_LEVEL_UP_IN_PROGRESS", Localizer.getGenericText("SKILL"));
                }

                blockedButton  = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), textToUse, labelStyle, true);
                button = blockedButton;
                blockedButton.setDisabled(true);
            }
            break;
            case BLOCKED_ON_TITAN_LEVEL: {
                // computeState reports this state when the skill level has reached the hero's
                // level, so the next hero level is shown as the requirement; a level 7 hero shows
                // level 8.
                String textToUse = Localizer.formatText("REQUIRES_LEVEL_FORMAT", u.getLevel()+1);
                blockedButton  = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), textToUse, labelStyle, true);
                button = blockedButton;
                blockedButton.setDisabled(true);
            }
            break;
            case BLOCKED_RARITY: {
                button = createBlockedButton(u, s, state);
            }
            break;
            case MAX_LEVEL: {
                blockedButton  = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("MAX_LEVEL"), labelStyle, true);
                button = blockedButton;
                blockedButton.setDisabled(true);
            }
            break;
            case UPGRADE_AVAILABLE:
            // UPGRADE_NEED_TITANITE has no case of its own and lands here, where the titanite
            // shortfall turns the cost text pink.
            default: {

                // Cost and time are those for leveling up from the current level.
                int cost = SkillStats.getCost(s.level);
                long timeNeeded = SkillStats.getTime(s.level);
                ResourceCostButton cb = new ResourceCostButton(skin, Localizer.getGenericText("LEVEL_UP"), ResourceType.TITANITE, cost, 18, timeNeeded);
                button = cb;
                if (cost > app.getWorld().getTitanite()) {
                    cb.setFontColor(Colors.get("pink"));
                    // Breaking out here skips the notification icon, so the icon is added only
                    // when the player can afford the upgrade.
                    break;
                }

                // We have enough titanite to level up, add a blinking timer to make the user aware of the fact
                NotificationIcon blinkTimer = new NotificationIcon(skin);
                blinkTimer.attachTo(cb);
                blinkTimer.setVisible(true);

            }
            break;
        }

        return button;
    }

    private ToggleButton createBlockedButton(HeroUnit u, Skill s, UpgradeState state) {

        GameApplication app = ((GameApplication)Gdx.app.getApplicationListener());

        Rarity skillRarity = SkillStats.getTier(s.type);
        int minTitanLevel = HeroStats.getRarityTitanLevel(skillRarity);

        ToggleButton button = null;
        // Only a skill exactly one tier above the hero's rarity gets shard progress or a promote
        // button, e.g. tier ordinal 2 on a hero of ordinal 1. Skills two or more tiers above get
        // the plain lock message in the else branch.
        if (SkillStats.getTier(s.type).ordinal() == u.getRarity().ordinal() + 1) {
            int shardsRequired = HeroStats.getRarityCost(skillRarity);
            ResourceType shardType = ShardHeroMap.getShardForHero(u.getUnitType());
            // Holds the player's current amount of this hero's shard resource, not a shortfall.
            int shardsNeeded = app.getWorld().getResource(shardType);

            if (shardsNeeded < shardsRequired) {
                // Hero needs a new rarity level, get what he needs to promote
                FramedButton messageArea = new FramedButton(null);

                Image promoteLockIcon = new Image(skin.getDrawable("TitanTavernScreen/region_base_new/icon_lock"), Scaling.fit);

                TextStyle rarityRequiredStyle = new TextStyle(app.getAssets().getFont("SoupOfJustice", 16), skin.getColor("white"), TextEffect.SHADOW);
                StyledLabel lblPromoteNeeded = new StyledLabel(Localizer.formatText("REQUIRES_RARITY_FORMAT", Localizer.getGenericText(skillRarity.name())), rarityRequiredStyle);
                lblPromoteNeeded.setWrap(true);

                Image shardIcon = new Image(skin.getDrawable(UIHelper.currencyShardIconPath(shardType, false)));

                TextStyle shardsNeededStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 14), skin.getColor("black"), TextEffect.NORMAL);
                // Shown as owned over required, for example 40/50.
                StyledLabel lblShardsNeeded = new StyledLabel(shardsNeeded + "/" + shardsRequired, shardsNeededStyle);

                Table promoteMsgTable = new Table();

                promoteMsgTable.add(promoteLockIcon).size(UIHelper.scaleForDensity(25)).expandY().top();
                promoteMsgTable.add(lblPromoteNeeded).expand().fillX().top().padLeft(UIHelper.scaleForDensity(5));
                // The negative left pad pulls the count back over the end of the wrapping label
                // cell by its own width plus 5 units, so it sits just left of the shard icon.
                promoteMsgTable.add(lblShardsNeeded).expandY().bottom().padLeft(-lblShardsNeeded.getPrefWidth() - UIHelper.scaleForDensity(5));
                promoteMsgTable.add(shardIcon).size(UIHelper.scaleForDensity(30)).expandY().bottom();

                messageArea.getContentTable().add(promoteMsgTable).expandY().fillY().minWidth(UIHelper.scaleForDensity(150));
                button = messageArea;
            } else {
                // Player's shard requirement has been met, allow them to promote the hero
                TextLabelButton pb = new TextLabelButton(skin.getDrawable("TitanTavernScreen/heroes/button_hero_shard"), Localizer.getGenericText("PROMOTE"), new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW));
                button = pb;
                pb.setAlignment(Align.center, Align.center);

                // We meet the promotion requirement for the hero, add blinking notification
                if (u.getLevel() >= minTitanLevel) {
                    NotificationIcon blinkTimer = new NotificationIcon(skin);
                    blinkTimer.attachTo(pb);
                    blinkTimer.setVisible(true);
                }
            }
        } else {

            FramedButton messageArea = new FramedButton(null);

            Image promoteLockIcon = new Image(skin.getDrawable("TitanTavernScreen/region_base_new/icon_lock"), Scaling.fit);

            TextStyle rarityRequiredStyle = new TextStyle(app.getAssets().getFont("SoupOfJustice", 16), skin.getColor("white"), TextEffect.SHADOW);
            StyledLabel lblPromoteNeeded = new StyledLabel(Localizer.formatText("REQUIRES_RARITY_FORMAT", Localizer.getGenericText(skillRarity.name())), rarityRequiredStyle);
            lblPromoteNeeded.setWrap(true);

            Table promoteMsgTable = new Table();
            promoteMsgTable.add(promoteLockIcon).size(UIHelper.scaleForDensity(25)).expandY().top();
            promoteMsgTable.add(lblPromoteNeeded).expand().fillX().top().padLeft(UIHelper.scaleForDensity(5));

            messageArea.getContentTable().add(promoteMsgTable).expandY().fillY().minWidth(UIHelper.scaleForDensity(150));
            button = messageArea;
        }

        return button;
    }

    private static UpgradeState computeState(HeroUnit u, List<Skill> heroSkills, Skill template) {

        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();

        // See if there's an upgrade in progress
        Skill activeSkillDetector = u.findActiveEquipment();

        boolean hasAnotherEquipInProgress = false;

        boolean upgradeInProgress = false;
        boolean hasRarityAccessForUpgrade = false;

        Skill currentLevel = null;

        // Used only if heroSkills has no entry of the template's type; such a template stops at
        // the rarity check, so its level is never read.
        currentLevel = template;

        // Only a skill found in the hero's list can be upgraded; otherwise it stays blocked
        for (Skill s : heroSkills) {
            if (s.type != template.type) {
                continue;
            }

            // Determine if it's an upgrade in progress for this target
            upgradeInProgress = template.levelingEndTime > 0;

            // Some skills only unlock at certain rarity levels
            hasRarityAccessForUpgrade = SkillStats.getTier(s.type).ordinal() <= u.getRarity().ordinal();

            // Determine if there's an upgrade in progress on another skill
            if (activeSkillDetector != null && activeSkillDetector.type != s.type) {
                hasAnotherEquipInProgress = true;
            }

            currentLevel = s;
            break;
        }

        // Other upgrade in progress has highest priority, then rarity checking
        UpgradeState state = UpgradeState.BLOCKED_RARITY;
        if (hasAnotherEquipInProgress) {
            return UpgradeState.UPGRADE_IN_PROGRESS_OTHER;
        } else {
            if (!hasRarityAccessForUpgrade) return UpgradeState.BLOCKED_RARITY;
        }

        // Unlocked skills get upgrade available/resource needed logic
        state = (app.getWorld().getTitanite() >= SkillStats.getCost(currentLevel.level)) ? UpgradeState.UPGRADE_AVAILABLE : UpgradeState.UPGRADE_NEED_TITANITE;

        // Check for active upgrade
        if (upgradeInProgress) {
            state = UpgradeState.UPGRADE_IN_PROGRESS;
        } else {

            if (currentLevel.level >= SkillStats.maxLevel) {
                state = UpgradeState.MAX_LEVEL;
            } else if (currentLevel.level >= u.getLevel()) {
                // Skill can't level past titan's level
                state = UpgradeState.BLOCKED_ON_TITAN_LEVEL;
            }
        }

        return state;
    }

    /**
     * Returns the number of upgrades that are available to the titan
     *
     * @param u
     *              The hero to check
     * @return
     *              The number of possible upgrades available
     */
    public static int countAvailableUpgrades(HeroUnit u) {

        int count = 0;
        // No hero (none selected yet) and locked heroes always report zero.
        if (u == null || u.isLocked()) return count;

        GameApplication app = ((GameApplication)Gdx.app.getApplicationListener());

        // Build a list of all the hero's skills, filling those that a hero hasn't unlocked with empty
        List<Skill> heroSkills = new ArrayList<>();

        // Goes over every skill the unit type has up to LEGENDARY and uses the hero's own instance
        // where one exists, so its level and leveling time count. Skills the hero lacks are added
        // as their template.
        for (Skill t : TitanLogic.getUnlockedSkills(u.getUnitType(), Rarity.LEGENDARY)) {
            boolean hasSkill = false;
            Iterator<Skill> equipIterator = u.getEquipment().iterator();
            try {
                while (equipIterator.hasNext()) {
                    Skill equip = equipIterator.next();
                    // There is no break, so every equipment entry of this type is added.
                    if (equip.type == t.type) {
                        heroSkills.add(equip);
                        hasSkill = true;
                    }
                }
            } finally {
                // Runs even if iteration throws.
                IteratorHelper.markFinished(equipIterator);
            }
            if (!hasSkill) {
                heroSkills.add(t);
            }
        }

        boolean hasUpgradeAvailable = false;

        // Rather than computing yet again if they've got a free upgrade slot or accessed by rarity, just
        // check for each skill what the status is.  If they've got a free upgrade slot we will see it on each skill
        // all the available ones eventually
        for (Skill template : heroSkills) {
            // Each entry is passed as the template against the same list.
            UpgradeState state = computeState(u, heroSkills, template);

            if (state == UpgradeState.UPGRADE_AVAILABLE) hasUpgradeAvailable = true;

            // If this skill is locked because of rarity, check to see if they have enough to promote
            if (state == UpgradeState.BLOCKED_RARITY) {
                Rarity skillRarity = SkillStats.getTier(template.type);
                // Mirrors the blinking promote condition in createBlockedButton: tier one above
                // the hero's rarity, level requirement met and enough shards.
                if (SkillStats.getTier(template.type).ordinal() == u.getRarity().ordinal() + 1) {
                    int minLevel = HeroStats.getRarityTitanLevel(skillRarity);

                    if (u.getLevel() >= minLevel) {

                        int shardsRequired = HeroStats.getRarityCost(skillRarity);
                        ResourceType shardType = ShardHeroMap.getShardForHero(u.getUnitType());
                        int shardsNeeded = app.getWorld().getResource(shardType);

                        if (shardsNeeded >= shardsRequired) {
                            // Set rather than incremented, so several promotable skills still add
                            // only 1.
                            count = 1;
                        }
                    }
                }
            }
        }

        // The result ranges from 0 to 2: 1 for a possible promotion plus 1 if any skill shows
        // UPGRADE_AVAILABLE, so having both gives 2.
        return count + (hasUpgradeAvailable ? 1 : 0);
    }
}
