package com.prirevik.titanempires.effects;

/**
* Resets the scale of the highlighted box at the beginning of each animation.
*/
class ScaleResetListener implements b.a.m {
    
    final PulsingBuildingRenderer owner;
    
    ScaleResetListener(PulsingBuildingRenderer owner) {
        this.owner = owner;
    }
    
    @Override
    public void a(int eventType, b.a.a_2<?> action) {
        this.owner.scale3 = 0;
        this.owner.tint2.a = 1.0f;
    }
}
