/*
 * Extends libGDX's AssetManager with game-specific loading on top of its reference counts. Art
 * layers go in as texture atlases or SpriteRegionCache files, decals are cut from atlas regions,
 * fonts are scaled copies cached by name and size, particle effects come from one pool per type,
 * and one sprite shader is created lazily and disposed with the manager. Sounds and music load
 * asynchronously and report through a callback, while the atlas, sprite cache, font and effect
 * getters block until their file is loaded. A sprite cache fetched through getAsset, or a decal
 * cut from an atlas that was already known, adds a reference that releaseCache or releaseAtlas
 * gives back through unload.
 */
package com.prirevik.titanempires.assets;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.effects.LoadMode;
import com.prirevik.titanempires.effects.MirrorMode;
import com.prirevik.titanempires.effects.PooledDecal;
import com.prirevik.titanempires.effects.ShaderKey;
import com.prirevik.titanempires.effects.SpriteRegionCache;
import com.prirevik.titanempires.game.data.ArtAsset;
import com.prirevik.titanempires.game.data.DualNameStats;
import com.prirevik.titanempires.game.data.MirrorableNamedStats;
import com.prirevik.titanempires.game.data.MirrorableStats;

/**
 * The game's asset manager: libGDX's AssetManager over the AssetFileResolver, with the art
 * layers of ArtAsset, decals, fonts, particle effects, sounds and the iso shader on top. It also
 * names every sound and music file of the game.
 */
public class SoundEffect extends AssetManager implements ShaderProvider {
    /** Global scale of unit and building sprites. */
    public static float unitScale = 1f;
    /** Global scale of terrain textures. */
    public static float textureScale = 1f;

