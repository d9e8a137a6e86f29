/*
 * Base state and per-tick logic for a battle entity: position, health, animation state, one buff
 * per BuffType, and two lists of behaviors. update drives it each tick. It first advances buffs
 * and drops the expired ones, then runs the front of the sequential actions list until one stays
 * unfinished, then runs every pending action side by side. Position, buff and moving/attacking
 * changes are always posted on EventBus. Health events, death handling and the saved-position
 * capture happen only after notifications are enabled. processActions and processPending release
 * and drop behaviors, either all of them or only those that allow interruption.
 */
package com.prirevik.titanempires.game.entity;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.FlagSettings;
import com.prirevik.titanempires.behavior.ActionQueue;
import com.prirevik.titanempires.behavior.EntityBehavior;
import com.prirevik.titanempires.behavior.BattleTraceLog;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.buff.CombatSkillBuff;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.replay.EventScheduler;

import java.util.Iterator;

public abstract class AbstractEntity implements GameEntity {

   /** The server's id of this entity; 0 until one is set. */
   protected long id;
   /**
    * World this entity lives in; getBattleState and getCombatCity both read it, and getCombatCity
    * yields null unless it is a City.
    */
   protected CityWorld owner;
   /**
    * Set by the factories at creation, either to the owner's elapsed time or to a sequential
    * number, and used in trace logging where negative values suppress the log line.
    */
   protected long tick;
   protected float timeScale;
   /**
    * Seconds spent in the current animation state, scaled by speedMultiplier; reset to 0 whenever
    * setState switches to a different state.
    */
   protected float actionTime;
   
   /**
    * Position from before the first move made while notifications were enabled; null until then,
    * and again after resetPosition.
    */
   private Vector3 savedPosition;
   
   /**
    * Time budget for the sequential actions list: delta is added each tick, and the list keeps
    * running while it stays positive.
    */
   private long actionClock;
   private boolean moving;
   private boolean attacking;
   private boolean active;
   private int lockCount;
   private int priority;
   private String tag;
   protected boolean notifyEnabled = false;
   protected float health = 0;
   protected float previousHealth = 0;
   
   /**
    * Keyed by type, so an entity carries at most one buff of each BuffType and adding another
    * replaces the stored one.
    */
   private ObjectMap<BuffType, Buff> effects = new ObjectMap<BuffType, Buff>();
   
   private Vector3 position = new Vector3();
   /**
    * When notifications are off, this is set to the same point as position, so the entity appears
    * not to have moved.
    */
   private Vector3 previousPosition = new Vector3();
   
   private AnimationState state = AnimationState.IDLE;
   /**
    * Starts true so the initial IDLE state counts as a change to be picked up.
    */
   private boolean stateDirty = true;
   
   /**
    * Sequential behaviors: only index 0 runs in update, and it is removed once finished.
    */
   protected Array<EntityBehavior<?>> actions = new Array<EntityBehavior<?>>(true, 16);
   /**
    * Concurrent behaviors: every entry is updated in each tick, independent of the actions list.
    */
   protected Array<EntityBehavior<?>> pendingActions = new Array<EntityBehavior<?>>(true, 16);

   private float speedMultiplier = 1.0f;
   
   /**
    * -1 is the value until setMinRange or setMaxRange is called.
    */
   protected float minRange = -1;
   protected float maxRange = -1;
   
   @Override
   public long getId() {
      return id;
   }

   public void setId(long id) {
      this.id = id;
   }

   /**
    * The owner world doubles as the battle state, so this returns the same object as getOwner.
    */
   public BattleState getBattleState() {
      return getOwner();
   }

   public AbstractEntity(CityWorld owner) {
      this.owner = owner;
   }
   
   public void enableNotify() {
      this.notifyEnabled = true;
   }
   
   public void setNotifyEnabled(boolean notifyEnabled) {
      this.notifyEnabled = notifyEnabled;
   }
   
   public void setOwner(CityWorld city) {
      this.owner = city;
   }
   
   @Override
   public void setTimeScale(float value) {
      this.timeScale = value;
   }

   @Override
   public float getTimeScale() {
      return timeScale;
   }

   @Override
   public Vector3 getPosition() {
      return position;
   }

