/*
 * Holds app-wide state for a guitar app as an Application subclass: static flags, localized
 * strings and settings shared with activities, plus two instance lists, the twelve chords assigned
 * to buttons and a fixed catalogue of chord fingerings. First_Load reads locale and device ID,
 * probes /proc/cpuinfo through ReadCPUBogoMIPS to set the animation flag, and caches three
 * strings. load_def_accordi then reads saved settings and fills both lists, using the flag from
 * First_Load as the default for isanimation, so First_Load should run first. Other helpers check
 * connectivity, run an HTTP GET returning the body as text, and build a device info string.
 */
package vg.nettn.com;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VirtualGuitar extends Application {

	// Pref. per mantenere lo stato ed i setting della app
	public static final String PREFS_NAME = "VG_PREFS_FILE";
	// Var. classe Virtual Guitar
	public static boolean animazione;
	/**
	 * Song title, taken from the "titolo" preference with the R.string.girodido text as fallback
	 * when load_def_accordi runs.
	 */
	public static String titolo;   
	public static String USR_Locale;
	public static String USR_Device_ID;
	public static String USR_App_Bundle;
	/**
	 * Parsed from the "LOOP" preference as a whole number, 4 when the key is unset.
	 */
	public static int num_accordi_loop;
	public static boolean istablet=false;
	public static int num_canzone;
	/**
	 * These three texts are filled from string resources in First_Load and stay null before it
	 * runs.
	 */
	public static String STR_inviata;
	public static String STR_presente;
	public static String STR_errore;
	public static int num_effetto=0;
	public static long timestamp_banner=0;
	public static long number_of_selected_song = 0;
	/**
	 * Yes/no settings are kept as the strings "YES" and "NO" rather than booleans, matching how
	 * they are stored in preferences.
	 */
	public static String isBannerPlayed = "NO";
	public static String islefty = "NO";
	public static String isanimation = "YES";
	public static String Local_isLefty = "X";

	static ProgressDialog wait_dialog; 
	// Array contenitore accordi definiti dall utente
	ArrayList<String> ArrayDefElencoAccordi; 
	/**
	 * Twelve chord names, one per button slot in the order of keys T01 to T12; null until
	 * load_def_accordi runs.
	 */
	ArrayList<String> ArrayTastiChitarra;

	// Getter-Setter appointed for accessing arrays from activities
	public ArrayList<String>get_def_accordi(){
		// Returns the list itself, so changes made by a caller are seen by every other caller;
		// null before load_def_accordi.
		return ArrayDefElencoAccordi;
	}
	public ArrayList<String>get_tastichitarra(){
		return ArrayTastiChitarra;
	}
	public void set_tastochitarra(String chord, int pos){
		// pos must be 0 to 11 for the twelve slots built by load_def_accordi; the change stays in
		// memory and is not written to preferences here.
		ArrayTastiChitarra.set(pos, chord);
	}

	// First time load 
	//1 - Variable setting, i18n & Animations check
	//
	public void First_Load () {

		// LOCALE DETECTION FOR I18N
		USR_Locale = Locale.getDefault().getDisplayLanguage().toString().trim();

		// Inserisco device id + app bundle di identificazione
		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		USR_Device_ID = tm.getDeviceId(); 
		USR_App_Bundle = "vg.android.nettn.com";

		// Lettura proprieta' di sistema per il cpu-test

		String BogoMIPS=ReadCPUBogoMIPS();

		// Valore di default mips
		float val_BogoMIPS=0;

		// Se il bogomips e' una stringa valida... ricevo il numerico
		if (TextUtils.isDigitsOnly(BogoMIPS))  {
			// Example: "1024" parses to 1024.0; a string holding any non-digit, such as a decimal
			// point, fails the check and the value stays 0.
			val_BogoMIPS=Float.parseFloat(BogoMIPS);
		}

		// Animazione attiva solo su cpu oltre i 900 BogoMIPS
		if (val_BogoMIPS > 900){
			// So 1024 BogoMIPS turns animation on, while exactly 900 or the fallback "0" from
			// ReadCPUBogoMIPS turns it off.
			animazione=true; 
		}
		else {
			animazione=false; 
		}
		
		// Static copies of localized texts, readable by any class without a Context.
		STR_inviata = getString(R.string.inviata);
		STR_presente = getString(R.string.presente);
		STR_errore = getString(R.string.errore);
	}

	/*
	 *
	 * Caricamento iniziale di default accordi da file preferenze
	 * 
	 */
	public void load_def_accordi (){

		//Tavola pitagorica degli accordi indicati da file preferenze condiviso

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Each button slot falls back to a built-in chord when its key is absent; this method only
		// reads the defaults and never stores them.
		String TastoChitarra01=settings.getString("T01","C");   // Primo accordo
		String TastoChitarra02=settings.getString("T02","Am");  // Secondo accordo
		String TastoChitarra03=settings.getString("T03","Dm");  // Terzo accordo
		String TastoChitarra04=settings.getString("T04","G7");  // Quarto accordo
		String TastoChitarra05=settings.getString("T05","A");   // Etc..
		String TastoChitarra06=settings.getString("T06","E");
		String TastoChitarra07=settings.getString("T07","D");
		String TastoChitarra08=settings.getString("T08","E");
		String TastoChitarra09=settings.getString("T09","C");
		String TastoChitarra10=settings.getString("T10","G");
		String TastoChitarra11=settings.getString("T11","Am");
		String TastoChitarra12=settings.getString("T12","F");

		// Inizializzazione delle preferenze a seconda della pre-verifica di compatibilita' con l'animazione
		if (animazione!=true) { 
			// Default derived from the CPU test in First_Load; if First_Load has not run,
			// animazione is still false and the default becomes "NO".
			isanimation="NO"; 
		}
		else {
			isanimation="YES";
		}

		//Settaggio dei principali parametri dei ricordi
		islefty= settings.getString("islefty","NO");
		// A saved "isanimation" value overrides that default, so a stored choice wins whatever the
		// CPU speed.
		isanimation=settings.getString("isanimation",isanimation);
		// A stored LOOP value that is not an integer throws NumberFormatException here, stopping
		// the method before either list is built.
		num_accordi_loop=Integer.parseInt(settings.getString("LOOP","4").toString());
		titolo= settings.getString("titolo",getString(R.string.girodido)).toString();

		// A new list is built on every call, so references handed out earlier by get_tastichitarra
		// keep their old contents.
		ArrayTastiChitarra = new ArrayList<String>();
		ArrayTastiChitarra.add(TastoChitarra01);
		ArrayTastiChitarra.add(TastoChitarra02);
		ArrayTastiChitarra.add(TastoChitarra03);
		ArrayTastiChitarra.add(TastoChitarra04);
		ArrayTastiChitarra.add(TastoChitarra05);
		ArrayTastiChitarra.add(TastoChitarra06);
		ArrayTastiChitarra.add(TastoChitarra07);
		ArrayTastiChitarra.add(TastoChitarra08);
		ArrayTastiChitarra.add(TastoChitarra09);
		ArrayTastiChitarra.add(TastoChitarra10);
		ArrayTastiChitarra.add(TastoChitarra11);
		ArrayTastiChitarra.add(TastoChitarra12);

		// ELENCO ACCORDI
		// 
		//NOME ACCORDO:POSIZIONI_CORDE:NOTA:TIPO
		ArrayDefElencoAccordi = new ArrayList<String>();
		// Each entry is name:six digits:root:type, one digit per string position so only 0 to 9
		// fit; plain major chords carry a space as type. Fourteen variants for each of twelve
		// roots from C to B, then the free slot and twelve power chords, make 181 entries.
		ArrayDefElencoAccordi.add("C:032010:C: ");
		ArrayDefElencoAccordi.add("C4:032011:C:4");
		ArrayDefElencoAccordi.add("C5+:032110:C:5+");
		ArrayDefElencoAccordi.add("C6:032210:C:6");
		ArrayDefElencoAccordi.add("C7:032310:C:7");
		ArrayDefElencoAccordi.add("CM7:035450:C:M7");
		ArrayDefElencoAccordi.add("C7+:032000:C:7+");
		ArrayDefElencoAccordi.add("C9:032030:C:9");
		ArrayDefElencoAccordi.add("C11:033333:C:11");
		ArrayDefElencoAccordi.add("Csus:033011:C:sus");
		ArrayDefElencoAccordi.add("Cdim:001212:C:dim");
		ArrayDefElencoAccordi.add("Cm:335543:C:m");
		ArrayDefElencoAccordi.add("Cm6:001013:C:m6");
		ArrayDefElencoAccordi.add("Cm7:335343:C:m7");
		
		ArrayDefElencoAccordi.add("C#:446664:C#: ");
		ArrayDefElencoAccordi.add("C#4:446674:C#:4");
		ArrayDefElencoAccordi.add("C#5+:003221:C#:5+");
		ArrayDefElencoAccordi.add("C#6:013121:C#:6");
		ArrayDefElencoAccordi.add("C#7:446464:C#:7");
		ArrayDefElencoAccordi.add("C#M7:980098:C#:M7");
		ArrayDefElencoAccordi.add("C#7+:143111:C#:7+");
		ArrayDefElencoAccordi.add("C#9:121121:C#:9");
		ArrayDefElencoAccordi.add("C#11:144444:C#:11");
		ArrayDefElencoAccordi.add("C#sus:046674:C#:sus");
		ArrayDefElencoAccordi.add("C#dim:002323:C#:dim");
		ArrayDefElencoAccordi.add("C#m:446654:C#:m");
		ArrayDefElencoAccordi.add("C#m6:012120:C#:m6");
		ArrayDefElencoAccordi.add("C#m7:446454:C#:m7");
		
		ArrayDefElencoAccordi.add("D:000232:D: ");
		ArrayDefElencoAccordi.add("D4:000233:D:4");
		ArrayDefElencoAccordi.add("D5+:000332:D:5+");
		ArrayDefElencoAccordi.add("D6:000202:D:6");
		ArrayDefElencoAccordi.add("D7:000212:D:7");
		ArrayDefElencoAccordi.add("DM7:057670:D:M7");
		ArrayDefElencoAccordi.add("D7+:000222:D:7+");
		ArrayDefElencoAccordi.add("D9:000210:D:9");
		ArrayDefElencoAccordi.add("D11:000012:D:11");
		ArrayDefElencoAccordi.add("Dsus:000233:D:sus");
		ArrayDefElencoAccordi.add("Ddim:000101:D:dim");
		ArrayDefElencoAccordi.add("Dm:000231:D:m");
		ArrayDefElencoAccordi.add("Dm6:000201:D:m6");
		ArrayDefElencoAccordi.add("Dm7:000211:D:m7");
		
		ArrayDefElencoAccordi.add("D#:365343:D#: ");
		ArrayDefElencoAccordi.add("D#4:011124:D#:4");
		ArrayDefElencoAccordi.add("D#5+:003221:D#:5+");
		ArrayDefElencoAccordi.add("D#6:035343:D#:6");
		ArrayDefElencoAccordi.add("D#7:668686:D#:7");
		ArrayDefElencoAccordi.add("D#M7:360330:D#:M7");
		ArrayDefElencoAccordi.add("D#7+:011033:D#:7+");
		ArrayDefElencoAccordi.add("D#9:111323:D#:9");
		ArrayDefElencoAccordi.add("D#11:111123:D#:11");
		ArrayDefElencoAccordi.add("D#sus:068896:D#:sus");
		ArrayDefElencoAccordi.add("D#dim:001212:D#:dim");
		ArrayDefElencoAccordi.add("D#m:111342:D#:m");
		ArrayDefElencoAccordi.add("D#m6:001312:D#:m6");
		ArrayDefElencoAccordi.add("D#m7:001423:D#:m7");

		ArrayDefElencoAccordi.add("E:022100:E: ");
		ArrayDefElencoAccordi.add("E4:022200:E:4");
		ArrayDefElencoAccordi.add("E5+:022110:E:5+");
		ArrayDefElencoAccordi.add("E6:022120:E:6");
		ArrayDefElencoAccordi.add("E7:022130:E:7");
		ArrayDefElencoAccordi.add("EM7:079890:E:M7");
		ArrayDefElencoAccordi.add("E7+:021100:E:7+");
		ArrayDefElencoAccordi.add("E9:222434:E:9");
		ArrayDefElencoAccordi.add("E11:222234:E:11");
		ArrayDefElencoAccordi.add("Esus:022200:E:sus");
		ArrayDefElencoAccordi.add("Edim:002323:E:dim");
		ArrayDefElencoAccordi.add("Em:022000:E:m");
		ArrayDefElencoAccordi.add("Em6:022020:E:m6");
		ArrayDefElencoAccordi.add("Em7:022030:E:m7");
		
		
		ArrayDefElencoAccordi.add("F:133211:F: ");
		ArrayDefElencoAccordi.add("F4:003311:F:4");
		ArrayDefElencoAccordi.add("F5+:003221:F:5+");
		ArrayDefElencoAccordi.add("F6:000211:F:6");
		ArrayDefElencoAccordi.add("F7:131211:F:7");
		ArrayDefElencoAccordi.add("FM7:003210:F:M7");
		ArrayDefElencoAccordi.add("F7+:003210:F:7+");
		ArrayDefElencoAccordi.add("F9:131213:F:9");
		ArrayDefElencoAccordi.add("F11:111213:F:11");
		ArrayDefElencoAccordi.add("Fsus:113311:F:sus");
		ArrayDefElencoAccordi.add("Fdim:000101:F:dim");
		ArrayDefElencoAccordi.add("Fm:133111:F:m");
		ArrayDefElencoAccordi.add("Fm6:003534:F:m6");
		ArrayDefElencoAccordi.add("Fm7:131111:F:m7");

		ArrayDefElencoAccordi.add("F#:244322:F#: ");
		ArrayDefElencoAccordi.add("F#4:004422:F#:4");
		ArrayDefElencoAccordi.add("F#5+:003221:F#:5+");
		ArrayDefElencoAccordi.add("F#6:000211:F#:6");
		ArrayDefElencoAccordi.add("F#7:242322:F#:7");
		ArrayDefElencoAccordi.add("F#M7:210021:F#:M7");
		ArrayDefElencoAccordi.add("F#7+:114321:F#:7+");
		ArrayDefElencoAccordi.add("F#9:442322:F#:9");
		ArrayDefElencoAccordi.add("F#11:222324:F#:11");
		ArrayDefElencoAccordi.add("F#sus:224422:F#:sus");
		ArrayDefElencoAccordi.add("F#dim:001212:F#:dim");
		ArrayDefElencoAccordi.add("F#m:244222:F#:m");
		ArrayDefElencoAccordi.add("F#m6:001222:F#:m6");
		ArrayDefElencoAccordi.add("F#m7:242222:F#:m7");

		ArrayDefElencoAccordi.add("G:320003:G: ");
		ArrayDefElencoAccordi.add("G4:320013:G:4");
		ArrayDefElencoAccordi.add("G5+:321003:G:5+");
		ArrayDefElencoAccordi.add("G6:322000:G:6");
		ArrayDefElencoAccordi.add("G7:320001:G:7");
		ArrayDefElencoAccordi.add("GM7:304430:G:M7");
		ArrayDefElencoAccordi.add("G7+:320002:G:7+");
		ArrayDefElencoAccordi.add("G9:353435:G:9");
		ArrayDefElencoAccordi.add("G11:333435:G:11");
		ArrayDefElencoAccordi.add("Gsus:300013:G:sus");
		ArrayDefElencoAccordi.add("Gdim:002323:G:dim");
		ArrayDefElencoAccordi.add("Gm:355333:G:m");
		ArrayDefElencoAccordi.add("Gm6:355353:G:m6");
		ArrayDefElencoAccordi.add("Gm7:353333:G:m7");
		

		ArrayDefElencoAccordi.add("G#:466544:G#: ");
		ArrayDefElencoAccordi.add("G#4:466644:G#:4");
		ArrayDefElencoAccordi.add("G#5+:006554:G#:5+");
		ArrayDefElencoAccordi.add("G#6:431111:G#:6");
		ArrayDefElencoAccordi.add("G#7:464544:G#:7");
		ArrayDefElencoAccordi.add("G#M7:340034:G#:M7");
		ArrayDefElencoAccordi.add("G#7+:336543:G#:7+");
		ArrayDefElencoAccordi.add("G#9:111112:G#:9");
		ArrayDefElencoAccordi.add("G#11:444546:G#:11");
		ArrayDefElencoAccordi.add("G#sus:446644:G#:sus");
		ArrayDefElencoAccordi.add("G#dim:000101:G#:dim");
		ArrayDefElencoAccordi.add("G#m:466444:G#:m");
		ArrayDefElencoAccordi.add("G#m6:023140:G#:m6");
		ArrayDefElencoAccordi.add("G#m7:224444:G#:m7");
		
		
		ArrayDefElencoAccordi.add("A:002220:A: ");
		ArrayDefElencoAccordi.add("A4:002230:A:4");
		ArrayDefElencoAccordi.add("A5+:003221:A:5+");
		ArrayDefElencoAccordi.add("A6:002222:A:6");
		ArrayDefElencoAccordi.add("A7:002020:A:7");
		ArrayDefElencoAccordi.add("AM7:002120:A:M7");
		ArrayDefElencoAccordi.add("A7+:002120:A:7+");
		ArrayDefElencoAccordi.add("A9:022223:A:9");
		ArrayDefElencoAccordi.add("A11:020223:A:11");
		ArrayDefElencoAccordi.add("Asus:002230:A:sus");
		ArrayDefElencoAccordi.add("Adim:001212:A:dim");
		ArrayDefElencoAccordi.add("Am:002210:A:m");
		ArrayDefElencoAccordi.add("Am6:002212:A:m6");
		ArrayDefElencoAccordi.add("Am7:002213:A:m7");

		
		ArrayDefElencoAccordi.add("A#:113331:A#: ");
		ArrayDefElencoAccordi.add("A#4:113341:A#:4");
		ArrayDefElencoAccordi.add("A#5+:004332:A#:5+");
		ArrayDefElencoAccordi.add("A#6:113333:A#:6");
		ArrayDefElencoAccordi.add("A#7:113131:A#:7");
		ArrayDefElencoAccordi.add("A#M7:650065:A#:M7");
		ArrayDefElencoAccordi.add("A#7+:113231:A#:7+");
		ArrayDefElencoAccordi.add("A#9:033334:A#:9");
		ArrayDefElencoAccordi.add("A#11:444546:A#:11");
		ArrayDefElencoAccordi.add("A#sus:668866:A#:sus");
		ArrayDefElencoAccordi.add("A#dim:002323:A#:dim");
		ArrayDefElencoAccordi.add("A#m:113321:A#:m");
		ArrayDefElencoAccordi.add("A#m6:003323:A#:m6");
		ArrayDefElencoAccordi.add("A#m7:113121:A#:m7");
		
	
		ArrayDefElencoAccordi.add("B:224442:B: ");
		ArrayDefElencoAccordi.add("B4:224452:B:4");
		ArrayDefElencoAccordi.add("B5+:005443:B:5+");
		ArrayDefElencoAccordi.add("B6:224444:B:6");
		ArrayDefElencoAccordi.add("B7:224242:B:7");
		ArrayDefElencoAccordi.add("BM7:024340:B:M7");
		ArrayDefElencoAccordi.add("B7+:224342:B:7+");
		ArrayDefElencoAccordi.add("B9:221222:B:9");
		ArrayDefElencoAccordi.add("B11:021222:B:11");
		ArrayDefElencoAccordi.add("Bsus:779977:B:sus");
		ArrayDefElencoAccordi.add("Bdim:000101:B:dim");
		ArrayDefElencoAccordi.add("Bm:224432:B:m");
		ArrayDefElencoAccordi.add("Bm6:004434:B:m6");
		ArrayDefElencoAccordi.add("Bm7:224232:B:m7");

		//free schema di partenza per l'accordo riservato all'utente
		ArrayDefElencoAccordi.add("free:000000:free: ");
		
//		POWER CHORD
		
		ArrayDefElencoAccordi.add("CPw:335533:C:Pw");
		ArrayDefElencoAccordi.add("C#Pw:446644:C#:Pw");
		ArrayDefElencoAccordi.add("DPw:557755:D:Pw");
		ArrayDefElencoAccordi.add("D#Pw:668866:D#:Pw");
		ArrayDefElencoAccordi.add("EPw:022000:E:Pw");
		ArrayDefElencoAccordi.add("FPw:133111:F:Pw");
		ArrayDefElencoAccordi.add("F#Pw:244222:F#:Pw");
		ArrayDefElencoAccordi.add("GPw:355333:G:Pw");
		ArrayDefElencoAccordi.add("G#Pw:466444:G#:Pw");
		ArrayDefElencoAccordi.add("APw:577555:A:Pw");
		ArrayDefElencoAccordi.add("A#Pw:688666:A#:Pw");
		ArrayDefElencoAccordi.add("BPw:224422:B:Pw");

	}

	// Test in presenza di rete
	public boolean isDeviceConnected(Context ctx){
		// Uses the application's own connectivity service; the ctx argument is not read.
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives false; a network that is still connecting already counts as
		// connected.
		return connec.getActiveNetworkInfo() != null && connec.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	/**
	 * Blocks until the GET to STR_URI completes, returning the full body through
	 * convertStreamToString, or an empty string when execution or reading fails with one of the
	 * caught exceptions, which are only printed.
	 */
	public String sendData(String STR_URI) {

		String strBody="";

		// make HTTP connection             
		HttpClient httpclient = new DefaultHttpClient();
		// The request is built outside the try, so a malformed URI throws to the caller instead of
		// giving an empty string.
		HttpGet httpget = new HttpGet(STR_URI);
		HttpResponse response;

		try {
			response = httpclient.execute(httpget);

			HttpEntity entity = response.getEntity();
			try {
				strBody=convertStreamToString(entity.getContent());
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Releases the client's connections after success or a caught failure; a new client is
		// created on every call, so none are reused.
		httpclient.getConnectionManager().shutdown();

		return strBody;

	}

	/**
	 * Builds a multi-line text of kernel version with build increment, SDK string, device name,
	 * and CPU ABI followed by the product name in parentheses.
	 */
	public String device_info() {
		String result = "Debug-infos:";

		result += "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
		result += "\n OS API Level: " + Build.VERSION.SDK;
		result += "\n Device: " + Build.DEVICE;
		result += "\n Model (and Product): " + Build.CPU_ABI	+ " ("+ Build.PRODUCT + ")";

		return result;
	}

	// Apre un nuovo processo tramite ProcessBuilder ed esegue un cat per l'acquisizione delle proprieta' della CPU
	public  String ReadCPUBogoMIPS() {

		// Returns the integer part of the first BogoMIPS value in /proc/cpuinfo as text, or "0"
		// when reading or parsing fails.
		String result = "";
		String resb;
		Process process = null;
		try {
			String[] args = { "/system/bin/cat", "/proc/cpuinfo" };
			ProcessBuilder cmd = new ProcessBuilder(args);

			// Runs cat as a child process and reads its standard output instead of opening the
			// file directly.
			process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[1024];
			int letti;
			// Reads 1024-byte chunks until end of stream, echoing each to standard output and
			// appending it to result.
			while ((letti = in.read(re)) != -1) {
				System.out.println(new String(re, 0, letti));
				result = result + new String(re, 0, letti);
			}
			in.close();

			// Pulitura elaborazione e proprieta in stringa
			resb = result.substring(result.indexOf("BogoMIPS"));
			resb = resb.substring(resb.indexOf(":")+1);
			result = resb.substring(0,resb.indexOf(".")).trim(); // Indice puntino di chiusura (escluso)

		} catch (IOException ex) {
			ex.printStackTrace();
			result= "0";
		}
		catch (Exception ex) {
			ex.printStackTrace();
			// Covers the StringIndexOutOfBoundsException thrown by the parsing above as well as
			// any other failure.
			result= "0";
		} finally {
			// Closes the process's streams, also when a read has thrown
			if (process != null)
				process.destroy();
		}
		return result;
	}
	
	/**
	 * Decodes with the platform default charset and ends every line with "\n", so "a\r\nb" becomes
	 * "a\nb\n". An IOException mid-read returns the text gathered so far, and the stream is closed
	 * in every case.
	 */
	private static String convertStreamToString(InputStream is) {
	    /*
	     * To convert the InputStream to String we use the BufferedReader.readLine() method. We iterate until the BufferedReader return null which means there's no more data to read. Each line will appended to a StringBuilder and returned as String.
	     */
	     BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	     StringBuilder sb = new StringBuilder();
	     String line = null;
	     try {
	         while ((line = reader.readLine()) != null) {
	                 sb.append(line + "\n");
	         }
	     } catch (IOException e) {
	                 e.printStackTrace();
	     } finally {
	      try {
	               is.close();
	          } catch (IOException e) {
	               e.printStackTrace();
	          }
	     }
	     return sb.toString();
	}	

}
