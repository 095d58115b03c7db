/*
 * Robolectric tests of the settings screen back as it is opened from vg_2's menu. Each test checks
 * what back saves in the preferences and in VirtualGuitar, and what vg_2 shows after the return.
 * apri takes the intent the menu started, pauses the guitar and builds back from it. torna
 * finishes back and resumes the guitar, and that resume is what makes onResume apply the changes.
 * setUp resets the static num_effetto so distortion left by another test does not change which
 * sample plays.
 */
package vg.nettn.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vg.nettn.com.Gesti.semitoni;
import static vg.nettn.com.Gesti.striscia;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImpostazioniTest {

	Application app;
	SharedPreferences prefs;
	ActivityController<vg_2> guitar;
	vg_2 vg;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(VirtualGuitar.PREFS_NAME, 0);
		VirtualGuitar.num_effetto = 0;
	}

	void avvia() {
		guitar = Robolectric.buildActivity(vg_2.class).setup();
		vg = guitar.get();
	}

	/** Opens back from vg_2's menu, as the app does. */
	back apri() {
		shadowOf(vg).clickMenuItem(R.id.settings);
		Intent intent = shadowOf(vg).getNextStartedActivity();
		guitar.pause();
		return Robolectric.buildActivity(back.class, intent).setup().get();
	}

	void torna(back impostazioni) {
		impostazioni.finish();
		guitar.resume();
	}

	@Test
	public void leftyAndAnimationTogglesTakeEffectOnTheMainScreen() {
		// Set before launch so the first screen animates the strings.
		prefs.edit().putString("isanimation", "YES").commit();
		avvia();
		striscia(vg, 5);
		assertNotNull(vg.findViewById(R.id.corda5).getAnimation());
		// Cleared so the later null check sees only an animation started after the toggle.
		vg.findViewById(R.id.corda5).clearAnimation();

		back impostazioni = apri();
		impostazioni.findViewById(R.id.btn_lefty).performClick();
		impostazioni.findViewById(R.id.btn_animation).performClick();
		assertEquals("YES", prefs.getString("islefty", null));
		assertEquals("YES", VirtualGuitar.islefty);
		assertEquals("NO", prefs.getString("isanimation", null));
		assertEquals("NO", VirtualGuitar.isanimation);
		torna(impostazioni);

		// main_lefty lists the strings from the 6th
		assertEquals(R.id.area_corda6, ((ViewGroup) vg.findViewById(R.id.area_sensibile)).getChildAt(0).getId());
		striscia(vg, 5);
		assertNull(vg.findViewById(R.id.corda5).getAnimation());
	}

	@Test
	public void padOpensPanelOnItsChordAndSetSavesTheNewChord() {
		avvia();
		back impostazioni = apri();
		Spinner base = (Spinner) impostazioni.findViewById(R.id.spinner1);
		Spinner attributo = (Spinner) impostazioni.findViewById(R.id.spinner2);
		View pannello = impostazioni.findViewById(R.id.panels_chord);

		impostazioni.findViewById(R.id.area_accordo2).performClick();
		// The idle lets the panel set its spinners from the pad's chord before they are read: Am
		// becomes base A and attribute m.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, pannello.getVisibility());
		assertEquals("A", base.getSelectedItem());
		assertEquals("m", attributo.getSelectedItem());
		impostazioni.findViewById(R.id.area_accordo2).performClick();
		assertEquals(View.GONE, pannello.getVisibility());
		// A third click opens the panel again for editing.
		impostazioni.findViewById(R.id.area_accordo2).performClick();

		base.setSelection(voci(base.getAdapter()).indexOf("D"));
		// Idling after the base change lets the attribute list be refilled for D before 7 is
		// looked up in it.
		shadowOf(Looper.getMainLooper()).idle();
		attributo.setSelection(voci(attributo.getAdapter()).indexOf("7"));
		impostazioni.findViewById(R.id.set_chord).performClick();
		// Set closes the panel and writes D7 to preference T02, to the application's list and to
		// both labels of pad 2.
		assertEquals(View.GONE, pannello.getVisibility());
		assertEquals("D7", prefs.getString("T02", null));
		assertEquals("D7", ((VirtualGuitar) app).get_tastichitarra().get(1));
		assertEquals("D7", ((TextView) impostazioni.findViewById(R.id.area_accordo2)).getText().toString());
		assertEquals("D7", ((TextView) impostazioni.findViewById(R.id.txt_accordo2)).getText().toString());

		torna(impostazioni);
		// onResume copies the new name onto the main screen's pad.
		assertEquals("D7", ((TextView) vg.findViewById(R.id.area_accordo2)).getText().toString());
	}

	static List<String> voci(SpinnerAdapter adapter) {
		List<String> voci = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			voci.add(adapter.getItem(i).toString());
		}
		return voci;
	}

	@Test
	public void everySharpBaseOffersSusOnce() {
		avvia();
		back impostazioni = apri();
		Spinner base = (Spinner) impostazioni.findViewById(R.id.spinner1);
		Spinner attributo = (Spinner) impostazioni.findViewById(R.id.spinner2);
		for (String nota : new String[] {"F", "F#", "G", "G#", "A", "A#"}) {
			base.setSelection(voci(base.getAdapter()).indexOf(nota));
			shadowOf(Looper.getMainLooper()).idle();
			List<String> attributi = voci(attributo.getAdapter());
			// indexOf also equals lastIndexOf when both are -1, so the contains check is what
			// proves sus is present.
			assertEquals(nota, attributi.indexOf("sus"), attributi.lastIndexOf("sus"));
			assertTrue(nota, attributi.contains("sus"));
		}
	}

	@Test
	public void loopBarSavesTheLengthThatTheMainScreenLoops() {
		avvia();
		back impostazioni = apri();
		SeekBar barra = (SeekBar) impostazioni.findViewById(R.id.loop_bar);
		TextView etichetta = (TextView) impostazioni.findViewById(R.id.txt_loop);
		// setProgress fires the bar's listener, which saves the length at once. 1 gives the
		// singular label and 5 the plural.
		barra.setProgress(1);
		assertEquals("1", prefs.getString("LOOP", null));
		assertEquals("1 " + app.getString(R.string.accordo), etichetta.getText().toString());
		barra.setProgress(5);
		assertEquals("5", prefs.getString("LOOP", null));
		assertEquals("5 " + app.getString(R.string.accordi), etichetta.getText().toString());
		torna(impostazioni);

		// C Am Dm G7 A on the 5th string: frets 3 0 0 2 0, then C again
		vg.findViewById(R.id.btn_loop).performClick();
		ShadowSoundPool pool = Gesti.pool(vg);
		for (int i = 0; i < 6; i++) {
			striscia(vg, 5);
		}
		int[] tasti = {3, 0, 0, 2, 0, 3};
		List<ShadowSoundPool.Playback> suonati = pool.getResourcePlaybacks(R.raw.bf);
		assertEquals(tasti.length, suonati.size());
		for (int i = 0; i < tasti.length; i++) {
			assertEquals(semitoni(tasti[i]), suonati.get(i).rate, 1e-4f);
		}
	}

	@Test
	public void linksOpenTheBrowserAndBackClosesWithTheToast() throws Exception {
		avvia();
		back impostazioni = apri();
		// Each link must start a view intent on an http address.
		for (int link : new int[] {R.id.dev, R.id.facebook, R.id.twitter}) {
			impostazioni.findViewById(link).performClick();
			Intent intent = shadowOf(impostazioni).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertTrue(intent.getData().toString().startsWith("http"));
		}

		impostazioni.findViewById(R.id.menu_bck).performClick();
		assertEquals(app.getString(R.string.msg_caricamento), ShadowToast.getTextOfLatestToast());
		// Closing happens later, so the test waits up to about 2 s (100 × 20 ms).
		for (int i = 0; i < 100 && !impostazioni.isFinishing(); i++) {
			Thread.sleep(20);
		}
		assertTrue(impostazioni.isFinishing());
	}
}
