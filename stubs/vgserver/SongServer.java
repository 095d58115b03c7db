/*
 * STAND-IN for the song server www.vgserver.example, which can't be had here: a small HTTP server
 * (the JDK's com.sun.net.httpserver) on 127.0.0.1 port 80 that answers the three pages the app's
 * song browser calls. Songs live in memory, seeded from a plain data file (stubs/songs.txt).
 * stubs/hosts maps www.vgserver.example to 127.0.0.1 for the test JVM (-Djdk.net.hosts.file).
 * Run by itself: java -cp target/test-classes vgserver.SongServer [stubs/songs.txt]
 */
package vgserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class SongServer {

	/** One song: number, device id of its author, title, chords (12 names and the loop share), plays. */
	static class Canzone {
		String dispositivo;
		String titolo;
		String accordi;
		int ascolti;
	}

	final Map<String, Canzone> canzoni = new LinkedHashMap<String, Canzone>();
	final HttpServer server;

	/**
	 * Seeds the songs from the data file (lines numero|dispositivo|titolo|accordi|ascolti, # for
	 * comments) and starts listening on 127.0.0.1:80.
	 */
	public static SongServer start(String fileCanzoni) throws IOException {
		return new SongServer(fileCanzoni);
	}

	SongServer(String fileCanzoni) throws IOException {
		for (String riga : Files.readAllLines(Paths.get(fileCanzoni), StandardCharsets.UTF_8)) {
			if (riga.trim().isEmpty() || riga.startsWith("#")) {
				continue;
			}
			String[] campi = riga.split("\\|");
			Canzone c = new Canzone();
			c.dispositivo = campi[1];
			c.titolo = campi[2];
			c.accordi = campi[3];
			c.ascolti = Integer.parseInt(campi[4].trim());
			canzoni.put(campi[0].trim(), c);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/dev/virtualguitar/songs2.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				rispondi(ex, "text/xml", elenco(parametri(ex)));
			}
		});
		server.createContext("/dev/VirtualGuitar/song_rating.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Canzone c = canzoni.get(parametri(ex).get("id"));
				if (c != null) {
					c.ascolti++;
				}
				rispondi(ex, "text/plain", c != null ? "OK" : "KO");
			}
		});
		server.createContext("/dev/VirtualGuitar/song_delete.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				rispondi(ex, "text/plain", canzoni.remove(parametri(ex).get("id")) != null ? "OK" : "KO");
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The feed: ric keeps the titles that hold the text (any case); id_disp_user keeps that device's
	 * songs and leaves their description empty; the others' description tells their plays.
	 */
	String elenco(Map<String, String> p) {
		String ric = p.containsKey("ric") ? p.get("ric").toLowerCase(Locale.ROOT) : "";
		String utente = p.get("id_disp_user");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>\n");
		for (Map.Entry<String, Canzone> e : canzoni.entrySet()) {
			Canzone c = e.getValue();
			if (!c.titolo.toLowerCase(Locale.ROOT).contains(ric) || (utente != null && !utente.equals(c.dispositivo))) {
				continue;
			}
			String descrizione = utente != null ? "" : "Suonata " + c.ascolti + " volte";
			xml.append("<item><title>").append(xml(c.titolo)).append("</title><description>").append(descrizione)
					.append("</description><chords>").append(xml(c.accordi)).append("</chords><num>").append(e.getKey())
					.append("</num></item>\n");
		}
		return xml.append("</channel></rss>\n").toString();
	}

	static String xml(String testo) {
		return testo.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The query's parameters, decoded; paths are matched with their case, others get 404. */
	static Map<String, String> parametri(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String coppia : query.split("&")) {
				int uguale = coppia.indexOf('=');
				if (uguale > 0) {
					p.put(URLDecoder.decode(coppia.substring(0, uguale), "UTF-8"), URLDecoder.decode(coppia.substring(uguale + 1), "UTF-8"));
				}
			}
		}
		return p;
	}

	static void rispondi(HttpExchange ex, String tipo, String corpo) throws IOException {
		byte[] dati = corpo.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", tipo + "; charset=UTF-8");
		ex.sendResponseHeaders(200, dati.length);
		OutputStream out = ex.getResponseBody();
		out.write(dati);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? args[0] : "stubs/songs.txt");
		System.out.println("song server stand-in on http://127.0.0.1:80/");
	}
}
