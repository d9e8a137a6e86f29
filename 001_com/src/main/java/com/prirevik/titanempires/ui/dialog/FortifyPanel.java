package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ui.QueuedMessage;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup that lists fortify entries and their state
 */
public class FortifyPanel extends AccountPopup {

    private List<QueuedMessage> entries;
    private boolean readOnly = false;

    static final float cardWidth  = UIHelper.scaleForDensity(100);
    static final float cardHeight = UIHelper.scaleForDensity(70);
    static final float rowHeight  = UIHelper.scaleForDensity(50);

    /**
     * When readOnly is true, no row is built with an enabled fortify button.
     */
    public FortifyPanel(boolean readOnly) {
        super(Localizer.getGenericText("FORTIFY"));
        this.readOnly = readOnly;
        entries = new ArrayList<>();
        this.rebuild();
    }

    /**
     * Rebuild the panel with the current set of entries.
     */
    final void rebuild() {

        // Clears the previous rows so a rebuild replaces the content rather than appending to it.
        bodyTable.clear();

        Table content = new Table();

        // Only the first requested row gets an enabled fortify button.
        // If this panel is read-only, then there is no row that can be fortified.
        boolean firstLine = !readOnly;

        // Rows are built in list order; only the first row that ends up REQUESTED_ENABLED takes
        // the enabled flag, and every later row is built disabled.
        for(QueuedMessage entry : entries) {
            FortifyRow row = new FortifyRow(this, skin, entry, firstLine, this);
            switch(row.getState()) {
                case REQUESTED_ENABLED:
                    firstLine = false;
                    break;
                default:
                    // Do nothing
            }
            content.add(row).padRight(UIHelper.scaleForDensity(5)).expandY().top();
        }

        //Create scrollable area
        ScrollPane scrollPane = new ScrollPane(content);
        // Scrolls horizontally only; rows are laid out side by side.
        scrollPane.setScrollingDisabled(false, true);
        // Width is capped at 75% of the screen so the popup stays inside the display.
        bodyTable.add(scrollPane).maxWidth(Gdx.graphics.getWidth() * 0.75f);

    }

    /**
     * Update the data displayed.
     * @param entries A list of QueuedMessages representing the fortify entries.
     */
    public void setEntries(List<QueuedMessage> entries){
        // Stores the list by reference and rebuilds at once; an empty list yields an empty scroll
        // area.
        this.entries = entries;
        this.rebuild();
    }

}
