/*
 * Drives the introductory tutorial act as a numbered step machine stored in the player's
 * TutorialProgress: handleEvent moves the step from 1 toward 14 as game events arrive.
 * isFlagSuppressed, getStep and collectPrompts read the same step to decide which UI is hidden,
 * which localized hint text appears and which on-screen prompts are shown. The flow runs through a
 * scripted single-player battle, then a victory window and a name pick. It ends by posting an
 * ACT_COMPLETE tutorial event at step 14. A cannon counter kept on the instance is the only state
 * outside the stored step.
 */
package com.prirevik.titanempires.game.tutorial.acts;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.arena.SinglePlayerAttackScreen;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.TutorialProgress;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.events.MarkerEventA;
import com.prirevik.titanempires.game.events.MarkerEventB;
import com.prirevik.titanempires.game.tutorial.TutorialAct;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.PromptKind;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.game.tutorial.TutorialSide;
import com.prirevik.titanempires.game.tutorial.TutorialStep;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.util.Localizer;

import java.util.List;
import java.util.Map;

public class IntroTutorial extends TutorialAct {
	
	/**
	 * Counts cannon events for the current run; held only in memory, so it is not restored with
	 * the stage and is reset by cleanup or when the intro battle restarts.
	 */
	private int cannonShots;
	
	@Override
	public TutorialStage getType() {
		return TutorialStage.INTRO;
	}
	
	@Override
	public int getVersion() {
		return 1;
	}
	
	/**
	 * Matches the final step that handleEvent sets just before posting ACT_COMPLETE.
	 */
	@Override
	public int getRequiredStage() {
		return 14;
	}
	
	@Override
	public void cleanup() {
		cannonShots = 0;
	}
	