    /**
     * Each path is resolved by the FileHandleResolver given to the constructor. Most point under
     * sounds/; BATTLE_AMBIENCE, BATTLE_MUSIC and PLAINS_MUSIC point under music/.
     */
    public static final String ACOLYTE = "sounds/acolyte.ogg";
    public static final String ACOLYTE_ATTACK = "sounds/acolyte_attack.ogg";
    public static final String ACOLYTE_DEATH = "sounds/acolyte_death.ogg";
    public static final String ACOLYTE_DEPLOY = "sounds/acolyte_deploy.ogg";
    public static final String ARCHER = "sounds/archer.ogg";
    public static final String ARCHER_DEATH = "sounds/archer_death.ogg";
    public static final String ARCHER_DEPLOY = "sounds/archer_deploy.ogg";
    public static final String ARROW_SHOT = "sounds/arrow_shot.ogg";
    public static final String AURORA = "sounds/aurora.ogg";
    public static final String AURORA_ABILITY_1 = "sounds/aurora_ability_1.ogg";
    public static final String AURORA_ABILITY_2 = "sounds/aurora_ability_2.ogg";
    public static final String AURORA_ATTACK = "sounds/aurora_attack.ogg";
    public static final String AURORA_DEATH = "sounds/aurora_death.ogg";
    public static final String AURORA_DEPLOY = "sounds/aurora_deploy.ogg";
    public static final String BASE_EXPLOSION = "sounds/base_explosion.ogg";
    public static final String BASE_OCCUPIED = "sounds/base_occupied.ogg";
    /**
     * One of the three paths under music/ rather than sounds/.
     */
    public static final String BATTLE_AMBIENCE = "music/battle_ambience.ogg";
    public static final String BATTLE_BUILDING_SOUND = "sounds/battle_building_sound.ogg";
    /**
     * Under music/, like BATTLE_AMBIENCE and PLAINS_MUSIC.
     */
    public static final String BATTLE_MUSIC = "music/battle_music.ogg";
    public static final String BATTLE_SOUND = "sounds/battle_sound.ogg";
    public static final String BATTLE_START = "sounds/battle_start.ogg";
    public static final String BLIZZARD = "sounds/blizzard.ogg";
    public static final String BLOODRAGE = "sounds/bloodrage.ogg";
    public static final String BOMBER = "sounds/bomber.ogg";
    public static final String BOMBER_ATTACK = "sounds/bomber_attack.ogg";
    public static final String BOMBER_DEATH = "sounds/bomber_death.ogg";
    public static final String BOMBER_DEPLOY = "sounds/bomber_deploy.ogg";
    public static final String BUILDING_DESTROYED = "sounds/building_destroyed.ogg";
    public static final String BUILDING_DRAG = "sounds/building_drag.ogg";
    public static final String BUILDING_PLACED = "sounds/building_placed.ogg";
    public static final String BUTTON_CLOSE = "sounds/button_close.ogg";
    public static final String CANNON = "sounds/cannon.ogg";
    public static final String CANNON_SHOT = "sounds/cannon_shot.ogg";
    public static final String CAPTAIN = "sounds/captain.ogg";
    public static final String CAPTAIN_ABILITY_1 = "sounds/captain_ability_1.ogg";
    public static final String CAPTAIN_ABILITY_2 = "sounds/captain_ability_2.ogg";
    public static final String CAPTAIN_ABILITY_3 = "sounds/captain_ability_3.ogg";
    public static final String CAPTAIN_ABILITY_4 = "sounds/captain_ability_4.ogg";
    public static final String CAPTAIN_ATTACK = "sounds/captain_attack.ogg";
    public static final String CAPTAIN_DEATH = "sounds/captain_death.ogg";
    public static final String CAPTAIN_DEPLOY = "sounds/captain_deploy.ogg";
    public static final String CARD_REVEAL = "sounds/card_reveal.ogg";
    public static final String CATAPULT = "sounds/catapult.ogg";
    public static final String CATAPULT_IMPACT = "sounds/catapult_impact.ogg";
    public static final String CATAPULT_SHOT = "sounds/catapult_shot.ogg";
    public static final String CATAPULT_STONE = "sounds/catapult_stone.ogg";
    public static final String CHECKMATE = "sounds/checkmate.ogg";
    public static final String CLAIM_REWARD = "sounds/claim_reward.ogg";
    public static final String CLICK_SOUND = "sounds/click_sound.ogg";
    public static final String CLOBBER = "sounds/clobber.ogg";
    public static final String COIN_SPEW = "sounds/coin_spew.ogg";
    public static final String COLLECT_REWARD = "sounds/collect_reward.ogg";
    public static final String COMMAND_COMPLETE = "sounds/command_complete.ogg";
    public static final String CONSTRUCTION = "sounds/construction.ogg";
    public static final String DAWN_BLADE = "sounds/dawn_blade.ogg";
    public static final String DEATH_SPIRAL = "sounds/death_spiral.ogg";
    public static final String DEEP_FREEZE = "sounds/deep_freeze.ogg";
    public static final String DIAMONDS_SPENT = "sounds/diamonds_spent.ogg";
    public static final String DISMANTLE = "sounds/dismantle.ogg";
    public static final String DRAGON = "sounds/dragon.ogg";
    public static final String DRAGON_ATTACK = "sounds/dragon_attack.ogg";
    public static final String DRAGON_DEATH = "sounds/dragon_death.ogg";
    public static final String DRAGON_DEPLOY = "sounds/dragon_deploy.ogg";
    public static final String DRAGON_FIRE = "sounds/dragon_fire.ogg";
    public static final String DRAGON_HIT = "sounds/dragon_hit.ogg";
    public static final String DRUID = "sounds/druid.ogg";
    public static final String DRUID_ABILITY_1 = "sounds/druid_ability_1.ogg";
    public static final String DRUID_ABILITY_2 = "sounds/druid_ability_2.ogg";
    public static final String DRUID_ABILITY_3 = "sounds/druid_ability_3.ogg";
    public static final String DRUID_ATTACK = "sounds/druid_attack.ogg";
    public static final String DRUID_DEATH = "sounds/druid_death.ogg";
    public static final String DRUID_DEPLOY = "sounds/druid_deploy.ogg";
    public static final String DRUID_KARMA = "sounds/druid_karma.ogg";
    public static final String DWARVEN_TOWER = "sounds/dwarven_tower.ogg";
    public static final String DWARVEN_TOWER_SHOT = "sounds/dwarven_tower_shot.ogg";
    public static final String ENGINEER = "sounds/engineer.ogg";
    public static final String ENGINEER_ABILITY_1 = "sounds/engineer_ability_1.ogg";
    public static final String ENGINEER_ABILITY_2 = "sounds/engineer_ability_2.ogg";
    public static final String ENGINEER_ABILITY_3 = "sounds/engineer_ability_3.ogg";
    public static final String ENGINEER_ABILITY_4 = "sounds/engineer_ability_4.ogg";
    public static final String ENGINEER_ABILITY_ATTACK = "sounds/engineer_ability_attack.ogg";
    public static final String ENGINEER_ATTACK = "sounds/engineer_attack.ogg";
    public static final String ENGINEER_DEATH = "sounds/engineer_death.ogg";
    public static final String ENGINEER_DEPLOY = "sounds/engineer_deploy.ogg";
    public static final String ENGINEER_ROCKET = "sounds/engineer_rocket.ogg";
    public static final String ESSENCE_COLLECTED = "sounds/essence_collected.ogg";
    public static final String EXPLOSIVE_EXIT = "sounds/explosive_exit.ogg";
    /**
     * The numbered names are sorted as text, so 10 through 19 come before 2; each file name still
     * matches its constant's number, from 1 to 74.
     */
    public static final String EXTERNAL_SOUND_1 = "sounds/external_sound_1.ogg";
    public static final String EXTERNAL_SOUND_10 = "sounds/external_sound_10.ogg";
    public static final String EXTERNAL_SOUND_11 = "sounds/external_sound_11.ogg";
    public static final String EXTERNAL_SOUND_12 = "sounds/external_sound_12.ogg";
    public static final String EXTERNAL_SOUND_13 = "sounds/external_sound_13.ogg";
    public static final String EXTERNAL_SOUND_14 = "sounds/external_sound_14.ogg";
    public static final String EXTERNAL_SOUND_15 = "sounds/external_sound_15.ogg";
    public static final String EXTERNAL_SOUND_16 = "sounds/external_sound_16.ogg";
    public static final String EXTERNAL_SOUND_17 = "sounds/external_sound_17.ogg";
    public static final String EXTERNAL_SOUND_18 = "sounds/external_sound_18.ogg";
    public static final String EXTERNAL_SOUND_19 = "sounds/external_sound_19.ogg";
    public static final String EXTERNAL_SOUND_2 = "sounds/external_sound_2.ogg";
    public static final String EXTERNAL_SOUND_20 = "sounds/external_sound_20.ogg";
    public static final String EXTERNAL_SOUND_21 = "sounds/external_sound_21.ogg";
    public static final String EXTERNAL_SOUND_22 = "sounds/external_sound_22.ogg";
    public static final String EXTERNAL_SOUND_23 = "sounds/external_sound_23.ogg";
    public static final String EXTERNAL_SOUND_24 = "sounds/external_sound_24.ogg";
    public static final String EXTERNAL_SOUND_25 = "sounds/external_sound_25.ogg";
    public static final String EXTERNAL_SOUND_26 = "sounds/external_sound_26.ogg";
    public static final String EXTERNAL_SOUND_27 = "sounds/external_sound_27.ogg";
    public static final String EXTERNAL_SOUND_28 = "sounds/external_sound_28.ogg";
    public static final String EXTERNAL_SOUND_29 = "sounds/external_sound_29.ogg";
    public static final String EXTERNAL_SOUND_3 = "sounds/external_sound_3.ogg";
    public static final String EXTERNAL_SOUND_30 = "sounds/external_sound_30.ogg";
    public static final String EXTERNAL_SOUND_31 = "sounds/external_sound_31.ogg";
    public static final String EXTERNAL_SOUND_32 = "sounds/external_sound_32.ogg";
    public static final String EXTERNAL_SOUND_33 = "sounds/external_sound_33.ogg";
    public static final String EXTERNAL_SOUND_34 = "sounds/external_sound_34.ogg";
    public static final String EXTERNAL_SOUND_35 = "sounds/external_sound_35.ogg";
    public static final String EXTERNAL_SOUND_36 = "sounds/external_sound_36.ogg";
    public static final String EXTERNAL_SOUND_37 = "sounds/external_sound_37.ogg";
    public static final String EXTERNAL_SOUND_38 = "sounds/external_sound_38.ogg";
    public static final String EXTERNAL_SOUND_39 = "sounds/external_sound_39.ogg";
    public static final String EXTERNAL_SOUND_4 = "sounds/external_sound_4.ogg";
    public static final String EXTERNAL_SOUND_40 = "sounds/external_sound_40.ogg";
    public static final String EXTERNAL_SOUND_41 = "sounds/external_sound_41.ogg";
    public static final String EXTERNAL_SOUND_42 = "sounds/external_sound_42.ogg";
    public static final String EXTERNAL_SOUND_43 = "sounds/external_sound_43.ogg";
    public static final String EXTERNAL_SOUND_44 = "sounds/external_sound_44.ogg";
    public static final String EXTERNAL_SOUND_45 = "sounds/external_sound_45.ogg";
    public static final String EXTERNAL_SOUND_46 = "sounds/external_sound_46.ogg";
    public static final String EXTERNAL_SOUND_47 = "sounds/external_sound_47.ogg";
    public static final String EXTERNAL_SOUND_48 = "sounds/external_sound_48.ogg";
    public static final String EXTERNAL_SOUND_49 = "sounds/external_sound_49.ogg";
    public static final String EXTERNAL_SOUND_5 = "sounds/external_sound_5.ogg";
    public static final String EXTERNAL_SOUND_50 = "sounds/external_sound_50.ogg";
    public static final String EXTERNAL_SOUND_51 = "sounds/external_sound_51.ogg";
    public static final String EXTERNAL_SOUND_52 = "sounds/external_sound_52.ogg";
    public static final String EXTERNAL_SOUND_53 = "sounds/external_sound_53.ogg";
    public static final String EXTERNAL_SOUND_54 = "sounds/external_sound_54.ogg";
    public static final String EXTERNAL_SOUND_55 = "sounds/external_sound_55.ogg";
    public static final String EXTERNAL_SOUND_56 = "sounds/external_sound_56.ogg";
    public static final String EXTERNAL_SOUND_57 = "sounds/external_sound_57.ogg";
    public static final String EXTERNAL_SOUND_58 = "sounds/external_sound_58.ogg";
    public static final String EXTERNAL_SOUND_59 = "sounds/external_sound_59.ogg";
    public static final String EXTERNAL_SOUND_6 = "sounds/external_sound_6.ogg";
    public static final String EXTERNAL_SOUND_60 = "sounds/external_sound_60.ogg";
    public static final String EXTERNAL_SOUND_61 = "sounds/external_sound_61.ogg";
    public static final String EXTERNAL_SOUND_62 = "sounds/external_sound_62.ogg";
    public static final String EXTERNAL_SOUND_63 = "sounds/external_sound_63.ogg";
    public static final String EXTERNAL_SOUND_64 = "sounds/external_sound_64.ogg";
    public static final String EXTERNAL_SOUND_65 = "sounds/external_sound_65.ogg";
    public static final String EXTERNAL_SOUND_66 = "sounds/external_sound_66.ogg";
    public static final String EXTERNAL_SOUND_67 = "sounds/external_sound_67.ogg";
    public static final String EXTERNAL_SOUND_68 = "sounds/external_sound_68.ogg";
    public static final String EXTERNAL_SOUND_69 = "sounds/external_sound_69.ogg";
    public static final String EXTERNAL_SOUND_7 = "sounds/external_sound_7.ogg";
    public static final String EXTERNAL_SOUND_70 = "sounds/external_sound_70.ogg";
    public static final String EXTERNAL_SOUND_71 = "sounds/external_sound_71.ogg";
    public static final String EXTERNAL_SOUND_72 = "sounds/external_sound_72.ogg";
    public static final String EXTERNAL_SOUND_73 = "sounds/external_sound_73.ogg";
    public static final String EXTERNAL_SOUND_74 = "sounds/external_sound_74.ogg";
    public static final String EXTERNAL_SOUND_8 = "sounds/external_sound_8.ogg";
    public static final String EXTERNAL_SOUND_9 = "sounds/external_sound_9.ogg";
    public static final String FIREBALL = "sounds/fireball.ogg";
    public static final String FIREBALL_TOWER = "sounds/fireball_tower.ogg";
    public static final String FIREBALL_TOWER_IMPACT = "sounds/fireball_tower_impact.ogg";
    public static final String FIREBALL_TOWER_SHOT = "sounds/fireball_tower_shot.ogg";
    public static final String FROST = "sounds/frost.ogg";
    public static final String GOBLIN = "sounds/goblin.ogg";
    public static final String GOBLIN_ABILITY_1 = "sounds/goblin_ability_1.ogg";
    public static final String GOBLIN_ABILITY_2 = "sounds/goblin_ability_2.ogg";
    public static final String GOBLIN_ATTACK = "sounds/goblin_attack.ogg";
    public static final String GOBLIN_DEATH = "sounds/goblin_death.ogg";
    public static final String GOBLIN_DEPLOY = "sounds/goblin_deploy.ogg";
    public static final String GOLD_COLLECTED = "sounds/gold_collected.ogg";
    public static final String GRUNT = "sounds/grunt.ogg";
    public static final String GRUNT_ATTACK = "sounds/grunt_attack.ogg";
    public static final String GRUNT_DEATH = "sounds/grunt_death.ogg";
    public static final String GRUNT_DEPLOY = "sounds/grunt_deploy.ogg";
    public static final String HAMMERSMITH = "sounds/hammersmith.ogg";
    public static final String HAMMERSMITH_ATTACK = "sounds/hammersmith_attack.ogg";
    public static final String HAMMERSMITH_DEATH = "sounds/hammersmith_death.ogg";
    public static final String HAMMERSMITH_DEPLOY = "sounds/hammersmith_deploy.ogg";
    public static final String HEAL = "sounds/heal.ogg";
    public static final String HEALER = "sounds/healer.ogg";
    public static final String HEALER_ATTACK = "sounds/healer_attack.ogg";
    public static final String HEALER_DEATH = "sounds/healer_death.ogg";
    public static final String HEALER_DEPLOY = "sounds/healer_deploy.ogg";
    public static final String HEAVY_IMPACT = "sounds/heavy_impact.ogg";
    public static final String HEROIC_CHARGE = "sounds/heroic_charge.ogg";
    public static final String HERO_SHARD_DROP = "sounds/hero_shard_drop.ogg";
    public static final String ICE_DRAGON = "sounds/ice_dragon.ogg";
    public static final String ICE_DRAGON_ATTACK = "sounds/ice_dragon_attack.ogg";
    public static final String ICE_DRAGON_FREEZE = "sounds/ice_dragon_freeze.ogg";
    public static final String ICE_DRAGON_HIT = "sounds/ice_dragon_hit.ogg";
    public static final String ILLUSION_HELIX = "sounds/illusion_helix.ogg";
    public static final String ITEM_CRAFTED = "sounds/item_crafted.ogg";
    public static final String ITEM_LEVELED_UP = "sounds/item_leveled_up.ogg";
    public static final String ITEM_SHARD_DROP = "sounds/item_shard_drop.ogg";
    public static final String KEEP_BOOST = "sounds/keep_boost.ogg";
    public static final String LEVEL_UP_COMPLETE = "sounds/level_up_complete.ogg";
    public static final String LIGHTNING_TOWER = "sounds/lightning_tower.ogg";
    public static final String LIGHTNING_TOWER_SHOT = "sounds/lightning_tower_shot.ogg";
    public static final String LOOT_GOLD = "sounds/loot_gold.ogg";
    public static final String LOOT_SHARD = "sounds/loot_shard.ogg";
    public static final String LOOT_STONE = "sounds/loot_stone.ogg";
    public static final String LOOT_TITANITE = "sounds/loot_titanite.ogg";
    public static final String LOTUS_ORB = "sounds/lotus_orb.ogg";
    public static final String MARKSMAN_TOWER = "sounds/marksman_tower.ogg";
    public static final String MARKSMAN_TOWER_SHOT = "sounds/marksman_tower_shot.ogg";
    public static final String NEW_SEASON = "sounds/new_season.ogg";
    public static final String OGRE = "sounds/ogre.ogg";
    public static final String OGRE_ABILITY_1 = "sounds/ogre_ability_1.ogg";
    public static final String OGRE_ABILITY_2 = "sounds/ogre_ability_2.ogg";
    public static final String OGRE_ABILITY_3 = "sounds/ogre_ability_3.ogg";
    public static final String OGRE_ABILITY_4 = "sounds/ogre_ability_4.ogg";
    public static final String OGRE_ATTACK = "sounds/ogre_attack.ogg";
    public static final String OGRE_DEATH = "sounds/ogre_death.ogg";
    public static final String OGRE_DEPLOY = "sounds/ogre_deploy.ogg";
    public static final String ORB_SELECT = "sounds/orb_select.ogg";
    public static final String ORC = "sounds/orc.ogg";
    public static final String ORC_ABILITY_1 = "sounds/orc_ability_1.ogg";
    public static final String ORC_ABILITY_2 = "sounds/orc_ability_2.ogg";
    public static final String ORC_ATTACK = "sounds/orc_attack.ogg";
    public static final String ORC_DEATH = "sounds/orc_death.ogg";
    public static final String ORC_DEPLOY = "sounds/orc_deploy.ogg";
    public static final String ORC_FURY_SLASH = "sounds/orc_fury_slash.ogg";
    public static final String PACIFISM = "sounds/pacifism.ogg";
    /**
     * The third path under music/.
     */
    public static final String PLAINS_MUSIC = "music/plains_music.ogg";
    public static final String QUEST_CLAIMED = "sounds/quest_claimed.ogg";
    public static final String RAIDER = "sounds/raider.ogg";
    public static final String RAIDER_ABILITY = "sounds/raider_ability.ogg";
    public static final String RAIDER_ATTACK = "sounds/raider_attack.ogg";
    public static final String RAIDER_DEATH = "sounds/raider_death.ogg";
    public static final String RAIDER_DEPLOY = "sounds/raider_deploy.ogg";
    public static final String RAIDER_WALL = "sounds/raider_wall.ogg";
    public static final String RAID_DEFEAT = "sounds/raid_defeat.ogg";
    public static final String RAID_VICTORY = "sounds/raid_victory.ogg";
    public static final String RAZORS_EDGE = "sounds/razors_edge.ogg";
    public static final String RESULT_REVEAL = "sounds/result_reveal.ogg";
    public static final String RESULT_SLAM = "sounds/result_slam.ogg";
    public static final String REVEAL = "sounds/reveal.ogg";
    public static final String REWARDS_COUNTED = "sounds/rewards_counted.ogg";
    public static final String REWARD_COLLECT = "sounds/reward_collect.ogg";
    public static final String REWARD_COLLECTED = "sounds/reward_collected.ogg";
    public static final String REWARD_REVEAL = "sounds/reward_reveal.ogg";
    public static final String ROCKET_SCIENCE = "sounds/rocket_science.ogg";
    public static final String ROCK_BOTTOM = "sounds/rock_bottom.ogg";
    public static final String ROOK = "sounds/rook.ogg";
    public static final String ROOK_ABILITY_1 = "sounds/rook_ability_1.ogg";
    public static final String ROOK_ABILITY_2 = "sounds/rook_ability_2.ogg";
    public static final String ROOK_ABILITY_3 = "sounds/rook_ability_3.ogg";
    public static final String ROOK_ABILITY_4 = "sounds/rook_ability_4.ogg";
    public static final String ROOK_ATTACK = "sounds/rook_attack.ogg";
    public static final String ROOK_DEATH = "sounds/rook_death.ogg";
    public static final String ROOK_DEPLOY = "sounds/rook_deploy.ogg";
    public static final String ROOK_TELEPORT_END = "sounds/rook_teleport_end.ogg";
    public static final String ROOK_TELEPORT_START = "sounds/rook_teleport_start.ogg";
    public static final String SCARLET = "sounds/scarlet.ogg";
    public static final String SCARLET_ABILITY_1 = "sounds/scarlet_ability_1.ogg";
    public static final String SCARLET_ABILITY_2 = "sounds/scarlet_ability_2.ogg";
    public static final String SCARLET_ATTACK = "sounds/scarlet_attack.ogg";
    public static final String SCARLET_DEATH = "sounds/scarlet_death.ogg";
    public static final String SCARLET_DEPLOY = "sounds/scarlet_deploy.ogg";
    public static final String SCOUT = "sounds/scout.ogg";
    public static final String SCOUT_ABILITY = "sounds/scout_ability.ogg";
    public static final String SCOUT_ATTACK = "sounds/scout_attack.ogg";
    public static final String SCOUT_DEATH = "sounds/scout_death.ogg";
    public static final String SCOUT_DEPLOY = "sounds/scout_deploy.ogg";
    public static final String SEASON_POPUP = "sounds/season_popup.ogg";
    public static final String SELECT_BUILDING = "sounds/select_building.ogg";
    public static final String SELECT_DEFENSE = "sounds/select_defense.ogg";
    public static final String SELECT_ESSENCE = "sounds/select_essence.ogg";
    public static final String SELECT_GOLD = "sounds/select_gold.ogg";
    public static final String SELECT_OBSTACLE = "sounds/select_obstacle.ogg";
    public static final String SELECT_STONE = "sounds/select_stone.ogg";
    public static final String SELECT_WALL = "sounds/select_wall.ogg";
    public static final String SHIELD_WALL = "sounds/shield_wall.ogg";
    public static final String SHOCK_BOMB = "sounds/shock_bomb.ogg";
    public static final String SKYWARD = "sounds/skyward.ogg";
    public static final String SKYWARD_SHOT = "sounds/skyward_shot.ogg";
    public static final String SPELL = "sounds/spell.ogg";
    public static final String SQUABBLE = "sounds/squabble.ogg";
    public static final String STARTUP = "sounds/startup.ogg";
    public static final String STAR_EARNED = "sounds/star_earned.ogg";
    public static final String STITCHES = "sounds/stitches.ogg";
    public static final String STITCHES_ABILITY_1 = "sounds/stitches_ability_1.ogg";
    public static final String STITCHES_ABILITY_2 = "sounds/stitches_ability_2.ogg";
    public static final String STITCHES_ATTACK = "sounds/stitches_attack.ogg";
    public static final String STITCHES_DEATH = "sounds/stitches_death.ogg";
    public static final String STITCHES_DEPLOY = "sounds/stitches_deploy.ogg";
    public static final String STITCHES_ILLUSION_DEPLOY = "sounds/stitches_illusion_deploy.ogg";
    public static final String STONE_COLLECTED = "sounds/stone_collected.ogg";
    public static final String STONE_SPEW = "sounds/stone_spew.ogg";
    public static final String SWEEP = "sounds/sweep.ogg";
    public static final String TANK = "sounds/tank.ogg";
    public static final String TANK_ATTACK = "sounds/tank_attack.ogg";
    public static final String TANK_DEATH = "sounds/tank_death.ogg";
    public static final String TANK_DEPLOY = "sounds/tank_deploy.ogg";
    public static final String TITANITE_COLLECTED = "sounds/titanite_collected.ogg";
    public static final String TITANITE_SPEW = "sounds/titanite_spew.ogg";
    public static final String TITAN_LEVEL_UP_FINISH = "sounds/titan_level_up_finish.ogg";
    public static final String TITAN_LEVEL_UP_START = "sounds/titan_level_up_start.ogg";
    public static final String TITAN_SKILL_LEVEL_UP_FINISH = "sounds/titan_skill_level_up_finish.ogg";
    public static final String TITAN_SKILL_LEVEL_UP_START = "sounds/titan_skill_level_up_start.ogg";
    public static final String TOWN_CENTER_DESTROYED = "sounds/town_center_destroyed.ogg";
    public static final String TREASURE_OPEN = "sounds/treasure_open.ogg";
    public static final String TREASURE_REVEAL = "sounds/treasure_reveal.ogg";
    public static final String TRIGGER = "sounds/trigger.ogg";
    /**
     * Two separate files, numbered 1 and 2.
     */
    public static final String TWO_VARIANT_SOUND_1 = "sounds/two_variant_sound_1.ogg";
    public static final String TWO_VARIANT_SOUND_2 = "sounds/two_variant_sound_2.ogg";
    public static final String UPGRADE_COMPLETE = "sounds/upgrade_complete.ogg";
    /**
     * Sorted as text like the EXTERNAL_SOUND entries; the numbers run from 1 to 18 and match the
     * file names.
     */
    public static final String VARIED_SOUND_1 = "sounds/varied_sound_1.ogg";
    public static final String VARIED_SOUND_10 = "sounds/varied_sound_10.ogg";
    public static final String VARIED_SOUND_11 = "sounds/varied_sound_11.ogg";
    public static final String VARIED_SOUND_12 = "sounds/varied_sound_12.ogg";
    public static final String VARIED_SOUND_13 = "sounds/varied_sound_13.ogg";
    public static final String VARIED_SOUND_14 = "sounds/varied_sound_14.ogg";
    public static final String VARIED_SOUND_15 = "sounds/varied_sound_15.ogg";
    public static final String VARIED_SOUND_16 = "sounds/varied_sound_16.ogg";
    public static final String VARIED_SOUND_17 = "sounds/varied_sound_17.ogg";
    public static final String VARIED_SOUND_18 = "sounds/varied_sound_18.ogg";
    public static final String VARIED_SOUND_2 = "sounds/varied_sound_2.ogg";
    public static final String VARIED_SOUND_3 = "sounds/varied_sound_3.ogg";
    public static final String VARIED_SOUND_4 = "sounds/varied_sound_4.ogg";
    public static final String VARIED_SOUND_5 = "sounds/varied_sound_5.ogg";
    public static final String VARIED_SOUND_6 = "sounds/varied_sound_6.ogg";
    public static final String VARIED_SOUND_7 = "sounds/varied_sound_7.ogg";
    public static final String VARIED_SOUND_8 = "sounds/varied_sound_8.ogg";
    public static final String VARIED_SOUND_9 = "sounds/varied_sound_9.ogg";
    public static final String WALL_BUILD = "sounds/wall_build.ogg";
    public static final String WALL_DESTROYED = "sounds/wall_destroyed.ogg";
    public static final String WALL_DRAG = "sounds/wall_drag.ogg";
    public static final String WALL_HIT = "sounds/wall_hit.ogg";
    public static final String WALL_PLACED = "sounds/wall_placed.ogg";
    public static final String WAR_LOST = "sounds/war_lost.ogg";
    public static final String WAR_STARTED = "sounds/war_started.ogg";
    public static final String WAR_WON = "sounds/war_won.ogg";
    /**
     * The same string as EXTERNAL_SOUND_1. The manager keys assets by file name, so loading
     * through either constant reaches one entry and one reference count.
     */
    public static final String SOUND_CATEGORY_FILE = EXTERNAL_SOUND_1;
    /**
     * These lower-case names hold the same paths as the SELECT_* constants, so each pair shares
     * one asset entry.
     */
    public static final String wallSelect = SELECT_WALL;
    public static final String stoneSelect = SELECT_STONE;
    public static final String obstacleSelect = SELECT_OBSTACLE;
    public static final String goldSelect = SELECT_GOLD;
    public static final String essenceSelect = SELECT_ESSENCE;
    public static final String defenseSelect = SELECT_DEFENSE;
    public static final String buildingSelect = SELECT_BUILDING;
    /**
     * Unlike the aliases above, levelUp and levelUpEcho have paths of their own, which appear
     * nowhere in the list.
     */
    public static final String levelUp = "sounds/level_up.ogg";
    public static final String levelUpEcho = "sounds/level_up_echo.ogg";

