package fr.tallano.nobile.objects;

import android.content.Context;

import fr.tallano.nobile.listeners.ImagesListener;

import java.util.ArrayList;

/**
 * Product data holder. As an ImagesListener it stores the downloaded image's file name.
 */
public class Product implements ImagesListener{

	String	image;
	String	title;
	int 		nb_row;
	String	description;
	String	title_category;
	boolean	isThermoTreated;
	boolean	is24M;
	ArrayList<Caracteristic>		arrCaracteristics;
	
	/**
	 * @return the arrCaracteristics
	 */
	public ArrayList<Caracteristic> getArrCaracteristics() {
		// Returns the stored list itself, not a copy. It stays null until it is set.
		return arrCaracteristics;
	}

	/**
	 * @param arrCaracteristics the arrCaracteristics to set
	 */
	public void setArrCaracteristics(ArrayList<Caracteristic> arrCaracteristics) {
		this.arrCaracteristics = arrCaracteristics;
	}

	/**
	 * @return the isThermoTreated
	 */
	public boolean isThermoTreated() {
		return isThermoTreated;
	}

	/**
	 * @param isThermoTreated the isThermoTreated to set
	 */
	public void setThermoTreated(boolean isThermoTreated) {
		this.isThermoTreated = isThermoTreated;
	}

	/**
	 * @return the is24M
	 */
	public boolean isIs24M() {
		return is24M;
	}

	/**
	 * @param is24m the is24M to set
	 */
	public void setIs24M(boolean is24m) {
		is24M = is24m;
	}

	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @param image the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public void setImage(String url, Context context) {

		// Keeps only the text after the last '/', so "img/pics/a.png" gives "a.png". A URL with no
		// slash is kept whole, and a null url throws. context is not used.
		String	fileNameShort = url.substring(url.lastIndexOf('/') + 1, url.length());
        image = fileNameShort;
	}	
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the title_category
	 */
	public String getTitle_category() {
		return title_category;
	}

	/**
	 * @param title_category the title_category to set
	 */
	public void setTitle_category(String title_category) {
		this.title_category = title_category;
	}
	
	/**
	 * @return the nb_row
	 */
	public int getNb_row() {
		return nb_row;
	}

	/**
	 * @param nb_row the nb_row to set
	 */
	public void setNb_row(int nb_row) {
		this.nb_row = nb_row;
	}
	
}
