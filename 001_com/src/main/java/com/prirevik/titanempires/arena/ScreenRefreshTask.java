/*
 * Posted by AttackScreen.selectTab so the screen's tutorial state, including the multiplayer tab's
 * visibility, is refreshed on a later frame.
 */
package com.prirevik.titanempires.arena;

// A Runnable that refreshes the screen
class ScreenRefreshTask implements Runnable
{

    final AttackScreen screen;
    
    ScreenRefreshTask( AttackScreen screen )
    {
        this.screen = screen;
    }
    
    @Override
    public void run()
    {
        screen.refreshTutorial();
    }
    
}