   @Override
   public void setPosition(Vector3 position) {
      this.setPositionXYZ(position.x, position.y, position.z);
   }

   @Override
   public void setPositionXY(float x, float y) {
      this.setPositionXYZ(x, y, this.position.z);
   }

   @Override
   public void setPositionXYZ(float x, float y, float z) {
      // Only the first notifying move records the saved position, and it copies the position from
      // before that move; later moves leave it alone until resetPosition clears it.
      if (notifyEnabled && savedPosition == null) {
         savedPosition = new Vector3(position);
      }
      // With notifications on, previousPosition holds the old point (a real move); with them off
      // it becomes the new point, so old and new match.
      if (notifyEnabled) {
         previousPosition.set(position);
      }
      else {
         previousPosition.set(x, y, z);
      }
      position.set(x, y, z);
      // Posted on every position change, whether or not notifications are enabled.
      EventBus.post(EventFactory.createEntityB(this));
   }

   @Override
   public void setState(AnimationState state) {
      // Setting the same state again is a no-op, so the action time and speed multiplier carry on
      // instead of restarting.
      if (this.state != state) {
         this.state = state;
         actionTime = 0;
         speedMultiplier = 1.0f;
         stateDirty = true;
      }
   }
   
   @Override
   public void setSpeedMultiplier(float multiplier) {
      speedMultiplier = multiplier;
   }

   @Override
   public void setStateDirty(boolean value) {
      stateDirty = value;
   }
   
   public boolean isStateDirty() {
      return stateDirty;
   }

   public AnimationState getState() {
      return state;
   }
   
   @Override
   public float getActionTime() {
      return actionTime;
   }

   @Override
   public void setActionTime(float value) {
      actionTime = value;
   }
   
   @Override
   public void addAction(EntityBehavior<?> action) {
      if (action == null) {
         throw new IllegalArgumentException();
      }
      actions.add(action);
   }
   
   @Override
   public void addPendingAction(EntityBehavior<?> action) {
      if (action == null) {
         throw new IllegalArgumentException();
      }
      pendingActions.add(action);
   }

   @Override
   public EntityBehavior<?> getCurrentAction() {
      // The head of the sequential list is the running action; an empty list gives null.
      return actions.size > 0 ? actions.get(0) : null;
   }

   @Override
   public Iterable<EntityBehavior<?>> getActions() {
      return actions;
   }

   /**
    * Releases and drops each pending action when forced or when it allows interruption; returns
    * false if at least one had to stay. The index is stepped back after each removal so the next
    * element, which shifts into that slot, is not skipped.
    */
   @Override
   public boolean processPending(boolean force) {
      boolean result = true;
      for (int i = 0; i < pendingActions.size; ++i) {
         EntityBehavior<?> action = pendingActions.get(i);
         if (force || action.canBeInterrupted()) {
            action.release();
            pendingActions.removeIndex(i--);
         }
         else {
            result = false;
         }
      }
      return result;
   }

   @Override
   public boolean processActions(boolean force) {
      return processArray(actions, force);
   }
   
   @SuppressWarnings("unchecked")
   private boolean processArray(Array<?> array, boolean force) {
      boolean result = true;
      for (int i = 0; i < array.size; ++i) {
         EntityBehavior<?> action = (EntityBehavior<?>) array.get(i);
         if (action instanceof ActionQueue) {
            processArray(((ActionQueue<?>) action).getActions(), force);
         }
         if (force || action.canBeInterrupted()) {
            action.release();
            array.removeIndex(i--);
         }
         else {
            result = false;
         }
      }
      return result;
   }

   @Override
   public boolean allActionsDone() {
      boolean result = true;
      for (int i = 0; i < actions.size; ++i) {
         if (!actions.get(i).canBeInterrupted()) {
            result = false;
         }
      }
      return result;
   }

