package com.prirevik.titanempires.util;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.messages.SetLanguage;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.arena.BattleScreen;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.error.Language;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Class that manages all sounds for the game. This provides a façade for
 * interacting with game audio.
 */
public class SoundManager {
    private static final Random random = new Random();

    /** A reference back to the game's state */
    private DisplayDefinition gameState;
    /** Flag indicating if sound is enabled */
    private boolean soundEnabled = true;
    /** Flag indicating if music is enabled */
    private boolean musicEnabled = true;
    /** Map of sound names to the last time they were played */
    private final Map<String, Long> lastPlayTimes = new HashMap<String, Long>();
    /** Audio assets */
    SoundEffect assets;
    /** Current language */
    private Language language = Language.ENGLISH;

    /** The currently playing music */
    final AtomicReference<Music> currentMusic = new AtomicReference<Music>();
    /** The currently playing music name */
    final AtomicReference<String> currentMusicName = new AtomicReference<String>();
    /** Any currently playing ambient music */
    final AtomicReference<Music> ambientMusic = new AtomicReference<Music>();

    private GameApplication app;

    /**
     * Creates the sound manager
     */
    public SoundManager(GameApplication app) {
        assets = app.getAssets();
        this.app = app;
    }

    /**
     * Sets the current state of the game
     */
    public void setGameState(DisplayDefinition gameState) {
        this.gameState = gameState;
    }

    /**
     * Plays a sound
     * 
     * @param name
     *            Name of the sound
     */
    public void playSound(String name) {
        playSound(name, 1f);
    }

    /**
     * Plays a sound with the given name at the given volume
     * 
     * @param name
     *            Name of the sound
     * @param volume
     *            Volume to play the sound
     */
    public void playSound(String name, float volume) {
        // Does nothing when sound is off or the volume is 0.
        if (canPlaySound()) {
            Sound sound = assets.loadSound(name, (AssetLoaderParameters.LoadedCallback) null);
            if (sound != null) {
                // On iOS the three-argument play is used, with pitch 1 and pan 0.
                if (Gdx.app.getType() == ApplicationType.iOS) {
                    sound.play(volume, 1f, 0f);
                } else {
                    sound.play(volume);
                }
            }
        }
    }

    /**
     * Plays the given sound at most once every 100 milliseconds
     * 
     * @param name
     *            Name of the sound
     */
    public void playSoundThrottled(String name) {
        playSoundThrottled(name, 1f, 100L);
    }

    /**
     * Plays the given sound at most once every throttle milliseconds
     * 
     * @param name
     *            Name of the sound
     * @param volume
     *            Volume to play the sound
     * @param throttle
     *            Throttle in milliseconds
     */
    public void playSoundThrottled(String name, float volume, long throttle) {
        // Only play sound if it is enabled and throttle time has elapsed
        if (canPlaySound() && System.currentTimeMillis() >= getLastPlayTime(name) + throttle) {
            Sound sound = assets.loadSound(name, (AssetLoaderParameters.LoadedCallback) null);
            if (sound != null) {
                if (Gdx.app.getType() == ApplicationType.iOS) {
                    sound.play(volume, 1f, 0f);
                } else {
                    sound.play(volume);
                }
                // Update last play time
                lastPlayTimes.put(name, System.currentTimeMillis());
            }
        }
    }

    /**
     * Plays a random sound among the sounds with the given base name given that
     * there are 3 people by default
     * 
     * @param name
     *            Base name of the sound
     */
    public void playRandomSound(String name) {
        playRandomSound(name, 1f, 3);
    }

    /**
     * Plays a random sound with the given base name and number of people
     * 
     * @param name
     *            Base name of the sound
     * @param volume
     *            Volume to play the sound
     * @param people
     *            Number of people (number of recordings of the sound)
     */
    public void playRandomSound(String name, float volume, int people) {
        playRandomSound(name, volume, people, 100L);
    }

