package com.prirevik.titanempires.ui.war;

/**
 * Invoked after a short delay to start the reward reveal animation
 */
class RewardAnimationCallback implements aurelienribon.tweenengine.TweenCallback {
    /**
     * pointer to parent object
     */
    final WarRewardsPopup popup;
    
    /**
     * Constructor
     * @param popup - pointer to parent object
     */
    RewardAnimationCallback(WarRewardsPopup popup) {
        // Keeps the popup so its reward list can be reached when the delayed callback fires.
        this.popup = popup;
    }

    /**
     * Tell the rewardList to start animating
     */
    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
        // The callback type and event are ignored, so any callback from the delay starts the
        // reveal.
        this.popup.rewardList.animateReveal();
    }
}
