/*
 * Single column key for the per-level shard cost table.
 */
package com.prirevik.titanempires.game.data.item;

enum ShardStatColumn {
    Cost;


}
