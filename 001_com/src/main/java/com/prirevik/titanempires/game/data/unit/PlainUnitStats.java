package com.prirevik.titanempires.game.data.unit;

/** An implementation of {@link BaseUnitStats} that has no special stats */
final class PlainUnitStats extends BaseUnitStats
{
    
}