	@Override
	public void handleEvent(Player player, TutorialProgress state, TutorialEvent event, Map<TutorialContextKey, Object> context) {
		
		// Read once, so each case tests the step as it was before this event and one event makes
		// at most one transition, even though updateStage changes it.
		int stage = state.getStep();
		
		switch (event) {
			
			case START_APP:
				
				// Any step up to 11 restarts the battle at step 1; a negative step matches neither
				// branch and leaves the tutorial untouched.
				if (stage >= 0 && stage <= 11) {
					updateStage(player, state, 1);
					SinglePlayerAttackScreen screen = new SinglePlayerAttackScreen(false, true, "starting1");
					((GameApplication) Gdx.app.getApplicationListener()).getInputHandler().showScreen(screen);
				} else if (stage >= 12) {
					// Steps 12 and 13 are past the battle, so launching the app skips the victory
					// and name steps and finishes the act at once, tagging the completion event
					// with this act's type.
					updateStage(player, state, 14);
					TutorialTriggerEvent gameEvent = EventFactory.createTutorial(player, TutorialEvent.ACT_COMPLETE);
					gameEvent.getParams().put(TutorialContextKey.TYPE, getType());
					EventBus.post(gameEvent);
				}
				
				break;
			
			case VIEW_SCREEN:
				
				// At step 1 only the single-player attack screen counts; any other screen view at
				// step 1 matches no branch and is ignored.
				if (stage == 1 && TutorialTarget.SINGLE_PLAYER_ATTACK_SCREEN.name().equals(context.get(TutorialContextKey.SCREEN))) {
					updateStage(player, state, 2);
				} else if (stage >= 2 && stage < 11) {
					// restart the intro battle from the beginning
					cannonShots = 0;
					// Any screen view during steps 2 to 10 reopens the battle from step 1; step 11
					// matches no branch here, so the step stays there until COMBAT_END.
					updateStage(player, state, 1);
					SinglePlayerAttackScreen screen = new SinglePlayerAttackScreen(false, true, "starting1");
					((GameApplication) Gdx.app.getApplicationListener()).getInputHandler().showScreen(screen);
				} else if (stage == 12) {
					// At step 12 any screen view advances, the same move the close-button press
					// makes in BUTTON_PRESSED.
					updateStage(player, state, 13);
				} else if (stage >= 13 && TutorialTarget.CITY_SCREEN.name().equals(context.get(TutorialContextKey.SCREEN))) {
					// From step 13 upward only the city screen finishes the act.
					updateStage(player, state, 14);
					TutorialTriggerEvent gameEvent = EventFactory.createTutorial(player, TutorialEvent.ACT_COMPLETE);
					gameEvent.getParams().put(TutorialContextKey.TYPE, getType());
					EventBus.post(gameEvent);
				}
				
				break;
			
			case SELECT_ATTACK_UNIT:
				
				if (stage == 2) {
					updateStage(player, state, 3);
				}
				
				break;
			
			case DEPLOY_UNIT:
				
				if (stage == 3) {
					updateStage(player, state, 4);
				}
				
				break;
				
			case BUTTON_PRESSED:
				
				// The pressed button arrives under the TYPE context key and is compared with the
				// target's enum name.
				if (stage == 12 && TutorialTarget.RAID_OUTCOME_WINDOW_CLOSE_BUTTON.name().equals(context.get(TutorialContextKey.TYPE))) {
					updateStage(player, state, 13);
				} else if (stage == 4 && TutorialTarget.ATTACK_SCREEN_START_BUTTON.name().equals(context.get(TutorialContextKey.TYPE))) {
					updateStage(player, state, 5);
				}
				
				break;
				
			case CANNON_FIRED:
				
				// Shots during steps 3 to 5 share one counter; for example, one shot at step 3 and
				// one at step 5 give 2 and jump to step 6, while shots outside this range are not
				// counted.
				if (stage >= 3 && stage <= 5) {
					cannonShots++;
					if (cannonShots >= 2) {
						updateStage(player, state, 6);
						EventBus.post(new MarkerEventA());
					}
				}
				
				break;
				
			case SELECT_ATTACK_HERO:
				
				if (stage == 6) {
					updateStage(player, state, 7);
				}
				
				break;
				
			case DEPLOY_HERO:
				
				if (stage == 7) {
					updateStage(player, state, 8);
					EventBus.post(new MarkerEventB());
				}
				
				break;
				
			case BUILDING_DAMAGED:
				
				if (stage == 8) {
					updateStage(player, state, 9);
					EventBus.post(new MarkerEventA());
				}
				
				break;
				
			case SELECT_HERO_ABILITY:
				
				// Step 9 is normally reached through BUILDING_DAMAGED, but selecting the ability
				// at step 8 skips it and lands on step 10 directly.
				if (stage == 8 || stage == 9) {
					updateStage(player, state, 10);
					EventBus.post(new MarkerEventA());
				}
				
				break;
				
			case USE_HERO_ABILITY:
				
				if (stage == 10) {
					updateStage(player, state, 11);
					EventBus.post(new MarkerEventB());
				}
				
				break;
				
			case COMBAT_END:
				
				if (stage == 11) {
					updateStage(player, state, 12);
				}
				
				break;
				
			default:
				break;
			
		}
		
	}
	
	@Override
	public boolean isFlagSuppressed(Player player, TutorialProgress state, TutorialFlag flag, Object context) {
				
		// True means the flag applies for this act at the current step; each case returns it only
		// while its stage condition holds and otherwise falls through to false.
		boolean result = true;
		int stage = state.getStep();
		
		switch (flag) {
			
			case HIDE_MAIN_HUD:
				
				if (stage < 2) {
					return result;
				}
				
				break;
				
			case PREVENT_UNIT_PLACING:
				
				if (stage == 6) {
					return result;
				}
				
				break;
				
			case FIRE_COMBAT_TUTORIAL_EVENTS:
				
				// Applies at every step, including after the act has ended.
				return result;
				
			case ONLY_ALLOW_PLAINS_ZONE:
				
				if (stage < 2) {
					return result;
				}

				break;
				
			case HIDE_START_BUTTON:
				
				if (stage < 4) {
					return result;
				}
				
				break;
				
			case SUPRESS_NORMAL_SCREEN_AFTER_SPLASH:
				
				// Holds through the whole battle, up to and including step 11.
				if (stage <= 11) {
					return result;
				}

				break;
				
			case ASK_FOR_NAME_AFTER_COMBAT:
				
				if (stage < 14) {
					return result;
				}
				
				break;
				
			// These battle-screen restrictions stay in force through the victory window at step 12
			// and lift once the name step begins.
			case HIDE_ZONE_POPUP:
			case HIDE_ATTACK_LEAVE_BUTTON:
			case HIDE_CHOOSE_ARMY_BUTTON:
			case ONLY_GRUNTS_ARMY:
			case HIDE_SINGLE_PLAYER_LEVEL_TITLE_BANNER:
			case HIDE_UPGRADE_SIGNS:
			case HIDE_BATTLE_NARRATOR:
			case HIDE_ATTACK_REWARD_GROUP:
			case HIDE_ATTACK_SPEED_GROUP:
			case BACK_BUTTON_EXITS_APP_FROM_ATTACK_SCREEN:
				
				if (stage < 13) {
					return result;
				}
				
				break;
				
			case HIDE_HERO_SELECTION_GROUP:
				
				if (stage < 6) {
					return result;
				}
				
				break;
				
			case HIDE_UNLOCK_ZONE_BUTTON:
				
				return result;
				
			case HIDE_RETRAIN_PROMPT:
				
				if (stage < 14) {
					return result;
				}
				
				break;
				
			case HIDE_ATTACK_REWIND_BUTTON:
				if (stage < 14) {
					return result;
				}
				
				break;
				
			// Flags not listed here are never suppressed by this act.
			default:
				break;
			
		}
		
		return false;
		
	}
	
