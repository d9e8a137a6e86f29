/*
 * Shows a text file loaded from the classpath in a wrapped label that scrolls only vertically,
 * under the given title. The whole text is also written to the application log under the tag
 * Terms.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;

import java.io.InputStream;
import java.util.Scanner;

public class TermsDialog extends AccountPopup {

    public TermsDialog(String title, String file) {
        super(title);

        // read raw text into String
        String rawText = readTextResource(file);
        Gdx.app.log("Terms", rawText);

        // style the label
        final TextStyle textStyle = new TextStyle(game.getFonts().getFont("BD_Hero_Combined", 12), skin.getColor("dark_brown"), TextEffect.NORMAL);
        StyledLabel label = new StyledLabel(rawText, textStyle);
        label.setWrap(true);

        // vertical scrolling only
        ScrollPane mainPane = new ScrollPane(label);
        mainPane.setScrollingDisabled(true, false);

        // place
        bodyTable.add(mainPane).expandX().fillX();
    }

    private String readTextResource(String file) {
        String raw = "";

        // The file must exist on the classpath: getResourceAsStream returns null otherwise, and
        // the Scanner constructor then throws a NullPointerException.
        InputStream input = this.getClass().getClassLoader().getResourceAsStream(file);
        Scanner scan = new Scanner(input);
        while (scan.hasNextLine()) {
            // Every line, including the last, gets a trailing newline; an empty file yields an
            // empty string.
            raw += scan.nextLine() + "\n";
        }
        scan.close();
        return raw;
    }
}
