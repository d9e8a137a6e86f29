/*
 * A star or crown icon for the star rating row, drawn as an overlay image stacked on a background
 * image. An earned icon starts hidden and enlarged and is brought in by animateIn. A greyed icon
 * is a faint dark silhouette that never animates.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.util.UIHelper;

class StarIcon extends Stack {
    
    final RaidOutcomeScreen screen;
    private boolean greyed;
    private Table overlay;
    
    public StarIcon(RaidOutcomeScreen screen, float size, String bgIcon, String overlayIcon, boolean greyed) {
        this.screen = screen;
        this.greyed = greyed;
        Image bg = new Image(screen.skin.getDrawable(bgIcon), Scaling.fit);
        overlay = new Table();
        Image star = new Image(screen.skin.getDrawable(overlayIcon), Scaling.fit);
        if (greyed) {
            // Greyed overlays are tinted black at 25 percent alpha.
            star.setColor(0f, 0f, 0f, 0.25f);
            // A greyed crown and a greyed star get different padding: the star gets 2 more scaled
            // units at both top and bottom.
            if (overlayIcon.contains("crown")) {
                overlay.add(star).expand().fill().pad(UIHelper.scaleForDensity(2f)).padTop(0f).padBottom(UIHelper.scaleForDensity(4f));
            }
            else {
                overlay.add(star).expand().fill().pad(UIHelper.scaleForDensity(2f)).padTop(UIHelper.scaleForDensity(2f)).padBottom(UIHelper.scaleForDensity(6f));
            }
        }
        else {
            overlay.add(star).expand().fill().pad(UIHelper.scaleForDensity(2f)).padTop(0f).padBottom(UIHelper.scaleForDensity(4f));
        }
        
        add(bg);
        add(overlay);
        
        if (!greyed) {
            // A Table needs transform enabled before its scale has an effect. The origin at half
            // of size makes the scaling centred, and the overlay starts six times larger and fully
            // transparent.
            overlay.setTransform(true);
            overlay.setOrigin(size / 2f, size / 2f);
            overlay.setScale(6f);
            overlay.getColor().a = 0f;
        }
    }
    
    public void animateIn() {
        if (!greyed) {
            // Two tweens run on the screen's updater toward a target of 1, over 0.3 s and 0.2 s.
            // StarPopListener fires at 0.2 s.
            Tween.to(overlay, 2, 0.3f).target(1f).start(screen.updater);
            Tween.to(overlay, 3, 0.2f).target(1f).start(screen.updater);
            Tween.call(new StarPopListener(this)).delay(0.2f).start(screen.updater);
        }
    }
    
    public boolean isGreyed() {
        return greyed;
    }
}
