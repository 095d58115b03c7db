/*
 * Lists songs fetched from a remote feed, lets the user search and filter them, and loads a chosen
 * song's chords into shared application state and preferences. Every search goes through Ricerca,
 * which builds the query URL from the search text and the checked radio button; loadFeed then
 * parses the feed into messages and fills the list, and a failed load shows a toast and closes the
 * screen. Tapping a row either loads the song directly or, when its description is empty, opens a
 * menu to load or delete it. posizione carries the tapped row into later dialog callbacks, and
 * connesso reports whether the last load succeeded.
 */
package vg.nettn.com;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class songs extends ListActivity {

    /**
     * Parsed feed entries in list order; list positions index straight into it, so it is replaced
     * only together with the adapter in loadFeed.
     */
    private List<Message> messages;
    EditText txtRicerca;
    Button cmdCerca;
    RadioGroup radioGroup; 
	URL myfeedUrl;
	AndroidSaxFeedParser myParser; 
	/**
	 * Index of the last tapped row, read by dialog callbacks that run after onListItemClick has
	 * returned.
	 */
	int posizione;
	/**
	 * Cleared at the start of every Ricerca and set true only at the end of writeXml.
	 */
	boolean connesso;
	
	public void onCreate(Bundle icicle) { 
		super.onCreate(icicle);
		
		setContentView(R.layout.songs);

		posizione = 0;
		connesso = false;
		// Definizioni

		txtRicerca = (EditText)findViewById(R.id.search_text); 
		cmdCerca = (Button)findViewById(R.id.search_button);

		cmdCerca.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				Ricerca(txtRicerca.getText().toString());
			} 
		}); 
		
		radioGroup = (RadioGroup)findViewById(R.id.radiogroup);

		// Changing the filter reruns the current search at once, so the list always matches the
		// checked button.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(RadioGroup group, int checkedId) {

		    	Ricerca(txtRicerca.getText().toString());
		    }
		        
		});

	}


	@Override
	public void onResume() { 
		super.onResume();

		// Carica prima pagina a schermo

		Ricerca("");

	}


	private void Ricerca(String ValoreDaCercare) { 

		// Hides the keyboard and moves focus to the layout so the results are not covered.
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtRicerca.getWindowToken(), 0);
		RelativeLayout myLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		myLayout.requestFocus();

		// crea stringa ricerca; con rb1 ricerca solo le canzoni di questo dispositivo

		String Tipo_ricerca = "";
		posizione = 0;
		connesso = false;

		// rb0 adds no filter, rb1 appends the encoded device id to get only this device's songs,
		// and any other id leaves Tipo_ricerca empty like rb0.
		int checkedRadioButton = radioGroup.getCheckedRadioButtonId();
		switch(checkedRadioButton){
			case R.id.rb0:
				Tipo_ricerca = "";
				break;
			case R.id.rb1:
				Tipo_ricerca = "&id_disp_user="+ Uri.encode(VirtualGuitar.USR_Device_ID);
				break;
		}

		// An empty query omits the ric parameter; other text is Uri-encoded so spaces or an
		// ampersand cannot split the query string.
		if (ValoreDaCercare.equalsIgnoreCase("")){
			myParser = new AndroidSaxFeedParser("http://www.vgserver.example/dev/virtualguitar/songs2.php?budlename=com.nettuno.android.virtualguitarpro" 
			+ Tipo_ricerca);

		}
		else{
			myParser = new AndroidSaxFeedParser("http://www.vgserver.example/dev/virtualguitar/songs2.php?budlename=com.nettuno.android.virtualguitarpro" +
					"&ric=" + Uri.encode(ValoreDaCercare) 
					+ Tipo_ricerca);
		}
		loadFeed(myParser);

		// connesso stays false when parsing or serialization threw inside loadFeed, so any failed
		// load ends the activity after the toast.
		if (!connesso) { 
			Toast.makeText(getApplicationContext(), getString(R.string.noweb), 
					Toast.LENGTH_LONG).show();
			finish();
		} 		
	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) { 
		super.onListItemClick(l, v, position, id); 
		posizione = position;

		// An empty description marks the rows that get the load or delete menu; others load
		// immediately.
		if ((messages.get(position).getDescription().equalsIgnoreCase(""))) { 
			// Menu
			MostraMenuCanzone();
		} else { 
			CaricaCanzone(posizione); 
		}
	}


	private void MostraMenuCanzone(){ 

	    CharSequence[] items = {getString(R.string.play_song), getString(R.string.delete_song), getString(R.string.cancel)};
	    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth));

	    builder.setIcon(R.drawable.icon);
	    builder.setTitle("Menu");

	    // -1 preselects nothing; item 2 matches no case and only dismisses the menu.
	    builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

	        public void onClick(DialogInterface dialog, int item) {
		        switch (item) {
		            case 0:
		            	CaricaCanzone(posizione);
		                break;

		            case 1:
		    		    AlertDialog.Builder altDialog = new AlertDialog.Builder(new ContextThemeWrapper(
		    		    		songs.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth));
		    		    altDialog.setIcon(R.drawable.icon);
		    		    altDialog.setMessage(getString(R.string.cancello_canzone));
		    		    altDialog.setTitle(messages.get(posizione).getTitle().toString());
		    		    altDialog.setCancelable(true);
		    		    // Deletion runs only after this confirmation, using the posizione stored
		    		    // at click time.
		    		    altDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() { public void onClick(
		    		    		DialogInterface dialog, int whichButton)
		    		        { EliminaCanzone(posizione); }});
		    		    altDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() { public void onClick(
		    		    		DialogInterface dialog, int whichButton) { dialog.cancel(); }}).show();
		                break;
					}
				    // Dismissed after every choice so the menu does not linger over the
				    // confirmation dialog or a finished activity.
				    dialog.dismiss();
	        }
	    });

	    AlertDialog alert = builder.create();
	    
	    alert.show();	

	} 

	
	private void CaricaCanzone(int position) { 
		
		// Tokens 0 to 11 are the twelve chords and token 12 a loop factor; fewer than 13 tokens
		// makes the index 12 read below throw.
		String[] str_accordi = messages.get(position).getChords().toString().split(" ");

		VirtualGuitar.titolo = messages.get(position).getTitle().toString();
		VirtualGuitar globali = (VirtualGuitar) getApplicationContext();
		
		// The length-1 bound skips the last token: with exactly 13 tokens it sets slots 0 to 11
		// and leaves out the loop factor.
		for(int x = 0; x < str_accordi.length-1; x++)
		{
			globali.set_tastochitarra(str_accordi[x].toString(), x);
		}
		
		// Reports the selection by the song's num; the reply is only logged.
		String value = globali.sendData("http://www.vgserver.example/dev/VirtualGuitar/song_rating.php?"
				+ "tipo=android&id=" + messages.get(position).getNum() +"&bundlename=com.nettuno.android.virtualguitarpro");					
				
		Log.d("SERVER_RESPONSE", value);

		// Loop factor times twelve, truncated: "0.5" gives 6, "1.5" gives 18.
		VirtualGuitar.num_accordi_loop = (int)(Float.parseFloat(str_accordi[12].toString()) * 12);

		// Salva le 12 chords nelle shared preferences

		SharedPreferences sharedPreferences = this.getSharedPreferences("VG_PREFS_FILE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;		

		editor = sharedPreferences.edit();

		// user preferences

		editor.putString("T01",str_accordi[0].toString().trim());
		editor.putString("T02",str_accordi[1].toString().trim());
		editor.putString("T03",str_accordi[2].toString().trim());
		editor.putString("T04",str_accordi[3].toString().trim());
		editor.putString("T05",str_accordi[4].toString().trim());
		editor.putString("T06",str_accordi[5].toString().trim());
		editor.putString("T07",str_accordi[6].toString().trim());
		editor.putString("T08",str_accordi[7].toString().trim());
		editor.putString("T09",str_accordi[8].toString().trim());
		editor.putString("T10",str_accordi[9].toString().trim());
		editor.putString("T11",str_accordi[10].toString().trim());
		editor.putString("T12",str_accordi[11].toString().trim());
		editor.putString("titolo",VirtualGuitar.titolo);
		editor.putString("LOOP",String.valueOf(VirtualGuitar.num_accordi_loop));
		// commit writes synchronously, so T01 to T12, titolo and LOOP are stored before the
		// activity closes.
		editor.commit();

		finish();
		// finish only schedules closing, so this counter is still incremented.
		VirtualGuitar.number_of_selected_song = VirtualGuitar.number_of_selected_song + 1;
	}



	private void EliminaCanzone(int position) {
		
		VirtualGuitar globali = (VirtualGuitar) getApplicationContext();
		// Sends the delete request for the song's num, then reloads with the current search text,
		// which also closes the screen if that reload fails.
		String value = globali.sendData("http://www.vgserver.example/dev/VirtualGuitar/song_delete.php?"
				+ "tipo=android&id=" + messages.get(position).getNum() +"&bundlename=com.nettuno.android.virtualguitarpro");						
			
		Log.d("SERVER_RESPONSE", value);

		Ricerca(txtRicerca.getText().toString());

		}



	/**
	 * Catching Throwable also covers the RuntimeException from writeXml; on any failure the
	 * previous adapter stays and connesso remains false.
	 */
	private void loadFeed(AndroidSaxFeedParser androidSaxFeedParser) {

		try {
			long start = System.currentTimeMillis();

			messages = androidSaxFeedParser.parse();
			long duration = System.currentTimeMillis() - start;
			Log.i("AndroidNews", "Parser duration=" + duration);
			String xmlString = writeXml();
			Log.i("AndroidNews", xmlString);
			List<String> titles = new ArrayList<String>(messages.size());

			for (Message msg : messages) { 

				// Rows show title and description on two lines, one per message in the same order,
				// so a list position is also a messages index.
				titles.add(msg.getTitle() + "\n" + msg.getDescription()); 

			} 

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.row, titles); 
			setListAdapter(adapter); 

		} catch (Throwable t) { 

			Log.v("AndroidNews", t.getMessage(), t); 

		} 
	}


	/**
	 * Serializes messages to an XML string used only for logging; reaching the end is what sets
	 * connesso, so a serializer failure counts as a failed load.
	 */
	private String writeXml() {

		XmlSerializer serializer = Xml.newSerializer();

		StringWriter writer = new StringWriter();

		try { 
			serializer.setOutput(writer); 
			serializer.startDocument("UTF-8", true); 
			serializer.startTag("", "messages"); 
			serializer.attribute("", "number", String.valueOf(messages.size())); 
			for (Message msg : messages) { 
				serializer.startTag("", "message"); 
				serializer.startTag("", "title"); 
				serializer.text(msg.getTitle()); 
				serializer.endTag("", "title"); 
				serializer.startTag("", "chords");
				serializer.text(msg.getChords());
				serializer.endTag("", "chords");
				serializer.startTag("", "num");
				serializer.text(msg.getNum());
				serializer.endTag("", "num");
				serializer.startTag("", "body"); 
				serializer.text(msg.getDescription()); 
				serializer.endTag("", "body"); 
				serializer.endTag("", "message"); 
			} 
			serializer.endTag("", "messages"); 
			serializer.endDocument(); 
			connesso = true;
			return writer.toString(); 

		} catch (Exception e) { 
			throw new RuntimeException(e); 
		} 
	} 

}
