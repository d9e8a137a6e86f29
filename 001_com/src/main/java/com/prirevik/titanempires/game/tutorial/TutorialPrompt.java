/*
 * Holds one prompt that an act adds in collectPrompts: its kind, target and text, plus optional
 * index, highlight, bounce and tile bounds. Setters return the prompt so they can be chained.
 */
package com.prirevik.titanempires.game.tutorial;

public class TutorialPrompt {

    private final PromptKind kind;
    private final TutorialTarget target;
    private final String text;
    /**
     * -1 means no index, and then the lookup key is the bare target name.
     */
    private int index = -1;
    private boolean highlight;
    private boolean bounce;
    private TutorialBounds bounds;

    public TutorialPrompt(PromptKind kind, TutorialTarget target, String text) {
        this.kind = kind;
        this.target = target;
        // Null text becomes the empty string, so getText never returns null.
        this.text = text == null ? "" : text;
    }

    /**
     * Points at a tile area; prompts built with the other constructor have null bounds.
     */
    public TutorialPrompt(PromptKind kind, int x, int y, int width, int height, String text) {
        this(kind, TutorialTarget.TILE_POINTER, text);
        this.bounds = new TutorialBounds(x, y, width, height);
    }

    public PromptKind getKind() {
        return kind;
    }

    public TutorialTarget getTarget() {
        return target;
    }

    public String getText() {
        return text;
    }

    public TutorialBounds getBounds() {
        return bounds;
    }

    public String getLookupKey() {
        // Target name with the index appended, so index 2 gives the name followed by "2".
        return index == -1 ? target.name() : target.name() + index;
    }

    public TutorialPrompt setIndex(int index) {
        this.index = index;
        return this;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public TutorialPrompt setHighlight(boolean highlight) {
        this.highlight = highlight;
        return this;
    }

    public boolean isBounce() {
        return bounce;
    }

    public TutorialPrompt setBounce(boolean bounce) {
        this.bounce = bounce;
        return this;
    }
}
