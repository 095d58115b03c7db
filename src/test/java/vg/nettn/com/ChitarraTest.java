/*
 * Robolectric tests of the splash screen and of playing on vg_2. The fake finger from Gesti
 * strokes strings, and the tests read back which sample the shadowed SoundPool played and at what
 * rate, where semitoni(n) is the rate for fret n. SoundPoolFermato replaces SoundPool.stop so the
 * stopped stream IDs are recorded. setUp clears that record and resets the static num_effetto,
 * because both are static and would carry one test's state into the next. Chord names and loop
 * length are seeded through the preferences before vg_2 is built.
 */
package vg.nettn.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vg.nettn.com.Gesti.semitoni;
import static vg.nettn.com.Gesti.striscia;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChitarraTest.SoundPoolFermato.class)
public class ChitarraTest {

	/** Records the streams that SoundPool.stop is asked to stop. */
	@Implements(SoundPool.class)
	public static class SoundPoolFermato extends ShadowSoundPool {
		/**
		 * Static so tests can read it without holding the shadow instance. setUp empties it before
		 * each test.
		 */
		static final List<Integer> fermati = new ArrayList<Integer>();

		@Implementation
		protected void stop(int streamID) {
			fermati.add(streamID);
		}
	}

	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		VirtualGuitar.num_effetto = 0;
		SoundPoolFermato.fermati.clear();
	}

	vg_2 avvia() {
		return Robolectric.buildActivity(vg_2.class).setup().get();
	}

	@Test
	public void splashShowsToastOpensMainScreenAndCloses() throws Exception {
		ActivityController<s_screen> splash = Robolectric.buildActivity(s_screen.class).setup();
		assertEquals(app.getString(R.string.msg_caricamento), ShadowToast.getTextOfLatestToast());
		Intent prossima = null;
		// Waits up to about 2 s of real time (100 × 20 ms), idling the main looper each round so
		// queued work runs, and keeps the first activity the splash starts.
		for (int i = 0; i < 100 && !splash.get().isFinishing(); i++) {
			Thread.sleep(20);
			if (prossima == null) {
				prossima = shadowOf(app).getNextStartedActivity();
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(vg_2.class.getName(), prossima.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void tappedChordPlaysEachStringCrossedAtItsKey() {
		vg_2 vg = avvia();
		assertEquals("C", ((TextView) vg.findViewById(R.id.area_accordo1)).getText().toString());
		assertEquals(app.getString(R.string.girodido), ((TextView) vg.findViewById(R.id.text)).getText().toString());
		// Selecting another pad and then pad 1 sends C through the click path into
		// Posizioni_Corde.
		vg.findViewById(R.id.area_accordo2).performClick();
		vg.findViewById(R.id.area_accordo1).performClick();
		ShadowSoundPool pool = Gesti.pool(vg);

		// C is 032010 from the 6th string to the 1st
		striscia(vg, 1, 2, 3, 4, 5, 6);
		// Each open-string sample plays once, raised by its string's fret. The 2nd string's fret 1
		// plays cl at 2^(1/12), while fret 0 plays at rate 1.
		assertRate(pool, R.raw.de, 1f);
		assertRate(pool, R.raw.cl, semitoni(1));
		assertRate(pool, R.raw.cf, 1f);
		assertRate(pool, R.raw.ca, semitoni(2));
		assertRate(pool, R.raw.bf, semitoni(3));
		assertRate(pool, R.raw.ba, 1f);
	}

	static void assertRate(ShadowSoundPool pool, int campione, float rate) {
		List<ShadowSoundPool.Playback> suonati = pool.getResourcePlaybacks(campione);
		// Expects exactly one playback per sample, with the rate compared within 1e-4.
		assertEquals("plays of " + campione, 1, suonati.size());
		assertEquals(rate, suonati.get(0).rate, 1e-4f);
	}

	@Test
	public void aStringUnderTheRestingFingerPlaysOnce_AChordOutsideTheTablePlaysNothing() {
		// H7 is not in the chord table, so when pad 2 is selected later it has no frets.
		app.getSharedPreferences(VirtualGuitar.PREFS_NAME, 0).edit().putString("T02", "H7").commit();
		vg_2 vg = avvia();
		ShadowSoundPool pool = Gesti.pool(vg);
		// Down on 5 plays bf, staying on 5 adds nothing, 4 plays ca and moving back to 5 plays bf
		// again: hence 2 and 1.
		striscia(vg, 5, 5, 4, 5);
		assertEquals(2, pool.getResourcePlaybacks(R.raw.bf).size());
		assertEquals(1, pool.getResourcePlaybacks(R.raw.ca).size());

		pool.clearPlayed();
		vg.findViewById(R.id.area_accordo2).performClick();
		striscia(vg, 1, 2, 3, 4, 5, 6);
		// The check is that not even the blank sample at key 0 is played.
		assertTrue(pool.getResourcePlaybacks(R.raw.blank).isEmpty());
	}

	@Test
	public void distortionTogglesToTheHSamples() {
		vg_2 vg = avvia();
		ShadowSoundPool pool = Gesti.pool(vg);
		// The first click sets the offset to 100, so the 5th string of C plays hbf (key 118)
		// instead of bf. The second click returns to the clean set.
		vg.findViewById(R.id.btn_dist).performClick();
		assertEquals(100, VirtualGuitar.num_effetto);
		striscia(vg, 5);
		assertRate(pool, R.raw.hbf, semitoni(3));
		assertTrue(pool.getResourcePlaybacks(R.raw.bf).isEmpty());

		vg.findViewById(R.id.btn_dist).performClick();
		assertEquals(0, VirtualGuitar.num_effetto);
		striscia(vg, 5);
		assertRate(pool, R.raw.bf, semitoni(3));
	}

	@Test
	public void stopStopsTheSoundingNote() {
		vg_2 vg = avvia();
		striscia(vg, 5);
		int prima = SoundPoolFermato.fermati.size();
		vg.findViewById(R.id.btn_stop).performClick();
		assertEquals(prima + 1, SoundPoolFermato.fermati.size());
		// The stopped stream must be the one SoundManager recorded as playing.
		assertEquals(vg.soundManager.suono_corrente, (int) SoundPoolFermato.fermati.get(prima));
	}

	@Test
	public void loopSelectsTheNextChordAtEachLift() {
		app.getSharedPreferences(VirtualGuitar.PREFS_NAME, 0).edit().putString("LOOP", "2").commit();
		vg_2 vg = avvia();
		ShadowSoundPool pool = Gesti.pool(vg);
		// Pad 2 is selected first so the test sees that turning the loop on jumps back to pad 1,
		// which holds C.
		vg.findViewById(R.id.area_accordo2).performClick();
		vg.findViewById(R.id.btn_loop).performClick();

		// C (5th string fret 3), Am (fret 0), back to C
		striscia(vg, 5);
		striscia(vg, 5);
		striscia(vg, 5);
		List<ShadowSoundPool.Playback> suonati = pool.getResourcePlaybacks(R.raw.bf);
		assertEquals(3, suonati.size());
		assertEquals(semitoni(3), suonati.get(0).rate, 1e-4f);
		assertEquals(1f, suonati.get(1).rate, 1e-4f);
		assertEquals(semitoni(3), suonati.get(2).rate, 1e-4f);

		// a loop of 0 keeps the chord; loop off keeps it too
		VirtualGuitar.num_accordi_loop = 0;
		pool.clearPlayed();
		striscia(vg, 5);
		striscia(vg, 5);
		vg.findViewById(R.id.btn_loop).performClick();
		striscia(vg, 5);
		for (ShadowSoundPool.Playback p : pool.getResourcePlaybacks(R.raw.bf)) {
			assertEquals(1f, p.rate, 1e-4f);
		}
	}

	@Test
	public void menuStartsSettingsWithBothListsAndSongsOnlyWhenConnected() {
		vg_2 vg = avvia();
		VirtualGuitar globali = (VirtualGuitar) app;
		assertTrue(shadowOf(vg).clickMenuItem(R.id.settings));
		Intent impostazioni = shadowOf(vg).getNextStartedActivity();
		assertEquals(back.class.getName(), impostazioni.getComponent().getClassName());
		assertEquals(globali.get_def_accordi(), impostazioni.getStringArrayListExtra("ArrayDefElencoAccordi"));
		assertEquals(globali.get_tastichitarra(), impostazioni.getStringArrayListExtra("ArrayTastiChitarra"));

		assertTrue(shadowOf(vg).clickMenuItem(R.id.websong));
		assertEquals(songs.class.getName(), shadowOf(vg).getNextStartedActivity().getComponent().getClassName());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the active network cleared, websong must show noweb and start nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(shadowOf(vg).clickMenuItem(R.id.websong));
		assertEquals(app.getString(R.string.noweb), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(vg).getNextStartedActivity());
	}
}