    /**
     * Plays a random sound with the given base name and number of people
     * 
     * @param name
     *            Base name of the sound
     * @param volume
     *            Volume to play the sound
     * @param people
     *            Number of people (number of recordings of the sound)
     * @param throttle
     *            Throttle in milliseconds
     */
    public void playRandomSound(String name, float volume, int people, long throttle) {
        // Only play sound if it is enabled and throttle time has elapsed
        if (canPlaySound() && System.currentTimeMillis() >= getLastPlayTime(name) + throttle) {
            // Picks a variant from 1 to people inclusive. people must be at least 1, or nextInt
            // throws.
            int num = random.nextInt(people) + 1;
            String ext = ".ogg";
            if (Gdx.app.getType() == ApplicationType.iOS) {
                ext = ".mp3";
            }
            // Puts the variant number before the extension, so "cheer.ogg" with variant 2 becomes
            // "cheer_2.ogg". On iOS only ".mp3" is matched, and a name without the matching
            // extension is loaded unchanged.
            String fileName = name.replace(ext, "_" + num + ext);
            Sound sound = assets.loadSound(fileName, (AssetLoaderParameters.LoadedCallback) null);
            if (sound != null) {
                if (Gdx.app.getType() == ApplicationType.iOS) {
                    sound.play(volume, 1f, 0f);
                } else {
                    sound.play(volume);
                }
                // Update last play time of the base name
                lastPlayTimes.put(name, System.currentTimeMillis());
            }
        }
    }

    /**
     * Returns 0 for names never played, which keeps the throttle check from unboxing null.
     */
    private long getLastPlayTime(String name) {
        Long time = lastPlayTimes.get(name);
        if (time == null) {
            return 0L;
        } else {
            return time;
        }
    }

    /**
     * Enables/disables sound
     * 
     * @param newToggle
     *            Flag indicating if sound is enabled
     */
    public void setSoundEnabled(boolean newToggle) {
        soundEnabled = newToggle;
        // Enable/disable button click foreground sound
        if (!newToggle) {
            // Clearing the static click sound silences every button.
            ToggleButton.clickSound = null;
        } else {
            ToggleButton.clickSound = assets.get(SoundEffect.CLICK_SOUND, Sound.class);
            BaseScreen currentScreen = app.getInputHandler().getCurrentScreen();
            if (currentScreen != null) {
                // Lets the current screen load sounds it skipped while sound was off.
                currentScreen.loadPendingSounds();
            }
        }
    }

    /**
     * Enables/disables music
     * 
     * @param newToggle
     *            Flag indicating if music is enabled
     */
    public void setMusicEnabled(boolean newToggle) {
        musicEnabled = newToggle;
        if (newToggle) {
            BaseScreen currentScreen = app.getInputHandler().getCurrentScreen();
            // Only city and battle screens restart music. Other screens stay silent until they
            // request music themselves.
            if (currentScreen instanceof CityScreen) {
                CityScreen cityScreen = (CityScreen) currentScreen;
                String musicName = getTerrainMusic(cityScreen.getZone());
                if (musicName != null) {
                    playMusic(musicName, 1f);
                }
            } else if (currentScreen instanceof BattleScreen) {
                playAmbientMusic(SoundEffect.BATTLE_AMBIENCE, 1f);
            }
        } else {
            stopMusic();
            stopAmbientMusic();
        }
    }

    /**
     * Returns the music name for the given terrain
     * 
     * @param zone
     *            Terrain type to get the music of
     * @return Music name associated with the terrain
     */
    public static String getTerrainMusic(ZoneType zone) {
        // Choose music file depending on terrain
        switch (zone) {
        case PLAINS:
            return SoundEffect.PLAINS_MUSIC;
        }
        // Every zone other than PLAINS has no music, and playMusic ignores a null name.
        return null;
    }

    /**
     * Gets whether the sound manager is able to play sounds
     */
    public boolean canPlaySound() {
        // The volume is an int, so only an exact 0 counts as muted.
        return soundEnabled && getVolume() != 0;
    }

