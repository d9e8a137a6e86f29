/*
 * Declares a package-private class with no fields or methods.
 */
package com.prirevik.titanempires.game;

class EmptyHolder {
}