    /**
     * Keyed "name:size", for example "BD_Hero_Combined:16". The copies share the base font's
     * texture regions, so they own no textures and dispose does not free them; they stop working
     * once super.dispose unloads the base font.
     */
    private final ObjectMap<String, BitmapFont> fonts = new ObjectMap<String, BitmapFont>();
    /**
     * One pool per effect type, created by the first obtainEffect for that type.
     */
    private final ObjectMap<EffectType, ParticleEffectPool> effectPools = new ObjectMap<EffectType, ParticleEffectPool>();
    /**
     * Not an AssetManager asset, so dispose frees it separately.
     */
    private ShaderProgram shader;
    private boolean skipOptional;

    /**
     * Resolves files through AssetFileResolver.
     */
    public SoundEffect() {
        this(new AssetFileResolver());
    }

    public SoundEffect(FileHandleResolver resolver) {
        super(resolver);
        // Registers the loader for SpriteRegionCache with the same resolver. Without it, loading a
        // SpriteRegionCache, as ensureLoaded and loadSpriteCache do, would fail because
        // AssetManager would have no loader for that type.
        setLoader(SpriteRegionCache.class, new EffectAtlasLoader(resolver));
    }

    /** A font with its own data, so that scaling it leaves the original alone. */
    public static BitmapFont copyFont(BitmapFont font) {
        BitmapFont.BitmapFontData data = font.getData();
        // The new BitmapFontData reads the font file again, so setting a scale on the copy leaves
        // the original's metrics alone. The texture regions are shared, and the flipped flag and
        // integer-position setting are kept.
        return new BitmapFont(new BitmapFont.BitmapFontData(data.fontFile, data.flipped), font.getRegions(), font.usesIntegerPositions());
    }

