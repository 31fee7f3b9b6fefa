package com.ralvivik.mobile.portal.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.RawVideoPage;
import com.ralvivik.mobile.portal.pages.Start;
import com.ralvivik.mobile.portal.pages.VideoOnlineView;
import com.ralvivik.mobile.portal.pages.VideoPage;

import exir.module.ModuleItem;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.PortTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import sama.framework.app.Portlet;
import sama.framework.media.sound.SamaMediaPlayer;

/** The media commands of group 7's services (tools/make_data.py), each run from the desk. */
@RunWith(PortTestRunner.class)
public class MediaTest {

	private FirstPage desk;

	@Before
	public void startToTheDesk() throws Exception {
		Start.reset();
		ModuleItem._AllModules.clear();
		desk = (FirstPage) Start.run(FirstPage.class, null);
	}

	private static ShadowVideoView video(Activity page, int id) {
		return shadowOf((VideoView) page.findViewById(id));
	}

	@Test
	public void theVideoCommandsPlayTheCardsVideoTheServersAndTheAppsOwnClip() throws Exception {
		VideoPage page = (VideoPage) Start.service(desk, 760);
		assertEquals("/sdcard/portal/city.mp4", video(page, R.id.video_view).getVideoPath());
		assertEquals(ShadowVideoView.START, video(page, R.id.video_view).getCurrentVideoState());
		assertTrue(Start.texts(page).contains("فيلم معرفي شهر"));

		VideoOnlineView online = (VideoOnlineView) Start.service(desk, 761);
		assertEquals("http://127.0.0.1:8765/video/movie2.mp4", video(online, R.id.surface_view).getVideoPath());

		RawVideoPage raw = (RawVideoPage) Start.service(desk, 763);
		assertEquals("android.resource://app.base/" + R.raw.movie2, video(raw, R.id.video_view).getVideoURIString());
		assertEquals(ShadowVideoView.START, video(raw, R.id.video_view).getCurrentVideoState());
	}

	private static void command(Activity page, String caption) {
		AbsListView grid = (AbsListView) page.findViewById(R.id.master_menu_holder);
		for (int i = 0; i < grid.getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (caption.equals(((TextView) cell.findViewById(R.id.label)).getText().toString()))
				grid.performItemClick(cell, i, i);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for what the player's own thread does (it starts playing and then shows its controls). */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void theSoundDialogPlaysTheShippedTonePausesStopsAndTellsOfAMissingFile() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Portlet page = (Portlet) Start.service(desk, 765);
		SamaMediaPlayer media = SamaMediaPlayer.getInstance();
		command(page, "پخش");
		View footer = page.masterPage.getFooter();
		await(() -> media.isPlaying() && footer.findViewById(R.id.idPlayer) != null);
		// On the 320 px wide screen the sound button and the volume bar it opens lie inside the
		// window, and a touch at a quarter of the bar sets a quarter of the volume.
		assertEquals(320, page.getWindow().getDecorView().getWidth());
		View sound = footer.findViewById(R.id.btnSound);
		sound.performClick();
		View volume = footer.findViewById(R.id.pbSound);
		shadowOf(Looper.getMainLooper()).idle();
		for (View control : new View[] { sound, volume }) {
			int[] at = new int[2];
			control.getLocationInWindow(at);
			assertTrue(at[0] + " px", at[0] >= 0 && control.getWidth() > 0 && at[0] + control.getWidth() <= 320);
		}
		volume.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, volume.getWidth() / 4f, 5, 0));
		assertEquals(0.25f, shadowOf(media).getLeftVolume(), 0.01f);
		View play = footer.findViewById(R.id.btnPlay);
		play.performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(media).getState());
		play.performClick();
		await(() -> media.isPlaying());

		command(page, "تا نيمه");
		assertEquals(250, media.getEndToPart());
		command(page, "توقف");
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(media).getState());
		assertNull(footer.findViewById(R.id.idPlayer));

		command(page, "پيام من");
		assertEquals("فایل یافت نشد", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertFalse(media.isPlaying());
	}

	@Test
	public void aMissingSoundFileIsToldOfAgainWhenTriedAgain() throws Exception {
		Portlet page = (Portlet) Start.service(desk, 765);
		int shown = ShadowToast.shownToastCount();
		command(page, "پيام من");
		command(page, "پيام من");
		assertEquals(shown + 2, ShadowToast.shownToastCount());
		assertEquals("فایل یافت نشد", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}
}
