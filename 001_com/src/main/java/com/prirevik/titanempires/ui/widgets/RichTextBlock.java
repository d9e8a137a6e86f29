/*
 * Lays out space-separated words as wrapped rows of labels within a fixed width, with inline
 * markup. A token "[i]" inserts the next icon given to setTextWithIcons. A bracketed
 * eight-character hex prefix switches the text colour, and "[x]" ends it. layoutText rebuilds
 * every child, so setColumnMode only takes effect on the next layoutText call.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Class representing multiple paragraphs of text with different styles in it
 * 
 */
public class RichTextBlock extends Table {

    private String text;
    private float width;
    private TextStyle style;

    private int columnMode; // scene2d alignment: 8 pads rows on the right (left aligned), 16 pads them on the left (right aligned)
    private boolean autoWrap;
    private Drawable[] icons;
    private int iconIndex;
    private final float spaceWidth;

    public RichTextBlock(String text, TextStyle style, float width) {
        columnMode = 8;
        autoWrap = false;

        this.text = text;
        this.style = style;
        this.width = width;

        spaceWidth = style.font.getSpaceXadvance();

        layoutText();
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        // Re-wraps to the new width only when autoWrap is true; otherwise the block keeps the
        // width it was built with.
        if (autoWrap) {
            this.width = width;
            layoutText();
        }
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        if (autoWrap) {
            this.width = width;
            layoutText();
        }
    }

    public void setTextWithIcons(String text, Drawable... icons) {
        this.text = text;
        this.icons = icons;
        layoutText();
    }

    public void setColumnMode(int columnMode) {
        this.columnMode = columnMode;
    }

    public void layoutText() {
        clearChildren();
        iconIndex = 0;
        String[] split = text.split(" "); // split by spaces

        List<Table> rows = new ArrayList<Table>();
        float currentRowWidth = 0;
        Table currentRow = new Table();
        StyledLabel prevLabel = null;
        TextStyle currentStyle = style;
        for (String s : split) {

            if (s.equals("[i]")) {
                if (icons != null && icons[iconIndex] != null) {
                    Image icon = new Image(icons[iconIndex], Scaling.fit);
                    StyledLabel tempLabel = new StyledLabel("Size", currentStyle);
                    // The icon is a square 1.25 times the current style's line height, measured
                    // from a sample label; the row width grows by that side plus the 2-unit right
                    // padding.
                    currentRow.add(icon).size(tempLabel.getPrefHeight() * 1.25f).padLeft(UIHelper.scaleForDensity(0))
                            .padRight(UIHelper.scaleForDensity(2));

                    currentRowWidth += tempLabel.getPrefHeight() * 1.25f + UIHelper.scaleForDensity(2);
                    prevLabel = null;
                    iconIndex++;
                }
                continue;
            }
            // A token like "[" + eight hex chars + "]word" switches the colour for this and later
            // words, keeping font and effect; the text after the bracket is the word.
            if (s.startsWith("[") && s.indexOf("]") == 9) {
                String hex = s.substring(1, 9);
                currentStyle = new TextStyle(currentStyle.font, Color.valueOf(hex), currentStyle.effect);
                s = s.substring(10, s.length());
            }

            boolean endColor = false;
            String endExtra = "";
            if (s.contains("[x]")) {
                // Text after "[x]" in the same token stays on this row in the base style with a
                // trailing space: "word[x]," renders "word" in colour, then ", " plain.
                if (!s.endsWith("[x]")) {
                    int idx = s.indexOf("[x]");
                    endExtra = s.substring(idx + "[x]".length());
                    if (!endExtra.isEmpty()) {
                        endExtra += " ";
                    }
                    s = s.substring(0, idx + "[x]".length());
                }

                endColor = true;
                s = s.replace("[x]", "");
            }
            StyledLabel tempLabel = new StyledLabel(s, currentStyle);
            StyledLabel endTempLabel = null;
            float endWidth = 0;

            if (!endExtra.isEmpty()) {
                endTempLabel = new StyledLabel(endExtra, style);
                endWidth = endTempLabel.getPrefWidth();
            }

            // Start a new row if the word doesn't fit on the current one
            if (endWidth + (tempLabel.getPrefWidth() + currentRowWidth) + this.spaceWidth > width) {
                // In mode 8 an expanding empty cell after the words pushes them left.
                if (columnMode == 8) {
                    currentRow.add().expandX();
                }
                rows.add(currentRow);
                currentRow = new Table();
                currentRowWidth = 0;
                prevLabel = null;
            }

            // Styles are compared by reference: a word joins the previous label, after a space,
            // only while the style object is unchanged and no icon or row break came between.
            if (prevLabel != null && prevLabel.getStyle() == tempLabel.getStyle()) {
                if (endTempLabel == null) {
                    prevLabel.setText(prevLabel.getText() + " " + s);
                } else {
                    prevLabel.setText(prevLabel.getText() + s);
                    endTempLabel.setText(endTempLabel.getText());
                    currentRow.add(endTempLabel);
                }
            } else {
                // Mode 16 puts an expanding empty cell first in each row, pushing its words right.
                if (columnMode == 16 && currentRow.getChildren().size == 0) {
                    currentRow.add().expandX();
                }
                if (endTempLabel == null) {
                    currentRow.add(tempLabel).padLeft(this.spaceWidth);
                } else {
                    currentRow.add(tempLabel);
                    currentRow.add(endTempLabel);
                }
                prevLabel = tempLabel;
            }

            currentRowWidth += tempLabel.getPrefWidth() + this.spaceWidth;
            if (endTempLabel != null) {
                currentRowWidth += endTempLabel.getPrefWidth();
            }

            // A colour set by a prefix lasts until the token containing "[x]" has been placed.
            if (endColor) {
                currentStyle = style;
            }
        }
        if (columnMode == 8) {
            currentRow.add().expandX();
        }
        rows.add(currentRow);

        // Each row goes on its own line of an outer table that fills the set width.
        Table refined = new Table();
        for (Table row : rows) {
            refined.row();
            refined.add(row).expandX().fillX();
        }

        add(refined).width(width).fillX().expandY().fillY();


    }
}