    public void setSkipOptional(boolean skipOptional) {
        this.skipOptional = skipOptional;
    }

    public boolean assetExists(String fileName) {
        // Checks for the file through the resolver, whether or not the manager has loaded it.
        return getFileHandleResolver().resolve(fileName).exists();
    }

    /** Queues the asset unless it is loaded or queued already. */
    public <T> void loadAsset(String fileName, Class<T> type, AssetLoaderParameters<T> parameter) {
        // contains is true for both loaded and queued files. Queueing a known file again would add
        // a reference that one unload would not give back, so repeated calls here cost one
        // reference in all.
        if (!contains(fileName)) {
            load(fileName, type, parameter);
        }
    }

    /** The asset when loaded, else null; a null type takes the asset of any type. A sprite cache is held by the layer it is added to, which gives it back through releaseCache. */
    public <T> T getAsset(String fileName, Class<T> type) {
        // isLoaded without a type accepts the file loaded as any type; a queued but unfinished
        // file also gives null.
        if (!isLoaded(fileName)) {
            return null;
        }
        if (type == SpriteRegionCache.class) {
            // The cache is held once more, together with its dependencies, for the layer that
            // takes it; releaseCache gives that reference back.
            retainReference(fileName);
        }
        // A null type uses AssetManager's untyped get; otherwise the typed get is used.
        return type == null ? this.<T>get(fileName) : get(fileName, type);
    }

