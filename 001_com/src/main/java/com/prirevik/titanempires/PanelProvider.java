/*
 * Supplies a SocialNetwork for each of the four screen edges.
 */
package com.prirevik.titanempires;

public interface PanelProvider {
    SocialNetwork getLeftPanel();
    SocialNetwork getRightPanel();
    SocialNetwork getTopPanel();
    SocialNetwork getBottomPanel();
}
