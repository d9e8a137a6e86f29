/*
 * Tabs of the ranking panel, one constant per tab.
 */
package com.prirevik.titanempires.ui;

/**
 * Ranking Panel Tabs
 */
public enum RankingTab {
    YOUR_RANKING,
    YOUR_KINGDOM,
    JOIN_KINGDOM,
    KINGDOM_LEAGUES,
    TOP_PLAYERS;
}
