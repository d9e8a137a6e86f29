/*
 * Names the single column, Scalar, that the league reward scalar table provides.
 */
package com.prirevik.titanempires.game.logic;

enum LeagueRewardScalarType {
    Scalar
}
