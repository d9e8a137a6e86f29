/*
 * Index environment values; CategoryUpdater picks LIVE for live servers, else BETA.
 */
package com.prirevik.titanempires.download;

public enum BuildEnvironment {
    BETA, LIVE;
}
