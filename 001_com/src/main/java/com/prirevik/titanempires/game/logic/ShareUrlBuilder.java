/*
 * Builds a share link by choosing a fixed prefix for the share type and appending the user hash
 * unchanged.
 */
package com.prirevik.titanempires.game.logic;

public class ShareUrlBuilder {
    public static String buildShareUrl(ShareType shareType, String userHash) {
        String prefix;

        switch (shareType) {
        case DIRECT:
        // Uses the DIRECT prefix; a null share type throws NullPointerException at the switch.
        default:
            prefix = "http://invite.example/r/";
            break;
        case EMAIL:
            prefix = "http://invite.example/e/";
            break;
        case SMS:
            prefix = "http://invite.example/t/";
            break;
        case GOOGLE_PLUS:
            prefix = "http://invite.example/g/";
        }

        StringBuilder builder = new StringBuilder();
        builder.append(prefix)
            .append(userHash);
        return builder.toString();
    }
}
