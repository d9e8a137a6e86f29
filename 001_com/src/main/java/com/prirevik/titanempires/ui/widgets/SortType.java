/*
 * Sort orders offered for member lists; RankSortListener maps each one to a comparator.
 */
package com.prirevik.titanempires.ui.widgets;

public enum SortType {

	INFLUENCE,
	ONLINE,
	PRIZES,
	TITAN_POWER,
}
