/*
 * Shows the next waking hero's card, a remaining-time line and a finish-now cost button, and runs
 * a callback once that hero's shield time is reached. The end time is read once from the hero in
 * the constructor. After that, act recomputes the remaining time against the server clock on each
 * frame and rewrites the label. getFinishButton exposes the button so the caller can attach its
 * own handling.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.QueueItem;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

public class TrainingTimerPanel extends Table {
    
    private Runnable onFinish;
    private ResourceCostButton finishButton;
    private long endTime;
    private StyledLabel remainingLabel;

    /**
     * getNextWakingHero must return a HeroUnit, because its shield time is read right away. The
     * cost button is built from queueItem.source.
     */
    public TrainingTimerPanel(DependencySkin skin, QueueItem queueItem, Runnable finishCallback) {
        this.onFinish = finishCallback;
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        HeroUnit h = (HeroUnit) TitanLogic.getNextWakingHero(app.getWorld());
        HeroCardOptions options = new HeroCardOptions();
        options.skin = skin;
        options.hero = h;
        options.showLevel = true;
        options.showTimer = false;
        options.showBackground = true;
        options.useCompactArt = false;
        options.inset = .15f;
        HeroCard loadoutSlot = new HeroCard(options);
        endTime = h.getShieldTime();
        
        finishButton = new ResourceCostButton(skin, Localizer.getGenericText("FINISH_NOW"), 14, queueItem.source);
        
        TextStyle remainingStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 14), skin.getColor("dark_brown"), TextEffect.NORMAL);
        // The first text uses the same formula as act, so the label is filled before the first
        // frame.
        remainingLabel = new StyledLabel(Localizer.formatText("TRAIN_REMAINING", Localizer.formatDurationShort(endTime - ServerTime.currentServerTime())), remainingStyle);
        
        Table table = new Table();
        table.add( loadoutSlot ).expand().size( UIHelper.scaleForDensity( 50 ) ).bottom();
        table.row();
        table.add( remainingLabel ).expandX().padTop( UIHelper.scaleForDensity( 5 ) ).padBottom( UIHelper.scaleForDensity( 5 ) );
        
        setBackground( skin.getDrawable( "BaseScreen/research/middle_bg" ) );
        
        add( table ).height( UIHelper.scaleForDensity( 100 ) ).width( UIHelper.scaleForDensity( 130 ) ).padLeft( UIHelper.scaleForDensity( 15 ) ).padRight( UIHelper.scaleForDensity( 15 ) );
        row();
        add( finishButton );
    }

    @Override
    public void act( float delta ) {
        super.act( delta );
        // For example, an end time 90 units after the current server time gives 90, which is shown
        // in short form; 0 or less runs onFinish instead.
        long delta2 = endTime - ServerTime.currentServerTime();
        if (delta2 <= 0) {
            // onFinish runs on every act call from the end time onward, not just once, and the
            // label is no longer updated after that.
            onFinish.run();
        } else if (remainingLabel != null) {
            remainingLabel.setText(Localizer.formatText("TRAIN_REMAINING", Localizer.formatDurationShort(delta2)));
        }
    }
    
    /**
     * The ResourceCostButton is returned as a ToggleButton.
     */
    public ToggleButton getFinishButton() {
        return finishButton;
    }
}
