package com.prirevik.titanempires.game.tutorial;

/**
 * Varies the way we present a prompt to the user.
 */
public enum PromptKind {
    /**
     * Shows as a "quest".
     */
    QUEST,

    /**
     * Points a finger at the target.
     */
    FINGER,

    /**
     * Shows a quest embedded at the target
     */
    EMBEDDED_QUEST,

    /**
     * Shows a notification badge on the target.
     */
    NOTIF_BADGE,
    /**
     * The trailing semicolon keeps the list open for members added later.
     */
    ;
}
