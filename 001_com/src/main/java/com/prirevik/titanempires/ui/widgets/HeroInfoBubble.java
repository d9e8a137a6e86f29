/*
 * Builds a tutorial speech bubble: a character portrait anchored at a bottom corner of its parent,
 * with a text box and an arrow placed above it. The constructor nests tables and stacks, takes
 * per-character sizes and offsets from lookup switches, and mirrors the layout by side. The bubble
 * starts hidden. show() makes it visible, validates the layout, then runs a scale and bounce
 * timeline on the content table through the application's action manager, and
 * BubbleTransformListener turns transform off again afterward. When a callback is given, a close
 * button is added, and BubbleCloseListener removes the bubble and then runs the callback.
 */
package com.prirevik.titanempires.ui.widgets;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.tutorial.TutorialCallback;
import com.prirevik.titanempires.game.tutorial.TutorialCharacter;
import com.prirevik.titanempires.game.tutorial.TutorialSide;
import com.prirevik.titanempires.game.tutorial.TutorialStep;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class HeroInfoBubble extends Table {
    /**
     * Density-scaled once at class load. MAX_WIDTH is the default width of the text column,
     * NARROW_WIDTH is its width for LEFT_NARROW, and MIN_WIDTH is the label's lower bound.
     */
    private static final float MAX_WIDTH = UIHelper.scaleForDensity(200.0f);
    private static final float MIN_WIDTH = UIHelper.scaleForDensity(90.0f);
    private static final float NARROW_WIDTH = UIHelper.scaleForDensity(130.0f);
    private DrawableWidget background;
    private DependencySkin atlas;
    private Image arrow;
    /**
     * Package-visible so BubbleTransformListener can turn its transform off. It holds the body and
     * the arrow, and it is the table that show() scales and moves.
     */
    Table content;
    private TutorialSide side;
    private Image icon;
    private Cell<?> contentCell;
    private StyledLabel label;
    /**
     * Inset of the arrow from the bubble edge on the portrait's side: density-scaled tail width
     * plus tail padding. show() reuses it to place the scale origin under the arrow.
     */
    private float tailOffset;
    private String text;

    /**
     * Takes character, side, text and callback from the step. A non-null callback adds a close
     * button.
     */
    public HeroInfoBubble(DependencySkin atlas2, TutorialStep step) {
        this(atlas2, step.getCharacter(), step.getSide(), step.getText(), step.getCallback());
    }

    /**
     * Passes no callback, so no close button is built.
     */
    public HeroInfoBubble(DependencySkin atlas2, TutorialCharacter character, TutorialSide side2, String text2) {
        this(atlas2, character, side2, text2, null);
    }

    private HeroInfoBubble(DependencySkin atlas2, TutorialCharacter character, TutorialSide side2, String text2, TutorialCallback callback) {
        this.atlas = atlas2;
        // With a null skin every widget field stays null, and show() checks the same field and
        // does nothing.
        if (atlas2 != null) {
            this.side = side2;
            // A new TextureRegion copy, so the flip below mirrors only this bubble's icon and not
            // the region the skin returned.
            TextureRegion iconRegion = new TextureRegion(atlas2.getRegion(UIHelper.tutorialIconPath(character)));
            this.icon = new Image(new TextureRegionDrawable(iconRegion), Scaling.fit);
            this.icon.setTouchable(Touchable.disabled);
            this.text = text2;
            this.label = new StyledLabel(text2, new TextStyle("BD_Hero_Combined", 16, atlas2.getColor("white"), TextEffect.SHADOW));
            this.label.setWrap(true);
            this.label.setAlignment(1);
            // Width of the text on one unwrapped line plus 5 scaled units. It is used as both pref
            // and max width, so short texts give a narrow box and long ones wrap. For example,
            // text measuring 150 at scale 1 gives a preferred width of 155.
            float partialTextWidth = new GlyphLayout(this.label.getFont(), text2).width + UIHelper.scaleForDensity(5.0f);
            Table labelTable = new Table();
            labelTable.add(this.label).expand().fill().pad(UIHelper.scaleForDensity(5.0f)).minWidth(MIN_WIDTH).maxWidth(partialTextWidth).prefWidth(partialTextWidth);
            if (callback != null) {
                TextLabelButton close = new TextLabelButton(atlas2.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("NARRATOR_VIEW_CLOSE"), new TextStyle("SoupOfJustice", 16, atlas2.getColor("white"), TextEffect.SHADOW));
                close.addListener(new BubbleCloseListener(this, callback));
                labelTable.row();
                labelTable.add(close).padBottom(UIHelper.scaleForDensity(5.0f));
            }
            // The arrow is sized to its preferred size before its origin is set. The origin is the
            // center, so the 180-degree rotation flips the arrow in place instead of swinging it
            // away.
            this.arrow = new Image(atlas2.getDrawable("BaseScreen/region_base/info_arrow"));
            this.background = new DrawableWidget(atlas2.getDrawable("BaseScreen/region_base/info_bg"));
            UIHelper.fitToPrefSize(this.arrow);
            this.arrow.setOrigin(this.arrow.getPrefWidth() / 2.0f, this.arrow.getPrefHeight() / 2.0f);
            this.arrow.setRotation(180.0f);
            // A Stack draws its children in the order they are added, so the background sits
            // behind labelTable.
            Stack backgroundStack = new Stack();
            backgroundStack.add(this.background);
            backgroundStack.add(labelTable);
            Table bodyTable = new Table();
            Stack iconStack = new Stack();
            // The stack itself ignores touches, but its children, such as the close button, still
            // receive them.
            iconStack.setTouchable(Touchable.childrenOnly);
            // Filling the parent lets expand().bottom() below push the icon stack into a bottom
            // corner of the screen area.
            setFillParent(true);
            float width = UIHelper.scaleForDensity(getBubbleWidth(character));
            // Icon height follows the image's aspect ratio at the per-character width. At scale 1,
            // VILLAGER's width is 105, so an image 50 wide and 100 high gives an iconHeight of
            // 210.
            float iconHeight = (this.icon.getHeight() / this.icon.getWidth()) * width;
            float verticalOffset = UIHelper.scaleForDensity(getVerticalOffset(character));
            float rowOffset = UIHelper.scaleForDensity(getRowOffset(character));
            float tailPadding = UIHelper.scaleForDensity(getTailPadding(character));
            this.tailOffset = UIHelper.scaleForDensity(getTailWidth(character)) + tailPadding;
            boolean compact = isCompact(character);
            Cell<Stack> bubbleCell = bodyTable.add(backgroundStack).expandX();
            Table iconAnchor = new Table();
            this.content = new Table();
            // An empty expanding first row pushes the body and arrow to the bottom of content.
            this.content.add().expandY();
            this.content.row();
            this.contentCell = this.content.add(bodyTable).top().expandX().fillX();
            this.contentCell.width(MAX_WIDTH);
            this.content.row();
            // The negative top padding tucks the arrow 3 scaled units into the body above it.
            Cell<Image> arrowCell = this.content.add(this.arrow).expandX().padBottom(UIHelper.scaleForDensity(5.0f)).padTop(UIHelper.scaleForDensity(-3.0f));
            iconAnchor.add(this.content);
            iconAnchor.row();
            // iconAnchor is stacked over iconRow, so this spacer lifts the bubble above the
            // portrait. Its height is verticalOffset plus rowOffset plus iconHeight. For VILLAGER
            // at scale 1 with iconHeight 210, that is -5 + (-90 + 210) = 115.
            iconAnchor.add().height(verticalOffset + (rowOffset + iconHeight));
            Table iconRow = new Table();
            iconRow.add().expand();
            iconRow.row();
            // A negative rowOffset as bottom padding lets the portrait reach below the row's
            // bottom edge by that amount.
            Cell<Image> iconCell = iconRow.add(this.icon).height(iconHeight).width(width).padBottom(rowOffset);
            // iconRow is added first, so the portrait is drawn beneath the bubble.
            iconStack.add(iconRow);
            iconStack.add(iconAnchor);
            // If the side matches none of the three branches, iconStack is never added and the
            // bubble shows nothing.
            if (side2 == TutorialSide.RIGHT) {
                bubbleCell.right().padRight(UIHelper.scaleForDensity(10.0f));
                arrowCell.right().padRight(this.tailOffset);
                iconCell.right().padRight(tailPadding);
                // The flip rule is opposite to the LEFT branches: compact characters are mirrored
                // here, and the others are mirrored on the left.
                iconRegion.flip(compact, false);
                // Align.right. The left branches use Align.left (8).
                this.icon.setAlign(16);
                add(iconStack).expand().bottom().right();
            } else if (side2 == TutorialSide.LEFT) {
                bubbleCell.left().padLeft(UIHelper.scaleForDensity(10.0f));
                arrowCell.left().padLeft(this.tailOffset);
                iconCell.left().padLeft(tailPadding);
                iconRegion.flip(!compact, false);
                this.icon.setAlign(8);
                add(iconStack).expand().bottom().left();
            } else if (side2 == TutorialSide.LEFT_NARROW) {
                // The narrow width plus right padding of the difference keeps the cell's total at
                // MAX_WIDTH. At scale 1 that is 130 + 70 = 200, so the wide layout's position is
                // kept.
                this.contentCell.width(NARROW_WIDTH);
                this.contentCell.padRight(MAX_WIDTH - NARROW_WIDTH);
                bubbleCell.left().padLeft(UIHelper.scaleForDensity(10.0f));
                arrowCell.left().padLeft(this.tailOffset);
                iconCell.left().padLeft(tailPadding);
                iconRegion.flip(!compact, false);
                this.icon.setAlign(8);
                add(iconStack).expand().bottom().left();
            }
            // Stays hidden until show() is called.
            setVisible(false);
        }
    }

    /**
     * Characters listed here have their mirroring reversed relative to all others in the
     * constructor.
     */
    private boolean isCompact(TutorialCharacter character) {
        switch (character) {
            case CRANK:
            case TINY:
            case VILLAGER:
            case ARCHER:
                return true;
            default:
                return false;
        }
    }

    /**
     * Unscaled portrait width. The constructor applies density scaling, and the default is 200.
     */
    private float getBubbleWidth(TutorialCharacter character) {
        switch (character) {
            case CRANK:
                return 220.0f;
            case TINY:
                return 220.0f;
            case VILLAGER:
                return 105.0f;
            case ARCHER:
                return 135.0f;
            case DRUID:
                return 210.0f;
            case GOBLIN:
                return 160.0f;
            case ENGINEER:
                return 155.0f;
            case ORC:
                return 205.0f;
            case SCARLET:
                return 215.0f;
            case CAPTAIN:
                return 215.0f;
            default:
                return 200.0f;
        }
    }

    /**
     * Unscaled tail width, added to the tail padding to give tailOffset. The default is 200.
     */
    private float getTailWidth(TutorialCharacter character) {
        switch (character) {
            case CRANK:
                return 60.0f;
            case TINY:
                return 100.0f;
            case VILLAGER:
                return 55.0f;
            case ARCHER:
                return 45.0f;
            case CAPTAIN:
                return 105.0f;
            case DRUID:
                return 96.0f;
            case GOBLIN:
                return 90.0f;
            case ENGINEER:
                return 42.0f;
            case ORC:
                return 95.0f;
            case SCARLET:
                return 125.0f;
            case STITCHES:
                return 130.0f;
            case ROOK:
                return 70.0f;
            default:
                return 200.0f;
        }
    }

    /**
     * Unscaled part of the spacer height under content. Negative values lower the bubble toward
     * the portrait.
     */
    private float getVerticalOffset(TutorialCharacter character) {
        switch (character) {
            case CRANK:
                return -55.0f;
            case TINY:
            case DRUID:
                return -60.0f;
            case ORC:
                return -50.0f;
            case VILLAGER:
                return -5.0f;
            case SCARLET:
                return -13.0f;
            case ENGINEER:
                return -8.0f;
            case GOBLIN:
                return -10.0f;
            case CAPTAIN:
                return -23.0f;
            case ARCHER:
                return -40.0f;
            case STITCHES:
                return -15.0f;
            default:
                return 0.0f;
        }
    }

    /**
     * Unscaled value used both as the portrait's bottom padding and in the spacer height.
     */
    private float getRowOffset(TutorialCharacter character) {
        switch (character) {
            case CRANK:
                return -60.0f;
            case TINY:
                return -60.0f;
            case ORC:
                return -90.0f;
            case VILLAGER:
                return -90.0f;
            case SCARLET:
                return -35.0f;
            case ENGINEER:
                return -60.0f;
            case GOBLIN:
                return -60.0f;
            case DRUID:
                return -25.0f;
            case ARCHER:
                return -30.0f;
            case STITCHES:
                return -70.0f;
            default:
                return 0.0f;
        }
    }

    /**
     * Unscaled value used both as the portrait's side padding and inside tailOffset.
     */
    private float getTailPadding(TutorialCharacter character) {
        switch (character) {
            case CRANK:
                return -37.0f;
            case TINY:
                return -37.0f;
            case ORC:
                return -50.0f;
            case SCARLET:
                return -57.0f;
            case VILLAGER:
                return -10.0f;
            case AURORA:
                return -5.0f;
            case ENGINEER:
                return -20.0f;
            case GOBLIN:
                return -60.0f;
            case CAPTAIN:
                return -57.0f;
            case ARCHER:
                return -10.0f;
            case DRUID:
                return -60.0f;
            case STITCHES:
                return -70.0f;
            default:
                return 0.0f;
        }
    }

    /**
     * Changes only the background and arrow alpha. The label, icon and close button keep their own
     * alpha.
     */
    public void setAlpha(float alpha) {
        this.background.getColor().a = alpha;
        this.arrow.getColor().a = alpha;
    }

    /**
     * Removes the bubble at once, with no closing animation.
     */
    public void dismiss() {
        remove();
    }

    public void show() {
        if (this.atlas != null) {
            setVisible(true);
            // Validating first gives content its laid-out width and y before the origin and tween
            // start values are read.
            validate();
            // Without transform, a Table does not draw its scale, so the pop-in would not show.
            this.content.setTransform(true);
            if (this.side == TutorialSide.RIGHT) {
                // The origin sits under the arrow's center on the bottom edge, so scaling grows
                // out from the arrow. LEFT_NARROW sets no origin here.
                this.content.setOrigin(this.content.getWidth() - (this.tailOffset + (this.arrow.getWidth() / 2.0f)), 0.0f);
            } else if (this.side == TutorialSide.LEFT) {
                this.content.setOrigin(this.tailOffset + (this.arrow.getWidth() / 2.0f), 0.0f);
            }
            // Requires the running application listener to be a GameApplication, or the cast
            // throws.
            GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
            Timeline scale = Timeline.createSequence();
            float amount = UIHelper.scaleForDensity(2.0f);
            float drop = UIHelper.scaleForDensity(-10.0f);
            this.content.setScale(0.5f);
            // Starting from the 0.5 set above, two 0.3-second steps toward 1.05 and then 1.0
            // overshoot and settle, for a total of 0.6 seconds.
            scale.push(Tween.to(this.content, 2, 0.3f).target(1.05f));
            scale.push(Tween.to(this.content, 2, 0.3f).target(1.0f));
            Timeline moveGroup = Timeline.createSequence();
            // The laid-out y is read before it is changed, so the bounce returns to it. At scale 1
            // with y = 40, content starts at 30, rises to 42, then settles back at 40.
            float y = this.content.getY();
            this.content.setY(drop + y);
            moveGroup.push(Tween.to(this.content, 5, 0.3f).target(amount + y));
            moveGroup.push(Tween.to(this.content, 5, 0.3f).target(y));
            // Both sequences run in parallel, so the whole animation lasts as long as the longer
            // one, 0.6 seconds.
            Timeline.createParallel().push(scale).push(moveGroup).start(game.getActionManager());
            // turn transform off again once the pop-in animation has finished
            Tween.call(new BubbleTransformListener(this)).delay(scale.getFullDuration()).start(game.getActionManager());
        }
    }

    /**
     * Returns the text given to the constructor, or null when the skin was null.
     */
    public String getText() {
        return this.text;
    }
}
