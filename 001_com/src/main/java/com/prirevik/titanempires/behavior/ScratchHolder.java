/*
 * Gives each thread its own PathfindingHelper, created on that thread's first get.
 */
package com.prirevik.titanempires.behavior;

final class ScratchHolder extends ThreadLocal<PathfindingHelper> {

    @Override
    protected PathfindingHelper initialValue() {
        return createScratchObject();
    }

    protected PathfindingHelper createScratchObject() {
        return new PathfindingHelper();
    }
}
