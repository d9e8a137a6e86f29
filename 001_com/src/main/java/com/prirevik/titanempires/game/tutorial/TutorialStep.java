/*
 * Holds one instruction an act returns from getStep: the side, text, speaking character, an
 * optional building type and an optional callback. The shortest constructor makes CAPTAIN the
 * speaker, and only the four-argument constructor sets a building type, which is null otherwise.
 * The callback is the only mutable field; it is null until setCallback is called, and setCallback
 * returns the step so it can be chained after a constructor.
 */
package com.prirevik.titanempires.game.tutorial;

import com.prirevik.titanempires.messages.BuildingType;

/**
 * Represents a single step in a tutorial.
 */
public class TutorialStep {

    private final TutorialSide side;
    private final String text;
    private final TutorialCharacter character;
    private final BuildingType buildingType;
    
    private TutorialCallback callback;
    
    public TutorialStep(TutorialSide side, String text, TutorialCharacter character, BuildingType buildingType) {
        this.side = side;
        this.text = text;
        this.character = character;
        this.buildingType = buildingType;
    }

    public TutorialStep(TutorialSide side, String text, TutorialCharacter character) {
        this.side = side;
        this.text = text;
        this.character = character;
        this.buildingType = null;
    }
    
    public TutorialStep(TutorialSide side, String text) {
        this.side = side;
        this.text = text;
        this.character = TutorialCharacter.CAPTAIN;
        this.buildingType = null;
    }
    
    public TutorialSide getSide() {
        return side;
    }
    
    public String getText() {
        return text;
    }
    
    public TutorialCharacter getCharacter() {
        return character;
    }
    
    public BuildingType getBuildingType() {
        return buildingType;
    }
    
    public TutorialCallback getCallback() {
        return callback;
    }
    
    /**
     * Sets the callback on this tutorial step and
     * returns the step.
     */
    public TutorialStep setCallback(TutorialCallback callback) {
        this.callback = callback;
        return this;
    }
}
