package com.prirevik.titanempires.game.logic;

/**
 * Simple class to store three count values.
 */
public class CountHolder {
  /**
   * Three plain public counters with no constraints between them.
   */
  public int first;
  public int second;
  public int third;
}
