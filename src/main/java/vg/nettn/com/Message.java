/*
 * Plain holder for one feed item's four text fields, num included, all kept as strings. Each field
 * stays null until the parser meets the matching element inside an item, and the setters overwrite
 * it without checks.
 */
package vg.nettn.com;

/**
 * One song of the online feed: title, description (empty for the songs of this device), the chords
 * string (12 chord names and the loop share, space separated) and the song number on the server.
 */
public class Message {

	private String title;
	private String description;
	private String chords;
	private String num;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getChords() {
		return chords;
	}
	public void setChords(String chords) {
		this.chords = chords;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
}
