/*
 * Full-screen modal windows, tied to the current screen of the input handler. show first refuses
 * if a blocking window is already registered on that screen. Otherwise it hides dismissable scene
 * children if asked, clears the screen's actors for a blocking window, inserts itself into the UI
 * stage root and registers with the screen. hide undoes this, calls the subclass onHide, posts a
 * MODAL_WINDOW_HIDDEN tutorial event, removes the arrow hints and then runs the hide listeners.
 * notifyShown posts the matching shown event and attaches tutorial arrows to this window's actors
 * that current prompts name.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ScreenManager;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.widgets.TutorialArrowHint;
import aurelienribon.tweenengine.TweenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for modal windows.  A window is shown above the topmost actor
 * of the current screen.  When shown, if it is flagged as blocking, it
 * clears the actors pushed to the current screen.  When the window is
 * hidden, hidden scene children are made visible again and hide listeners
 * are run.
 */
public abstract class ModalWindow extends Table {
	
	protected boolean blocking;
	/**
	 * The flag starts true, so the first show runs. show acts only while it is true and hide only
	 * while it is false, so repeated calls are no-ops.
	 */
	protected boolean hidden = true;
	/**
	 * Created only when a skin is available. It is advanced in act and its tweens are killed in
	 * remove.
	 */
	public TweenManager updater;
    public DependencySkin skin;
    public GameApplication game = ((GameApplication) Gdx.app.getApplicationListener());
    protected ScreenManager context;
    /**
     * Set by show and not cleared anywhere. remove uses it so that only windows that went through
     * show deregister from the current screen.
     */
    private boolean registered;
    protected List<TutorialArrowHint> tutorialHighlights = new ArrayList<TutorialArrowHint>();
    
