package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;

/**
 * A dialog listing the credited people and libraries, the game version,
 * and the terms and support addresses.
 */
public class CreditsDialog extends AccountPopup {

    public CreditsDialog() {
        // The title joins the game's name with the localized CREDITS text.
        super("Titan Empires " + Localizer.getGenericText("CREDITS"));

        TextStyle creditsStyle = new TextStyle("BD_Hero_Combined", 16, this.skin.getColor("dark_brown"),
                TextEffect.NORMAL);

        Table creditsTable = new Table();
        // Each entry gets its own expanding row, in array order.
        for (String credit : this.creditNames) {
            Label label = this.createCreditLabel(credit, creditsStyle);
            creditsTable.add(label).expand();
            creditsTable.row();
        }
        // An empty row, one capital-letter height tall, separates the groups.
        creditsTable.add().height(creditsStyle.font.getCapHeight());
        creditsTable.row();
        for (String credit : this.creditLibraries) {
            Label label = this.createCreditLabel(credit, creditsStyle);
            creditsTable.add(label).expand();
            creditsTable.row();
        }
        creditsTable.add().height(creditsStyle.font.getCapHeight());
        creditsTable.row();
        // This line joins a fixed prefix with the name reported by the device info.
        StyledLabel versionLabel = this.createCreditLabel("Titan Empires tm " + this.game.getDeviceInfo().getName(), creditsStyle);
        creditsTable.add(versionLabel).expand();
        creditsTable.row();
        Label copyrightLabel = this.createCreditLabel(Localizer.getGenericText("CREDITS_COPYRIGHT"), creditsStyle);
        creditsTable.add(copyrightLabel).expand();
        creditsTable.row();
        Label termsLabel = this.createCreditLabel(Localizer.formatText("CREDITS_TERMS", "www.strategy-game.example"), creditsStyle);
        termsLabel.setWrap(true);
        // 1 = centered
        termsLabel.setAlignment(1);
        Label supportLabel = this.createCreditLabel(Localizer.formatText("CREDITS_SUPPORT", "support.strategy-game.example"), creditsStyle);
        supportLabel.setWrap(true);
        supportLabel.setAlignment(1);
        // This expanding empty row pushes the terms and support labels to the bottom when the
        // table is taller than its content.
        creditsTable.add().expand();
        creditsTable.row();
        creditsTable.add(termsLabel).width(copyrightLabel.getPrefWidth());
        creditsTable.row();
        creditsTable.add(supportLabel).width(copyrightLabel.getPrefWidth());
        ScrollPane pane = new ScrollPane(creditsTable);
        // Horizontal scrolling is off, so only vertical overflow scrolls.
        pane.setScrollingDisabled(true, false);
        this.bodyTable.add(pane).expand().fill();
    }

    private StyledLabel createCreditLabel(String creditName, TextStyle creditsStyle) {
        return new StyledLabel(creditName, creditsStyle);
    }

    /**
     * Shown first, one row per entry.
     */
    private String[] creditNames = new String[]{"Mira Alden", "Owen Bright", "Nina Carver", "Paul Dorsey",
            "Lena Ellis", "Hugo Finch", "Ivy Garner", "Max Hale", "Rosa Ingram",
            "Victor Jade", "Wendy Keel", "Felix Lowe", "Greta Marsh", "Oscar North", "Petra Oakes",
            "Quinn Pike", "Ruby Quill", "Simon Reyes", "Tara Stone", "Ugo Thorne", "Vera Upton",
            "Walt Vance"};
    /**
     * Listed after the names, one row each.
     */
    private String[] creditLibraries = new String[]{ "RoboVM", "libGDX"};
}
