package com.prirevik.titanempires.ui.dialog;

/**
 * Actions that a research panel's buttons can ask their ResearchActionCallback to perform.
 */
public enum ResearchAction {
    FINISH_RESEARCH,
    START_RESEARCH,
    SELECT_TOWN_CENTER,
    SHOW_UPGRADE_TOWN_CENTER,
    SHOW_CURRENT_RESEARCH
}
