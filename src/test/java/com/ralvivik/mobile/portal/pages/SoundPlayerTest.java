package com.ralvivik.mobile.portal.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.SeekBar;

import com.ralvivik.mobile.portal.R;

import java.io.IOException;

import exir.module.ModuleItem;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The sound page plays the file a module names, pauses and resumes it, and closes on a bad file. */
@RunWith(PortTestRunner.class)
public class SoundPlayerTest {

    private static SoundPlayer start(String path) {
        Intent intent = new Intent().putExtra("path", path).putExtra("title", "t");
        return Robolectric.buildActivity(SoundPlayer.class, intent).setup().get();
    }

    @Test
    public void playsTheModulesFileAndTogglesPause() throws Exception {
        // Service 762's soundPlayer command: its path on the card.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/portal/message.wav"), new ShadowMediaPlayer.MediaInfo(7000, 0));
        Start.reset();
        ModuleItem._AllModules.clear();
        SoundPlayer page = (SoundPlayer) Start.service((FirstPage) Start.run(FirstPage.class, null), 762);
        Button button = page.findViewById(R.id.ButtonPlayStop);
        assertEquals(7000, ((SeekBar) page.findViewById(R.id.SeekBar01)).getMax());
        assertEquals("\u062a\u0648\u0642\u0641", button.getText().toString());
        button.performClick();
        assertEquals("\u067e\u062e\u0634", button.getText().toString());
        button.performClick();
        assertEquals("\u062a\u0648\u0642\u0641", button.getText().toString());
    }

    @Test
    public void unreadableFileClosesThePage() {
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/bad.mp3"), new IOException("bad"));
        assertTrue(start("/sdcard/bad.mp3").isFinishing());
    }
}