   @Override
   public void update(long delta, boolean ticking) {
      // A non-ticking update changes nothing: no time, buff or action progress.
      if (ticking) {
         // delta is in milliseconds; for example delta 500 with multiplier 2 adds 0.5 × 2 = 1.0
         // second.
         actionTime += ((float) delta / 1000) * speedMultiplier;
         
         Iterator<Buff> iterator = getEffects().iterator();
         try {
            while (iterator.hasNext()) {
               Buff effect = iterator.next();
               effect.advance(delta);
               // A buff that has gone inactive with no delay left is removed from the map, applied
               // to the entity once more and restarted at zero.
               if (!effect.isActive() && effect.getDelayMs() == 0) {
                  iterator.remove();
                  effect.applyEffect(this);
                  effect.restart(0, 0);
               }
               // If a buff brings health to zero or below, update returns at once, so no actions
               // or pending actions run in this tick.
               if (getHealthValue() <= 0) {
                  return;
               }
            }
         }
         finally {
            IteratorHelper.markFinished(iterator);
         }
         
         actionClock += delta;
         // The loop lets several short actions finish within one tick: each finished action sets
         // the clock to its finish tick, and the next action runs only while that value is still
         // positive.
         while (actionClock > 0 && actions.size != 0) {
            EntityBehavior<?> action = actions.get(0);
            // While stunned, shocked or deep-frozen, a persistent action at the head stops the
            // whole sequential list for this tick.
            if (isDisabled() && action.isPersistent()) {
               break;
            }
            if (!action.isStarted()) {
               action.start();
            }
            if (FlagSettings.getInstance().logEnabled) {
               if (getCurrentTick() >= 0 && !action.getClass().getSimpleName().equalsIgnoreCase("PauseAction") && !action.getClass().getSimpleName().equalsIgnoreCase("AnimateAction")) {
                  BattleTraceLog.info("TICK " + EventScheduler.getCurrentTurn() + ": " + this.getClass().getSimpleName() + "\t" + getCurrentTick() + "\t" + action.getClass().getSimpleName());
               }
            }
            action.update(delta);
            if (action.isFinished()) {
               // The size check guards against the list having been emptied while action.update
               // ran.
               if (actions.size != 0) {
                  actions.removeIndex(0);
               }
               action.release();
               actionClock = action.getFinishTick();
            }
            else {
               // An unfinished action has used up this tick's budget, so the loop ends here.
               actionClock = 0;
            }
         }
         // Pending actions run in parallel; a disabled entity skips only its persistent ones and
         // still runs the rest.
         for (int i = 0; i < pendingActions.size; ++i) {
            EntityBehavior<?> action = pendingActions.get(i);
            if (isDisabled() && action.isPersistent()) {
               continue;
            }
            if (!action.isStarted()) {
               action.start();
            }
            action.update(delta);
            if (action.isFinished()) {
               pendingActions.removeIndex(i--);
               action.release();
            }
         }
         // Runs on every ticking update that ends with an empty sequential list, not only on the
         // tick when the last action finishes.
         if (actions.size == 0) {
            CombatUtil.onRemoved(this);
         }
      }
      
   }
   
   private boolean isDisabled() {
      // The entity counts as disabled while any one of these three buff types is present.
      return getEffect(BuffType.STUN) != null || getEffect(BuffType.ENGINEER_SHOCKED) != null
            || getEffect(BuffType.AURORA_DEEP_FREEZE) != null;
   }

   public void setMoving(boolean moving) {
      // Changing only the moving flag also clears the attacking flag.
      setStates(moving, false);
   }

   /**
    * Sets the moving and attacking states and notifies the listeners if either
    * changes.
    */
   public void setStates(boolean newMoving, boolean newAttacking) {
      // Check both. If any change, go ahead and notify
      if (moving != newMoving || attacking != newAttacking) {
         moving = newMoving;
         attacking = newAttacking;
         EventBus.post(EventFactory.createVisibility(this, moving, attacking));
      }
   }

   public boolean isMoving() {
      return moving;
   }

   public boolean isAttacking() {
      return attacking;
   }
   
   @Override
   public float getHealthValue() {
      return health;
   }
   
   @Override
   public void setHealth(float health) {
      // previousHealth is updated even when the change is ignored below, so it always holds the
      // value before this call.
      previousHealth = this.health;
      
      // Ignore updates that keep a dead entity dead
      if (previousHealth <= 0f && health <= 0f) {
         return;
      }
      
      // Never heal over max hp
      if (health > getMaxHealth()) {
         health = getMaxHealth();
      }
      
      this.health = health;
      
      if (notifyEnabled) {
         // The posted amount is old minus new health: going from 100 to 70 posts 30, and a heal
         // posts a negative amount.
         EventBus.post(EventFactory.createScaled(this, previousHealth - health));
   
         // Death handling runs only with notifications on: onDeath, then a death event, then every
         // buff is cleared.
         if (health <= 0f) {
            onDeath();
            EventBus.post(EventFactory.createEntityC(this));
            clearEffects();
         }
      }
   }
   
