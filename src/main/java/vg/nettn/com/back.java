/*
 * Settings screen that configures twelve chord pads plus a few app options, saving everything as
 * strings in the VG_PREFS_FILE preferences and mirroring values into static fields of
 * VirtualGuitar. onCreate picks a background by screen width, binds the lefty and animation
 * toggles, the web-link buttons and the loop seek bar, and fills the twelve pads and labels from
 * ArrayTastiChitarra, received with ArrayDefElencoAccordi as intent extras. Tapping a pad stores
 * its index in TastoSelezionato, shows PanelsChord and preloads the two spinners from the matching
 * definition line. btn_set then writes base plus attribute into that slot, hands it to the
 * application object and saves all twelve slots as T01 to T12. SetChordCraphics keeps at most one
 * pad highlighted, following TastoSelezionato.
 */
package vg.nettn.com;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements the seek-bar listener itself so onCreate can register this activity on the loop bar;
 * only onProgressChanged does any work.
 */
public class back extends Activity implements SeekBar.OnSeekBarChangeListener{

	Spinner spinner_base;
	Spinner spinner_attributes;
	Button btn_set;
	/**
	 * Hidden at start and whenever no pad is selected; shown only while a pad is being edited.
	 */
	RelativeLayout PanelsChord;
	
	/**
	 * Colon-separated definition lines: field 0 is compared with a pad's text, field 2 is the base
	 * shown in spinner_base and field 3 the attribute shown in spinner_attributes.
	 */
	ArrayList<String> ArrayDefElencoAccordi;
	
	public Button btn_dev;
	public Button btn_twitter;
	public Button btn_facebook;
	Button btn_bck;
	SeekBar loop_bar;
	TextView Txt_LOOP;
	
