/*
 * Holds an achievement request until the service answers its callback queue; only a true answer
 * forwards it to the service's submitAchievement, while a false one drops it.
 */
package com.prirevik.titanempires;

import com.prirevik.titanempires.messages.UpdateThirdPartyAchievement;

class AchievementCallback implements BoolCallback 
{
    final GooglePlusService service;
    final UpdateThirdPartyAchievement achievement;

    AchievementCallback(GooglePlusService service, UpdateThirdPartyAchievement achievement)
    {
        this.service = service;
        this.achievement = achievement;
    }

    @Override
    public void onResult(boolean success)
    {
        if (success) 
        {
            service.submitAchievement(achievement);
        }
    }
}
