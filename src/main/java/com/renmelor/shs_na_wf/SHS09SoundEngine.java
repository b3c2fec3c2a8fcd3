package com.renmelor.shs_na_wf;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * The sound engine is used to play back the music and sound effects for the game.
 * It is implemented as a singleton using MediaPlayer objects.
 */
public class SHS09SoundEngine
{
    // Singleton instance
    protected static SHS09SoundEngine _engine = null;
    
    // Audio volumes
    protected static float _musicVolume;
    /**
     * Both volumes start at 0.0, so anything played before the setters run is silent.
     */
    protected static float _effectVolume;
    
    // Audio players
    protected static MediaPlayer _musicPlayer = null;
    protected static MediaPlayer _effectPlayer = null;
    
    /**
     * Default constructor
     */
    public SHS09SoundEngine()
    {
        _engine = this;
    }
    
    /**
     * Creates a new media player for the specified sound asset.
     * 
     * @param strFilepath  Path to the sound asset
     */
    public static MediaPlayer newPlayer (
    String strFilepath
    )
    {
        // Returns a prepared player, or null if the path is neither an asset nor a readable file,
        // or if preparing fails. Assets are tried first, so an asset wins over a file with the
        // same path.
        MediaPlayer mediaPlayer = null;
        try
        {
            // Allocate a new player
            mediaPlayer = new MediaPlayer();
            
            // Load the sound from the App's package assets
            try
            {
                AssetFileDescriptor afd = SHS09Activity.currentActivity.getAssets().openFd(strFilepath);
                FileDescriptor fd = afd.getFileDescriptor();
                // Offset and length are needed because the descriptor can cover the whole package
                // file, not just this asset.
                mediaPlayer.setDataSource(fd, afd.getStartOffset(), afd.getLength());
                afd.close();
            }
            
            // Fall back to loading the sound from the file system
            catch (Exception ex)
            {
                FileInputStream inputStream;
                try
                {
                    inputStream = new FileInputStream(new File(strFilepath));
                    FileDescriptor fd = inputStream.getFD();
                    mediaPlayer.setDataSource(fd);
                    inputStream.close();
                }
                
                // The specified file could not be found!
                catch (Exception ex2)
                {
                    mediaPlayer.release();
                    return null;
                }
            }
            
            // Prepare the media player
            mediaPlayer.prepare();
        }
        
        // Error creating the player
        catch (Exception ex)
        {
            ex.printStackTrace();
            if (mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer = null;
        }
        
        return mediaPlayer;
    }
    
    /**
     * Plays the specified sound asset as a sound effect.
     * 
     * @param strFilepath  Path to the sound asset
     */
    public static void playEffect (
    String strFilepath
    )
    {
        // Only one effect plays at a time. A new effect cuts off the previous one. If newPlayer
        // returns null, the call below throws and is caught, so a missing file only logs.
        try
        {
            // Stop any existing effect
            stopEffect();
            
            // Initialize a new player with the specified sound asset
            _effectPlayer = newPlayer(strFilepath);
            _effectPlayer.setVolume(_effectVolume, _effectVolume);
            
            // Play the sound
            _effectPlayer.start();
        }
        
        // Error playing the sound effect
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Plays the specified sound asset as background music.
     * 
     * @param strFilepath  Path to the sound asset
     */
    public static void playMusic (
    String strFilepath
    )
    {
        // Some requested tracks are replaced by another file started at an offset in milliseconds.
        // For example, .../8202.mp3 plays .../8201.mp3 from 2800 ms. 8212 serves both 8213 (from
        // 4000) and 8214 (from 39200).
        try
        {
            // Stop any existing music
            stopMusic();
            
            // Initialize a new player with the specified sound asset
            
            int timeoffset = 0;
            //level-specific logic
            if(strFilepath.endsWith("/8202.mp3")) {
                strFilepath = strFilepath.replace("/8202.mp3", "/8201.mp3");
                timeoffset = 2800;
            } else if(strFilepath.endsWith("/8204.mp3")) {
                strFilepath = strFilepath.replace("/8204.mp3", "/8203.mp3");
                timeoffset = 720;
            } else if(strFilepath.endsWith("/8206.mp3")) {
                strFilepath = strFilepath.replace("/8206.mp3", "/8205.mp3");
                timeoffset = 28280;
            } else if(strFilepath.endsWith("/8208.mp3")) {
                strFilepath = strFilepath.replace("/8208.mp3", "/8207.mp3");
                timeoffset = 3270;
            } else if(strFilepath.endsWith("/8211.mp3")) {
                strFilepath = strFilepath.replace("/8211.mp3", "/8210.mp3");
                timeoffset = 6000;
            } else if(strFilepath.endsWith("/8213.mp3")) {
                strFilepath = strFilepath.replace("/8213.mp3", "/8212.mp3");
                timeoffset = 4000;
            } else if(strFilepath.endsWith("/8214.mp3")) {
                strFilepath = strFilepath.replace("/8214.mp3", "/8212.mp3");
                timeoffset = 39200;
            } else if(strFilepath.endsWith("/8216.mp3")) {
                strFilepath = strFilepath.replace("/8216.mp3", "/8215.mp3");
                timeoffset = 1320;
            } else if(strFilepath.endsWith("/8218.mp3")) {
                strFilepath = strFilepath.replace("/8218.mp3", "/8217.mp3");
                timeoffset = 1920;
            } else if(strFilepath.endsWith("/8220.mp3")) {
                strFilepath = strFilepath.replace("/8220.mp3", "/8219.mp3");
                timeoffset = 10600;
            } else if(strFilepath.endsWith("/8225.mp3")) {
                strFilepath = strFilepath.replace("/8225.mp3", "/8224.mp3");
                timeoffset = 29200;
            }
            
            _musicPlayer = newPlayer(strFilepath);
            // newPlayer has already prepared the player, so seeking here happens in the prepared
            // state, before start.
            if(timeoffset!=0)
                _musicPlayer.seekTo(timeoffset);
            _musicPlayer.setVolume(_musicVolume, _musicVolume);
            
            // Play the sound
            _musicPlayer.start();
        }
        
        // Error playing the background music
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Determines if background music audio is currently playing.
     * 
     * @return  True if background music is playing, false otherwise
     */
    public static boolean isMusicPlaying()
    {
        return (_musicPlayer != null && _musicPlayer.isPlaying());
    }
    
    /**
     * Stops playback of the background music audio.
     */
    public static void stopMusic()
    {
        // After stop, release and null, isMusicPlaying is false and the next playMusic starts with
        // a fresh player.
        try
        {
            if (_musicPlayer != null) 
            {
                _musicPlayer.stop();
                _musicPlayer.release();
                _musicPlayer = null;
            }
        }
        
        // Error stopping the background music
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Determines if a sound effect is currently playing.
     * 
     * @return  True if a sound effect is playing, false otherwise
     */
    public static boolean isEffectPlaying()
    {
        return (_effectPlayer != null && _effectPlayer.isPlaying());
    }
    
    /**
     * Stops playback of the current sound effect.
     */
    public static void stopEffect()
    {
        try
        {
            if (_effectPlayer != null) 
            {
                _effectPlayer.stop();
                _effectPlayer.release();
                _effectPlayer = null;
            }
        }
        
        // Error stopping the sound effect
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Temporarily pauses playback of the background music.
     */
    public static void pauseMusic()
    {
        try
        {
            if (_musicPlayer != null)
            {
                _musicPlayer.pause();
            }
        }
        
        // Error pausing the background music
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

     /**
     * Temporarily resume playback of the background music.
     */
    public static void resumeMusic()
    {
        try
        {
            // Continues from the paused position. After stopMusic the player is null and this does
            // nothing.
            if (_musicPlayer != null)
            {
                _musicPlayer.start();
            }
        }
        
        // Error playing of the background music
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
        
    /**
     * Sets the volume of the background music.
     * 
     * @param volume  Linear volume value from 0.0 to 1.0
     */
    public static void setMusicVolume (
    float volume
    )
    {
        try
        {
            // The value is stored even with no player and is applied to the next one created.
            _musicVolume = volume;
            if (_musicPlayer != null) _musicPlayer.setVolume(_musicVolume, _musicVolume);
        }
        
        // Error setting the music volume
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Sets the volume of the sound effects.
     * 
     * @param volume  Linear volume value from 0.0 to 1.0
     */
    public static void setEffectVolume (
    float volume
    )
    {
        try
        {
            _effectVolume = volume;
            if (_effectPlayer != null) _effectPlayer.setVolume(_effectVolume, _effectVolume);
        }
        
        // Error setting the volume for the sound effect
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
}
