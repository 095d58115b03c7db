/*
 * Robolectric tests of the online songs screen as it is reached from the main guitar screen. Each
 * test fixes the device ID, starts SongServer from a stub file and sets up vg_2. apri follows the
 * intent started by the websong menu item, pauses the guitar as a real start would, and builds
 * songs from that intent. The assertions read the list rows, the preferences and the VirtualGuitar
 * statics that a chosen song writes. They also query the server again through AndroidSaxFeedParser
 * to see what it recorded.
 */
package vg.nettn.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import vgserver.SongServer;

@RunWith(RobolectricTestRunner.class)
public class CanzoniTest {

	/**
	 * Feed address the tests query directly to check the server's state after an action. Extra
	 * query parameters are appended where a test needs them.
	 */
	static final String FEED = "http://www.vgserver.example/dev/virtualguitar/songs2.php?budlename=com.nettuno.android.virtualguitarpro";

	Application app;
	SharedPreferences prefs;
	SongServer server;
	ActivityController<vg_2> guitar;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(VirtualGuitar.PREFS_NAME, 0);
		// this device is the author of songs 1 and 4 in stubs/songs.txt
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("350000000000001");
		server = SongServer.start("stubs/songs.txt");
		guitar = Robolectric.buildActivity(vg_2.class).setup();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens songs from vg_2's menu, as the app does. */
	songs apri() {
		shadowOf(guitar.get()).clickMenuItem(R.id.websong);
		Intent intent = shadowOf(guitar.get()).getNextStartedActivity();
		guitar.pause();
		// setup runs create, start and resume, so the list can be read as soon as apri returns.
		return Robolectric.buildActivity(songs.class, intent).setup().get();
	}

	static List<String> righe(songs canzoni) {
		List<String> righe = new ArrayList<String>();
		ListAdapter adapter = canzoni.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row's text comes from toString and is expected as title, newline, description.
			righe.add(adapter.getItem(i).toString());
		}
		return righe;
	}

	@Test
	public void listsAllSongs_SearchKeepsMatchingTitles_MySongsKeepsThisDevices() {
		songs canzoni = apri();
		assertEquals(List.of("Giro di Do\nSuonata 12 volte", "Ballata in La minore\nSuonata 7 volte",
				"Blues in Mi\nSuonata 3 volte", "Rock in Re\nSuonata 0 volte"), righe(canzoni));

		((EditText) canzoni.findViewById(R.id.search_text)).setText("IN mi");
		canzoni.findViewById(R.id.search_button).performClick();
		assertEquals(List.of("Blues in Mi\nSuonata 3 volte"), righe(canzoni));

		((EditText) canzoni.findViewById(R.id.search_text)).setText("");
		// rb1 lists only this device's songs, and their rows show an empty description.
		canzoni.findViewById(R.id.rb1).performClick();
		assertEquals(List.of("Giro di Do\n", "Rock in Re\n"), righe(canzoni));
	}

	@Test
	public void tappedSongLoadsIntoTheAppAndTheMainScreen() {
		songs canzoni = apri();
		// Row 1 is Ballata in La minore. Its twelve chords must reach both the preferences and the
		// in-memory list; the keys come from %02d, so i = 0 gives T01 and i = 11 gives T12.
		shadowOf(canzoni.getListView()).performItemClick(1);

		String[] accordi = "Am G F E Am G F E Am G F E".split(" ");
		for (int i = 0; i < 12; i++) {
			assertEquals(accordi[i], prefs.getString(String.format("T%02d", i + 1), null));
			assertEquals(accordi[i], ((VirtualGuitar) app).get_tastichitarra().get(i));
		}
		assertEquals("Ballata in La minore", prefs.getString("titolo", null));
		assertEquals("4", prefs.getString("LOOP", null));
		assertEquals("Ballata in La minore", VirtualGuitar.titolo);
		assertEquals(4, VirtualGuitar.num_accordi_loop);
		assertTrue(canzoni.isFinishing());
		// The server counts the play, so the 7 plays of the first listing become 8.
		assertEquals("Suonata 8 volte", new AndroidSaxFeedParser(FEED + "&ric=ballata").parse().get(0).getDescription());

		// Resuming the guitar runs onResume, which relabels the pads and the title from what the
		// song wrote.
		guitar.resume();
		assertEquals("Am", ((TextView) guitar.get().findViewById(R.id.area_accordo1)).getText().toString());
		assertEquals("E", ((TextView) guitar.get().findViewById(R.id.area_accordo4)).getText().toString());
		assertEquals("Ballata in La minore", ((TextView) guitar.get().findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void ownSongOffersDeleteAndPlay() {
		songs canzoni = apri();
		canzoni.findViewById(R.id.rb1).performClick();

		shadowOf(canzoni.getListView()).performItemClick(0);
		// Item 1 of the song's dialog deletes the song once confirmed. The idle lets queued
		// main-looper work finish before the list is read.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("Rock in Re\n"), righe(canzoni));
		// The server now holds three of the four songs.
		assertEquals(3, new AndroidSaxFeedParser(FEED).parse().size());

		// Row 0 is now Rock in Re. Item 0 of its dialog plays it, loading its chords and a loop of
		// 6.
		shadowOf(canzoni.getListView()).performItemClick(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("DPw", prefs.getString("T01", null));
		assertEquals("Rock in Re", VirtualGuitar.titolo);
		assertEquals(6, VirtualGuitar.num_accordi_loop);
		assertTrue(canzoni.isFinishing());
	}

	@Test
	public void unreachableServerShowsNowebAndCloses() {
		// With the server down the first fetch fails, so the screen is expected to show noweb and
		// finish.
		server.stop();
		songs canzoni = apri();
		assertEquals(app.getString(R.string.noweb), ShadowToast.getTextOfLatestToast());
		assertTrue(canzoni.isFinishing());
	}

	@Test
	public void searchFailingAfterAListShowsNowebAndCloses() {
		songs canzoni = apri();
		// Stopping the server after the list has loaded makes only the search request fail.
		server.stop();
		canzoni.findViewById(R.id.search_button).performClick();
		assertEquals(app.getString(R.string.noweb), ShadowToast.getTextOfLatestToast());
		assertTrue(canzoni.isFinishing());
	}
}
