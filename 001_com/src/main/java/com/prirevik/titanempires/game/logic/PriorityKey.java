/*
 * Sort key that puts preferred entries first and then orders by ascending weight.
 */
package com.prirevik.titanempires.game.logic;

class PriorityKey implements Comparable<PriorityKey> {
    private final boolean preferred;
    private final int weight;

    @Override
    public int compareTo(PriorityKey o) {
        // A preferred key sorts before a non-preferred one whatever their weights, and equal flag
        // and weight compare as 0.
        if (this.preferred != o.preferred) {
            return this.preferred ? -1 : 1;
        } else {
            if (this.weight != o.weight) {
                return this.weight < o.weight ? -1 : 1;
            } else {
                return 0;
            }
        }
    }

    PriorityKey(boolean preferred, int weight) {
        this.preferred = preferred;
        this.weight = weight;
    }
}
