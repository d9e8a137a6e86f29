/*
 * Leaderboard row for one rival player: rank number, rank badge, name, kingdom flag and name, the
 * rank change, and a NEW badge when there was no earlier rank. The widgets are built once in the
 * constructor and refilled by bindEntry each time RivalListAdapter shows a recycled row. draw
 * keeps tint and alpha in step with panel.highlightColor, selection goes out through
 * RankRowSelectListener, and the BoardEntity methods report the row's position, size and player.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.KingdomFlags;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.RivalPlayerRow;
import com.prirevik.titanempires.ui.BoardEntity;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.MessageHandler;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class RankRow extends FramedButton implements BoardEntity {
    final LeaderboardPanel panel;

    private Label rankLabel;

    private Label nameLabel;

    private Label detailLabel;

    private RankBadge badge;

    private KingdomFlag resourceIcon;

    private Label deltaLabel;
    
    private Label yesterdayLabel;
    
    private Table newBadgeTable;

    private Table deltaTable;

    private Image arrowImage;

    /**
     * Gets the bound entry and this row on selection; when null, selecting the row does nothing.
     */
    MessageHandler listener;

    /**
     * Set only by bindEntry; draw and the BoardEntity getters read it, so a row must be bound
     * before it is drawn or queried.
     */
    RivalPlayerRow entry;
    
    private DependencySkin screen;

    public RankRow(LeaderboardPanel panel, DependencySkin skin, MessageHandler listener) {
        super(skin.getDrawable("BaseScreen/buttons/button_brown"));
        this.panel = panel;
        this.screen = skin;
        this.listener = listener;
        
        // Create the labels
        TextStyle normalWhite = new TextStyle("BD_Hero_Combined", 20, skin.getColor("white"), TextEffect.SHADOW);
        TextStyle kingdomFont = new TextStyle("BD_Hero_Combined", 14, skin.getColor("white"), TextEffect.SHADOW);    
        TextStyle kingdomBlack = new TextStyle("BD_Hero_Combined", 14, skin.getColor("black"), TextEffect.NORMAL);
        rankLabel = new StyledLabel("", normalWhite);
        rankLabel.setAlignment(Align.center);
        nameLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 20, skin.getColor("white"), TextEffect.SHADOW));
        // Starts with a single space; its preferred height at this point sizes the kingdom flag
        // square below.
        detailLabel = new StyledLabel(" ", kingdomBlack);
        
        
        // Create the badge
        badge = new RankBadge(skin, 12);
        badge.getRankImage().setScaling(Scaling.fillY);
        // Placeholder tier and rank give the image a drawable to measure in the constructor;
        // bindEntry replaces them.
        badge.update(RankTier.MASTER, 5, -1);
        
        // Initialize the kingdom flag
        resourceIcon = new KingdomFlag(skin, new KingdomFlags());
        
 
        // Initialize the rank number change rect
        deltaLabel = new StyledLabel(" ", normalWhite);
        
        // Created once and re-added to deltaTable by bindEntry only for the local player's own
        // row.
        yesterdayLabel = new StyledLabel(Localizer.getGenericText("SINCE_YESTERDAY"), kingdomFont);
        

        
        // Set the stats layout
        Table stats = new Table();
        stats.add(nameLabel).left().colspan(2);
        stats.row();

        stats.add(resourceIcon).size(detailLabel.getPrefHeight());
        stats.add(detailLabel).left().expandX().padLeft(UIHelper.scaleForDensity(2.0f));
        
        deltaTable = new Table();
        
        arrowImage = new Image(skin.getDrawable("KingdomTabScreen/ranks/up_arrow"), Scaling.fit);
        // These initial children are cleared by the first bindEntry, which re-adds them only when
        // there is a change to show.
        deltaTable.add(arrowImage).size(deltaLabel.getPrefHeight()+UIHelper.scaleForDensity(5.0f)).padRight(UIHelper.scaleForDensity(5.0f));
        deltaTable.add(deltaLabel).bottom().padBottom(UIHelper.scaleForDensity(2.0f));
        
        Table deltaHolder = new Table();
        deltaHolder.add(deltaTable).padRight(UIHelper.scaleForDensity(10.0f));

        // Set up the RankBadge
        badge.getRankImage().setSize(backgroundImage.getPrefHeight()*2.0f, backgroundImage.getPrefHeight()); 
        // The image gets a box twice as wide as the row background is tall and is laid out so
        // getDrawnWidth reports what fillY actually draws; a background 60 tall gives a 120 by 60
        // box, and the drawn width becomes the badge cell width.
        badge.getRankImage().layout();
        float curPrefWidth = badge.getRankImage().getDrawnWidth();
        // Four columns: fixed-width rank, badge, stats taking the spare width, and the rank
        // change.
        this.getContentTable().add(rankLabel).padLeft(UIHelper.scaleForDensity(10.0f)).width(UIHelper.scaleForDensity(40.0f));
        this.getContentTable().add(badge).padRight(UIHelper.scaleForDensity(5.0f)).height(backgroundImage.getPrefHeight()).width(curPrefWidth);
        this.getContentTable().add(stats).expandX().left();
        this.getContentTable().add(deltaHolder).padRight(UIHelper.scaleForDensity(5.0f));
        this.getContentTable().padLeft(UIHelper.scaleForDensity(5.0f)).padRight(UIHelper.scaleForDensity(5.0f)).padBottom(UIHelper.scaleForDensity(5.0f)).padTop(UIHelper.scaleForDensity(5.0f));
        
        this.addListener(new RankRowSelectListener(this, panel));
    }
    
    public RivalPlayerRow getEntry() {
        return this.entry;
    }

    public void bindEntry(RivalPlayerRow entry) {
        this.entry = entry;
        
        // Full opacity for ranked rows, otherwise follow the panel's alpha
        if(entry.rivalRank.intValue() > 0){
            this.getColor().a = 1.0f;
        } else {
            this.getColor().a = panel.highlightColor.a;
        }
        // The label shows the absolute rank, so -12 reads as 12, and newRank is also the base for
        // the change computed below.
        int newRank = Math.abs(entry.rivalRank.intValue());
        this.rankLabel.setText(UIHelper.formatNumber(newRank));
        
        // Name
        String name = entry.name.length() == 0 ? "<no name>" : entry.name;
        this.setNameText(name);

        // Badge
        this.setBadgeRank(entry.battleRankClass, entry.battleRank.intValue(), -1);
        this.badge.invalidateHierarchy();
        
        // Flag
        this.resourceIcon.setKingdom(entry.kingdomInfo.flags);
        
        // Detail
        this.detailLabel.setText(entry.kingdomInfo.name);

        // Delta
        deltaTable.clearChildren();
        // Delta widgets are reset to hidden, green and the up arrow so a red down arrow from a
        // previously bound entry does not carry over.
        deltaTable.setVisible(false);
        deltaLabel.setColor(Colors.get("up_arrow_green"));
        arrowImage.setDrawable(screen.getDrawable("KingdomTabScreen/ranks/up_arrow"));
        // Positive v means the rank number fell: old 10, new 7 gives 3 with an up arrow. For the
        // local player old 7, new 10 gives -3, shown as 3 in red with a down arrow; for anyone
        // else a negative or zero v leaves the table hidden.
        int v = entry.oldRivalRank.intValue() - newRank;
        // An old rank of zero or below counts as no previous rank and takes the NEW badge branch.
        if(entry.oldRivalRank.intValue() > 0) {
        	// Only the local player's row shows the since-yesterday label and can show a drop; the
        	// label stays hidden with the table when v is zero.
        	if(entry.userId.longValue() == app.getPlayerData().getPlayerId()){
        		//Display time label
        		deltaTable.add(yesterdayLabel).bottom().padBottom(UIHelper.scaleForDensity(2.0f));

        		// If the rank dropped, show the down arrow
        		if (v < 0){
        			v = v * -1;
        			deltaLabel.setColor(Colors.get("down_arrow_red"));
        			arrowImage.setDrawable(screen.getDrawable("KingdomTabScreen/ranks/down_arrow"));
        		}
        	}
           
            if (v > 0) {
            	deltaLabel.setText(UIHelper.formatNumber(v));
            	deltaTable.setVisible(true);
            	deltaTable.add(arrowImage).size(deltaLabel.getPrefHeight()+UIHelper.scaleForDensity(5.0f)).padRight(UIHelper.scaleForDensity(5.0f));
            	deltaTable.add(deltaLabel).bottom().padBottom(UIHelper.scaleForDensity(2.0f));
            }
            if(newBadgeTable != null){
            	newBadgeTable.clear();
            }
        } else {
        	// The badge content is rebuilt on each bind, while newBadgeTable is created and added
        	// to bodyStack only once and refilled afterwards.
        	Stack newBadge = new Stack();
        	Image kingdomTagImage = new Image(screen.getDrawable("BaseScreen/create/badge"));
        	TextStyle style = new TextStyle(app.getFontCatalog().getFont("SoupOfJustice", 12), screen.getColor("white"), TextEffect.SHADOW);
        	StyledLabel kingdomTagLabel = new StyledLabel(Localizer.getGenericText("NEW"), style);

        	Table labelTable = new Table();
        	labelTable.add(kingdomTagLabel).pad(UIHelper.scaleForDensity(2.0f)).padLeft(UIHelper.scaleForDensity(5.0f)).padRight(UIHelper.scaleForDensity(5.0f));
        	
        	newBadge.add(kingdomTagImage);
        	newBadge.add(labelTable);
        	if(newBadgeTable == null){
        		newBadgeTable = new Table();
        		this.bodyStack.add(newBadgeTable);	
        	} else {
        		newBadgeTable.clear();
        	}
        	
        	// The negative top pad lifts the badge upward by 15% of its own height, e.g. 6 for a
        	// badge 40 tall.
        	newBadgeTable.add(newBadge).expand().top().right().padTop(newBadge.getPrefHeight()*-0.15f);
        	
        }
        
        // The player's own row is not clickable
        if(entry.userId.longValue() == app.getPlayerData().getPlayerId()){
        	this.setTouchable(Touchable.disabled);
        } else {
        	this.setTouchable(Touchable.enabled);
        }
        
        // Kingdom
        this.resourceIcon.setVisible(entry.kingdomInfo.id > 0);
        // Flag and kingdom name are hidden for entries whose kingdom id is zero or below.
        this.detailLabel.setVisible(entry.kingdomInfo.id > 0);
    }

    private void setNameText(String name) {
        if (name.length() == 0) {
            this.nameLabel.setText("<no name>");
        } else {
            this.nameLabel.setText(name);
        }
    }

    private void setBadgeRank(RankTier rankTier, int tierRank, int variant) {
        this.badge.update(rankTier, tierRank, variant);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Only alpha is compared, but once it differs the whole highlight colour is copied;
        // deltaTable's alpha marks what was last applied.
        if (deltaTable.getColor().a != panel.highlightColor.a) {
            rankLabel.setColor(panel.highlightColor);
            badge.setColor(panel.highlightColor);
            deltaTable.setColor(panel.highlightColor);
        }
        
        if(newBadgeTable != null && newBadgeTable.getColor().a != panel.highlightColor.a) {
        	newBadgeTable.setColor(panel.highlightColor);
        }
        
        // Full opacity for ranked rows, otherwise follow the panel's alpha
        if(this.getColor().a < 1.0f){
            // Repeats the bindEntry alpha rule while the row is translucent, so an unranked row
            // picks up the current highlight alpha each frame and a ranked one returns to 1.
            if(entry.rivalRank.intValue() > 0){
                this.getColor().a = 1.0f;
            } else {
                this.getColor().a = panel.highlightColor.a;
            }
        }
        
        super.draw(batch, parentAlpha);
    }

    @Override
    public Vector2 getAnchorPoint() {
        // Point just right of the name label, halfway up its preferred height: a label at (50,
        // 20), 100 wide and 24 tall gives (150, 32).
        Vector2 v = this.nameLabel.localToStageCoordinates(new Vector2());
        v.x += this.nameLabel.getWidth();
        v.y += this.nameLabel.getPrefHeight() / 2.0f;
        return v;
    }

    @Override
    public Vector2 getSize() {
        return new Vector2(getWidth(), getHeight());
    }

    @Override
    public Vector2 getTarget() {
        return new Vector2(getX(), getY());
    }

    @Override
    public long getStartTime() {
        return -1L;
    }

    @Override
    public long getEndTime() {
        return entry.kingdomInfo.id;
    }

    @Override
    public long getDuration() {
        return 0L;
    }

    @Override
    public long getUserId() {
        return entry.userId.longValue();
    }

    @Override
    public String getLabel() {
        return entry.name;
    }

    @Override
    public String getFacebookId() {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
