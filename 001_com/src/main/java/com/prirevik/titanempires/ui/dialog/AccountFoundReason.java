package com.prirevik.titanempires.ui.dialog;

/**
 * Why an account match was found, either by the player or by the server.
 */
public enum AccountFoundReason {
    /**
     * The player started the account search.
     */
    USER_INITATED,
    /**
     * The server found an account while the client was first connecting.
     */
    SERVER_FOUND_ACCOUNT_ON_BOOT,
    /**
     * The server found the account later on.
     */
    SERVER_FOUND_ACCOUNT_LATE
}
