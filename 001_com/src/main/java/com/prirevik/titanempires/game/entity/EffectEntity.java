/*
 * Declares an effect entity's type, its start delay and the ProjectileCallback attached to it.
 */
package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.behavior.ProjectileCallback;

public interface EffectEntity extends GameEntity
{
    EffectType getEffectType();

    void setDelay(float minPower);

    void setEffectType(EffectType type);

    void setCallback(ProjectileCallback callback);

    ProjectileCallback getCallback();
}