    /**
     * Gets whether sound is enabled
     */
    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    /**
     * Gets whether the sound manager is able to play music
     */
    public boolean canPlayMusic() {
        return musicEnabled && getVolume() != 0;
    }

    /**
     * Gets whether music is enabled
     */
    public boolean isMusicEnabled() {
        return musicEnabled;
    }

    /**
     * Gets the game's volume, or 1 when no volume is set
     */
    public int getVolume() {
        // Falls back to 1 when no state is set, which counts as audible; getCost() holds the
        // device's music volume.
        return gameState != null ? gameState.getCost() : 1;
    }

    /**
     * Plays the given music at the assigned volume
     * 
     * @param musicName
     *            Name of the music to play
     * @param volume
     *            Volume of the music to stay
     */
    public void playMusic(String musicName, float volume) {
        if (canPlayMusic() && musicName != null) {
            // Stop ambient music if it exists
            stopAmbientMusic();
            // Check existing music
            Music music = currentMusic.get();
            if (music != null) {
                // The same track that is still playing is left alone, so asking for it again does
                // not restart it.
                if (!music.isPlaying() || !musicName.equals(currentMusicName.get())) {
                    // Stop current music
                    stopMusic();
                } else {
                    return;
                }
            }
            // Start the new music
            currentMusicName.set(musicName);
            currentMusic.set(assets.loadMusic(musicName, new MusicLoadCallback(this, musicName, volume)));
            // Check if we can start the music now
            music = currentMusic.get();
            // loadMusic may return null while the asset is still loading. In that case the
            // callback starts playback later.
            if (music != null && !music.isPlaying()) {
                music.setLooping(true);
                music.play();
                // The volume is applied after play starts.
                music.setVolume(volume);
            }
        }
    }

    /**
     * Stops the currently playing music
     */
    public void stopMusic() {
        // The name is cleared first, so a later playMusic with the same name always starts fresh.
        currentMusicName.set(null);
        Music old = currentMusic.getAndSet(null);
        if (old != null) {
            old.stop();
        }
    }

    /**
     * Plays the given ambient music asynchronously
     * 
     * @param musicName
     *            Name of the music to play
     * @param volume
     *            Volume of the music to stay
     */
    public void playAmbientMusic(String musicName, float volume) {
        if (canPlayMusic()) {
            // Stop any other music
            stopMusic();
            stopAmbientMusic();
            // Start loading the new music
            ambientMusic.set(assets.loadMusic(musicName, new StreamingMusicLoadCallback(this, musicName, volume)));
            // Check if we can start the music now
            Music music = ambientMusic.get();
            if (music != null && !music.isPlaying()) {
                music.setLooping(true);
                music.play();
                music.setVolume(volume);
            }
        }
    }

    /**
     * Stops playing ambient music
     */
    public void stopAmbientMusic() {
        // getAndSet takes ownership of the old track, so only one caller stops it.
        Music old = ambientMusic.getAndSet(null);
        if (old != null) {
            old.stop();
        }
    }

    /**
     * Sets the verbiage language to the given code
     * 
     * @param lang
     *            Language used for verbiage
     * @param tellServer
     *            If we're telling the server to set the language.
     */
    public void setLanguage(Language lang, boolean tellServer) {
        this.language = lang;

        // Update locale
        if (lang == Language.ENGLISH) {
            // English uses the empty-language (root) locale rather than its own code.
            Localizer.setLocale(new Locale(""));
        } else {
            Localizer.setLocale(new Locale(lang.getCode()));
        }
        // Update world
        app.getWorld().setLanguage(lang);
        // Pass false when the change comes from the server, so the message is not echoed back.
        if (tellServer) {
            // Send message that we changed language
            SetLanguage msg = new SetLanguage();
            msg.language = lang.getCode();
            app.getConnection().send(msg);
        }
    }

}
