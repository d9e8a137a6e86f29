package com.prirevik.titanempires;

import java.util.Map;

/**
 * Receives the player's profile fields read from a social network.
 */
public interface DemographicsListener {
    void onDemographics(Map<UserInfoField, String> fields);
}
