/*
 * Package-private stat kinds; each building stats class hands a subset of them to its base class.
 */
package com.prirevik.titanempires.game.data.building;

enum BuildingStat {

   HP,
   COST,
   TIME,
   SEARCH_COST,
   DISPLAY,
   DISPLAY_WAR,
   CAPACITY,
   TC_LEVEL,
   TRAINING_BONUS,
   BOOST_COST,
   PRODUCTION,
   FORTIFY_LENGTH,
   TITAN_UNLOCKED,
   TITAN_SLOTS,
   TITAN_MAX_LEVEL,
   DAMAGE;

}
