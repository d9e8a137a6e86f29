/*
 * Draws expanding, fading rings from one point. The constructor creates the first ring, and each
 * update adds another whenever accumulated time crosses a spawn interval, up to maxCount rings.
 * Each ring grows from 1% to full size over lifetime units of time while its alpha falls from 0.65
 * to 0, and then it stops being drawn. The emitter reports running until its last ring has
 * finished, and release hands every sprite back.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.common.ui.util.IteratorHelper;

import java.util.Iterator;

public class RingEmitter implements RenderStage {
   private Array<Particle> particles;
   private TextureRegion texture;
   private float x;
   private float y;
   private float lifetime;
   private int maxCount;
   private float elapsed;
   private float spawnInterval;
   private float emitRate;
   private float scaleXBase;
   private float scaleYBase;

   public RingEmitter(TextureRegion texture, float x, float y, float width, float height, int maxCount, float lifetime, float spawnInterval) {
      // An ordered array keeps the newest ring last, which isRunning relies on.
      this.particles = new Array(true, 16);
      this.emitRate = 8.0F;
      this.texture = texture;
      this.x = x;
      this.y = y;
      // Full-size scale that makes a ring span width by height. Example: width 128 over a 64-pixel
      // region gives 2.0, so rings start at 0.02.
      this.scaleXBase = width / (float)texture.getRegionWidth();
      this.scaleYBase = height / (float)texture.getRegionHeight();
      this.maxCount = maxCount;
      this.lifetime = lifetime;
      this.spawnInterval = spawnInterval;
      this.particles.add(this.createParticle(x, y, this.scaleXBase * 0.01F, this.scaleYBase * 0.01F));
   }

   private Particle createParticle(float x, float y, float scaleX, float scaleY) {
      PooledDecal sprite = PooledDecal.obtain(this.texture, true);
      sprite.setPosition(x, y, 0.0F);
      sprite.setScale(scaleX, scaleY);
      Particle p = new Particle(sprite);
      p.alive = true;
      return p;
   }

   @Override
   public void attach(IsoRenderer decalBatch) {
      Iterator it = this.particles.iterator();

      try {
         while(it.hasNext()) {
            Particle p = (Particle)it.next();
            if(p.alive) {
               decalBatch.getDecalBatch().add(p.sprite);
            }
         }
      } finally {
         IteratorHelper.markFinished(it);
      }

   }

   @Override
   public void update(IsoRenderer decalBatch, float timeScale, float elapsed) {
      float oldElapsed = this.elapsed;
      this.elapsed += timeScale;
      // Spawn a new ring each time another spawn interval has passed
      if(this.particles.size < this.maxCount && (int)(oldElapsed / this.spawnInterval) != (int)(this.elapsed / this.spawnInterval)) {
         this.particles.add(this.createParticle(this.x, this.y, this.scaleXBase * 0.01F, this.scaleYBase * 0.01F));
      }

      Iterator it = this.particles.iterator();

      try {
         while(it.hasNext()) {
            Particle p = (Particle)it.next();
            PooledDecal sprite = p.sprite;
            // Growth per update is timeScale divided by lifetime, times the base. With lifetime 1,
            // base 2 and timeScale 0.1, a ring grows 0.2 per update and dies after 10 updates.
            sprite.setScaleX(sprite.getScaleX() + timeScale / this.lifetime * this.scaleXBase);
            sprite.setScaleY(sprite.getScaleY() + timeScale / this.lifetime * this.scaleYBase);
            if(sprite.getScaleX() > this.scaleXBase || sprite.getScaleY() > this.scaleYBase) {
               p.alive = false;
            }

            // Dead rings keep growing here and are only skipped by attach. At half size the alpha
            // is (1 - 0.5) * 0.65 = 0.325.
            sprite.setColor(1.0F, 1.0F, 1.0F, (1.0F - sprite.getScaleX() / this.scaleXBase) * 0.65F);
         }
      } finally {
         IteratorHelper.markFinished(it);
      }

   }

   @Override
   public boolean isRunning() {
      // Stops running once all rings exist and the newest one is no longer alive.
      return this.particles.size == this.maxCount?this.particles.get(this.particles.size - 1).alive:true;
   }

   @Override
   public void release(SoundEffect provider) {
      Iterator it = this.particles.iterator();

      try {
         while(it.hasNext()) {
            Particle p = (Particle)it.next();
            // Every ring goes back to the provider, alive or not.
            p.sprite.release(provider);
         }
      } finally {
         IteratorHelper.markFinished(it);
      }

      this.particles.clear();
   }
}
