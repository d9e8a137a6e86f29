package com.prirevik.titanempires.messages;

/**
 * One entry of the reward table ResyncData's inventory carries by name: a reward type, an amount and its chance,
 * read as three int columns.
 */
public class RewardChance {
    public Integer type = 0;
    public Integer amount = 0;
    public Integer chance = 0;
}
