/*
 * Tests for SHS09SoundEngine's static music and effect players on Robolectric's ShadowMediaPlayer.
 * They cover volume, pause and resume, tracks remapped onto another file at a start offset, and
 * effects replacing each other. Sound files are empty files in the cache folder, which is enough
 * because the shadow player never decodes them.
 */
package com.renmelor.shs_na_wf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

public class SoundTest extends GameCase {
    private File dir;

    @Before
    public void startWithAPlayableDevice() throws Exception {
        // Every source reports 60000 ms with no preparation delay, so players become ready at once
        // and offsets up to 39200 ms fall inside the track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        dir = startGame().getCacheDir();
    }

    private String sound(String name) throws Exception {
        File file = new File(dir, name);
        file.createNewFile();
        return file.getPath();
    }

    @Test
    public void engineControlsMusicAndEffects() throws Exception {
        SHS09SoundEngine.setMusicVolume(0.5f);
        SHS09SoundEngine.playMusic(sound("theme.mp3"));
        assertTrue(SHS09SoundEngine.isMusicPlaying());
        assertEquals(0.5f, shadowOf(SHS09SoundEngine._musicPlayer).getLeftVolume(), 0f);
        SHS09SoundEngine.pauseMusic();
        assertFalse(SHS09SoundEngine.isMusicPlaying());
        SHS09SoundEngine.resumeMusic();
        assertTrue(SHS09SoundEngine.isMusicPlaying());
        SHS09SoundEngine.stopMusic();
        assertFalse(SHS09SoundEngine.isMusicPlaying());

        SHS09SoundEngine.playEffect(sound("hit.wav"));
        assertTrue(SHS09SoundEngine.isEffectPlaying());
        SHS09SoundEngine.setEffectVolume(0.25f);
        assertEquals(0.25f, shadowOf(SHS09SoundEngine._effectPlayer).getRightVolume(), 0f);
        SHS09SoundEngine.stopEffect();
        assertFalse(SHS09SoundEngine.isEffectPlaying());
    }

    @Test
    public void remappedTracksPlayTheirSourceFromTheOffset() throws Exception {
        // Each row gives the requested track, the file that must exist instead, and the expected
        // start position in milliseconds. For example, playing 8202.mp3 when only 8201.mp3 exists
        // must start at 2800. 8213 and 8214 share 8212 at different offsets.
        String[][] remaps = {{"8202", "8201", "2800"}, {"8204", "8203", "720"}, {"8206", "8205", "28280"},
            {"8208", "8207", "3270"}, {"8211", "8210", "6000"}, {"8213", "8212", "4000"},
            {"8214", "8212", "39200"}, {"8216", "8215", "1320"}, {"8218", "8217", "1920"},
            {"8220", "8219", "10600"}, {"8225", "8224", "29200"}};
        for (String[] remap : remaps) {
            sound(remap[1] + ".mp3");
            SHS09SoundEngine.playMusic(dir + "/" + remap[0] + ".mp3");
            assertTrue(remap[0], SHS09SoundEngine.isMusicPlaying());
            // Idling lets the seek land before the position is read.
            idle();
            assertEquals(remap[0], Integer.parseInt(remap[2]), SHS09SoundEngine._musicPlayer.getCurrentPosition());
        }
        // 8203.mp3 now exists as the source of 8204, and played by its own name it must start at
        // 0.
        SHS09SoundEngine.playMusic(sound("8203.mp3"));
        assertEquals(0, SHS09SoundEngine._musicPlayer.getCurrentPosition());
    }

    @Test
    public void aNewEffectCutsOffThePreviousAndAMissingFileOnlyLogs() throws Exception {
        SHS09SoundEngine.playEffect(sound("a.wav"));
        MediaPlayer first = SHS09SoundEngine._effectPlayer;
        SHS09SoundEngine.playEffect(sound("b.wav"));
        // Starting a new effect must release the previous player, which leaves it in the END
        // state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(SHS09SoundEngine.isEffectPlaying());

        SHS09SoundEngine.playEffect(dir + "/missing.wav");
        // A missing file leaves no effect player rather than throwing.
        assertNull(SHS09SoundEngine._effectPlayer);
        assertFalse(SHS09SoundEngine.isEffectPlaying());
    }
}