	@Override
	public TutorialStep getStep(Player player, TutorialProgress state) {
		
		TutorialStep result = null;
		// The key and side are set together; steps without a case, such as 0, 1, 5, 8, 11 and 14,
		// leave the side null and return no step.
		String key = "";
		TutorialSide side = null;
		
		switch (state.getStep()) {

			case 2: 
				key = "SELECT_UNITS";
				side = TutorialSide.RIGHT;
				break;
			case 3:
				key = "PLACE_UNITS";
				side = TutorialSide.RIGHT;
				break;
			case 4:
				key = "PRESS_START";
				side = TutorialSide.RIGHT;
				break;
			case 6:
				key = "SELECT_TITAN";
				side = TutorialSide.LEFT;
				break;
			case 7:
				key = "PLACE_TITAN";
				side = TutorialSide.LEFT;
				break;
			case 9:
				key = "SELECT_BLADE";
				side = TutorialSide.LEFT;
				break;
			case 10:
				key = "THROW_BLADE";
				side = TutorialSide.LEFT;
				break;
			case 12:
				key = "VICTORY";
				side = TutorialSide.LEFT;
				break;
			case 13:
				key = "PICK_NAME";
				side = TutorialSide.LEFT_NARROW;
				break;
			default:
				break;
				
		}
		
		
		if (side != null) {
			// The text is looked up by act type, version and key, so the version number is part of
			// the lookup.
			result = new TutorialStep(side, Localizer.getTutorialStep(getType(), getVersion(), key));
		}

		return result;
	}
	
	@Override
	public void collectPrompts(Player player, TutorialProgress state, List<TutorialPrompt> prompts) {
		
		// Steps 3 and 7 add the same finger prompt; every other step without a case, such as 5, 8,
		// 11 and 13, adds nothing, so the list may stay unchanged.
		switch (state.getStep()) {
			case 2:			
				prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_GRUNT_BUTTON, ""));
				break;
			case 3:
				prompts.add(new TutorialPrompt(PromptKind.FINGER, 27, 14, 7, 3, ""));
				break;
			case 4:
				prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_START_BUTTON_STACK, ""));
				break;
			case 6:
				prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_HERO_CAPTAIN_BUTTON, ""));
				break;
			case 7:
				prompts.add(new TutorialPrompt(PromptKind.FINGER, 27, 14, 7, 3, ""));
				break;
			case 9:
				prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.ATTACK_SCREEN_DAWN_BLADE_SKILL_BUTTON, ""));
				break;
			case 10:
				prompts.add(new TutorialPrompt(PromptKind.FINGER, 21, 20, 6, 5, ""));
				break;
			case 12:
				prompts.add(new TutorialPrompt(PromptKind.QUEST, TutorialTarget.RAID_OUTCOME_WINDOW_CLOSE_BUTTON, ""));
				break;
			default:
				break;
		}
		
	}
	
}
