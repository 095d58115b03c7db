/*
 * Runs the playable guitar: a tap on a pad picks a chord, and a finger sliding over the string
 * area plays each string it crosses at that chord's fret. onCreate registers one sample per open
 * string under a numeric key, plus the same keys raised by 100 for the distorted set, and then
 * binds the layout. onResume relabels the pads from the application's chord list and re-reads the
 * selected chord's frets. Selecting a chord fills Posizioni_Corde, which SuonaCorda reads to build
 * the key it plays. Loop length, distortion and handedness live in VirtualGuitar statics that the
 * other screens also change.
 */
package vg.nettn.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Main guitar screen: twelve chord pads, six strings that play the selected chord through
 * SoundManager, distortion, stop and loop. The settings screen (back) and the song browser (songs)
 * open from the menu; what they change shows on resume.
 */
public class vg_2 extends Activity {

	/**
	 * playSound receives the open-string key plus the fret plus num_effetto, e.g. 18 for the 5th
	 * string at fret 3. The keys registered in onCreate are only the open-string ones.
	 */
	SoundManager soundManager;

	/**
	 * Index i is pad i+1 and entry i of get_tastichitarra. Every CaricaLayout rebuilds the list.
	 */
	ArrayList<Button> Pad_Accordi;
	ArrayList<View> Area_Corde;		// indice 0 = corda 1 (Mi cantino) ... 5 = corda 6 (Mi basso)
	ArrayList<ImageView> Corde;
	TextView Txt_Titolo;
	Button btn_dist;
	Button btn_loop;

	// Tasto del campione di ogni corda a vuoto, dalla 1a alla 6a
	static final int[] Base_Corde = {34, 29, 25, 20, 15, 10};

	/**
	 * Index into Pad_Accordi. It starts at 0 and survives layout reloads and resumes.
	 */
	int TastoSelezionato;
	/**
	 * The string played last in the current touch, or -1 when the finger is on no string.
	 */
	int CordaToccata;
	/**
	 * In loop mode each lift of the finger steps to the next of the first num_accordi_loop pads.
	 */
	boolean isloop;
	// Tasti dell'accordo selezionato dalla 6a corda alla 1a ("032010" per il C); null se il nome
	// non e' in tabella
	String Posizioni_Corde;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		VirtualGuitar globali = (VirtualGuitar) getApplicationContext();
		globali.First_Load();
		globali.load_def_accordi();

		// Stessa soglia dello schermo impostazioni per distinguere i tablet
		Display display = getWindowManager().getDefaultDisplay();
		// Width in density-independent pixels: 800 px at density 1.5 gives 533, which is at least
		// 468 and so counts as a tablet.
		int Larghezza_dpi = (int) (display.getWidth() / getResources().getDisplayMetrics().density);
		VirtualGuitar.istablet = Larghezza_dpi >= 468;

		soundManager = new SoundManager();
		soundManager.initSounds(this);
		soundManager.addSound(0, R.raw.blank);
		soundManager.addSound(10, R.raw.ba);
		soundManager.addSound(15, R.raw.bf);
		soundManager.addSound(20, R.raw.ca);
		soundManager.addSound(25, R.raw.cf);
		soundManager.addSound(29, R.raw.cl);
		soundManager.addSound(34, R.raw.de);
		// Each distorted sample sits exactly 100 above its clean one, so adding num_effetto = 100
		// in SuonaCorda switches the whole set.
		soundManager.addSound(110, R.raw.hba);
		soundManager.addSound(115, R.raw.hbf);
		soundManager.addSound(120, R.raw.hca);
		soundManager.addSound(125, R.raw.hcf);
		soundManager.addSound(129, R.raw.hcl);
		soundManager.addSound(134, R.raw.hde);

