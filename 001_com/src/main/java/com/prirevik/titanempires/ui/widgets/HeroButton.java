/*
 * Wraps a HeroCard in a toggle button whose background is chosen by the hero's rarity; the card
 * shows the level, hides its own background, and shows a timer only when hasCooldown is set. In
 * toggle or radio mode, act darkens the card's portrait to 40% grey while toggled and restores
 * full colour otherwise, skipping cards that have no portrait.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

public class HeroButton extends ToggleButton {
    public HeroUnit item;
    protected HeroCard icon;

    public HeroButton(DependencySkin styles, HeroUnit item, boolean hasCooldown) {
        super(styles.getDrawable(UIHelper.rarityButton(item.getRarity())));
        this.item = item;
        HeroCardOptions options = new HeroCardOptions();
        options.skin = styles;
        options.hero = item;
        options.showLevel = true;
        options.showBackground = false;
        options.showTimer = hasCooldown;
        this.icon = new HeroCard(options);
        this.bodyStack.add(this.icon);
    }

    public HeroUnit getItem() {
        return this.item;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (this.toggleMode || this.radioMode) {
            if (this.isToggled()) {
                if (this.icon.getPortrait() != null) {
                    this.icon.getPortrait().setColor(0.4F, 0.4F, 0.4F, 1.0F);
                }
            } else if (this.icon.getPortrait() != null) {
                this.icon.getPortrait().setColor(1.0F, 1.0F, 1.0F, 1.0F);
            }
        }

    }
}
