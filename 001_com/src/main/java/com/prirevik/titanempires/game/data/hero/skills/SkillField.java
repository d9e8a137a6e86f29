/*
 * Four per-skill attribute keys: hero, tier, active flag, location requirement.
 */
package com.prirevik.titanempires.game.data.hero.skills;

public enum SkillField {
    HERO,
    TIER,
    IS_ACTIVE,
    REQUIRES_LOCATION;
}
