/*
 * Shows the log of one war's battles. loadScreen registers the WarBattleLogs message type and
 * sends a request for the stored id, then either rebuilds from a cached reply or leaves the screen
 * creating until onGameEvent gets a reply whose startTime matches. buildLog lays a header bar, a
 * summary row of flags, names and summed scores, and a recycling scroll pane into the table made
 * by build. The pane's BattleLogAdapter appends each widget it creates to the rows list, and the
 * package-level colour helpers expose row colours outside this class.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.recycle.RecyclingScrollPane;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.messages.BasicKingdomInfo;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.RequestWarBattleLogs;
import com.prirevik.titanempires.messages.WarBattleLogs;
import com.prirevik.titanempires.ui.BorderedStack;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.KingdomFlag;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class WarBattleLogScreen extends BaseScreen {

	private Stack rootStack;
	private Table contentTable;
	
	private long battleId;
	private boolean loading;
	private WarBattleLogs battleUpdate;
	
	/**
	 * Static pass-throughs that take the screen explicitly and return what the instance colour
	 * methods compute.
	 */
	static Color accessYourRowColor(WarBattleLogScreen screen, long kingdomId) {
		return screen.getYourRowColor(kingdomId);
	}
	
	static Color accessRowColor(WarBattleLogScreen screen, long kingdomId, boolean fade, boolean doYourCheck) {
		return screen.getRowColor(kingdomId, fade, doYourCheck);
	}
	
	/**
	 * battleUpdate starts null, so the first loadScreen waits for the network reply.
	 */
	public WarBattleLogScreen(long battleId) {
		super("WarBattleLogScreen");
		this.battleUpdate = null;
		this.battleId = battleId;
	}
	
	@Override
	public void loadScreen() {
		super.loadScreen();

        app.registerMessageType(WarBattleLogs.class);

        // The request is sent on every load, even with a cached reply, so a newer matching reply
        // rebuilds the log through onGameEvent.
        RequestWarBattleLogs req = new RequestWarBattleLogs();
        req.warId = battleId;
        app.getNetwork().send(req);
        
        // With a reply cached from an earlier load the log is rebuilt at once; otherwise loading
        // stays true until onGameEvent clears it.
        if(this.battleUpdate != null) {
        	buildLog(this.battleUpdate);
        	this.state = LoadState.CREATED;
        } else {
        	loading = true;
            this.state = LoadState.CREATING;
        }
	}
	
	@Override
	public float getRowOffset(int wrapCount) {
		// Ignores wrapCount: the offset is 0 while loading and 1 once a reply has been built.
		return loading ? 0 : 1;
	}
	
	@Override
	public void build() {
		// build must run before buildLog, because buildLog clears and fills contentTable, which is
		// created here.
		rootStack = new Stack();
		rootStack.setFillParent(true);
		getRootGroup().addActor(rootStack);
		
		Drawable bgImg = skin.getDrawable("WarBattleLogScreen/war_update/war_background");
		Image backgroundImg = new Image(bgImg, Scaling.fill);
		// 2 = top alignment
		backgroundImg.setAlign(2);
		
		// The named colour is copied before its alpha changes, so the shared entry in Colors keeps
		// its own alpha.
		Color c = new Color(Colors.get("stone_tan"));
		c.a = 0.8f;

		Image bgLightImg = UIHelper.createBackgroundImage(skin, c, false);
		
		contentTable = new Table();
		
		rootStack.add(backgroundImg);
		rootStack.add(bgLightImg);
		rootStack.add(contentTable);
	}
	
	@Override
    public boolean onGameEvent(Message msg)  {
        if(msg instanceof WarBattleLogs) {
            WarBattleLogs battleLogs = (WarBattleLogs)msg;

            // Only the reply whose startTime equals battleId is used; others are ignored. The
            // method returns false in every case.
            if(battleLogs.startTime.longValue() == this.battleId) {
	            this.loading = false;
	        	buildLog(battleLogs);
	            this.state = LoadState.CREATED;
	            this.battleUpdate = battleLogs;
            }
        }
        return false;
    }
    
	@Override
	public boolean handleBack() {
    	// The current screen first gets the chance to close its top actor; this screen is popped
    	// only when nothing was closed and more than one screen is on the stack. The back press is
    	// always reported as handled.
    	if(!app.getScreenManager().getCurrentScreen().closeTopActor() && app.getScreenManager().hasMultipleScreens()) app.getScreenManager().popScreen();
    	return true;
	}
	
    /**
     * When doYourCheck is false and the id is the user's kingdom, the result is empire_war_you at
     * alpha 0.8 and fade is ignored. Otherwise it is popup_bg at 0.4 when fading, else 0.1.
     * Passing doYourCheck true skips the user highlight entirely.
     */
    Color getRowColor(long kingdomId, boolean fade, boolean doYourCheck) {
    	Color c;
	    if(!doYourCheck && kingdomId == app.getUser().getKingdomId()) {
	        c = new Color(Colors.get("empire_war_you"));
	        c.a = 0.8f;
	    } else {
	    	if (fade) {
	            c = new Color(Colors.get("popup_bg"));
	            c.a = 0.4f;
	        } else {
	            c = new Color(Colors.get("popup_bg"));
	            c.a = 0.1f;
	        }
        }
    	
        return c;
    }
    
    /**
     * The user's kingdom gets empire_war_you at alpha 0.5; any other gets brown at 0.4. Each call
     * returns a new Color.
     */
    Color getYourRowColor(long kingdomId) {
    	Color c;
	    if(kingdomId == app.getUser().getKingdomId()) {
	        c = new Color(Colors.get("empire_war_you"));
	        c.a = 0.5f;
	    } else {
	        c = new Color(Colors.get("brown"));
	        c.a = 0.4f;
	    }
    	
        return c;
    }
    
    /**
     * Returns a new dark_brown copy at alpha 0.7 on each call, so callers may change it freely.
     */
    final Color getBackgroundColor() {
    	Color c = new Color(Colors.get("dark_brown"));
    	c.a = .7f;
    	return c;
    }
    
    float logWidth = UIHelper.scaleForDensity(150);
	float rowHeight = UIHelper.scaleForDensity(30f);
	/**
	 * Centres the log horizontally, using the screen width read when the screen object is
	 * constructed.
	 */
	float logX = (Gdx.graphics.getWidth() - logWidth) / 2;
	
	List<Actor> rows = new ArrayList<Actor>();
	
	/**
	 * Set by buildSummaryRow and swapped when the user's kingdom is the defender, so the attacker
	 * slot holds the user's side.
	 */
	BasicKingdomInfo attackerEmpire;
	BasicKingdomInfo defenderEmpire;
	private void buildLog(final WarBattleLogs battleUpdate) {
		// Clearing first lets a later matching reply rebuild the log without stacking a second
		// copy.
		contentTable.clearChildren();
		
		Table headerBar = ScreenHeaders.createStyledHeaderBar(skin, Localizer.getGenericText("WAR_BATTLE_LOG_TITLE"), new CloseListener(this), 
				true, 0);
		Stack summaryRow = buildSummaryRow(battleUpdate);
		
		Stack detailStack = new Stack();
		
		Image detailsImg = new Image(skin.getDrawable("WarBattleLogScreen/war_update/panel_war_log"));
		
		Table marginTable = new Table();
		marginTable.add(detailsImg).expand().fill();
		
    	float marginSize = UIHelper.scaleForDensity(50);
		Table sizeTable = new Table();
		// The panel cell is widened by marginSize on each side and pulled out by equal negative
		// padding, so the image spills past the log area; with 150 and 50 unscaled that gives a
		// width of 250.
		sizeTable.add(marginTable).width(logWidth + (marginSize * 2)).expand().fillY().padLeft(-marginSize).padRight(-marginSize).padBottom(UIHelper.scaleForDensity(-50));
		
		int newReplays = battleUpdate.battleLogs.newReplays;
		
		// Holds BattleEntry items and String headers together; with newReplays 2 and four battles
		// the list is b0, b1, OLDER, b2, b3, then the war-started row. With newReplays 0 the OLDER
		// header comes first, and if newReplays is at least the battle count it is left out.
		List<Object> entries = new ArrayList<Object>();
		boolean header = true;
		for (int i = 0; i < battleUpdate.battleLogs.attackLog.battles.size(); i++) {
			// the "older" header goes before the first entry past the new replays
			if (i >= newReplays && header) {
				entries.add(Localizer.getGenericText("OLDER"));
				header = false;
			}
			entries.add(battleUpdate.battleLogs.attackLog.battles.get(i));
		}
		// The war-started row is always appended, so the list is never empty even with no battles.
		entries.add(Localizer.getGenericText("WAR_STARTED_ROW"));
		
		// newReplays is passed as the adapter's olderStartIndex and compared there with list
		// positions.
		RecyclingScrollPane logScrollPane = new RecyclingScrollPane(new BattleLogAdapter(this, entries, newReplays));
		
		BorderedStack borderedLogStack = new BorderedStack(skin, logScrollPane);	

		detailStack.add(sizeTable);
		detailStack.add(borderedLogStack);

		Table contentsTable = new Table();
		contentsTable.add(headerBar).expandX().fillX();
		contentsTable.row();
		contentsTable.add(summaryRow).expandX().fillX();
		contentsTable.row();
		contentsTable.add(detailStack).expand().fill();
		
		// Raising the header and summary above the detail stack lets parts that extend past their
		// cells, such as the flags' negative bottom padding, draw over the panel.
		headerBar.toFront();
		summaryRow.toFront();
		
		contentTable.add(contentsTable).expand().fill();
	}
	
	private Stack buildSummaryRow(WarBattleLogs battleUpdate) {
		Stack summaryStack = new Stack();
		Image backgroundImage = UIHelper.createBackgroundImage(skin, Colors.get("popup_bg"), false);
		
		this.attackerEmpire = battleUpdate.attackerLog;
		this.defenderEmpire = battleUpdate.defenderLog;
		
		// If the user's kingdom is the defender, the two sides swap, so the user's side fills the
		// left half of the summary.
		if(app.getKingdomInfo().info.kingdomID.longValue() == this.defenderEmpire.kingdomID.longValue()) {
			this.attackerEmpire = battleUpdate.defenderLog;
			this.defenderEmpire = battleUpdate.attackerLog;
		}
		
		int attackerScore = 0;
		int defenderScore = 0;
		// Each battle adds base plus bonus to the side whose kingdom attacked; a battle whose
		// attacker matches neither kingdom adds to neither score.
		for (BattleEntry entry : battleUpdate.battleLogs.attackLog.battles) {
			if (entry.attacker.kingdomID.longValue() == attackerEmpire.kingdomID.longValue()) {
				attackerScore += (entry.base + entry.bonus);
			} else if (entry.attacker.kingdomID.longValue() == defenderEmpire.kingdomID.longValue()) {
				defenderScore += (entry.base + entry.bonus);
			}
		}
		
		KingdomFlag attackerFlag = new KingdomFlag(skin, attackerEmpire.flag);
		KingdomFlag defenderFlag = new KingdomFlag(skin, defenderEmpire.flag);
        
        /* NAMES */
        TextStyle teamStyle = new TextStyle("BD_Hero_Combined", 18, Colors.get("white"),
		TextEffect.SHADOW);
        
        StyledLabel attackerLabel = new StyledLabel(attackerEmpire.name, teamStyle);
        StyledLabel defenderLabel = new StyledLabel(defenderEmpire.name, teamStyle);
        // 16 = right alignment
        defenderLabel.setAlignment(16);
		
		TextStyle scoreStyle = new TextStyle("BD_Hero_Combined", 18, Colors.get("white"),
				TextEffect.SHADOW);
		StyledLabel attackerScoreLbl = new StyledLabel(UIHelper.formatNumber(attackerScore), scoreStyle);
		StyledLabel defenderScoreLbl = new StyledLabel(UIHelper.formatNumber(defenderScore), scoreStyle);
		
		Image vsImg = UIHelper.conquestIcon(skin, false);
		Table contentsTable = new Table();
		
		// Cells run attacker flag, name, score, vs icon, defender score, name and flag; both names
		// expand, pushing the scores and icon to the middle.
		contentsTable.add(attackerFlag)
			.size(UIHelper.scaleForDensity(45))
			.padBottom(UIHelper.scaleForDensity(-20));
		
		contentsTable.add(attackerLabel)
			.width(UIHelper.scaleForDensity(150))
			.expandX().left();
		
		contentsTable.add(attackerScoreLbl);
		contentsTable.add(vsImg)
			.size(UIHelper.scaleForDensity(20))
			.pad(UIHelper.scaleForDensity(5));
		
		contentsTable.add(defenderScoreLbl);
		
		contentsTable.add(defenderLabel)
			.width(UIHelper.scaleForDensity(150))
			.expandX().right();
		
		contentsTable.add(defenderFlag)
			.size(UIHelper.scaleForDensity(45))
			.padBottom(UIHelper.scaleForDensity(-20));
		
		summaryStack.add(backgroundImage);
		summaryStack.add(contentsTable);
		return summaryStack;
	}

	@Override
	public void render(float delta) {
		/* Clear the screen */
		Gdx.gl.glClearColor(1, 1, 1, 1);
		// Clears the colour, depth and stencil buffers to opaque white before the stage draws.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | GL20.GL_STENCIL_BUFFER_BIT);
		super.render(delta);
	}
}
