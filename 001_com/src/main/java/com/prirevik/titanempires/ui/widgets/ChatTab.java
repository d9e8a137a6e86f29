/*
 * Chat channels that key the social panel's tabs, including the inbox tab.
 */
package com.prirevik.titanempires.ui.widgets;

public enum ChatTab {
   GLOBAL,
   KINGDOM,
   VIP,
   INBOX;
}
