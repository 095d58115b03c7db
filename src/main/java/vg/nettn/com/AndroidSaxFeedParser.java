/*
 * Downloads an RSS document from the stored address and turns each item element into a Message.
 * parse first hangs listeners on an android.sax element tree for rss > channel > item. The start
 * of every item appends an empty Message, and the end of each title, description, chords or num
 * child writes its text into the last Message in the list. Only after that is the stream opened
 * and handed to a SAX reader whose content handler is that tree, so the list fills in document
 * order.
 */
package vg.nettn.com;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Reads the song feed (rss > channel > item, each with title, description, chords and num) at
 * the given URL into a list of Message.
 */
public class AndroidSaxFeedParser {

	/**
	 * Read on every parse call, and each call opens a new connection to it.
	 */
	final String feedUrl;

	public AndroidSaxFeedParser(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	/**
	 * Throws a RuntimeException when the feed cannot be read or parsed.
	 */
	public List<Message> parse() {
		// Returned empty when the feed has no items. A child missing from an item leaves that
		// field null, and a repeated child keeps only its last text.
		final List<Message> messages = new ArrayList<Message>();
		RootElement root = new RootElement("rss");
		Element item = root.getChild("channel").getChild("item");
		// Ogni item apre un nuovo messaggio; i campi vanno all'ultimo aperto
		item.setStartElementListener(new StartElementListener() {
			public void start(Attributes attributes) {
				messages.add(new Message());
			}
		});
		item.getChild("title").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				messages.get(messages.size() - 1).setTitle(body);
			}
		});
		item.getChild("description").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				messages.get(messages.size() - 1).setDescription(body);
			}
		});
		item.getChild("chords").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				messages.get(messages.size() - 1).setChords(body);
			}
		});
		item.getChild("num").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				messages.get(messages.size() - 1).setNum(body);
			}
		});
		try {
			InputStream in = new URL(feedUrl).openConnection().getInputStream();
			try {
				// android.util.Xml.parse would need Expat's native library: the JDK's SAX parser
				// drives the same content handler
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// The element tree matches elements by namespace and local name, and SAX
				// guarantees local names only when namespace processing is on.
				factory.setNamespaceAware(true);
				XMLReader reader = factory.newSAXParser().getXMLReader();
				reader.setContentHandler(root.getContentHandler());
				reader.parse(new InputSource(in));
			} finally {
				// Closed in finally, so a read or parse error does not leave the connection's
				// stream open.
				in.close();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return messages;
	}
}
