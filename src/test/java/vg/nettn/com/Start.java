/*
 * Boots the app's launcher activity under Robolectric with native graphics, waits for it to start
 * another activity, builds that activity from the captured intent and saves a PNG of its drawn
 * window. The song server goes up first and is stopped in finally, so a failure at any step still
 * frees its port.
 */
package vg.nettn.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import vgserver.SongServer;

/**
 * Starts the app on Robolectric, its host here: the song server stand-in goes up, the launcher
 * activity starts as the launcher starts it, its intent is followed into the main screen, and a
 * screenshot of that screen is written to target/vg_2.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Gives the app a fixed device id to read through the shadow telephony manager during the
		// run.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("350000000000001");
		SongServer server = SongServer.start("stubs/songs.txt");
		try {
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// setup() drives the activity through create, start, resume and visible, so its
			// startup code has run before the loop looks for the activity it launched.
			Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
			// Polls up to 250 times at 20 ms, about 5 seconds in all; if nothing starts, intent
			// stays null and the next buildActivity call fails on intent.getComponent().
			for (int i = 0; i < 250 && (intent = shadowOf(app).getNextStartedActivity()) == null; i++) {
				Thread.sleep(20);
			}
			// Runs the tasks queued on the main looper so posted work finishes before the next
			// activity is built.
			shadowOf(Looper.getMainLooper()).idle();
			Activity main = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();

			View schermo = main.getWindow().getDecorView();
			// Sized from the decor view's laid-out width and height after setup; a zero size would
			// make createBitmap throw IllegalArgumentException.
			Bitmap bitmap = Bitmap.createBitmap(schermo.getWidth(), schermo.getHeight(), Bitmap.Config.ARGB_8888);
			schermo.draw(new Canvas(bitmap));
			OutputStream out = new FileOutputStream("target/vg_2.png");
			// The quality of 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("main screen: target/vg_2.png");
		} finally {
			server.stop();
		}
	}
}