    public TextureAtlas loadAtlas(String fileName) {
        loadAsset(fileName, TextureAtlas.class, null);
        // finishLoadingAsset blocks until this file is loaded, so the get below finds it.
        // loadAsset adds no reference for a known file, so several callers share one reference.
        finishLoadingAsset(fileName);
        return get(fileName, TextureAtlas.class);
    }

    public SpriteRegionCache loadSpriteCache(String fileName) {
        loadAsset(fileName, SpriteRegionCache.class, null);
        // Blocks like loadAtlas. Unlike getAsset with the SpriteRegionCache type, this adds no
        // reference for the caller.
        finishLoadingAsset(fileName);
        return get(fileName, SpriteRegionCache.class);
    }

    /** The sound when loaded; else queues it, tells the callback when done and returns null. */
    public Sound loadSound(String fileName, AssetLoaderParameters.LoadedCallback callback) {
        return loadWithCallback(fileName, Sound.class, callback);
    }

    /**
     * Delegates to loadSound, with the same null result while the sound is still loading.
     */
    public Sound getOrLoad(String fileName, AssetLoaderParameters.LoadedCallback callback) {
        return loadSound(fileName, callback);
    }

    public Music loadMusic(String fileName, AssetLoaderParameters.LoadedCallback callback) {
        // Works as loadSound does, for Music.
        return loadWithCallback(fileName, Music.class, callback);
    }

