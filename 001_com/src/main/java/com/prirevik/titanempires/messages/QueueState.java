/*
 * Defines three queue states and returns one array of them, cached when the enum loads.
 */
package com.prirevik.titanempires.messages;

public enum QueueState {
  NOT_QUEUED, QUEUED, IN_PROGRESS;
  
  private static QueueState[] constants = values();
  
  public static QueueState[] getConstants() {
    return constants;
  }
}
