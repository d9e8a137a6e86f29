/*
 * Draws one chapter of the level map: its background art, a button per level at the level's
 * fractional position, and for each level an info card with remaining rewards and an attack
 * button. The cards go into the level group that all chapters share. Nothing is built until
 * setActive(true), and only the first such call builds. Only the card of the node marked locked
 * starts open, and it is stored in screen.actor so that LevelSelectListener can close it when
 * another level's button opens that level's card.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.data.MapGroup;
import com.prirevik.titanempires.game.data.MapLayouts;
import com.prirevik.titanempires.game.data.MapNode;
import com.prirevik.titanempires.game.data.misc.LevelRewardStats;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.LevelStatus;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.VictoryStatus;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class ChapterPanel extends Table {
    /**
     * Set once the levels are built, so they are never built twice.
     */
    private boolean selected;
    final MapSidePanel screen;
    private DependencySkin assets;
    private float rowWidth;
    private float rowHeight;
    private MapGroup chapter;
    private WidgetGroup levelGroup;
    /**
     * True puts a level's card below its button with an upward arrow; false puts it above with a
     * downward arrow.
     */
    private boolean firstRow;
    /**
     * Chapter position in the list from the top, used to place cards in the shared group.
     */
    private int index;

    public ChapterPanel(MapSidePanel screen, DependencySkin assets, float rowWidth, float rowHeight, MapGroup chapter, WidgetGroup levelGroup, boolean firstRow, int index) {
        this.screen = screen;
        this.assets = assets;
        this.rowWidth = rowWidth;
        this.rowHeight = rowHeight;
        this.chapter = chapter;
        this.levelGroup = levelGroup;
        this.firstRow = firstRow;
        this.index = index;
    }

    public void setActive(boolean active) {
        if (active && !this.selected) {
            this.buildLevels();
            this.selected = true;
        }

    }

    /**
     * Fixed preferred sizes let the list lay out and scroll before the content exists.
     */
    public float getPrefWidth() {
        return this.rowWidth;
    }

    public float getPrefHeight() {
        return this.rowHeight;
    }

    private void buildLevels() {
        this.clearChildren();
        Image image;
        if (this.chapter.mirrored) {
            // The region is copied before flipping, so only this image is mirrored and the skin's
            // region is left as it was.
            TextureRegion region = new TextureRegion(this.assets.getRegion(this.chapter.assetPath));
            region.flip(true, false);
            image = new Image(new TextureRegionDrawable(region), Scaling.stretch);
        } else {
            image = new Image(this.assets.getDrawable(this.chapter.assetPath), Scaling.stretch);
        }

        Stack levels = new Stack();
        levels.add(image);
        // Level buttons are square at 7.7% of the row width; for example, a 400-wide row gives
        // about 31.
        float levelSize = this.rowWidth * 0.077F;
        int levelCount = 0;

        for (MapNode level : this.chapter.nodes) {
            Stack stack = new Stack();
            Table card = new Table();
            TextStyle labelStyle = new TextStyle(this.screen.app.getFonts().getFont("SoupOfJustice", 14), this.assets.getColor("yellow"), TextEffect.SHADOW);
            StyledLabel name = new StyledLabel(Localizer.formatText("SINGLEPLAYER_LEVEL_FORMAT", new Object[]{level.index + 1, Localizer.getLevelName(level.name)}), labelStyle);
            TextLabelButton attack = new TextLabelButton(this.assets.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("ATTACK"), new TextStyle("SoupOfJustice", 16, this.assets.getColor("white"), TextEffect.SHADOW));
            // The suffix runs 1, 2, 3 within each chapter, so the tutorial can find an attack
            // button by its place in the chapter.
            attack.setName(TutorialTarget.ATTACK_SCREEN_SINGLEPLAYER_ATTACK_BUTTON.name() + ++levelCount);
            attack.addListener(new AttackClickListener(this, attack, level));
            LevelStatus levelStatus = this.screen.app.getUser().getLevelStatuses().get(level.name);
            // Remaining reward is the level's total less what was already taken, floored at 0; for
            // example, 500 gold with 620 taken shows 0. With no status, nothing counts as taken.
            int stone = Math.max(0, LevelRewardStats.getInstance().getStone(level.name) - (levelStatus == null ? 0 : levelStatus.stoneStolen.intValue()));
            int gold = Math.max(0, LevelRewardStats.getInstance().getGold(level.name) - (levelStatus == null ? 0 : levelStatus.goldStolen.intValue()));
            int titanite = Math.max(0, LevelRewardStats.getInstance().getTitanite(level.name) - (levelStatus == null ? 0 : levelStatus.titaniteStolen.intValue()));
            labelStyle = new TextStyle(this.screen.app.getFonts().getFont("BD_Hero_Combined", 12), this.assets.getColor("white"), TextEffect.SHADOW);
            StyledLabel stoneLabel = new StyledLabel(UIHelper.formatSignedNumber(stone), labelStyle);
            StyledLabel goldLabel = new StyledLabel(UIHelper.formatSignedNumber(gold), labelStyle);
            StyledLabel titaniteLabel = new StyledLabel(UIHelper.formatSignedNumber(titanite), labelStyle);
            Image stoneIcon = new Image(this.assets.getDrawable(UIHelper.currencyIconPath(ResourceType.STONE)), Scaling.fit);
            Image goldIcon = new Image(this.assets.getDrawable(UIHelper.currencyIconPath(ResourceType.GOLD)), Scaling.fit);
            Image titaniteIcon = new Image(this.assets.getDrawable(UIHelper.currencyIconPath(ResourceType.TITANITE)), Scaling.fit);
            Table stoneRow = new Table();
            stoneRow.add(stoneIcon).size(stoneLabel.getPrefHeight() * 1.25F).padRight(UIHelper.scaleForDensity(3.0F));
            stoneRow.add(stoneLabel);
            Table goldRow = new Table();
            goldRow.add(goldIcon).size(goldLabel.getPrefHeight() * 1.25F).padRight(UIHelper.scaleForDensity(3.0F));
            goldRow.add(goldLabel);
            Table titaniteRow = new Table();
            titaniteRow.add(titaniteIcon).size(titaniteLabel.getPrefHeight() * 1.25F).padRight(UIHelper.scaleForDensity(3.0F));
            titaniteRow.add(titaniteLabel);
            card.add(name).expandX().pad(UIHelper.scaleForDensity(5.0F)).padBottom(0.0F);
            // Each resource line appears only while something remains, and COMPLETE replaces all
            // three once every amount is 0.
            if (stone > 0) {
                card.row();
                card.add(stoneRow).expandX();
            }

            if (gold > 0) {
                card.row();
                card.add(goldRow).expandX();
            }

            if (titanite > 0) {
                card.row();
                card.add(titaniteRow).expandX().padBottom(UIHelper.scaleForDensity(3.0F));
            }

            if (titanite == 0 && stone == 0 && gold == 0) {
                StyledLabel complete = new StyledLabel(Localizer.getGenericText("COMPLETE"), labelStyle);
                card.row();
                card.add(complete).expandX().padBottom(UIHelper.scaleForDensity(3.0F));
            }

            // Only won levels and the current level get an attack button.
            if (level.alignment != VictoryStatus.NONE || level.locked) {
                card.row();
                card.add(attack).expandX().fillX().height(UIHelper.scaleForDensity(30.0F)).pad(UIHelper.scaleForDensity(5.0F)).padTop(0.0F);
            }

            Table background = new Table();
            Image image2 = new Image(this.assets.getDrawable("BaseScreen/gifting/whiterounded"));
            image2.setColor(0.0F, 0.0F, 0.0F, 0.5F);
            Image arrow;
            // The arrow sits on the side of the box that faces the level button, and its negative
            // padding pushes it past the box edge.
            if (this.firstRow) {
                arrow = new Image(this.assets.getDrawable("ModeSelectionScreen/profile/arrow_scrolling_up"), Scaling.fill);
                arrow.getColor().a = 0.5F;
                background.add(arrow).size(UIHelper.scaleForDensity(10.0F)).padTop(UIHelper.scaleForDensity(-10.0F)).padBottom(UIHelper.scaleForDensity(-1.0F));
                background.row();
                background.add(image2).expand().fill();
            } else {
                arrow = new Image(this.assets.getDrawable("BaseScreen/profile/arrow_scrolling"), Scaling.fill);
                arrow.getColor().a = 0.5F;
                background.add(image2).expand().fill();
                background.row();
                background.add(arrow).size(UIHelper.scaleForDensity(10.0F)).padBottom(UIHelper.scaleForDensity(-10.0F)).padTop(UIHelper.scaleForDensity(-1.0F));
            }

            stack.add(background);
            stack.add(card);
            Table cardHolder = new Table();
            cardHolder.add(stack).expand().fill();
            // Only the current level's card starts visible at full size; the rest start at alpha
            // and scale 0 until LevelSelectListener tweens them in.
            cardHolder.getColor().a = level.locked ? 1.0F : 0.0F;
            cardHolder.setScale(level.locked ? 1.0F : 0.0F);
            // Transform is needed for the scale to apply, and an origin on the edge facing the
            // button makes the card grow out from it.
            cardHolder.setTransform(true);
            if (this.firstRow) {
                cardHolder.setOrigin(stack.getPrefWidth() / 2.0F, stack.getPrefHeight());
            } else {
                cardHolder.setOrigin(stack.getPrefWidth() / 2.0F, 0.0F);
            }

            if (level.locked) {
                this.screen.actor = cardHolder;
            }

            // The current level's sprite overrides the won flag, which overrides the plain castle.
            String sprite = "ModeSelectionScreen/singleplayer/btn_castle_blue";
            if (level.alignment != VictoryStatus.NONE) {
                sprite = "ModeSelectionScreen/singleplayer/btn_done_flag";
            }

            if (level.locked) {
                sprite = "ModeSelectionScreen/singleplayer/btn_attack_selected";
            }

            Stack button = new Stack();
            ToggleButton castle = new ToggleButton(this.assets.getDrawable(sprite));
            castle.addListener(new LevelSelectListener(this, cardHolder));
            aurelienribon.tweenengine.Timeline animation;
            // The current level gets a pulse image behind its button, with its origin near the
            // button area's centre so the pulse scales around it.
            if (level.locked) {
                Image pulse = new Image(this.assets.getDrawable("ModeSelectionScreen/singleplayer/selected_pulse"), Scaling.fit);
                Table pulseTable = new Table();
                pulseTable.add(pulse).expand().fill().pad(UIHelper.scaleForDensity(-5.0F));
                button.add(pulseTable);
                pulseTable.setTransform(true);
                pulseTable.setOrigin((UIHelper.scaleForDensity(10.0F) + levelSize) / 2.0F, (UIHelper.scaleForDensity(5.0F) + levelSize) / 2.0F);
                animation = aurelienribon.tweenengine.Timeline.createParallel();
                animation.push(aurelienribon.tweenengine.Tween.to(pulseTable, 3, 0.5F).delay(0.5F).target(0.0F));
                animation.push(aurelienribon.tweenengine.Tween.to(pulseTable, 2, 1.0F).target(1.0F));
                // endlessly repeated pulse around the current level's button
                aurelienribon.tweenengine.Timeline incomingAnimation = aurelienribon.tweenengine.Timeline.createSequence();
                // Each cycle first resets the pulse through LevelPulseCallback and then runs two
                // tweens together: one targets 0 over 0.5 after a 0.5 delay, and one targets 1
                // over 1.0. repeat(-1) loops the cycle with no gap, using the tween manager in
                // screen.data.
                incomingAnimation.push(aurelienribon.tweenengine.Tween.call(new LevelPulseCallback(this, pulseTable)));
                incomingAnimation.push(animation);
                incomingAnimation.repeat(-1, 0.0F);
                incomingAnimation.start(this.screen.data);
            }

            // Level buttons are disabled while the tutorial flag that disables level selection is
            // active.
            castle.setDisabled(TutorialManager.isFlagActive(this.screen.app.getUser(), TutorialFlag.MODE_SELECTION_SCREEN_DISABLE_LEVEL_SELECTION));
            button.add(castle);
            if (level.alignment != VictoryStatus.NONE || level.locked) {
                button.add(new StarRating(this.screen, this.assets, level.alignment, level.interactive));
            }

            // Centres the card on the button, clamped inside the row; for example, a row of 400, x
            // 0.95 and a card of 120 give 320, clamped to 280.
            cardHolder.setX(Math.min(this.rowWidth - cardHolder.getPrefWidth(), Math.max(0.0F, this.rowWidth * level.position.x - stack.getPrefWidth() / 2.0F)));
            // the cards live in the shared level group, so their y is measured over the whole chapter list
            float totalHeight = (float)MapLayouts.layouts.size() * (this.rowHeight - MapSidePanel.dividerWidth);
            // This reduces to totalHeight - index * step - rowHeight + y * rowHeight, which is the
            // chapter's bottom edge measured from the list bottom plus the button's height in the
            // row. For example, 10 chapters, rowHeight 300, a step of 290, index 2 and y 0.5 give
            // 2900 - 580 - 300 + 150 = 2170.
            float y = totalHeight * (1.0F - (float)this.index * (this.rowHeight - MapSidePanel.dividerWidth) / totalHeight) - this.rowHeight + level.position.y * this.rowHeight;
            if (this.firstRow) {
                // The card's near edge sits half a button's size from the button centre.
                cardHolder.setY(y - stack.getPrefHeight() - levelSize / 2.0F);
            } else {
                cardHolder.setY(y + levelSize / 2.0F);
            }

            // The level group does not lay out its children, so the card gets its preferred size
            // here.
            cardHolder.setWidth(cardHolder.getPrefWidth());
            cardHolder.setHeight(cardHolder.getPrefHeight());
            this.levelGroup.addActor(cardHolder);
            Table buttonTable = new Table();
            // The bottom and left padding put the button centre at the level's fractional position
            // in the row.
            buttonTable.add(button).size(levelSize).expand().bottom().left().padBottom(this.rowHeight * level.position.y - levelSize / 2.0F).padLeft(this.rowWidth * level.position.x - levelSize / 2.0F);
            // Inserting at index 1 keeps each button above the background; each new button goes
            // beneath those added before it.
            levels.addActorAt(1, buttonTable);
        }

        this.add(levels).width(this.rowWidth).height(this.rowHeight);
    }
}
