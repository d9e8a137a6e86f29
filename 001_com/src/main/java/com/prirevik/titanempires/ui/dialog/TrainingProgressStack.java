/*
 * Overlays a training progress bar and a remaining-time label on an army icon, driven by the
 * barracks' queued units. Each act call recomputes the remaining time from the barracks' unit
 * stats and the server time. It then sets the bar to remaining over the total given at
 * construction. The same values are exposed as a ProgressSource through getTotal and getRemaining.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.logic.UnitTraining;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.ui.widgets.ProgressSource;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Iterator;

class TrainingProgressStack extends Stack implements ProgressSource {

    /**
     * Total training time captured at construction and used as the divisor in act, so callers must
     * pass a positive value, as computeWakeCost ensures.
     */
    private long          total;
    private ProgressBarWidget progressBar;
    private Label         progressLabel;
    private ArmyUnit barracks;

    public TrainingProgressStack(DependencySkin skin, ArmyUnit barracks, long total) {
        this.total = total;
        this.barracks = barracks;
        
        add(new Image(skin.getDrawable(UIHelper.actionIconPath(ClientActionType.SHOW_EDIT_ARMY)), Scaling.fit));

        progressBar = new ProgressBarWidget(skin.getDrawable("BaseScreen/region_base_new/progress_small_bg"),
                skin.getDrawable("BaseScreen/region_base_new/progress_small_green"));
        // Starts empty until the first act call sets the real fraction.
        progressBar.setFractionImmediate(0f);
        progressBar.setSymmetricInsets(0f, 0f);

        TextStyle textStyle = new TextStyle("BD_Hero_Combined", 10, skin.getColor("white"), TextEffect.SHADOW);
        progressLabel = new StyledLabel("", textStyle);

        Table progressTable = new Table();
        progressTable.add(progressLabel).expand().bottom();
        progressTable.row();
        progressTable.add(progressBar).expandX().fillX().height(UIHelper.scaleForDensity(5));
        add(progressTable);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The bar shows the remaining share; for example, 40 left of 160 gives 0.25.
        progressBar.setFractionImmediate((float)getRemaining() / (float)getTotal());
        progressLabel.setText(Localizer.formatDuration(getRemaining(), 2));
    }

    @Override
    public long getTotal() {
        return total;
    }

    @Override
    public long getRemaining() {
        // Recomputes the same sum as StartCombatDialog.computeWakeCost, at the current server
        // time.
        long totalRemaining = 0;
        Iterator<UnitSummary> stats = barracks.getStats().iterator();
        try {
            while (stats.hasNext()) {
                UnitSummary unit = stats.next();
                long trainTime = UnitTraining.getUnitTrainTime(unit.type, barracks, ServerTime.currentServerTime());
                totalRemaining += trainTime * unit.count;
            }
        } finally {
            IteratorHelper.markFinished(stats);
        }
        
        // Time elapsed since the barracks' build time, in server time; for example, a sum of 160
        // with 30 elapsed leaves 130, and the result goes below zero once more than the sum has
        // elapsed.
        long timePassed = ServerTime.toServerTime(System.currentTimeMillis()) - barracks.getBuildTime();
        return totalRemaining - timePassed;
    }
}
