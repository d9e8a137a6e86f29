/*
 * Ambient critter kinds: fish, birds, butterflies, a frog and leaves.
 */
package com.prirevik.titanempires.game.entity;

public enum CritterType {
  FISH,
  CROW,
  CARDINAL,
  BUTTERFLY_A,
  BUTTERFLY_B,
  BUTTERFLY_C,
  FROG,
  LEAF_A,
  LEAF_B,
  LEAF_C,
  LEAF_D,
  LEAF_E
}
