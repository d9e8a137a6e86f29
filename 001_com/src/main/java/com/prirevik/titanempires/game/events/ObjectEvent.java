/*
 * Entity event typed to EffectEntity that adds nothing to the base.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.EffectEntity;

public class ObjectEvent extends EntityEvent<EffectEntity> {
   public ObjectEvent() {
   }
}
