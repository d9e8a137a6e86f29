package com.prirevik.titanempires.arena;

/**
 * Lifecycle of a loaded resource, from not started through creating to created or failed.
 */
public enum LoadState {
    UNINITIALIZED,
    CREATING,
    CREATED,
    ERROR;
}
