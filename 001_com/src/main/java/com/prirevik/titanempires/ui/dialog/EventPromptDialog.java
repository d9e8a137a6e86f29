/*
 * Popup that lists promotional events and swaps the child of eventList between a shared list panel
 * and a detail panel for one event. A card click goes through handleEvent, which opens the detail
 * view for forced events or closes the popup and follows the event's deep link; the back toggle,
 * visible only on the detail view, returns to the list and restores the title. Event art comes
 * from an external atlas loaded synchronously in the constructor, then the base screen atlas, then
 * placeholders. findActiveEvent and the static hasUnseenEvents apply targeting, exclusion and
 * start-time filters to the game's event list.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.SocialNetwork;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.Event;
import com.prirevik.titanempires.messages.PromoType;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.ui.widgets.ActorHolder;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Iterator;

public class EventPromptDialog extends AccountPopup {
    /**
     * Static, so both sizes are fixed from the screen size when the class first loads.
     */
    static final float panelWidth = Gdx.graphics.getWidth() * 0.8f;
    static final float rowHeight = UIHelper.scaleForDensity(240f);
    private PromoListPanel listAdapter;
    private ActorHolder eventList;
    private ToggleButton toggleButton;

    /**
     * Routes every show through playShowAnimation so viewing is recorded and badges refresh.
     */
    @Override
    public ModalWindow show() {
        return playShowAnimation();
    }

    public EventPromptDialog() {
        this(true);
    }

    public EventPromptDialog(boolean shortCaption) {
        super(Localizer.getGenericText("EVENT_PROMPT_TITLE"), shortCaption, false, true);

        // Must run before the list is built, since getEventImage reads this atlas.
        loadEventAtlas();

        eventList = new ActorHolder(null);
        bodyTable.add(eventList).width(panelWidth).height(rowHeight);

        // Back toggle; it starts hidden and showEvent reveals it.
        toggleButton = ScreenHeaders.createGreenBackButton(skin);
        toggleButton.addListener(new EventRefreshListener(this));

        Table toggleTable = new Table();
        toggleTable.add(toggleButton).width(UIHelper.scaleForDensity(65f)).expandX().left().fillX().padLeft(UIHelper.scaleForDensity(5f));
        frameStack.add(toggleTable);

        // The dialog always opens on the list view.
        refreshEvents();
    }

    /**
     * Created on first use and then reused, so returning to the list shows the same panel.
     */
    private PromoListPanel getListAdapter() {
        if (listAdapter == null) {
            listAdapter = new PromoListPanel(this, skin);
        }
        return listAdapter;
    }

    final void refreshEvents() {
        eventList.setChild(getListAdapter());
        toggleButton.setVisible(false);
        titleLabel.setText(Localizer.getGenericText("EVENT_PROMPT_TITLE"));
    }

    /**
     * Titles over 28 characters are cut: a 35-character title shows its first 28 characters plus
     * "...", 31 in all.
     */
    void showEvent(Event event) {
        PromoDetailPanel detailPanel = new PromoDetailPanel(this, skin, event);
        eventList.setChild(detailPanel);

        String displayTitle = event.title;
        if (displayTitle.length() > 28) {
            displayTitle = displayTitle.substring(0, 28) + "...";
        }
        titleLabel.setText(displayTitle);

        toggleButton.setVisible(true);
    }

    /**
     * Forced events open in place; others close the popup and follow the deep link, and the hidden
     * check keeps a second click from repeating that.
     */
    void handleEvent(Event event) {
        if (event.forced) {
            showEvent(event);
        } else if (!hidden) {
            hide();
            game.handleDeepLink(event.deepLink);
        }
    }

    // Picks the enabled event with the lowest priority value that has started
    // by the given time; on equal priority the latest start wins.
    Event findActiveEvent(long targetLocalTime) {
        // Facebook-dependent promos are filtered by whether the social network is connected right
        // now.
        boolean connected = false;
        SocialNetwork sn = game.getCityViews().getSocialNetwork();
        if (sn != null && sn.isConnected()) {
            connected = true;
        }

        Event best = null;
        // Skips events aimed at another player id, events excluding this player, and disabled
        // ones.
        for (Event e : game.getEventList().events) {
            if ((e.targetCityId > 0 && game.getWorld().getPlayerId() != e.targetCityId)
                    || e.excludedUserIds.contains(game.getPlayer().getPlayerId()) || !e.enabled) {
                continue;
            }

            // Bundles are never picked; the connect promo only shows while disconnected and the
            // friend invite only while connected.
            switch (e.promoType) {
            case STARTER_BUNDLE:
            case TITAN_BUNDLE:
                continue;
            case CONNECT_TO_FB:
                if (connected) {
                    continue;
                }
                break;
            case FB_FRIEND_INVITE:
                if (!connected) {
                    continue;
                }
                break;
            default:
                break;
            }

            // Only the start time is checked here; end and hide times are not.
            if (targetLocalTime < e.startTime.getTime()) {
                continue;
            }

            // With best at priority 2 started at 100, an event at priority 1 replaces it, priority
            // 3 is skipped, and priority 2 started at 150 replaces it while one started at 100
            // does not. Returns null when nothing passes.
            if (best != null && e.priority.intValue() >= best.priority.intValue()
                    && (e.priority.intValue() != best.priority.intValue() || e.startTime.getTime() <= best.startTime.getTime())) {
                continue;
            }
            best = e;
        }

        return best;
    }

    /**
     * A null event gives a table holding just the feature placeholder image.
     */
    final Table createEventPage(Event event) {
        if (event == null) {
            Table placeholder = new Table();
            Image placeholderImage = new Image(skin.getDrawable("CityScreen/events_internal/Feature_placeholder"));
            placeholder.add(placeholderImage).expand().fill();
            return placeholder;
        }

        // The switch has only a default, so every promo type becomes a PromoCard.
        switch (event.promoType) {
        default:
            return new PromoCard(this, skin, event, new EventClickListener(this, event));
        }
    }

    /**
     * finishLoading blocks until every queued asset is loaded; when the atlas is missing only a
     * log is written and later lookups fall back.
     */
    private void loadEventAtlas() {
        if (game.getAssets().assetExists("ui/events_external.atlas")) {
            game.getAssets().load("ui/events_external.atlas", TextureAtlas.class);
            game.getAssets().finishLoading();
        } else {
            Gdx.app.log("EventPrompt", "No events atlas found");
        }
    }

    @Override
    public AccountPopup playShowAnimation() {
        // Records the view with the server before showing, so hasUnseenEvents can compare against
        // the viewed time.
        GameActions.userAction(ClientActionType.EVENTS_VIEWED, this.game.getWorld(), null, null);
        if (game.getInputHandler().getCurrentScreen() instanceof CityScreen) {
            ((CityScreen) game.getInputHandler().getCurrentScreen()).getSecondaryPanel().refreshBadges();
        }
        return super.playShowAnimation();
    }

    /**
     * Returns the named region from the external atlas, else from the base screen atlas, else a
     * placeholder chosen by placement; findName stays true while nothing has matched.
     */
    final Drawable getEventImage(String name, ImagePlacement placement) {
        // Placeholder used when no matching region is found
        Drawable result = null;
        switch (placement) {
        case FEATURED:
            result = skin.getDrawable("CityScreen/events_internal/Feature_placeholder");
            break;
        case DETAILS:
            result = skin.getDrawable("CityScreen/events_internal/Events_inside_apollo");
            break;
        default:
            result = skin.getDrawable("CityScreen/events_internal/Event_placeholder");
            break;
        }

        // Extract the actual file name, if it's a path.
        if (name.contains("/")) {
            // Keeps only the last path segment: "promo/summer" becomes "summer".
            String[] split = name.split("/");
            name = split[split.length - 1];
        }

        boolean findName = true;

        // The iterator is marked finished unless the search fails with a GdxRuntimeException
        try {
            // Reading an unloaded atlas throws GdxRuntimeException, which the outer catch logs
            // before the base screen atlas is tried.
            Iterator<AtlasRegion> iter = game.getAssets().get("ui/events_external.atlas", TextureAtlas.class).getRegions().iterator();
            try {
                while (iter.hasNext()) {
                    AtlasRegion region = iter.next();
                    // The loop has no break, so with duplicate names the last match is used.
                    if (region.name.equals("events_external/" + name)) {
                        result = new TextureRegionDrawable(region);
                        findName = false;
                    }
                }
            } catch (GdxRuntimeException e) {
                throw e;
            } catch (Throwable t) {
                IteratorHelper.markFinished(iter);
                throw t;
            }
            IteratorHelper.markFinished(iter);
        } catch (GdxRuntimeException e) {
            Gdx.app.log("EventPrompt", "did not find image in external: " + name);
        }

        if (findName) {
            try {
                Iterator<AtlasRegion> iter = game.getAssets().get("ui/BaseScreen.atlas", TextureAtlas.class).getRegions().iterator();
                try {
                    while (iter.hasNext()) {
                        AtlasRegion region = iter.next();
                        if (region.name.equals("BaseScreen/events_internal/" + name)) {
                            result = new TextureRegionDrawable(region);
                            findName = false;
                        }
                    }
                } catch (GdxRuntimeException e) {
                    throw e;
                } catch (Throwable t) {
                    IteratorHelper.markFinished(iter);
                    throw t;
                }
                IteratorHelper.markFinished(iter);
            } catch (GdxRuntimeException e) {
                Gdx.app.log("EventPrompt", "did not find image in BaseScren: " + name);
            }
        }

        if (findName) {
            Gdx.app.log("EventPrompt", "using placeholder for: " + name);
        }
        return result;
    }

    /**
     * Reports whether the player has an event to notice, using server time; returns false without
     * looking at events when the event registry is null.
     */
    public static boolean hasUnseenEvents(boolean showHelp) {
        GameApplication game = ((GameApplication)(Gdx.app).getApplicationListener());
        long localTime = ServerTime.currentServerTime();

        if (game.getEventRegistry() != null) {
            for (Event event : game.getEventList().events) {
                // Events past their end or hide time, not yet started, aimed at another player id,
                // or excluding this player are ignored.
                if (localTime >= event.endTime.getTime() || localTime >= event.hideAfter.getTime()) {
                    continue;
                }
                if (localTime < event.startTime.getTime()) {
                    continue;
                }
                if (event.targetCityId > 0 && game.getWorld().getPlayerId() != event.targetCityId) {
                    continue;
                }

                if (event.excludedUserIds.contains(game.getPlayer().getPlayerId())) {
                    continue;
                }

                // This compares the time the events were last viewed with the event start time; true means the
                // event is reported unseen.
                if (game.getWorld().getProfileData().eventsViewedTime < event.startTime.getTime()) {
                    return true;
                }
                // With showHelp, any remaining login or general event counts even if already seen.
                if (showHelp) {
                    if (event.promoType == PromoType.LOGIN_EVENT) {
                        return true;
                    }
                    if (event.promoType == PromoType.EVENT) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