    private <T> T loadWithCallback(String fileName, Class<T> type, AssetLoaderParameters.LoadedCallback callback) {
        // Already loaded with this type: returned at once, and the callback is not run.
        if (isLoaded(fileName, type)) {
            return get(fileName, type);
        }
        // Queued when the file is new, or when it is known but a callback must still be attached.
        // A known file with no callback is left alone and gives null.
        if (!contains(fileName) || callback != null) {
            // The sound and music loaders read their own parameter classes.
            @SuppressWarnings("unchecked")
            AssetLoaderParameters<T> parameter = (AssetLoaderParameters<T>) (type == Sound.class ? new com.badlogic.gdx.assets.loaders.SoundLoader.SoundParameter()
                    : type == Music.class ? new com.badlogic.gdx.assets.loaders.MusicLoader.MusicParameter() : new AssetLoaderParameters<T>());
            // contains is read before load, so it still tells whether the file was known before
            // this call. A known file can only get here with a non-null callback, so the wrapper
            // always has a callback to forward to.
            parameter.loadedCallback = contains(fileName) ? extraReferenceCallback(callback) : callback;
            // Every path that does not return the asset returns null, whether or not it queued
            // anything; the caller waits for the callback.
            load(fileName, type, parameter);
        }
        return null;
    }

