/*
 * Builds a new AutoSkillCaster from entry 25 of levelNames, a random boolean and the owner's
 * shared random source, stores it as the owner's screen and pushes it.
 */
package com.prirevik.titanempires.arena;

class RandomBoolRefresher implements Runnable {

    final SinglePlayerFlow owner;

    RandomBoolRefresher(SinglePlayerFlow singlePlayerFlow) {
        this.owner = singlePlayerFlow;
    }

    public void run() {
        this.owner.screen = new AutoSkillCaster(SinglePlayerFlow.levelNames[25], this.owner.random.nextBoolean(), this.owner.random);
        this.owner.app.getScreenManager().pushScreen(this.owner.screen);
    }
}
