/*
 * Places each decal layer of a terrain entity into an isometric renderer at the entity's position.
 * Each layer is scaled from the renderer width and flipped or rotated by the entity's time scale,
 * as the decal's mirror mode requires.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.ScratchPools;

/**
 * Renders the decal layers of a terrain entity.
 */
public class TerrainSpriteRenderer extends DecalActor {
  private aurelienribon.tweenengine.Timeline renderable;
  private AbstractEntity entity;

  public TerrainSpriteRenderer(DependencySkin context, RepresentationManager game, AbstractEntity entity) {
    super(context, game, entity, false, false);
    this.entity = entity;
  }

  @Override
  public void attach(IsoRenderer r) {
    boolean shouldFlip = Facing.isFlipped(entity.getTimeScale());

    PooledDecal mainDecal;
    Bounds point;
    // This is the target height; for example, width 2 gives 6, and a decal 1.5 high then scales by
    // 6 / 3 = 2.
    float idealHeight = 3 * r.width;
    for (int i = 0, v = 0; i < layers.size; ++i, ++v) {
      point = ScratchPools.obtainPoint3();
      r.toIsoCoords(entity.getPosition(), point);

      // Add a normal decal to the renderer.
      mainDecal = layers.get(i).decal;
      // v advances with i, so each layer gets its own index as its value.
      mainDecal.value = v;
      mainDecal.setColor(tint);
      float scaling = idealHeight / (mainDecal.getHeight() * 2);
      scale.x = scaling;
      scale.y = scaling;

      // Alter the scale in X if the sprite should be flipped.
      MirrorMode mode = mainDecal.getMirrorMode();
      // Only MIRROR_ONLY flips, by negating the x scale; FULL keeps the x scale positive and
      // rotates instead.
      switch (mode) {
        case MIRROR_ONLY:
          if (shouldFlip)
            mainDecal.setScaleX(-scale.x);
          else
            mainDecal.setScaleX(scale.x);
          break;
        case FULL:
          mainDecal.setScaleX(scale.x);
          mainDecal.setRotationZ(Facing.getRotation(entity.getTimeScale()));
          break;
        default:
          mainDecal.setScaleX(scale.x);
          break;
      }
      mainDecal.setScaleY(scale.y);
      r.addDecal(mainDecal, point);
      // The point comes from a scratch pool and goes back to it after each layer.
      ScratchPools.freePoint3(point);
    }
  }

  @Override
  public void release(SoundEffect player) {
    super.release(player);

    if (renderable != null)
      renderable.kill();
  }
}
