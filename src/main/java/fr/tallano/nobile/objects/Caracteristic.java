/*
 * Plain holder for a title and its text; both stay null until set, and the getters return them as
 * stored.
 */
package fr.tallano.nobile.objects;

/**
 * A product's characteristic: a title and its text.
 */
public class Caracteristic {

	String title;
	String description;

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
}
