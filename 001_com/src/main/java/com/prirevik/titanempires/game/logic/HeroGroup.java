/*
 * Plain data holder pairing a level with hero ids and Garrison subgroups.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.game.entity.Garrison;

import java.util.List;

public class HeroGroup {
    
    public int level;
    public List<Integer> heroIds;
    public List<Garrison> subGroups;
}
