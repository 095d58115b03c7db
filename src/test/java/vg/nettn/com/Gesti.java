/*
 * Test helpers for vg_2. striscia sends a down event at the center of the first string given, a
 * move at each further string and an up at the last point, all on area_sensibile. pool reaches the
 * SoundPool inside vg_2's SoundManager by reflection to get its Robolectric shadow. semitoni turns
 * a fret count into a playback rate.
 */
package vg.nettn.com;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** The finger on vg_2's strings, and the sound pool it plays through. */
class Gesti {

	static final int[] AREE_CORDE = {R.id.area_corda1, R.id.area_corda2, R.id.area_corda3, R.id.area_corda4, R.id.area_corda5, R.id.area_corda6};

	/** Puts the finger down on the first string given, slides over the others, and lifts it. */
	static void striscia(vg_2 vg, int... corde) {
		View area = vg.findViewById(R.id.area_sensibile);
		float x = 0, y = 0;
		for (int i = 0; i < corde.length; i++) {
			// Strings are numbered 1 to 6. getLeft and getTop give the string area's position
			// inside its parent, the frame vg_2 hit-tests in.
			View corda = vg.findViewById(AREE_CORDE[corde[i] - 1]);
			x = corda.getLeft() + corda.getWidth() / 2f;
			y = corda.getTop() + corda.getHeight() / 2f;
			area.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// With no strings given, only the lift is sent, at 0,0.
		area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	static ShadowSoundPool pool(vg_2 vg) {
		SoundPool pool = ReflectionHelpers.getField(vg.soundManager, "mSoundPool");
		return shadowOf(pool);
	}

	/** Rate at which a sample a given number of semitones up is played. */
	static float semitoni(int n) {
		// Computes 2^(n/12): 12 gives 2 and 3 gives about 1.1892.
		return (float) Math.pow(2.0, n / 12.0);
	}
}