		// The frets for this pad are read in onResume, which the platform always runs after
		// onCreate.
		TastoSelezionato = 0;
		CaricaLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Mostra quanto cambiato dalle impostazioni o dalle canzoni online
		if (!VirtualGuitar.islefty.equals(VirtualGuitar.Local_isLefty)) {
			CaricaLayout();
		}
		VirtualGuitar globali = (VirtualGuitar) getApplicationContext();
		// The settings or songs screens may have replaced the pad names. Relabelling and then
		// reselecting re-reads the frets for the name now on the selected pad.
		for (int i = 0; i < Pad_Accordi.size(); i++) {
			Pad_Accordi.get(i).setText(globali.get_tastichitarra().get(i));
		}
		Txt_Titolo.setText(VirtualGuitar.titolo);
		SelezionaAccordo(TastoSelezionato);
	}

	/**
	 * Shows main, or main_lefty when islefty is "YES", and binds its views.
	 */
	private void CaricaLayout() {
		VirtualGuitar.Local_isLefty = VirtualGuitar.islefty;
		if (VirtualGuitar.islefty.equals("YES")) {
			setContentView(R.layout.main_lefty);
		} else {
			setContentView(R.layout.main);
		}

		Txt_Titolo = (TextView) findViewById(R.id.text);

		int[] id_pad = {R.id.area_accordo1, R.id.area_accordo2, R.id.area_accordo3, R.id.area_accordo4,
				R.id.area_accordo5, R.id.area_accordo6, R.id.area_accordo7, R.id.area_accordo8,
				R.id.area_accordo9, R.id.area_accordo10, R.id.area_accordo11, R.id.area_accordo12};
		Pad_Accordi = new ArrayList<Button>();
		for (int i = 0; i < id_pad.length; i++) {
			final int tasto = i;
			Button pad = (Button) findViewById(id_pad[i]);
			pad.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SelezionaAccordo(tasto);
				}
			});
			Pad_Accordi.add(pad);
		}

		int[] id_aree = {R.id.area_corda1, R.id.area_corda2, R.id.area_corda3, R.id.area_corda4, R.id.area_corda5, R.id.area_corda6};
		int[] id_corde = {R.id.corda1, R.id.corda2, R.id.corda3, R.id.corda4, R.id.corda5, R.id.corda6};
		Area_Corde = new ArrayList<View>();
		Corde = new ArrayList<ImageView>();
		for (int i = 0; i < id_aree.length; i++) {
			Area_Corde.add(findViewById(id_aree[i]));
			Corde.add((ImageView) findViewById(id_corde[i]));
		}

		// Ogni corda sotto il dito suona una volta a ogni passaggio; alzando il dito il loop
		// passa all'accordo seguente
		findViewById(R.id.area_sensibile).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int azione = event.getAction();
				if (azione == MotionEvent.ACTION_DOWN) {
					// A new touch forgets the last string, so the first string touched always
					// plays, even if the previous touch ended on it.
					CordaToccata = -1;
				}
				if (azione == MotionEvent.ACTION_DOWN || azione == MotionEvent.ACTION_MOVE) {
					int corda = CordaSotto((int) event.getX(), (int) event.getY());
					// Only a change of string plays. Resting on one area plays once, while leaving
					// through a gap (-1) and coming back plays it again.
					if (corda != CordaToccata) {
						CordaToccata = corda;
						if (corda >= 0) {
							SuonaCorda(corda);
						}
					}
				} else if (azione == MotionEvent.ACTION_UP && isloop && VirtualGuitar.num_accordi_loop > 0) {
					// Steps through pads 0 to num_accordi_loop - 1 and wraps. With 2, pad 0 goes
					// to 1 and pad 1 goes back to 0. A selected pad at or beyond the loop also
					// goes to 0.
					if (TastoSelezionato + 1 < VirtualGuitar.num_accordi_loop) {
						SelezionaAccordo(TastoSelezionato + 1);
					} else {
						SelezionaAccordo(0);
					}
				}
				return true;
			}
		});

		btn_dist = (Button) findViewById(R.id.btn_dist);
		btn_dist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (VirtualGuitar.num_effetto == 0) {
					VirtualGuitar.num_effetto = 100;
				} else {
					VirtualGuitar.num_effetto = 0;
				}
				SetChordGraphics();
			}
		});

		btn_loop = (Button) findViewById(R.id.btn_loop);
		btn_loop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isloop = !isloop;
				if (isloop) {
					// Turning the loop on restarts it from the first pad. Turning it off keeps the
					// current chord and only repaints.
					SelezionaAccordo(0);
				} else {
					SetChordGraphics();
				}
			}
		});

		findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				soundManager.stopSound();
			}
		});

		findViewById(R.id.menu_open).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openOptionsMenu();
			}
		});
	}

	/**
	 * Makes the pad the selected chord and reads its frets from the first line of the chord table
	 * whose name equals the pad's text.
	 */
	private void SelezionaAccordo(int tasto) {
		TastoSelezionato = tasto;
		// Cleared first, so a name missing from the table leaves no frets and SuonaCorda plays
		// nothing.
		Posizioni_Corde = null;
		String nome = Pad_Accordi.get(tasto).getText().toString().trim();
		VirtualGuitar globali = (VirtualGuitar) getApplicationContext();
		for (int n_chord = 0; n_chord < globali.get_def_accordi().size(); n_chord++) {
			// Entries are split as name:frets, and the first entry whose name equals the trimmed
			// pad text wins.
			String[] str_accordo = globali.get_def_accordi().get(n_chord).split(":");
			if (str_accordo[0].equals(nome)) {
				Posizioni_Corde = str_accordo[1];
				break;
			}
		}
		SetChordGraphics();
	}

	private void SetChordGraphics() {
		for (int i = 0; i < Pad_Accordi.size(); i++) {
			// With the loop on, pads below num_accordi_loop get the loop look (the first four when
			// it is 4), and the selected pad gets its selected variant.
			boolean nel_loop = isloop && i < VirtualGuitar.num_accordi_loop;
			if (i == TastoSelezionato) {
				Pad_Accordi.get(i).setBackgroundResource(nel_loop ? R.drawable.btn_accordo_selezionato_loop : R.drawable.btn_accordo_selezionato);
			} else {
				Pad_Accordi.get(i).setBackgroundResource(nel_loop ? R.drawable.btn_accordo_loop : R.drawable.btn_accordo);
			}
		}
		btn_loop.setBackgroundResource(isloop ? R.drawable.switch_on : R.drawable.switch_off);
		btn_dist.setBackgroundResource(VirtualGuitar.num_effetto == 0 ? R.drawable.dist_spento : R.drawable.dist_acceso_premuto);
	}

	/**
	 * Index of the string area under the point (coordinates of area_sensibile), or -1.
	 */
	private int CordaSotto(int x, int y) {
		Rect area = new Rect();
		for (int i = 0; i < Area_Corde.size(); i++) {
			// getHitRect gives the area in its parent's coordinates. These match the touch
			// coordinates because the string areas sit directly inside area_sensibile, and the
			// first area that contains the point wins.
			Area_Corde.get(i).getHitRect(area);
			if (area.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	private void SuonaCorda(int corda) {
		if (Posizioni_Corde == null) {
			return;
		}
		// The frets run from the 6th string to the 1st while corda runs from the 1st, hence 5 -
		// corda. For C (032010) and corda 4, charAt(1) is 3, so the key is 15 + 3 + num_effetto:
		// 18 clean or 118 distorted.
		int tasto = Character.getNumericValue(Posizioni_Corde.charAt(5 - corda));
		soundManager.playSound(Base_Corde[corda] + tasto + VirtualGuitar.num_effetto);
		if (VirtualGuitar.isanimation.equals("YES")) {
			Corde.get(corda).startAnimation(AnimationUtils.loadAnimation(this, R.anim.animazione_corde));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		VirtualGuitar globali = (VirtualGuitar) getApplicationContext();
		switch (item.getItemId()) {
			case R.id.settings:
				Intent intent_back = new Intent(vg_2.this, back.class);
				intent_back.putStringArrayListExtra("ArrayDefElencoAccordi", globali.get_def_accordi());
				intent_back.putStringArrayListExtra("ArrayTastiChitarra", globali.get_tastichitarra());
				startActivity(intent_back);
				return true;
			case R.id.websong:
				// Opens the songs screen only when a network is available. Otherwise it shows
				// noweb and stays on this screen.
				if (globali.isDeviceConnected(this)) {
					startActivity(new Intent(vg_2.this, songs.class));
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.noweb), Toast.LENGTH_LONG).show();
				}
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