   /**
    * Perform any actions on death
    */
   protected void onDeath() {
      
   }
   
   public CityWorld getOwner() {
      return owner;
   }
   
   @Override
   public City getCombatCity() {
      return owner instanceof City ? (City) owner : null;
   }
   
   @Override
   public void setCurrentTick(long tick) {
      this.tick = tick;
   }
   
   @Override
   public long getCurrentTick() {
      return tick;
   }
   
   @Override
   public void addEffect(Buff effect) {
      // Any buff already stored under the same type is overwritten without being applied or
      // restarted.
      effects.put(effect.getType(), effect);
      EventBus.post(EventFactory.createBuilding(this, this, effect));
   }
   
   @Override
   public Buff getEffect(BuffType type) {
      return effects.get(type);
   }
   
   @Override
   public CombatSkillBuff getTypedEffect(BuffType type) {
      Buff eff = effects.get(type);
      // Returns null both when no buff of that type exists and when the stored buff is not a
      // CombatSkillBuff.
      return eff instanceof CombatSkillBuff ? (CombatSkillBuff) eff : null;
   }

   @Override
   public Buff removeEffect(BuffType type) {
      // A removed buff is applied to the entity once more and restarted, the same as when a buff
      // expires in update.
      Buff result = effects.remove(type);
      if (result != null) {
         result.applyEffect(this);
         result.restart(0, 0);
      }
      return result;
   }
   
   @Override
   public Iterable<Buff> getEffects() {
      return effects.values();
   }
   
   public void clearEffects() {
      // Each buff is removed through the iterator before it is applied, so the map is empty when
      // the loop ends.
      Iterator<Buff> keys = getEffects().iterator();
      try {
         while (keys.hasNext()) {
            Buff effect = keys.next();
            keys.remove();
            effect.applyEffect(this);
            effect.restart(0, 0);
         }
      }
      finally {
         IteratorHelper.markFinished(keys);
      }
   }

   public Vector3 getSavedPosition() {
      return savedPosition;
   }

   public void setSavedPosition(Vector3 pos) {
      // A null argument is ignored; an existing vector is overwritten in place, otherwise the
      // given vector is kept by reference.
      if (pos != null) {
         if (savedPosition != null) {
            savedPosition.set(pos);
         }
         else {
            savedPosition = pos;
         }
      }
   }

   public void resetActions() {
      // Force-releases every sequential action, including nested ActionQueue contents; pending
      // actions are left alone.
      processActions(true);
   }

   /**
    * Unlike setPositionXYZ, this posts no event, and it clears savedPosition so the next notifying
    * move records a new one.
    */
   public void resetPosition(Vector3 newPos) {
      previousPosition.set(this.position);
      this.position.set(newPos);
      this.savedPosition = null;
   }
   
   public void setTag(String tag) {
      this.tag = tag;
   }
   
   @Override
   public String getTag() {
      return this.tag;
   }
   
   @Override
   public int getPriority() {
      return priority;
   }
   
   @Override
   public void setPriority(int priority) {
      this.priority = priority;
   }
   
   public void setActive(boolean active) {
      this.active = active;
   }
   
   public boolean isActive() {
      return active;
   }
   
   @Override
   public float getFacingAngle() {
      return timeScale;
   }
   
   @Override
   public void setFacingAngle(float degrees) {
      timeScale = degrees;
   }
   
   @Override
   public int getLockCount() {
      return lockCount;
   }
   
   @Override
   public void incrementLock() {
      // The lock count has no lower or upper bound, so unmatched decrements can take it below
      // zero.
      lockCount += 1;
   }
   
   @Override
   public void decrementLock() {
      lockCount -= 1;
   }
   
   @Override
   public float getMoveSpeed() {
      return 0.0f;
   }
   
   @Override
   public void setMinRange(float minRange) {
      this.minRange = minRange;
   }
   
   @Override
   public void setMaxRange(float maxRange) {
      this.maxRange = maxRange;
   }
}
