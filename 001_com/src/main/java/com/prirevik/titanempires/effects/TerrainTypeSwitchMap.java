/*
 * Declares a package-private class that has no fields, methods or constructors.
 */
package com.prirevik.titanempires.effects;

class TerrainTypeSwitchMap {
}
