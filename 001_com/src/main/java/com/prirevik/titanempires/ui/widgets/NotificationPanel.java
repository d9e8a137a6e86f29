/*
 * Queues short notifications and shows one at a time at the top of the panel, animating each card
 * in and out with the shared tween manager. Callers add, rename, dismiss or clear entries by id.
 * Each frame, act() times out the active entry, rotates entries whose progress is -1 behind
 * waiting ones, and calls showNext to pick and build the next card. notifications,
 * activeNotification and activeView are shared state: an entry leaves the queue while shown, and a
 * null active entry with a live view means the card still has to be animated away. Quest cards
 * finishing on the city screen also send a reward icon flying.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.arena.BaseAttackScreen;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Iterator;
import java.util.Random;

public class NotificationPanel extends Table {

    /**
     * The constructor seeds this with the current time in milliseconds and nextId pre-increments
     * it, so issued ids are positive and addNotification can return 0 to mean nothing was added.
     */
    private long idCounter = 0;

    // the PendingEntry is in the notifications array when it has not yet been
    // shown
    private Array<PendingEntry> notifications = new Array<PendingEntry>(true, 16);
    /**
     * Achievements that arrive while a BaseAttackScreen is current are parked here instead of the
     * display queue, so act never shows them; getAllNotifications still reports them.
     */
    private Array<PendingEntry> achievementQueue = new Array<PendingEntry>(true, 16);
    /**
     * Scratch list shared by addNotification, removeNotification and removeByType; each empties it
     * after use, so it is empty whenever one of them starts collecting.
     */
    private Array<PendingEntry> toRemove = new Array<PendingEntry>(true, 16);

    // the PendingEntry is null once its time has run out and a new PendingEntry
    // needs to go in the view
    private PendingEntry activeNotification;
    // if the activeNotification is null, and this is non-null, the notification
    // needs to be animated off the view. Set to null afterwards.
    private NotificationView activeView;
    private Array<NotificationRemovedListener> listeners = new Array<NotificationRemovedListener>(true, 16);
    private static final float iconSize = UIHelper.scaleForDensity(50);
    DependencySkin screen;
    aurelienribon.tweenengine.TweenManager tweenManager;
    private Table content, overlay;
    GameApplication app = (GameApplication)Gdx.app.getApplicationListener();

    /**
     * When true, a quest card leaving an emptied queue gets the plain fade instead of
     * playQuestAnimation and its reward fly.
     */
    private boolean suppressQuestFx = false;

    /**
     * NotificationWidget reads this to pick the rounded background when the panel was given a top
     * padding.
     */
    boolean topPadded = false;

    /**
     * content and overlay share one Stack, so effects added to overlay draw above the card;
     * content sits at the top of holder, below paddedTop.
     */
    public NotificationPanel(DependencySkin screen, float paddedTop) {
        super(screen);
        this.screen = screen;
        idCounter = System.currentTimeMillis();
        overlay = new Table();
        overlay.setFillParent(true);
        tweenManager = app.getActionManager();

        setFillParent(true);

        Table holder = new Table();
        content = new Table();
        holder.add(content).expand().top();
        Stack s = new Stack();
        s.add(holder);
        s.add(overlay);
        add(s).expand().fill().top().padTop(paddedTop);
        topPadded = paddedTop > 0;
    }

    /**
     * Builds a fresh array of queued entries, then parked achievements, then the active entry;
     * changing it leaves the panel's lists untouched, though the entries themselves are shared.
     */
    public Array<PendingEntry> getAllNotifications() {
        Array<PendingEntry> result = new Array<PendingEntry>(true, 16);
        result.addAll(notifications);
        result.addAll(achievementQueue);
        if (activeNotification != null) result.add(activeNotification);
        return result;
    }
    
    /**
     * The caller's array becomes the queue itself, and the first pick is shown at once without the
     * fade-in.
     */
    public void setNotifications(Array<PendingEntry> entries) {
        notifications = entries;
        if (entries.size > 0) {
            showNext(true);
        }
    }

    private boolean isQuestScreen() {
        return app.getInputHandler().getCurrentScreen() instanceof BaseAttackScreen;
    }

    /**
     * Returns the new entry's id, or 0 when a queued entry already has the same text; the active
     * entry and parked achievements are not checked for duplicates. A duration of -1 also drops
     * every queued entry whose progress is -1, and the active entry if it is one, so the newest
     * such entry replaces the older ones.
     */
    public long addNotification(String text, float duration, BadgeType target, ResourceType type, int amount) {
        if (target == BadgeType.ACHIEVEMENT && isQuestScreen()) {
            PendingEntry e = new PendingEntry(nextId(), text, duration, target, type, amount);
            achievementQueue.add(e);
            return e.getId();
        } else {
            boolean gotIt = false;
            toRemove.clear();
            // skip duplicates
            Iterator<PendingEntry> it = notifications.iterator();
            try {
                while (it.hasNext()) {
                    PendingEntry e = it.next();
                    if (e.getName().equals(text)) {
                        gotIt = true;
                    }
                    if (e.getProgress() == -1 && duration == -1) {
                        toRemove.add(e);
                    }
                }
            } finally {
                IteratorHelper.markFinished(it);
            }
            if (gotIt) {
                // Empty the shared list before the early return so no entry carries over.
                toRemove.clear();
                return 0;
            }
            // Clearing the active entry lets the next act() animate its card away and show the
            // queue.
            if (activeNotification != null && activeNotification.getProgress() == -1 && duration == -1) {
                activeNotification = null;
            }
            notifications.removeAll(toRemove, true);
            PendingEntry e = new PendingEntry(nextId(), text, duration, target, type, amount);
            notifications.add(e);
            return e.getId();
        }
    }

    /**
     * Renames every queued entry with this id and the active one; act() pushes the new name into
     * the card through update().
     */
    public void updateText(long id, String text) {
        Iterator<PendingEntry> it = notifications.iterator();
        try {
            while (it.hasNext()) {
                PendingEntry e = it.next();
                if (e.getId() == id) {
                    e.setName(text);
                }
            }
        } finally {
            IteratorHelper.markFinished(it);
        }
        if (activeNotification != null && activeNotification.getId() == id) {
            activeNotification.setName(text);
        }
    }

    public void dismiss(long id) {
        removeNotification(id, false);
    }

    /**
     * Drops the entry from the queue or the active slot, then tells every listener, even when no
     * entry had this id. result is true for a click and false from dismiss(). The card itself is
     * animated away by act() on a later frame.
     */
    public void removeNotification(long id, boolean result) {
        Iterator<PendingEntry> it = notifications.iterator();
        try {
            while (it.hasNext()) {
                PendingEntry e = it.next();
                if (e.getId() == id) {
                    toRemove.add(e);
                }
            }
        } finally {
            IteratorHelper.markFinished(it);
        }
        notifications.removeAll(toRemove, true);
        toRemove.clear();
        if (activeNotification != null && activeNotification.getId() == id) {
            activeNotification = null;
        }
        Iterator<NotificationRemovedListener> listenerIt = listeners.iterator();
        try {
            while (listenerIt.hasNext()) {
                listenerIt.next().onResult(id, result);
            }
        } finally {
            IteratorHelper.markFinished(listenerIt);
        }
    }

    /**
     * Array allows duplicates, so a listener added twice is called twice.
     */
    public void registerListener(NotificationRemovedListener c) {
        listeners.add(c);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Leaves parked achievements and listeners alone; the next act() animates the shown card off.
     */
    public void clearAll() {
        notifications.clear();
        activeNotification = null;
    }

    /**
     * Same removal as removeNotification, but by badge type and without notifying listeners.
     */
    public void removeByType(BadgeType type) {
        Iterator<PendingEntry> it = notifications.iterator();
        try {
            while (it.hasNext()) {
                PendingEntry e = it.next();
                if (e.getTarget() == type) {
                    toRemove.add(e);
                }
            }
        } finally {
            IteratorHelper.markFinished(it);
        }
        notifications.removeAll(toRemove, true);
        toRemove.clear();
        if (activeNotification != null && activeNotification.getTarget() == type) {
            activeNotification = null;
        }
    }
    
    private long nextId() {
        return ++idCounter;
    }

    public boolean isShowing(long id) {
        return activeNotification != null && activeNotification.getId() == id;
    }

    /**
     * Acts only on the shown entry: it restarts the entry's timeout from now and plays the card's
     * icon pulse.
     */
    public void refreshTimestamp(long id) {
        if (activeNotification != null && activeView != null && activeNotification.getId() == id) {
            activeNotification.setDuration(System.currentTimeMillis());
            activeView.animateOut();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // showNext turns transform on for its scale tween; once the last card is gone, it is
        // switched off again.
        if (content.isTransform() && content.getChildren().size == 0) {
            content.setTransform(false);
        }

        // Nothing advances before the game has started or without a skin.
        if (!app.isGameStarted()) return;
        if (screen == null) return;
        if (activeNotification != null && activeView != null) {
            activeView.update(activeNotification);
        }

        // The duration field holds the show time in milliseconds and progress holds the seconds to
        // show. Example: an entry shown at 10000 ms with progress 3 clears once the clock reaches
        // 13000.
        if (activeNotification != null && activeNotification.getProgress() != -1) {
            long elapsed = System.currentTimeMillis() - activeNotification.getDuration();
            if (elapsed >= activeNotification.getProgress() * 1000f) {
                activeNotification = null;
            }
        }
        // move an in-progress notification to the back of the notification list
        if (activeNotification != null && activeNotification.getProgress() == -1 && notifications.size > 0) {
            notifications.add(activeNotification);
            activeNotification = null;
        }
        // The first branch starts a card when none is up; the second runs when the active entry
        // was cleared but its card remains, to fade the card out or replace it.
        if (activeNotification == null && activeView == null && notifications.size > 0) {
            showNext(false);
        } else if (activeNotification == null && activeView != null) {
            showNext(false);
        }
    }

    private void showNext(boolean skipAnimation) {
        // Killing content's running tweens first keeps a fade still in flight from fighting the
        // new one.
        tweenManager.killTarget(content);

        // With an empty queue, the old card is animated away. Quest cards get playQuestAnimation
        // unless it is suppressed, and other cards tween types 2 and 3 to 0 over 0.3 s. Both paths
        // also schedule StackRemovalOnHide 0.3 s later, and activeView is then cleared.
        if (notifications.size == 0) {
            if (activeView != null) {
                if (activeView.getType() == BadgeType.QUEST && !suppressQuestFx) {
                    playQuestAnimation();
                } else {
                    aurelienribon.tweenengine.Tween.to(content, 2, 0.3f).target(0).start(tweenManager);
                    aurelienribon.tweenengine.Tween.to(content, 3, 0.3f).target(0).start(tweenManager);
                    Stack s = activeView.getStack();
                    aurelienribon.tweenengine.Tween.call(new StackRemovalOnEnd(this, s)).delay(0.3f).start(tweenManager);

                }
                Stack s = activeView.getStack();
                aurelienribon.tweenengine.Tween.call(new StackRemovalOnHide(this, s)).delay(0.3f).start(tweenManager);

                activeView = null;
            }
        } else {
            // when showing new items, remove any above it
            content.clear();
            // show in progress before done items
            Iterator<PendingEntry> it = notifications.iterator();
            try {
                while (it.hasNext()) {
                    PendingEntry e = it.next();
                    if (activeNotification == null && e.getProgress() != -1) {
                        activeNotification = e;
                    }
                }
            } finally {
                IteratorHelper.markFinished(it);
            }
            if (activeNotification == null) {
                // otherwise take the done item with the smallest elapsed value
                Iterator<PendingEntry> doneIt = notifications.iterator();
                try {
                    while (doneIt.hasNext()) {
                        PendingEntry e = doneIt.next();
                        if (e.getProgress() == -1 && (activeNotification == null || e.getElapsed() < activeNotification.getElapsed())) {
                            activeNotification = e;
                        }
                    }
                } finally {
                    IteratorHelper.markFinished(doneIt);
                }
            }
            if (activeNotification != null) {
                // Records the show time that act() measures the timeout from.
                activeNotification.setDuration(System.currentTimeMillis());

                // Quest cards are at least half the screen wide and 50 scaled units tall. Both
                // kinds set content's origin at half the card's width and its full height, which
                // the scale tween uses.
                if (activeNotification.getTarget() == BadgeType.QUEST || activeNotification.getTarget() == BadgeType.COMPLETED_QUEST) {
                    activeView = new QuestNotificationWidget(this, activeNotification);
                    float minWidth = Gdx.graphics.getWidth() * 0.5f;
                    content.add(activeView.getStack()).expandX().minWidth(minWidth).height(UIHelper.scaleForDensity(50));
                    content.setOrigin(Math.max(activeView.getStack().getPrefWidth(), minWidth) / 2, activeView.getStack().getPrefHeight());
                } else {
                    activeView = new NotificationWidget(this, activeNotification);
                    content.add(activeView.getStack()).expandX();
                    content.setOrigin(activeView.getStack().getPrefWidth() / 2, activeView.getStack().getPrefHeight());
                }

                // The shown entry is never also in the queue.
                notifications.removeValue(activeNotification, true);

                content.setTransform(true);

                // Fade-in: content starts at alpha 0 and scale 1.2, then tween types 2 and 3 run
                // to 1 over 0.3 s. An entry with no badge type appears without this.
                if (!skipAnimation && activeNotification != null && activeNotification.getTarget() != null) {
                    content.getColor().a = 0;
                    content.setScale(1.2f);
                    aurelienribon.tweenengine.Tween.to(content, 2, 0.3f).target(1).start(tweenManager);
                    aurelienribon.tweenengine.Tween.to(content, 3, 0.3f).target(1).start(tweenManager);
                }
            }
        }
    }

    /**
     * Tweens content on types 9 and 6 over 0.25 s. On a CityScreen, the reward icon flies from the
     * card's centre, converted to stage coordinates, to the screen's quest popup position. The
     * quest button pulses 1.45 s later, which matches the fly timeline's 0.3 + 0.15 + 1 s.
     */
    private void playQuestAnimation() {
        aurelienribon.tweenengine.Tween.to(content, 9, 0.25f).target(0).start(tweenManager);
        aurelienribon.tweenengine.Tween.to(content, 6, 0.25f).target(0.5f).start(tweenManager);

        if (app.getInputHandler().getCurrentScreen() instanceof CityScreen) {
            CityScreen h = (CityScreen)app.getInputHandler().getCurrentScreen();
            Vector2 rewardPos = h.getPopupPosition(ResourceType.QUESTS);
            Vector2 questPos = new Vector2(activeView.getStack().getWidth()/2, activeView.getStack().getHeight()/2);
            questPos = activeView.getStack().localToStageCoordinates(questPos);
            animateRewardFly(screen, questPos, rewardPos);
            aurelienribon.tweenengine.Tween.call(new QuestCompletionCallback(this, h)).delay(1.45f).start(tweenManager);
            
        }

        Stack s = activeView.getStack();
        aurelienribon.tweenengine.Tween.call(new StackRemovalOnFinish(this, s)).delay(0.3f).start(tweenManager);
    }

    /**
     * Spawns two smoke puffs at questPos that scale up and vanish over 0.5 s. It also spawns an
     * icon that fades in, pauses, then travels for 1 s along a curve through selectionPos1 to
     * starPos before being removed.
     */
    private void animateRewardFly(DependencySkin dependencySkin, Vector2 questPos, Vector2 starPos) {
        GameApplication app = (GameApplication)Gdx.app.getApplicationListener();
        Random r = new Random();
        ResourceType icon = ResourceType.QUESTS;
        float dim = UIHelper.scaleForDensity(35);
        Vector2 starTarget = new Vector2(starPos);
        starTarget.y -= UIHelper.scaleForDensity(13);
        Stack back = new Stack();
        Drawable dbk = dependencySkin.getDrawable(UIHelper.currencyIconPath(icon));
        back.add(new DrawableWidget(dbk));
        Table tbl = new Table();
        tbl.add(back).size(dim);
        tbl.setOrigin(0, 0);
        tbl.setTransform(true);
        int flip = 1;
        // flip is -1 when starPos lies below questPos; it sets the sign of the 40-unit offset
        // passed to scaleForDensity for the waypoint's height.
        if (starPos.y < questPos.y) {
            flip = -1;
        }
        Vector2 selectionPos1 = new Vector2();
        selectionPos1.x = questPos.x + r.nextInt((int)UIHelper.scaleForDensity(35)) * -1;
        selectionPos1.y = questPos.y + UIHelper.scaleForDensity(40 * flip);
        Vector2 selectionPos2 = new Vector2();
        selectionPos2.x = starTarget.x + (-1 * (r.nextInt((int)UIHelper.scaleForDensity(80))));
        selectionPos2.y = starTarget.y - UIHelper.scaleForDensity(flip * 100);
        // addActorAt(0) puts each effect beneath anything already on the overlay.
        overlay.addActorAt(0, tbl);
        tbl.setX(questPos.x);
        tbl.setY(questPos.y);
        // The icon starts invisible and at scale 0; the timeline below brings it in.
        tbl.setScale(0);
        tbl.getColor().a = 0;

        Image smoke = new Image(dependencySkin.getDrawable("BaseScreen/quests/SmokeRing01"), Scaling.fit);
        smoke.getColor().a = .9f;
        Table t = new Table();
        t.setTransform(true);
        t.add(smoke).size(UIHelper.scaleForDensity(50));
        t.setScale(0);

        aurelienribon.tweenengine.Tween.to(t, 2, .5f).target(3).ease(aurelienribon.tweenengine.equations.Linear.INOUT).start(tweenManager);
        aurelienribon.tweenengine.Tween.to(t, 3, .5f).target(0).ease(aurelienribon.tweenengine.equations.Linear.INOUT).start(tweenManager);
        aurelienribon.tweenengine.Tween.call(new TableRemovalOnEnd(this, t)).delay(0.5f).start(tweenManager);

        overlay.addActorAt(0, t);
        t.setX(questPos.x);
        t.setY(questPos.y);

        Image smoke2 = new Image(dependencySkin.getDrawable("BaseScreen/quests/pDirtCloud"), Scaling.fit);
        smoke2.getColor().a = .9f;
        t = new Table();
        t.setTransform(true);
        t.add(smoke2).size(UIHelper.scaleForDensity( 50));
        t.setScale(0);
        overlay.addActorAt(0, t);
        t.setX(questPos.x);
        t.setY(questPos.y);

        aurelienribon.tweenengine.Tween.to(t, 2, .5f).target(3).ease(aurelienribon.tweenengine.equations.Linear.INOUT).start(tweenManager);
        aurelienribon.tweenengine.Tween.to(t, 3, .5f).target(0).ease(aurelienribon.tweenengine.equations.Linear.INOUT).start(tweenManager);
        // The dirt cloud also drifts on types 4 and 5, toward targets a random 0 to 50 scaled
        // units short of questPos's coordinates.
        aurelienribon.tweenengine.Tween.to(t, 4, .5f).target(questPos.x + (r.nextFloat() * UIHelper.scaleForDensity( 50) - UIHelper.scaleForDensity( 50))).ease(aurelienribon.tweenengine.equations.Linear.INOUT).start(tweenManager);
        aurelienribon.tweenengine.Tween.to(t, 5, .5f).target(questPos.y + (r.nextFloat() * UIHelper.scaleForDensity( 50) - UIHelper.scaleForDensity( 50))).ease(aurelienribon.tweenengine.equations.Linear.INOUT).start(tweenManager);
        aurelienribon.tweenengine.Tween.call(new TableRemovalOnFinish(this, t)).delay(0.5f).start(tweenManager);

        aurelienribon.tweenengine.Tween.to(tbl, 3, .3f).target(1).start(tweenManager);

        // The sequence fades in for 0.3 s and holds for 0.15 s. It then moves along the path and
        // scales together for 1 s, then removes the icon.
        aurelienribon.tweenengine.Timeline whole = aurelienribon.tweenengine.Timeline.createSequence();
        aurelienribon.tweenengine.Timeline fadeIn = aurelienribon.tweenengine.Timeline.createSequence();
        fadeIn.push(aurelienribon.tweenengine.Tween.to(tbl, 2, .3f).target(1));
        fadeIn.pushPause(.15f);

        aurelienribon.tweenengine.Timeline growAndMove = aurelienribon.tweenengine.Timeline.createParallel();
        growAndMove.push(aurelienribon.tweenengine.Tween.to(tbl, 8, 1).target(starPos.x, starPos.y).waypoint(selectionPos1.x, selectionPos1.y));
        growAndMove.push(aurelienribon.tweenengine.Tween.to(tbl, 3, .2f).target(1));

        whole.push(fadeIn);
        whole.push(growAndMove);
        whole.push(aurelienribon.tweenengine.Tween.call(new TableRemovalOnDone(this, tbl)));
        whole.start(app.getActionManager());
    }

    public void setSuppressQuestFx(boolean suppressQuestFx) {
        this.suppressQuestFx = suppressQuestFx;
    }
}