	/**
	 * Pad_Accordi, Txt_Accordi and ArrayTastiChitarra are kept in the same order, so index i of
	 * each refers to the same slot.
	 */
	ArrayList<Button> Pad_Accordi;
	ArrayList<TextView> Txt_Accordi;
	ArrayList<String> ArrayTastiChitarra;
			
	
	/**
	 * -1 means no pad is selected; otherwise 0 to 11, used as an index into Pad_Accordi and
	 * ArrayTastiChitarra.
	 */
	int TastoSelezionato;
	/**
	 * Null until the first successful rebuild, and String.equals(null) is false, so the first
	 * SetSpinnerAttributes call always rebuilds.
	 */
	String BaseAttributi;	// base whose attributes spinner_attributes shows
	
	
	/**
	 * Order matters here: the pad lists are filled before SetSpinnerListeners attaches to them,
	 * and the spinners and PanelsChord are looked up afterwards, which works because the pad
	 * handlers read those fields only when tapped.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back);
		
		//AREA IMMAGINE SFONDO -----------------------------------------------------------------------------
        Display display = getWindowManager().getDefaultDisplay();
		// Pixel width divided by density gives the width in density-independent units; for example
		// 1080 px at density 2.0 gives 540, which is at least 468, so the wide background is used
		// and nicchia_btn is shown.
		int Larghezza_dpi = 0; 							//SERVE PER DETERMINARE IL TIPO DI DISPOSITIVO PER RESIZE IMMAGINI FULL
		Larghezza_dpi = (int) (display.getWidth() / getResources().getDisplayMetrics().density); 	
		ImageView nicchia_btn = (ImageView) findViewById(R.id.nicchia_btn);
		RelativeLayout area_sfondo = (RelativeLayout) findViewById(R.id.area_sfondo); 
		if(Larghezza_dpi >= 468){
			area_sfondo.setBackgroundResource(R.drawable.sfondo_retro_pad);
			nicchia_btn.setVisibility(View.VISIBLE);
		}else{
			area_sfondo.setBackgroundResource(R.drawable.sf_vg_retro);
			nicchia_btn.setVisibility(View.GONE);
		}
		//AREA IMMAGINE SFONDO -----------------------------------------------------------------------------
		
		
		btn_dev = (Button) findViewById(R.id.dev);
		btn_facebook = (Button) findViewById(R.id.facebook);
		btn_twitter = (Button) findViewById(R.id.twitter);
		btn_bck = (Button) findViewById(R.id.menu_bck);
		// When VirtualGuitar.istablet is set, btn_bck gets a fixed 50 by 50 size; the layout
		// params take raw pixel values, with no scaling by density.
		if(VirtualGuitar.istablet){
			RelativeLayout.LayoutParams params_back = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_back.width = 50;
			params_back.height = 50;
			btn_bck.setLayoutParams(params_back);
		}
		final ToggleButton setLefty = (ToggleButton) findViewById(R.id.btn_lefty);
		// The listener is attached before setChecked below, so if restoring the saved state
		// changes the toggle, the listener fires and writes the same value back to preferences.
		setLefty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            		// Stored as the strings YES or NO rather than a boolean, matching how
            		// VirtualGuitar.islefty is compared below.
            		String islefty_set = "NO";
            	    if (setLefty.isChecked()) {
            	    	islefty_set = "YES";
            	    	
                    } else {
                    	islefty_set = "NO";
                    }
            		// The same file and keys are read elsewhere through VirtualGuitar.
            		SharedPreferences settings = getSharedPreferences("VG_PREFS_FILE", MODE_PRIVATE);
            		SharedPreferences.Editor editor = settings.edit();
            		editor.putString("islefty", islefty_set);
            		// commit writes synchronously; the static field is then updated so other code
            		// reading VirtualGuitar.islefty sees the change without reloading preferences.
            		editor.commit(); 
            		VirtualGuitar.islefty = islefty_set;
            }
        });
        // Only the exact string NO leaves the toggle unchecked; any other stored value checks it.
        if(VirtualGuitar.islefty.equals("NO")){
        	setLefty.setChecked(false);
        }else{
        	setLefty.setChecked(true);
        }
		// Same pattern as the lefty toggle, under the key isanimation and the field
		// VirtualGuitar.isanimation.
		final ToggleButton setAnimation = (ToggleButton) findViewById(R.id.btn_animation);
		setAnimation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            		String isAnimation_set = "NO";
            	    if (setAnimation.isChecked()) {
            	    	isAnimation_set = "YES";
            	    	
                    } else {
                    	isAnimation_set = "NO";
                    }
            		SharedPreferences settings = getSharedPreferences("VG_PREFS_FILE", MODE_PRIVATE);
            		SharedPreferences.Editor editor = settings.edit();
            		editor.putString("isanimation", isAnimation_set);
            		editor.commit(); 
            		VirtualGuitar.isanimation = isAnimation_set;
            }
        });
        if(VirtualGuitar.isanimation.equals("NO")){
        	setAnimation.setChecked(false);
        }else{
        	setAnimation.setChecked(true);
        }
		
		
		btn_dev.setOnClickListener(new View.OnClickListener() {					//CLICK SU LOGO DEV
			public void onClick(View v) { 
				// ACTION_VIEW with an http address lets the system choose an app, usually a
				// browser, to open the page.
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://dev.vendor.example/"));
				back.this.startActivity(myIntent);
			}
	    });
		
	
		// Shows a loading toast, then a worker thread waits 200 ms before calling finish, which
		// closes this screen and returns to the activity that started it.
		btn_bck.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				Toast toast=Toast.makeText(getApplicationContext(), getString(R.string.msg_caricamento), Toast.LENGTH_SHORT);         
			    toast.show();
			    
			    Thread timerThread = new Thread(new Runnable() {
					public void run() {
		            	try {
		            		// If the sleep is interrupted, the trace is printed and finish still
		            		// runs.
		            		Thread.sleep(200);
			            } catch(InterruptedException e) {
			                e.printStackTrace();
			            }
			            finish();
					}});   
		        timerThread.start();
			}
	    }); 
		
		
		
		
		btn_facebook.setOnClickListener(new View.OnClickListener() {	//FACEBOOK LINK	 
			 													
			public void onClick(View v) { 
				Intent myIntent;
				// getDisplayLanguage names the language in the default locale's own language, so
				// an Italian locale yields "italiano" and gets the Italian page; every other
				// locale gets the other page.
				String Lingua = Locale.getDefault().getDisplayLanguage().toString().trim();
				if(Lingua.equals("italiano"))
					myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/pages/Vendor-Page-It/100000000000001"));
				else
					myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/pages/Vendor-Page/100000000000002"));
					
				back.this.startActivity(myIntent);
			}
	    });
		
		// Same locale rule as the Facebook button: only a language name of exactly "italiano"
		// selects the Italian account.
		btn_twitter.setOnClickListener(new View.OnClickListener() {		//TWITTER LINK
			public void onClick(View v) {
				Intent myIntent;
				String Lingua = Locale.getDefault().getDisplayLanguage().toString().trim();
				if(Lingua.equals("italiano"))

					myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mobile.twitter.com/vendor_it"));
				else
					myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mobile.twitter.com/vendor"));
					
				
				back.this.startActivity(myIntent);
			}
	    });
		
		
		//----------------------------------------------------------------------------------------------------
		// GESTIONE CHITARRA
		//----------------------------------------------------------------------------------------------------
		TastoSelezionato = -1;	//INIZIALIZZO
		
		Pad_Accordi = new ArrayList<Button>();
		Txt_Accordi = new ArrayList<TextView>();
		Txt_LOOP = (TextView) findViewById(R.id.txt_loop);
		
		
		// Both lists arrive as string-list extras of the launching intent; ArrayTastiChitarra is
		// read and changed in place from here on.
		Bundle extras = getIntent().getExtras(); 
		if(extras !=null){    
 			ArrayDefElencoAccordi = extras.getStringArrayList("ArrayDefElencoAccordi");
 			ArrayTastiChitarra = extras.getStringArrayList("ArrayTastiChitarra");
	   	}
		
		// Pads are added in layout order 1 to 12, so list index 0 is the first pad and later maps
		// to the key T01, index 11 to T12.
		Pad_Accordi.add((Button) findViewById(R.id.area_accordo1));
		Pad_Accordi.add((Button) findViewById(R.id.area_accordo2));
		Pad_Accordi.add((Button) findViewById(R.id.area_accordo3));
		Pad_Accordi.add((Button) findViewById(R.id.area_accordo4));
		Pad_Accordi.add((Button) findViewById(R.id.area_accordo5));
		Pad_Accordi.add((Button) findViewById(R.id.area_accordo6));
		Pad_Accordi.add((Button) findViewById(R.id.area_accordo7));
		Pad_Accordi.add((Button) findViewById(R.id.area_accordo8));
		Pad_Accordi.add((Button) findViewById(R.id.area_accordo9));
		Pad_Accordi.add((Button) findViewById(R.id.area_accordo10));
		Pad_Accordi.add((Button) findViewById(R.id.area_accordo11));
		Pad_Accordi.add((Button) findViewById(R.id.area_accordo12));

		Txt_Accordi.add((TextView) findViewById(R.id.txt_accordo1));
		Txt_Accordi.add((TextView) findViewById(R.id.txt_accordo2));
		Txt_Accordi.add((TextView) findViewById(R.id.txt_accordo3));
		Txt_Accordi.add((TextView) findViewById(R.id.txt_accordo4));
		Txt_Accordi.add((TextView) findViewById(R.id.txt_accordo5));
		Txt_Accordi.add((TextView) findViewById(R.id.txt_accordo6));
		Txt_Accordi.add((TextView) findViewById(R.id.txt_accordo7));
		Txt_Accordi.add((TextView) findViewById(R.id.txt_accordo8));
		Txt_Accordi.add((TextView) findViewById(R.id.txt_accordo9));
		Txt_Accordi.add((TextView) findViewById(R.id.txt_accordo10));
		Txt_Accordi.add((TextView) findViewById(R.id.txt_accordo11));
		Txt_Accordi.add((TextView) findViewById(R.id.txt_accordo12));
		
		
		// Copies the first twelve entries of ArrayTastiChitarra into both the label and the pad
		// text; the list needs at least twelve entries.
		for(int i=0; i < Txt_Accordi.size(); i++){
			Txt_Accordi.get(i).setText(ArrayTastiChitarra.get(i));
			Pad_Accordi.get(i).setText(ArrayTastiChitarra.get(i));
		}	
		
		
		// Registers the pad handlers now; they use spinner_base, spinner_attributes and
		// PanelsChord only on tap, after those fields are assigned below.
		SetSpinnerListeners();
		
		
		// Twelve note names plus "free"; a pad preload matches field 2 of a definition line
		// against these exact strings, so a base outside this list is never selected.
		String[] base_chords = new String[]{"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B", "free"};
        spinner_base = (Spinner) findViewById(R.id.spinner1);
        spinner_attributes = (Spinner) findViewById(R.id.spinner2);
        btn_set = (Button) findViewById(R.id.set_chord);
        PanelsChord = (RelativeLayout) findViewById(R.id.panels_chord);
        // The panel starts hidden, in step with TastoSelezionato being -1.
        PanelsChord.setVisibility(View.GONE);
       
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, base_chords);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_base.setAdapter(spinnerArrayAdapter);
        // Any selection, whether by the user or by setSelection in a pad handler, rebuilds the
        // attribute list for that base through SetSpinnerAttributes.
        spinner_base.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
 
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            	SetSpinnerAttributes(parent.getItemAtPosition(pos).toString());
            }
        });
        
        // Applies the spinner choice to the selected pad, then saves all twelve slots and clears
        // the highlight.
        btn_set.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				
				// Only a selected pad is updated. The panel closes and the pad is deselected, so a
				// new tap on it opens the panel again.
				if(TastoSelezionato > -1){
					PanelsChord.setVisibility(View.GONE);
					// The new slot text is base and attribute joined with no separator; for
					// example base "C" and attribute "m7" give "Cm7".
					ArrayTastiChitarra.set(TastoSelezionato, spinner_base.getSelectedItem().toString()+spinner_attributes.getSelectedItem().toString());
					// The application object is cast to VirtualGuitar, so the app must be declared
					// with that class; set_tastochitarra receives the trimmed text and the slot
					// index.
					VirtualGuitar globali = (VirtualGuitar) getApplicationContext();  
					globali.set_tastochitarra(ArrayTastiChitarra.get(TastoSelezionato).toString().trim(), TastoSelezionato);

		  			// All twelve labels and pads are refreshed, although only the slot at
		  			// TastoSelezionato has changed.
		  			for(int i=0; i < Txt_Accordi.size(); i++){
		  				Txt_Accordi.get(i).setText(ArrayTastiChitarra.get(i).toString().trim());
		  				Pad_Accordi.get(i).setText(ArrayTastiChitarra.get(i).toString().trim());
					}
		  			TastoSelezionato = -1;
				}
				
				//SALVATAGGIO SU PREFERENCE
				SharedPreferences settings = getSharedPreferences("VG_PREFS_FILE", MODE_PRIVATE);
				// Saving runs even when no pad was selected, writing back the unchanged entries;
				// index i goes to the two-digit key for i plus 1, so index 0 becomes T01 and index
				// 11 becomes T12.
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("T01", ArrayTastiChitarra.get(0).toString().trim());
				editor.putString("T02", ArrayTastiChitarra.get(1).toString().trim());
				editor.putString("T03", ArrayTastiChitarra.get(2).toString().trim());
				editor.putString("T04", ArrayTastiChitarra.get(3).toString().trim());
				editor.putString("T05", ArrayTastiChitarra.get(4).toString().trim());
				editor.putString("T06", ArrayTastiChitarra.get(5).toString().trim());
				editor.putString("T07", ArrayTastiChitarra.get(6).toString().trim());
				editor.putString("T08", ArrayTastiChitarra.get(7).toString().trim());
				editor.putString("T09", ArrayTastiChitarra.get(8).toString().trim());
				editor.putString("T10", ArrayTastiChitarra.get(9).toString().trim());
				editor.putString("T11", ArrayTastiChitarra.get(10).toString().trim());
				editor.putString("T12", ArrayTastiChitarra.get(11).toString().trim());
				editor.commit(); 

				
				// -1 removes every highlight, matching TastoSelezionato, which is -1 after a set.
				SetChordCraphics(-1); 

				
			}
	    });
		
		// Range 0 to 12; the saved count is restored before the listener is attached, so restoring
		// it neither writes preferences nor relabels.
		SeekBar LoopBar = (SeekBar)findViewById(R.id.loop_bar);
		LoopBar.setMax(12);
		LoopBar.setProgress(VirtualGuitar.num_accordi_loop);
		LoopBar.setOnSeekBarChangeListener(this);
		
		// The singular string resource is used only for exactly 1; any other count, including 0,
		// uses the plural, for example 0 gives "0 " followed by the accordi string.
		if(VirtualGuitar.num_accordi_loop == 1){
			Txt_LOOP.setText(String.valueOf(VirtualGuitar.num_accordi_loop) + " " + getString(R.string.accordo));
		}else{
			Txt_LOOP.setText(String.valueOf(VirtualGuitar.num_accordi_loop) + " " + getString(R.string.accordi));
		}
		
	}
	
	/**
	 * Rebuilds the attribute spinner from every definition line whose third colon-separated field
	 * equals the chosen base. A line such as "x:y:C:m7" adds "m7" when the base is "C".
	 * String.split drops trailing empty fields, so a line with fewer than four fields throws. The
	 * catch then skips the whole rebuild and leaves the previous adapter in place. If no line
	 * matches, the spinner gets an empty adapter. A base already shown keeps the adapter and its
	 * selection, so the base spinner's own callback after a pad preload does not undo it.
	 */
	private void SetSpinnerAttributes(String chord){
		if(chord.equals(BaseAttributi))
			return;
		try {
			ArrayList<String> attributes_chords = new ArrayList<String>();
			for(int i=0; i < ArrayDefElencoAccordi.size(); i++){
				String[] str_accordo = ArrayDefElencoAccordi.get(i).split(":");
				
	    		if(str_accordo[2].trim().equals(chord)){
	    			attributes_chords.add(str_accordo[3].toString());
	    		}
	    	}
			
			// Duplicates are kept: if two lines share the same base and attribute, both appear in
			// the spinner.
			String[] strings = attributes_chords.toArray(new String[attributes_chords.size()]);
	        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, strings);
	        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        spinner_attributes.setAdapter(spinnerArrayAdapter);
	        // Recorded only after the adapter is in place, so a rebuild that throws leaves
	        // BaseAttributi on the old base and the next call for the new base tries again.
	        BaseAttributi = chord;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Attaches one click handler per pad; all twelve share the same body and differ only in the
	 * index. A tap on an unselected pad selects it, shows PanelsChord and preloads the spinners
	 * from the first definition line whose field 0 equals the pad's trimmed text. A tap on the
	 * selected pad deselects it and hides the panel. Either way SetChordCraphics then redraws the
	 * highlight from the new TastoSelezionato.
	 */
	private void SetSpinnerListeners(){
		
		
		Pad_Accordi.get(0).setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				// Selecting another pad switches to it directly; tapping the pad that is already
				// selected toggles it off.
				if(TastoSelezionato !=0){
					TastoSelezionato = 0;
					PanelsChord.setVisibility(View.VISIBLE);
					// Only the first matching line is used, because of the outer break; if no line
					// matches, both spinners keep their current selections while the panel opens.
					for(int n_chord=0; n_chord< ArrayDefElencoAccordi.size(); n_chord++){
						String[] str_accordo = ArrayDefElencoAccordi.get(n_chord).split(":");
		    			if(str_accordo[0].trim().equals(Pad_Accordi.get(0).getText().toString().trim())){
		    				for(int i = 0; i < spinner_base.getAdapter().getCount(); i++){
		    					if(spinner_base.getAdapter().getItem(i).toString().equals(str_accordo[2].trim())){
		    						// Rebuilds the attribute adapter synchronously before
		    						// selecting the base, so the attribute search below already
		    						// sees this base's list; the later onItemSelected callback for
		    						// the same base then returns early and keeps the chosen
		    						// attribute.
		    						SetSpinnerAttributes(str_accordo[2].trim());
		    						spinner_base.setSelection(i, true);
		    						break;
		    					}
		    				}
		    				// If field 3 is not among the attributes, the attribute spinner keeps
		    				// its current position.
		    				for(int l = 0; l < spinner_attributes.getAdapter().getCount(); l++){
		    					if(spinner_attributes.getAdapter().getItem(l).toString().equals(str_accordo[3].trim())){
		    						spinner_attributes.setSelection(l, true);
		    						break;
		    					}
		    				}
		    				break;
		    			}
		    		}   
				}else{
					TastoSelezionato = -1;
					PanelsChord.setVisibility(View.GONE);
				}
	  			
	  			SetChordCraphics(TastoSelezionato);
	  			
	  			
	  			
	  		}  
	    });
		
		// Same body as pad 0, using index 1 for both the selection and the pad text.
		Pad_Accordi.get(1).setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				if(TastoSelezionato !=1){
					TastoSelezionato = 1;
					
					PanelsChord.setVisibility(View.VISIBLE);
					for(int n_chord=0; n_chord< ArrayDefElencoAccordi.size(); n_chord++){
						String[] str_accordo = ArrayDefElencoAccordi.get(n_chord).split(":");
		    			if(str_accordo[0].trim().equals(Pad_Accordi.get(1).getText().toString().trim())){
		    				for(int i = 0; i < spinner_base.getAdapter().getCount(); i++){
		    					if(spinner_base.getAdapter().getItem(i).toString().equals(str_accordo[2].trim())){
		    						SetSpinnerAttributes(str_accordo[2].trim());
		    						spinner_base.setSelection(i, true);
		    						break;
		    					}
		    				}
		    				for(int l = 0; l < spinner_attributes.getAdapter().getCount(); l++){
		    					if(spinner_attributes.getAdapter().getItem(l).toString().equals(str_accordo[3].trim())){
		    						spinner_attributes.setSelection(l, true);
		    						break;
		    					}
		    				}
		    				break;
		    			}
		    		} 
				}else{
					TastoSelezionato = -1;
					PanelsChord.setVisibility(View.GONE);
				}
	  			
	  			SetChordCraphics(TastoSelezionato);
	  			
	  			
	  			
	  		}  
	    });
		// Same body as pad 0 with index 2.
		Pad_Accordi.get(2).setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				if(TastoSelezionato !=2){
					TastoSelezionato = 2;
					PanelsChord.setVisibility(View.VISIBLE);
					for(int n_chord=0; n_chord< ArrayDefElencoAccordi.size(); n_chord++){
						String[] str_accordo = ArrayDefElencoAccordi.get(n_chord).split(":");
		    			if(str_accordo[0].trim().equals(Pad_Accordi.get(2).getText().toString().trim())){
		    				for(int i = 0; i < spinner_base.getAdapter().getCount(); i++){
		    					if(spinner_base.getAdapter().getItem(i).toString().equals(str_accordo[2].trim())){
		    						SetSpinnerAttributes(str_accordo[2].trim());
		    						spinner_base.setSelection(i, true);
		    						break;
		    					}
		    				}
		    				for(int l = 0; l < spinner_attributes.getAdapter().getCount(); l++){
		    					if(spinner_attributes.getAdapter().getItem(l).toString().equals(str_accordo[3].trim())){
		    						spinner_attributes.setSelection(l, true);
		    						break;
		    					}
		    				}
		    				break;
		    			}
		    		}   
				}else{
					TastoSelezionato = -1;
					PanelsChord.setVisibility(View.GONE);
				}
	  			
	  			SetChordCraphics(TastoSelezionato);
	  			
	  			
	  			
	  		}  
	    });
		// Same body as pad 0 with index 3.
		Pad_Accordi.get(3).setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				if(TastoSelezionato !=3){
					TastoSelezionato = 3;
					
					PanelsChord.setVisibility(View.VISIBLE);
					for(int n_chord=0; n_chord< ArrayDefElencoAccordi.size(); n_chord++){
						String[] str_accordo = ArrayDefElencoAccordi.get(n_chord).split(":");
		    			if(str_accordo[0].trim().equals(Pad_Accordi.get(3).getText().toString().trim())){
		    				for(int i = 0; i < spinner_base.getAdapter().getCount(); i++){
		    					if(spinner_base.getAdapter().getItem(i).toString().equals(str_accordo[2].trim())){
		    						SetSpinnerAttributes(str_accordo[2].trim());
		    						spinner_base.setSelection(i, true);
		    						break;
		    					}
		    				}
		    				for(int l = 0; l < spinner_attributes.getAdapter().getCount(); l++){
		    					if(spinner_attributes.getAdapter().getItem(l).toString().equals(str_accordo[3].trim())){
		    						spinner_attributes.setSelection(l, true);
		    						break;
		    					}
		    				}
		    				break;
		    			}
		    		}  
				}else{
					TastoSelezionato = -1;
					PanelsChord.setVisibility(View.GONE);
				}
				
	  			SetChordCraphics(TastoSelezionato);
	  			
	  			
	  			
	  		}  
	    });
		// Same body as pad 0 with index 4.
		Pad_Accordi.get(4).setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				if(TastoSelezionato !=4){
					TastoSelezionato = 4;
					
					PanelsChord.setVisibility(View.VISIBLE);
					for(int n_chord=0; n_chord< ArrayDefElencoAccordi.size(); n_chord++){
						String[] str_accordo = ArrayDefElencoAccordi.get(n_chord).split(":");
		    			if(str_accordo[0].trim().equals(Pad_Accordi.get(4).getText().toString().trim())){
		    				for(int i = 0; i < spinner_base.getAdapter().getCount(); i++){
		    					if(spinner_base.getAdapter().getItem(i).toString().equals(str_accordo[2].trim())){
		    						SetSpinnerAttributes(str_accordo[2].trim());
		    						spinner_base.setSelection(i, true);
		    						break;
		    					}
		    				}
		    				for(int l = 0; l < spinner_attributes.getAdapter().getCount(); l++){
		    					if(spinner_attributes.getAdapter().getItem(l).toString().equals(str_accordo[3].trim())){
		    						spinner_attributes.setSelection(l, true);
		    						break;
		    					}
		    				}
		    				break;
		    			}
		    		}   
		    
				}else{
					TastoSelezionato = -1;
					PanelsChord.setVisibility(View.GONE);	
				}
				
	  			SetChordCraphics(TastoSelezionato);
	  			
	  		}  
	    });
		// Same body as pad 0 with index 5.
		Pad_Accordi.get(5).setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				if(TastoSelezionato !=5){
					TastoSelezionato = 5;
					
					PanelsChord.setVisibility(View.VISIBLE);
					for(int n_chord=0; n_chord< ArrayDefElencoAccordi.size(); n_chord++){
						String[] str_accordo = ArrayDefElencoAccordi.get(n_chord).split(":");
		    			if(str_accordo[0].trim().equals(Pad_Accordi.get(5).getText().toString().trim())){
		    				for(int i = 0; i < spinner_base.getAdapter().getCount(); i++){
		    					if(spinner_base.getAdapter().getItem(i).toString().equals(str_accordo[2].trim())){
		    						SetSpinnerAttributes(str_accordo[2].trim());
		    						spinner_base.setSelection(i, true);
		    						break;
		    					}
		    				}
		    				for(int l = 0; l < spinner_attributes.getAdapter().getCount(); l++){
		    					if(spinner_attributes.getAdapter().getItem(l).toString().equals(str_accordo[3].trim())){
		    						spinner_attributes.setSelection(l, true);
		    						break;
		    					}
		    				}
		    				break;
		    			}
		    		}
				}else{
					TastoSelezionato = -1;
					PanelsChord.setVisibility(View.GONE);
				}
	  			SetChordCraphics(TastoSelezionato);
	  			
	  		}  
	    });
		// Same body as pad 0 with index 6.
		Pad_Accordi.get(6).setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				if(TastoSelezionato !=6){
					TastoSelezionato = 6;
					
					PanelsChord.setVisibility(View.VISIBLE);
					for(int n_chord=0; n_chord< ArrayDefElencoAccordi.size(); n_chord++){
						String[] str_accordo = ArrayDefElencoAccordi.get(n_chord).split(":");
		    			if(str_accordo[0].trim().equals(Pad_Accordi.get(6).getText().toString().trim())){
		    				for(int i = 0; i < spinner_base.getAdapter().getCount(); i++){
		    					if(spinner_base.getAdapter().getItem(i).toString().equals(str_accordo[2].trim())){
		    						SetSpinnerAttributes(str_accordo[2].trim());
		    						spinner_base.setSelection(i, true);
		    						break;
		    					}
		    				}
		    				for(int l = 0; l < spinner_attributes.getAdapter().getCount(); l++){
		    					if(spinner_attributes.getAdapter().getItem(l).toString().equals(str_accordo[3].trim())){
		    						spinner_attributes.setSelection(l, true);
		    						break;
		    					}
		    				}
		    				break;
		    			}
		    		}    
				}else{
					TastoSelezionato = -1;
					PanelsChord.setVisibility(View.GONE);
				}
	  			SetChordCraphics(TastoSelezionato);
	  		}  
	    });
		// Same body as pad 0 with index 7.
		Pad_Accordi.get(7).setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				if(TastoSelezionato !=7){
					TastoSelezionato = 7;
					
					PanelsChord.setVisibility(View.VISIBLE);
					for(int n_chord=0; n_chord< ArrayDefElencoAccordi.size(); n_chord++){
						String[] str_accordo = ArrayDefElencoAccordi.get(n_chord).split(":");
		    			if(str_accordo[0].trim().equals(Pad_Accordi.get(7).getText().toString().trim())){
		    				for(int i = 0; i < spinner_base.getAdapter().getCount(); i++){
		    					if(spinner_base.getAdapter().getItem(i).toString().equals(str_accordo[2].trim())){
		    						SetSpinnerAttributes(str_accordo[2].trim());
		    						spinner_base.setSelection(i, true);
		    						break;
		    					}
		    				}
		    				for(int l = 0; l < spinner_attributes.getAdapter().getCount(); l++){
		    					if(spinner_attributes.getAdapter().getItem(l).toString().equals(str_accordo[3].trim())){
		    						spinner_attributes.setSelection(l, true);
		    						break;
		    					}
		    				}
		    				break;
		    			}
		    		}    
				}else{
					TastoSelezionato = -1;
					PanelsChord.setVisibility(View.GONE);
				}
	  			SetChordCraphics(TastoSelezionato);
	  		}  
	    });
		// Same body as pad 0 with index 8.
		Pad_Accordi.get(8).setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				if(TastoSelezionato !=8){
					TastoSelezionato = 8;
					
					PanelsChord.setVisibility(View.VISIBLE);
					for(int n_chord=0; n_chord< ArrayDefElencoAccordi.size(); n_chord++){
						String[] str_accordo = ArrayDefElencoAccordi.get(n_chord).split(":");
		    			if(str_accordo[0].trim().equals(Pad_Accordi.get(8).getText().toString().trim())){
		    				for(int i = 0; i < spinner_base.getAdapter().getCount(); i++){
		    					if(spinner_base.getAdapter().getItem(i).toString().equals(str_accordo[2].trim())){
		    						SetSpinnerAttributes(str_accordo[2].trim());
		    						spinner_base.setSelection(i, true);
		    						break;
		    					}
		    				}
		    				for(int l = 0; l < spinner_attributes.getAdapter().getCount(); l++){
		    					if(spinner_attributes.getAdapter().getItem(l).toString().equals(str_accordo[3].trim())){
		    						spinner_attributes.setSelection(l, true);
		    						break;
		    					}
		    				}
		    				break;
		    			}
		    		}    
				}else{
					TastoSelezionato = -1;
					PanelsChord.setVisibility(View.GONE);
				}
	  			SetChordCraphics(TastoSelezionato);
	  			
	  		}  
	    });
		// Same body as pad 0 with index 9.
		Pad_Accordi.get(9).setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				if(TastoSelezionato !=9){
					TastoSelezionato = 9;
					
					PanelsChord.setVisibility(View.VISIBLE);
					for(int n_chord=0; n_chord< ArrayDefElencoAccordi.size(); n_chord++){
						String[] str_accordo = ArrayDefElencoAccordi.get(n_chord).split(":");
		    			if(str_accordo[0].trim().equals(Pad_Accordi.get(9).getText().toString().trim())){
		    				for(int i = 0; i < spinner_base.getAdapter().getCount(); i++){
		    					if(spinner_base.getAdapter().getItem(i).toString().equals(str_accordo[2].trim())){
		    						SetSpinnerAttributes(str_accordo[2].trim());
		    						spinner_base.setSelection(i, true);
		    						break;
		    					}
		    				}
		    				for(int l = 0; l < spinner_attributes.getAdapter().getCount(); l++){
		    					if(spinner_attributes.getAdapter().getItem(l).toString().equals(str_accordo[3].trim())){
		    						spinner_attributes.setSelection(l, true);
		    						break;
		    					}
		    				}
		    				break;
		    			}
		    		} 
		    
				}else{
					TastoSelezionato = -1;
					PanelsChord.setVisibility(View.GONE);
					
				}
	  			SetChordCraphics(TastoSelezionato);
	  			
	  			
	  		}  
	    });
		// Same body as pad 0 with index 10.
		Pad_Accordi.get(10).setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				if(TastoSelezionato !=10){
					TastoSelezionato = 10;
					
					PanelsChord.setVisibility(View.VISIBLE);
					for(int n_chord=0; n_chord< ArrayDefElencoAccordi.size(); n_chord++){
						String[] str_accordo = ArrayDefElencoAccordi.get(n_chord).split(":");
		    			if(str_accordo[0].trim().equals(Pad_Accordi.get(10).getText().toString().trim())){
		    				for(int i = 0; i < spinner_base.getAdapter().getCount(); i++){
		    					if(spinner_base.getAdapter().getItem(i).toString().equals(str_accordo[2].trim())){
		    						SetSpinnerAttributes(str_accordo[2].trim());
		    						spinner_base.setSelection(i, true);
		    						break;
		    					}
		    				}
		    				for(int l = 0; l < spinner_attributes.getAdapter().getCount(); l++){
		    					if(spinner_attributes.getAdapter().getItem(l).toString().equals(str_accordo[3].trim())){
		    						spinner_attributes.setSelection(l, true);
		    						break;
		    					}
		    				}
		    				break;
		    			}
		    		}  
				}else{
					TastoSelezionato = -1;
					PanelsChord.setVisibility(View.GONE);
				}
	  			SetChordCraphics(TastoSelezionato);
	  			
	  		}  
	    });
		// Last pad, index 11; same body as pad 0, so every index from 0 to 11 has a handler.
		Pad_Accordi.get(11).setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				
				if(TastoSelezionato !=11){
					TastoSelezionato = 11;
					
					PanelsChord.setVisibility(View.VISIBLE);
					for(int n_chord=0; n_chord< ArrayDefElencoAccordi.size(); n_chord++){
						String[] str_accordo = ArrayDefElencoAccordi.get(n_chord).split(":");
		    			if(str_accordo[0].trim().equals(Pad_Accordi.get(11).getText().toString().trim())){
		    				for(int i = 0; i < spinner_base.getAdapter().getCount(); i++){
		    					if(spinner_base.getAdapter().getItem(i).toString().equals(str_accordo[2].trim())){
		    						SetSpinnerAttributes(str_accordo[2].trim());
		    						spinner_base.setSelection(i, true);
		    						break;
		    					}
		    				}
		    				for(int l = 0; l < spinner_attributes.getAdapter().getCount(); l++){
		    					if(spinner_attributes.getAdapter().getItem(l).toString().equals(str_accordo[3].trim())){
		    						spinner_attributes.setSelection(l, true);
		    						break;
		    					}
		    				}
		    				break;
		    			}
		    		} 
				}else{
					TastoSelezionato = -1;
					PanelsChord.setVisibility(View.GONE);
				}
	  			SetChordCraphics(TastoSelezionato);
	  		}  
	    });
		
					
		
	}
	
	/**
	 * Resets all twelve pads to the normal background first, so a previously highlighted pad is
	 * cleared without being tracked; the argument must be -1 or from 0 to 11.
	 */
	private void SetChordCraphics(int accordo_selezionato){
		//IMPOSTO BACKGROUND CORRETTO A SECONDA DELL'ACCORDO SELEZIONATO ---------------------------------
		Pad_Accordi.get(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_retro_chord));
		Pad_Accordi.get(1).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_retro_chord));
		Pad_Accordi.get(2).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_retro_chord));
		Pad_Accordi.get(3).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_retro_chord));
		Pad_Accordi.get(4).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_retro_chord));
		Pad_Accordi.get(5).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_retro_chord));
		Pad_Accordi.get(6).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_retro_chord));
		Pad_Accordi.get(7).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_retro_chord));
		Pad_Accordi.get(8).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_retro_chord));
		Pad_Accordi.get(9).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_retro_chord));
		Pad_Accordi.get(10).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_retro_chord));
		Pad_Accordi.get(11).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_retro_chord));
		// Any negative value leaves every pad unhighlighted; otherwise only that one pad gets the
		// selected background.
		if(accordo_selezionato >= 0)
			Pad_Accordi.get(accordo_selezionato).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_retro_chord_selezionato));
		//IMPOSTO BACKGROUND CORRETTO A SECONDA DELL'ACCORDO SELEZIONATO ---------------------------------
		
	}
	
	/**
	 * Called for every progress step, including each step of a drag, so every change updates
	 * VirtualGuitar.num_accordi_loop and writes LOOP as a decimal string, for example progress 4
	 * gives "4".
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		VirtualGuitar.num_accordi_loop = progress;
		SharedPreferences settings = getSharedPreferences("VG_PREFS_FILE", MODE_PRIVATE);      
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("LOOP", String.valueOf(VirtualGuitar.num_accordi_loop));
		
		// Same singular and plural rule as in onCreate, so the label matches the restored value on
		// the next open.
		if(VirtualGuitar.num_accordi_loop == 1){
			Txt_LOOP.setText(String.valueOf(VirtualGuitar.num_accordi_loop) + " " + getString(R.string.accordo));
		}else{
			Txt_LOOP.setText(String.valueOf(VirtualGuitar.num_accordi_loop) + " " + getString(R.string.accordi));
		}
		// The preference is committed after the label update; both happen on each change, so no
		// write is left for the end of the drag.
		editor.commit();
		
	}

	/**
	 * Nothing to do at drag start, since onProgressChanged already saves each step.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
				
	}

	/**
	 * Nothing to do at drag end; the last onProgressChanged call has already committed the final
	 * value.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	
}
