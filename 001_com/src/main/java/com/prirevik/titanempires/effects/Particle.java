/*
 * One ring sprite, plus whether its emitter still draws it.
 */
package com.prirevik.titanempires.effects;

class Particle {
   public PooledDecal sprite;
   public boolean alive = false;

   public Particle(PooledDecal sprite) {
      this.sprite = sprite;
   }
}
