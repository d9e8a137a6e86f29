/*
 * libGDX pool that builds IcyWindsBolt instances tied to one AuroraIcyWinds skill, so every pooled
 * bolt knows its skill.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.utils.Pool;

class IcyWindsPool extends Pool {
    final AuroraIcyWinds skill;

    IcyWindsPool(AuroraIcyWinds skill) {
        this.skill = skill;
    }

    @Override
    protected Object newObject() {
        return this.createBolt();
    }

    protected IcyWindsBolt createBolt() {
        return new IcyWindsBolt(this.skill);
    }
}
