/*
 * Draws a rank badge as a layered Stack: a tier icon at the back, a shadowed rank text over it and
 * a set of tier stars on top. The constructor and update both derive the tier from the rank, pick
 * the icon, build the info popup and, when a star count is given, add one empty and one full star
 * image per tier level. The stars are shown only after update is called with the MASTER type.
 * layout scales the stars to the icon's drawn scale and places each by slot around the icon's
 * vertical offset, with getStarSlot reordering the full stars.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.logic.Tier;
import com.prirevik.titanempires.game.logic.UserRankingHelper;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.ui.ArrowPopup;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.PopupAnchor;
import com.prirevik.titanempires.ui.RankIcons;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class RankBadge extends Stack implements Disableable, PopupAnchor {
    /**
     * Static, so it is shared by every badge; when true, layout ends by invalidating the badge
     * again, so another layout pass follows.
     */
    private static boolean invalidateOnLayout = false;
    private DependencySkin skin;
    private RankTier rankType;
    private int rank;
    private Tier tier;
    private boolean disabled;
    /**
     * A value of -1 means no star images are built at all.
     */
    private int starCount;
    /**
     * Its drawn size, not the texture size, defines the badge's preferred size and the scale
     * applied to the stars.
     */
    private DrawableWidget rankImage;
    private Label label;
    private Table labelTable;
    private Table starTable;
    /**
     * Returned by refreshVisuals; the constructor and update each replace it with a popup holding
     * the current title and description.
     */
    private ArrowPopup info;

    public RankBadge(DependencySkin skin, int textsize) {
        this(skin, RankTier.RANK, 1, -1, textsize);
    }

    public RankBadge(DependencySkin skin, RankTier rankType, int rank, int textsize) {
        this(skin, rankType, rank, -1, textsize);
    }

    public RankBadge(DependencySkin skin, RankTier rankType, int rank, int starCount, int textsize) {
        this.skin = skin;
        this.starCount = starCount;
        this.rankType = rankType;
        this.rank = rank;
        // The tier depends on both the rank and the rank type, and it drives the icon, the number
        // of star images and the star layout.
        this.tier = UserRankingHelper.getTierForRank(rank, rankType);
        this.info = new ItemRowPrimary(this, skin, getRankTitle(rankType), getRankDescription(rankType, rank));
        Table background = new Table();
        this.rankImage = new DrawableWidget(skin.getDrawable(this.getRankLabel(rankType, this.tier)));
        this.rankImage.setScaling(Scaling.fillY);
        background.add(this.rankImage);
        this.add(background);
        this.label = new StyledLabel(getRankText(rankType, rank), new TextStyle("BD_Hero_Combined", textsize, skin.getColor("white"), TextEffect.SHADOW));
        this.labelTable = new Table();
        this.labelTable.add(this.label);
        this.add(this.labelTable);
        this.starTable = new Table();
        int offset;
        Image image;
        // Empty stars are added first and full stars second, so full stars draw over empty ones,
        // and layout relies on this child order. A full star past starCount stays in place with
        // alpha 0, keeping every slot filled. For example, with a tier level of 3 and starCount 2,
        // children 0 to 2 are empty, children 3 and 4 are opaque full stars and child 5 is
        // invisible.
        if (starCount != -1) {
            for(offset = 0; offset < UserRankingHelper.getTierLevel(this.tier); ++offset) {
                image = new Image(skin.getDrawable("BaseScreen/ranks/rank_star_empty"));
                this.starTable.addActor(image);
                // The stars are added with addActor, not as table cells, so the table never
                // positions them. They get their preferred size here, and layout later sets their
                // size and position by hand.
                image.setBounds(0.0F, 0.0F, image.getPrefWidth(), image.getPrefHeight());
            }

            for(offset = 0; offset < UserRankingHelper.getTierLevel(this.tier); ++offset) {
                image = new Image(skin.getDrawable(this.getFullStarImage()));
                image.getColor().a = offset < starCount ? 1.0F : 0.0F;
                this.starTable.addActor(image);
                image.setBounds(0.0F, 0.0F, image.getPrefWidth(), image.getPrefHeight());
            }
        }

        this.add(this.starTable);
        // Pushes the GRANDMASTER text down by 30 density-scaled units; layout later replaces this
        // padding with getLabelPadding scaled by the icon's height ratio.
        float magicOffset = rankType == RankTier.GRANDMASTER ? 30.0F : 0.0F;
        this.labelTable.getCell(this.label).padTop(UIHelper.scaleForDensity(magicOffset));
        this.labelTable.setVisible(true);
        // Stars start hidden whatever starCount is; only update with the MASTER type makes them
        // visible.
        this.starTable.setVisible(false);
    }

    public void setLabelColor(Color color) {
        this.label.setColor(color);
    }

    @Override
    public float getPrefWidth() {
        return this.rankImage.getDrawnWidth();
    }

    @Override
    public float getPrefHeight() {
        return this.rankImage.getDrawnHeight();
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
    }

    public DrawableWidget getRankImage() {
        return this.rankImage;
    }

    /**
     * Does nothing when the type, rank and star count all match the current ones, so calling it
     * every frame rebuilds nothing. Otherwise the tier, icon, popup and text are recomputed.
     */
    public void update(RankTier rankType, int rank, int starCount) {
        if (rankType != this.rankType || rank != this.rank || starCount != this.starCount) {
            this.rankType = rankType;
            this.rank = rank;
            this.starCount = starCount;
            this.tier = UserRankingHelper.getTierForRank(rank, rankType);
            this.info = new ItemRowSecondary(this, this.skin, getRankTitle(rankType), getRankDescription(rankType, rank));
            this.rankImage.setDrawable(this.skin.getDrawable(this.getRankLabel(rankType, this.tier)));
            if (rankType == RankTier.MASTER) {
                this.starTable.setVisible(true);
                this.labelTable.setVisible(true);
                // Old stars are cleared only in this branch; for the other types they stay as
                // children but the hidden star table does not draw them.
                this.starTable.clearChildren();
                int i;
                if (starCount != -1) {
                    for(i = 0; i < UserRankingHelper.getTierLevel(this.tier); ++i) {
                        Image image = new Image(this.skin.getDrawable("BaseScreen/ranks/rank_star_empty"));
                        this.starTable.addActor(image);
                        image.setBounds(0.0F, 0.0F, image.getPrefWidth(), image.getPrefHeight());
                    }

                    for(i = 0; i < UserRankingHelper.getTierLevel(this.tier); ++i) {
                        Image image = new Image(this.skin.getDrawable(this.getFullStarImage()));
                        image.getColor().a = i < starCount ? 1.0F : 0.0F;
                        this.starTable.addActor(image);
                        image.setBounds(0.0F, 0.0F, image.getPrefWidth(), image.getPrefHeight());
                    }
                }

                this.label.setText(getRankText(rankType, rank));
            } else {
                this.labelTable.setVisible(true);
                this.starTable.setVisible(false);
                this.label.setText(getRankText(rankType, rank));
            }

            // Needed because the new drawable can change the icon's drawn size, which is the
            // badge's preferred size.
            this.invalidateHierarchy();
        }
    }

    /**
     * GRANDMASTER shows "???" for -1, ">999" above 999, or the number with an ordinal suffix.
     * MASTER counts down from 26, so rank 1 shows "25" and rank 25 shows "1". Every other type
     * shows the plain number.
     */
    public static String getRankText(RankTier type, int rank) {
        if (type == RankTier.GRANDMASTER) {
            return rank == -1 ? "???" : (rank > 999 ? ">" + Integer.toString(999) : Integer.toString(rank) + Localizer.getOrdinalSuffix(rank));
        } else if (type == RankTier.MASTER) {
            return Integer.toString(26 - rank);
        } else {
            return Integer.toString(rank);
        }
    }

    @Override
    public void layout() {
        super.layout();
        // This is the ratio of the drawn size to the preferred size; for example, an icon drawn
        // 120 wide with a preferred width of 80 gives 1.5.
        float scaleX = this.rankImage.getDrawnWidth() / this.rankImage.getPrefWidth();
        float scaleY = this.rankImage.getDrawnHeight() / this.rankImage.getPrefHeight();
        int offStarSlot;
        int i;
        if (this.starTable != null) {
            // The smaller of the two ratios keeps the stars square-scaled and within the icon's
            // smaller scale.
            float starScale = Math.min(scaleX, scaleY);
            i = 0;
            offStarSlot = UserRankingHelper.getTierLevel(this.tier);
            float offset = this.rankImage.getOffsetY();
            // The parity of the tier level selects the pattern: odd levels use up to seven slots
            // with slot 0 centred, and even levels use up to six slots with slots 0 and 1
            // straddling the centre.
            boolean isEven = offStarSlot % 2 == 0;

            Image row;
            for(Actor star : this.starTable.getChildren()) {
                row = (Image)star;
                row.setSize(row.getPrefWidth() * starScale, row.getPrefHeight() * starScale);
                // The first tier-level children are the empty stars and keep their index as their
                // slot. Later children are the full stars and are remapped so that each full star
                // lands on an empty star's slot.
                int starSlot = i < offStarSlot ? i : this.getStarSlot(this.tier, i);
                if (!isEven) {
                    // odd star counts: one centered star, the rest spread out in a V pattern
                    switch (starSlot) {
                        case 0:
                            // X is measured from the badge's horizontal centre in star widths and
                            // Y from the icon's offset in star heights. Higher slots move further
                            // out and up, alternating right and left.
                            row.setPosition(this.getWidth() / 2.0F - star.getWidth() * 0.5F, offset - row.getHeight() * 0.5F);
                            break;
                        case 1:
                            row.setPosition(this.getWidth() / 2.0F + star.getWidth() * 0.3F, offset - row.getHeight() * 0.15F);
                            break;
                        case 2:
                            row.setPosition(this.getWidth() / 2.0F - star.getWidth() * 1.3F, offset - row.getHeight() * 0.15F);
                            break;
                        case 3:
                            row.setPosition(this.getWidth() / 2.0F + star.getWidth() * 1.1F, offset + row.getHeight() * 0.15F);
                            break;
                        case 4:
                            row.setPosition(this.getWidth() / 2.0F - star.getWidth() * 2.1F, offset + row.getHeight() * 0.15F);
                            break;
                        case 5:
                            row.setPosition(this.getWidth() / 2.0F + star.getWidth() * 1.6F, offset + row.getHeight() * 0.8F);
                            break;
                        case 6:
                            row.setPosition(this.getWidth() / 2.0F - star.getWidth() * 2.6F, offset + row.getHeight() * 0.8F);
                            break;
                        default:
                            // A slot outside the pattern gets zero size at the origin, so that
                            // star is not visible.
                            row.setBounds(0.0F, 0.0F, 0.0F, 0.0F);
                    }
                } else {
                    switch (starSlot) {
                        case 0:
                            // Slot 0 starts exactly at the centre and slot 1 ends there, one star
                            // width to the left, so the first pair straddles the centre line.
                            row.setPosition(this.getWidth() / 2.0F, offset - row.getHeight() * 0.25F);
                            break;
                        case 1:
                            row.setPosition(this.getWidth() / 2.0F - star.getWidth(), offset - row.getHeight() * 0.25F);
                            break;
                        case 2:
                            row.setPosition(this.getWidth() / 2.0F + star.getWidth() * 0.8F, offset + row.getHeight() * 0.05F);
                            break;
                        case 3:
                            row.setPosition(this.getWidth() / 2.0F - star.getWidth() * 1.8F, offset + row.getHeight() * 0.05F);
                            break;
                        case 4:
                            row.setPosition(this.getWidth() / 2.0F + star.getWidth() * 1.3F, offset + row.getHeight() * 0.75F);
                            break;
                        case 5:
                            row.setPosition(this.getWidth() / 2.0F - star.getWidth() * 2.3F, offset + row.getHeight() * 0.75F);
                            break;
                        default:
                            row.setBounds(0.0F, 0.0F, 0.0F, 0.0F);
                    }
                }
                ++i;
            }
        }


        // The GRANDMASTER padding follows the icon's height scale, so the text keeps its place on
        // the icon as the badge is resized.
        float magicOffset = this.rankType == RankTier.GRANDMASTER ? this.getLabelPadding() * scaleY : 0.0F;
        this.labelTable.getCell(this.label).padTop(UIHelper.scaleForDensity(magicOffset));
        this.labelTable.invalidate();
        if (invalidateOnLayout) {
            this.invalidate();
        }

        // Centring the origin makes any scale or rotation applied to the badge act around its
        // middle.
        this.setOrigin(this.getWidth() / 2.0F, this.getHeight() / 2.0F);
    }

    // maps the index of a full star (after the empty ones) to its slot; unmatched orders fall through to the next tier
    private int getStarSlot(Tier tier, int order) {
        // Traced example: with WOOD, child index 3 goes to slot 2, index 4 to slot 0 and index 5
        // to slot 1. Index 6 has no WOOD case, so it falls into STONE and becomes slot 0. Any
        // index that no case matches returns unchanged.
        switch(tier) {
        case WOOD:
            switch(order) {
            case 3:
                return 2;
            case 4:
                return 0;
            case 5:
                return 1;
            }
        case STONE:
            switch(order) {
            case 4:
                return 3;
            case 5:
                return 1;
            case 6:
                return 0;
            case 7:
                return 2;
            }
        case BRONZE:
            switch(order) {
            case 5:
                return 4;
            case 6:
                return 2;
            case 7:
                return 0;
            case 8:
                return 1;
            case 9:
                return 3;
            }
        case SILVER:
            switch(order) {
            case 6:
                return 5;
            case 7:
                return 3;
            case 8:
                return 1;
            case 9:
                return 0;
            case 10:
                return 2;
            case 11:
                return 4;
            }
        case GOLD:
            switch(order) {
            case 7:
                return 6;
            case 8:
                return 4;
            case 9:
                return 2;
            case 10:
                return 0;
            case 11:
                return 1;
            case 12:
                return 3;
            case 13:
                return 5;
            }
        default:
            return order;
        }
    }

    /**
     * Protected so a subclass can change the GRANDMASTER text offset; layout multiplies this value
     * by the icon's height ratio.
     */
    protected float getLabelPadding() {
        return UIHelper.scaleForDensity(20.0F);
    }

    /**
     * Returns the drawable name for the icon, looked up by rank type and tier; the constructor and
     * update both resolve it through the skin.
     */
    protected String getRankLabel(RankTier rankType, Tier tier) {
        return RankIcons.getRankIcon(rankType, tier);
    }

    @Override
    public boolean isDisabled() {
        return this.disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        // Disabling desaturates the icon and hides the text, while the star table stays as it was.
        this.rankImage.setDesaturated(disabled);
        if (this.label != null) {
            this.label.setVisible(!disabled);
        }

        // Scene2d multiplies a group's alpha into its children, so an alpha of 0.25 fades the icon
        // and the stars together.
        this.setColor(1.0F, 1.0F, 1.0F, disabled ? 0.25F : 1.0F);
    }

    @Override
    public Vector2 getAnchorPoint() {
        // Converts the badge's local origin (its bottom-left corner) to stage coordinates and then
        // moves right by half the width, so the popup anchors at the bottom centre.
        Vector2 vec = this.localToStageCoordinates(new Vector2());
        vec.x += this.getWidth() / 2.0F;
        return vec;
    }

    @Override
    public ArrowPopup refreshVisuals() {
        // Returns the popup most recently built by the constructor or update, without rebuilding
        // it.
        return this.info;
    }

    /**
     * Protected so a subclass can use another full-star image; the empty-star image is fixed in
     * the constructor and update.
     */
    protected String getFullStarImage() {
        return "BaseScreen/ranks/rank_star_full";
    }

    private static String getRankTitle(RankTier type) {
        // A type with no matching case returns this empty string.
        String info = "";
        switch(type) {
        case RANK:
            info = Localizer.getGenericText("NORMAL_RANK_TITLE");
            break;
        case MASTER:
            info = Localizer.getGenericText("MASTER_RANK_TITLE");
            break;
        case GRANDMASTER:
            info = Localizer.getGenericText("GRANDMASTER_RANK_TITLE");
        }

        return info;
    }

    private static String getRankDescription(RankTier type, int rank) {
        String info = "";
        switch(type) {
        case RANK:
            // NORMAL_RANK_INFO receives three arguments: the constant 50, the diamonds-per-rank
            // game constant and the season group of the given rank.
            info = Localizer.formatText("NORMAL_RANK_INFO", new Object[]{Integer.valueOf(50), Integer.valueOf(GameConstants.getIntValue(GameConstant.DIAMONDS_PER_RANK)),
                Integer.valueOf(UserRankingHelper.getSeasonGroup(rank))});
            break;
        case MASTER:
            // MASTER_RANK_INFO receives only the constant 50, and GRANDMASTER's text takes no
            // arguments.
            info = Localizer.formatText("MASTER_RANK_INFO", new Object[]{Integer.valueOf(50)});
            break;
        case GRANDMASTER:
            info = Localizer.getGenericText("GRANDMASTER_RANK_INFO");
        }

        return info;
    }
}