    /**
     * Returns the current screen's skin, or null when there is no current screen. In that case the
     * no-argument constructor builds a window with no background, updater or context.
     */
    private static DependencySkin currentSkin() {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        if (game.getInputHandler().getCurrentScreen() != null) {
            return ((GameApplication) Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen().getSkin();
        } else {
            return null;
        }
    }

	public ModalWindow() {
	    this(currentSkin());
	}
	
	public ModalWindow(DependencySkin skin) {
        this.skin = skin;
        // With a null skin, the constructor leaves updater and context null and sets neither
        // fill-parent nor a background.
        if (skin != null) {
    		updater = new TweenManager();
    		context = game.getInputHandler();
    		
    		setFillParent(true);
    		setBackground(skin.getDrawable("BaseScreen/region_base/popup_bg"));
        }
	}
	
	/**
	 * Listeners run in insertion order at the end of each hide, after the hidden flag is already
	 * true.
	 */
	private List<Runnable> hideListeners = new ArrayList<Runnable>(0);
	
	/**
	 * Blocking windows clear the current screen's actors when shown and keep other modal windows from showing.
	 */
	public ModalWindow setBlocking(boolean blocking) {
	    this.blocking = blocking;
	    return this;
	}
    
    protected void notifyShown() {
        TutorialTriggerEvent event = EventFactory.createTutorial(game.getWorld(), TutorialEvent.MODAL_WINDOW_SHOWN);
        event.getParams().put(TutorialContextKey.WINDOW, this);
        EventBus.post(event);
        // The arrows are rebuilt after the event is posted, so they reflect the prompt list as
        // read at that point.
        refreshTutorialHighlights();
    }

    protected void refreshTutorialHighlights() {
        // Old arrows are detached and the list is emptied first, so repeated calls don't stack
        // duplicate hints on the same actor.
        for (TutorialArrowHint instruction : tutorialHighlights) {
            instruction.remove();
        }
        tutorialHighlights.clear();
        for (TutorialPrompt tutorialPrompt : TutorialManager.getPrompts(game.getWorld())) {
            // findActor searches this window's descendants by name. Prompts whose actor isn't
            // inside the window, or is invisible, get no arrow.
            Actor actor = findActor(tutorialPrompt.getLookupKey());
            if (actor != null && actor.isVisible()) {
                TutorialArrowHint instruction = new TutorialArrowHint(skin, tutorialPrompt);
                instruction.setFlipped(tutorialPrompt.isBounce());
                instruction.attachTo(actor);
                tutorialHighlights.add(instruction);
            }
        }
        ((GameApplication) Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen().refreshTutorial();
    }

    /**
     * Shows the modal window.
     */
	public ModalWindow show() {
		if (hidden) {
		    if (game.getInputHandler().getCurrentScreen() != null) {
    			BaseScreen currentScreen = game.getInputHandler().getCurrentScreen();
    			
                // If a blocking modal is already showing, we can't show
                for (Actor actor : currentScreen.getActors()) {
                    // Only actors registered with the current screen are scanned. Any blocking
                    // ModalWindow among them makes show return with this window still flagged
                    // hidden.
                    if (actor instanceof ModalWindow) {
                        ModalWindow modal = (ModalWindow) actor;
                        if (modal.isBlocking()) {
                            Gdx.app.log("ModalWindow", "current modal blocked new modal from showing");
                            return this;
                        }
                    }
                }
    			
    			if (hidesSceneChildren()) {
                    for (Actor child : currentScreen.getRootGroup().getChildren()) {
                        // Actors the screen reports as not dismissable stay visible.
                        if (!currentScreen.canDismissActor(child)) {
                            continue;
                        }
                        child.setVisible(false);
                    }
                }
    			
                // Clearing happens before placement. If it leaves the actor list empty, the next
                // step puts the window right after the content group.
                if (blocking) { currentScreen.clearActors(); }

                Stage stage = game.getUiStage();
                
                // place the window right above the topmost screen actor
                if (currentScreen.getActors().size() == 0) {
                    // addActorAfter puts the window directly above the content group, or above the
                    // last registered actor, so it draws over them.
                    stage.getRoot().addActorAfter(currentScreen.getContentGroup(), this);
                }
                else {
                    Actor touchActor = currentScreen.getActors().get(currentScreen.getActors().size() - 1);
                    stage.getRoot().addActorAfter(touchActor, this);
                }
                
                // Scroll focus moves to the window, so scroll input reaches it rather than the
                // actors behind it.
                stage.setScrollFocus(this);
                
                // Now we can add
                currentScreen.addActor(this);
                
                // getWidth and getHeight are overridden to return the display size, so this stores
                // the full display size on the Table.
                setSize(getWidth(), getHeight());
		    }

		    // The flags change even when there is no current screen. A later hide then still runs
		    // onHide, the tutorial event and the listeners, although nothing was added.
		    hidden = false;
		    registered = true;
		}
		
		return this;
	}

	public boolean isModal() {
	    return true;
	}
	
	public boolean isBlocking() {
	    return blocking;
	}
	
	/**
	 * Hides the modal window and runs the hide listeners.
	 */
	public void hide() {
	    if (!hidden) {
    	    if (game.getInputHandler().getCurrentScreen() != null) {
    	        BaseScreen currentScreen = game.getInputHandler().getCurrentScreen();
    	        currentScreen.removeActor(this);
    	        
    	        // The same dismissable children that show hid are made visible again. Children
    	        // that are not dismissable were never touched.
    	        if (hidesSceneChildren()) {
    	            for (Actor child : currentScreen.getRootGroup().getChildren()) {
    	                if (!currentScreen.canDismissActor(child)) {
    	                    continue;
    	                }
                    	child.setVisible(true);
    	            }
                }
    	        
            }
    	    
    	    // onHide runs after the window leaves the screen and the scene children are restored,
    	    // but before the flag flips and the hide listeners run.
    	    onHide();
    
            TutorialTriggerEvent event = EventFactory.createTutorial(game.getWorld(), TutorialEvent.MODAL_WINDOW_HIDDEN);
            event.getParams().put(TutorialContextKey.WINDOW, this);
            EventBus.post(event);
            
            // The arrows are detached here but the list is kept. refreshTutorialHighlights empties
            // it on the next notifyShown.
            for (TutorialArrowHint instruction : tutorialHighlights) {
                instruction.remove();
            }

    	    hidden = true;
    	    
    	    for (Runnable listener : hideListeners) {
    	        listener.run();
    	    }
	    }
	}

	protected abstract void onHide();

	public void addHideListener(Runnable runnable) {
	    hideListeners.add(runnable);
	}

	@Override
	public boolean remove() {
	    // updater is null when the window was built without a skin, so it is checked before its
	    // tweens are killed.
	    if (updater != null) {
	        updater.killAll();
	    }
	    
	    // Windows that were never shown skip deregistering from the current screen.
	    if (registered && game.getInputHandler().getCurrentScreen() != null) {
	        game.getInputHandler().getCurrentScreen().removeActor(this);
	    }
		return super.remove();
	}

	@Override
	protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
		// The background is drawn at 80% of the parent alpha, for example 0.8 when the parent is
		// opaque, so the screen behind shows through.
		super.drawBackground(batch, 0.8f * parentAlpha, x, y);
	}
	
	/**
	 * Subclasses return true to hide the screen's dismissable root children while the window is
	 * shown. hide makes them visible again.
	 */
	protected boolean hidesSceneChildren() {
	    return false;
	}
	
	@Override
	public float getWidth() {
	    // Width and height always follow the display, whatever size is stored on the Table.
	    return Gdx.graphics.getWidth();
	}
	
	@Override
	public float getHeight() {
	    return Gdx.graphics.getHeight();
	}

	 @Override
	 public void act(float delta) {
	     super.act(delta);
	     // Tweens advance with each stage act, and each arrow hint repositions to follow its
	     // target actor.
	     updater.update(delta);
	     for (TutorialArrowHint instruction : tutorialHighlights) {
             instruction.updatePosition();
         }
	 }
	 
	 /**
	  * Back-press handling does nothing by default. Subclasses override it to react.
	  */
	 public void onBackPressed() {

	 }
	 
	 public boolean handleInput(Message msg) {
	     // Returns false by default, so a message goes unconsumed unless a subclass overrides
	     // this.
	     return false;
	 }
}
