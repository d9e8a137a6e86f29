package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.PersonalMessageExtra;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;

/**
 * Item slot whose button claims a season reward
 */
public class ClaimRewardButton extends ItemSlot {

    /** The season reward of the message shown; null until a message is set. */
    SeasonRewards rewards;

    public ClaimRewardButton(DependencySkin skin, String buttonText) {
        super(skin, buttonText, false);
    }

    @Override
    protected ToggleButton createButton() {
        // Built only once; later calls return the same button so the listener is attached only
        // once.
        if (button == null) {
            button = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("CLAIM"),
                    new TextStyle("SoupOfJustice", 24, skin.getColor("white"), TextEffect.SHADOW));
            button.addListener(new ClaimClickListener(this));
        }
        return button;
    }

    /**
     * Mark the button as either claimed or not
     */
    
    public void setClaimed(boolean claimed) {
        button.setDisabled(claimed);
        if (claimed) {
            setButtonText(Localizer.getGenericText("REWARD_CLAIMED"));
        } else {
            setButtonText(Localizer.getGenericText("CLAIM"));
        }
    }

    @Override
    public void setMessage(PersonalMessageExtra msg) {
        super.setMessage(msg);
        this.rewards = msg == null ? null : new SeasonRewards(msg);
    }

    /** The currency amounts a season reward message carries, and whether it was claimed. */
    static class SeasonRewards {
        int diamonds, gold, stone;
        boolean claimed;

        SeasonRewards(PersonalMessageExtra msg) {
            this.diamonds = amount(msg, ResourceType.DIAMONDS);
            this.gold = amount(msg, ResourceType.GOLD);
            this.stone = amount(msg, ResourceType.STONE);
            this.claimed = msg.flag;
        }

        private static int amount(PersonalMessageExtra msg, ResourceType type) {
            Object value = msg.eventCounts.get(type);
            return value instanceof Number ? ((Number) value).intValue() : 0;
        }
    }
}