    /** Tells the callback, giving back the reference that queueing an asset a second time adds. */
    private AssetLoaderParameters.LoadedCallback extraReferenceCallback(final AssetLoaderParameters.LoadedCallback callback) {
        return new AssetLoaderParameters.LoadedCallback() {
            @Override
            public void finishedLoading(AssetManager assetManager, String fileName, Class type) {
                // The count is lowered only while it is above 1, so the wrapper never gives back
                // the last reference. Example: a file loaded once and queued once more reaches 2,
                // and the wrapper brings it back to 1.
                if (getReferenceCount(fileName) > 1) {
                    setReferenceCount(fileName, getReferenceCount(fileName) - 1);
                }
                // The callback runs after the reference count has been corrected.
                callback.finishedLoading(assetManager, fileName, type);
            }
        };
    }

    /** The named font at the given pixel size, scaled from the font file "fonts/NAME.fnt". */
    public BitmapFont getFont(String name, int size) {
        String key = name + ":" + size;
        BitmapFont font = fonts.get(key);
        if (font == null) {
            // The file name is built from the font name alone; sizes of one font share one loaded
            // base file.
            String fileName = "fonts/" + name + ".fnt";
            loadAsset(fileName, BitmapFont.class, null);
            // Blocks on the first request for each name and size; later calls read the fonts map.
            finishLoadingAsset(fileName);
            BitmapFont base = get(fileName, BitmapFont.class);
            font = copyFont(base);
            // size is an int divided by a float line height, so the division is in floating point.
            // Example: a base line height of 32 and size 16 give a scale of 0.5; size 48 gives
            // 1.5.
            font.getData().setScale(size / base.getLineHeight());
            // Cached only after scaling, so the map never holds an unscaled copy.
            fonts.put(key, font);
        }
        return font;
    }

    public BitmapFont loadFont(String name, int size) {
        // Delegates to getFont, with the same cache.
        return getFont(name, size);
    }

    /**
     * Loads the layers of the art: FULL loads them now, LOAD_ONLY queues them, NO_LOAD loads
     * nothing. True when every layer is loaded.
     */
    public boolean ensureLoaded(ArtAsset art, LoadMode mode) {
        boolean loaded = true;
        // An art with no layers gives true.
        for (int i = 0; i < art.layers.size; i++) {
            MirrorableStats layer = art.layers.get(i);
            // Each layer must be a DualNameStats or a MirrorableNamedStats, or layerFile fails its
            // cast.
            String fileName = layerFile(layer);
            // A layer without a file is skipped and does not make the result false.
            if (fileName.isEmpty()) {
                continue;
            }
            // A file that is already loaded or queued is not queued again, so it keeps the
            // parameters it was first queued with and gains no reference here.
            if (mode != LoadMode.NO_LOAD && !contains(fileName)) {
                // DualNameStats layers load as plain texture atlases; every other layer loads as a
                // SpriteRegionCache through EffectAtlasLoader, with its mirror mode and mirror
                // flag as parameters.
                if (layer instanceof DualNameStats) {
                    load(fileName, TextureAtlas.class);
                } else {
                    load(fileName, SpriteRegionCache.class, new EffectLoaderParameters(layer.mirrorMode, layer.mirror));
                }
            }
            if (mode == LoadMode.FULL) {
                // FULL waits for each layer in turn. LOAD_ONLY only queues, so it usually reports
                // false until the manager's updates finish. NO_LOAD queues nothing and only
                // reports what is already loaded.
                finishLoadingAsset(fileName);
            }
            // The loop keeps going after a missing layer, so one pass queues every layer and the
            // result is true only when all of them are loaded.
            loaded &= isLoaded(fileName);
        }
        return loaded;
    }

