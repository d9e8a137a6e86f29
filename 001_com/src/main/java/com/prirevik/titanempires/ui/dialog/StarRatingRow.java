/*
 * Row of three rating icons. The first earnedStars positions are shown earned and the rest greyed,
 * and each position can be a crown instead of a star. playStarAnimations schedules the earned
 * icons to pop in one after another from the left and returns the time the sequence needs.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.util.UIHelper;

class StarRatingRow extends Table {
    
    final RaidOutcomeScreen screen;
    private int earnedStars;
    
    public StarRatingRow(RaidOutcomeScreen screen, int earnedStars, boolean crown1, boolean crown2, boolean crown3) {
        this.screen = screen;
        this.earnedStars = earnedStars;
        float size = UIHelper.scaleForDensity(45f);
        for (int i = 0; i < 3; i++) {
            StarIcon star;
            boolean crowned = false;
            if (i == 0 && crown1) crowned = true;
            if (i == 1 && crown2) crowned = true;
            if (i == 2 && crown3) crowned = true;
            
            String bg = crowned ? "BaseCityScreen/attack/icon_crown_bg" : "BaseCityScreen/attack/icon_star_bg";
            String overlay;
            boolean greyed = false;
            // Positions at or beyond earnedStars are greyed, so with 2 earned only the third is
            // greyed.
            if (i >= earnedStars) {
                overlay = crowned ? "BaseCityScreen/battlelog/large_crown_gray_icon" : "BaseScreen/battlelog/small_greyed_star_icon";
                greyed = true;
            }
            else {
                overlay = crowned ? UIHelper.largeCrownIconPath() : UIHelper.largeStarIconPath();
            }
            star = new StarIcon(screen, size, bg, overlay, greyed);
            float pl = 0f;
            float pr = 0f;
            // Negative side pads pull a plain outer star 4 scaled units toward the middle. A
            // crowned outer slot is pulled only 2 units, and only when it is greyed.
            if (i == 0 && !crowned) {
                pr = UIHelper.scaleForDensity(-4f);
            }
            if (i == 2 && !crowned) {
                pl = UIHelper.scaleForDensity(-4f);
            }
            if (i == 0 && crowned && earnedStars == 0) {
                pr = UIHelper.scaleForDensity(-2f);
            }
            if (i == 2 && crowned && earnedStars < 3) {
                pl = UIHelper.scaleForDensity(-2f);
            }
            add(star).size(size).padLeft(pl).padRight(pr);
            // Each new star is sent to the back, so the children end up in reverse order with the
            // third star first. Left stars therefore draw over right ones where the pads overlap.
            star.toBack();
        }
    }
    
    public float playStarAnimations() {
        // position allows 0.3 s per earned star. Because the children run right to left, the k-th
        // earned child found gets a delay of position - 0.3 - 0.3k. With 2 earned, the middle star
        // (k 0) starts at 0.3 s and the left one (k 1) at 0, and 0.9 is returned. With none
        // earned, no tween starts and 0.3 is returned.
        float position = this.earnedStars * 0.3f;
        int activeIndex = 0;
        for (Actor a : this.getChildren()) {
            if (!(a instanceof StarIcon)) continue;
            if (((StarIcon)a).isGreyed()) continue;
            StarIcon star = (StarIcon)a;
            Tween.call(new StarRevealListener(this, star))
                    .delay(position - 0.3f - (activeIndex * 0.3f))
                    .start(this.screen.updater);
            activeIndex++;
        }
        return position + 0.3f;
    }
}
