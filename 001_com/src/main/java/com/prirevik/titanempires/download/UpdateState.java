/*
 * Lifecycle states of AssetUpdater; stop acts only in ACTIVE.
 */
package com.prirevik.titanempires.download;

public enum UpdateState {
    NOT_ACTIVE, ACTIVE, FINISHED;
}