    public void load(ArtAsset art, LoadMode mode) {
        // Same as ensureLoaded, without its result.
        ensureLoaded(art, mode);
    }

    public void unloadArt(ArtAsset art) {
        for (int i = 0; i < art.layers.size; i++) {
            String fileName = layerFile(art.layers.get(i));
            // libGDX's unload fails for a file the manager does not know, so only known layer
            // files are released, one reference each.
            if (contains(fileName)) {
                unload(fileName);
            }
        }
    }

    private static String layerFile(MirrorableStats layer) {
        // The atlas key of a DualNameStats, or the asset path of any other layer.
        return layer instanceof DualNameStats ? ((DualNameStats) layer).primaryKey : ((MirrorableNamedStats) layer).assetPath;
    }

    /** A pooled decal of the atlas region, or null when the atlas or region is missing. */
    public PooledDecal loadDecal(String atlasName, String regionName, MirrorMode mirrorMode, boolean mirrored, LoadMode mode) {
        // True only when this call queued the atlas. That queueing already adds a reference, which
        // the decal then holds.
        boolean queued = false;
        if (mode != LoadMode.NO_LOAD && !contains(atlasName)) {
            load(atlasName, TextureAtlas.class);
            queued = true;
        }
        if (mode == LoadMode.FULL) {
            // Blocks only in FULL mode. In LOAD_ONLY mode a newly queued atlas is not ready yet,
            // so the check below returns null.
            finishLoadingAsset(atlasName);
        }
        if (!isLoaded(atlasName)) {
            return null;
        }
        TextureAtlas atlas = get(atlasName, TextureAtlas.class);
        // A missing region name gives null.
        TextureRegion region = atlas.findRegion(regionName);
        if (region == null) {
            return null;
        }
        PooledDecal decal = PooledDecal.obtain(region, true);
        decal.setMirrorMode(mirrorMode);
        if (mirrored) {
            // A negative x scale mirrors the decal horizontally.
            decal.setScaleX(-1f);
        }
        // Each decal holds a reference to the atlas, given back through releaseAtlas.
        if (!queued) {
            // An atlas that was already known gets one more reference here, so each decal holds
            // its own reference whichever path it took.
            retainReference(atlasName);
        }
        decal.setAtlas(atlas);
        return decal;
    }

    /** Held once more, its dependencies too (as a load of a loaded asset holds them): unload releases them with it. */
    private void retainReference(String fileName) {
        // The recursion also reaches dependencies of dependencies. Example: an atlas with two page
        // textures goes from 1 to 2 references, and each page texture goes up by one as well.
        setReferenceCount(fileName, getReferenceCount(fileName) + 1);
        if (getDependencies(fileName) != null) for (String dependency : getDependencies(fileName)) retainReference(dependency);
    }

    public void unloadAtlas(TextureAtlas atlas) {
        // Same as releaseAtlas.
        releaseAtlas(atlas);
    }

    public void releaseAtlas(TextureAtlas atlas) {
        // getAssetFileName looks the object up among loaded assets; an atlas the manager does not
        // know gives null and nothing is unloaded.
        String fileName = getAssetFileName(atlas);
        if (fileName != null) {
            // Gives back one reference, so call it once for each reference taken, such as once per
            // decal.
            unload(fileName);
        }
    }

    public void releaseCache(SpriteRegionCache cache) {
        // Same as releaseAtlas, for caches handed out by getAsset.
        String fileName = getAssetFileName(cache);
        if (fileName != null) {
            unload(fileName);
        }
    }

    private static String effectFile(EffectType type) {
        // Example: an effect type whose sprite name is "spark" maps to "fx/spark.p".
        return "fx/" + type.getSpriteName() + ".p";
    }

    public void preloadEffect(EffectType type) {
        // Only queues the effect, adding no reference when it is already known.
        loadAsset(effectFile(type), ParticleEffect.class, null);
    }

    public void loadEffect(EffectType type) {
        preloadEffect(type);
        // Blocks until the effect file is loaded.
        finishLoadingAsset(effectFile(type));
    }

    /** A pooled copy of the type's particle effect, loading it first when needed. */
    public PooledEffect obtainEffect(EffectType type) {
        ParticleEffectPool pool = effectPools.get(type);
        if (pool == null) {
            loadEffect(type);
            // The pool is built from the loaded ParticleEffect as a template, with an initial
            // capacity of 4 and at most 64 free effects kept. Obtained effects go back to the pool
            // through their free method.
            pool = new ParticleEffectPool(get(effectFile(type), ParticleEffect.class), 4, 64);
            effectPools.put(type, pool);
        }
        // Later calls for the same type skip loading and take the next pooled copy.
        return pool.obtain();
    }

    /** The shader of the iso meshes, libGDX's sprite shader (u_projTrans, u_texture). */
    @Override
    public ShaderProgram getShader() {
        if (shader == null) {
            // Created on first use; every later call returns the same program.
            shader = SpriteBatch.createDefaultShader();
        }
        return shader;
    }

    @Override
    public ShaderProgram getShaderFor(ShaderKey key) {
        // The key is not read, so every key gets the one sprite shader.
        return getShader();
    }

    @Override
    public void dispose() {
        // super.dispose unloads every managed asset; the shader is not one of them, so it is
        // disposed here.
        super.dispose();
        if (shader != null) {
            shader.dispose();
            // Cleared so that a later getShader builds a new program instead of returning a
            // disposed one.
            shader = null;
        }
    }
}
