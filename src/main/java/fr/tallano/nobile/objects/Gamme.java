/*
 * Holds a catalogue range's display data and its children. The tests expect one of the two lists
 * to be filled and the other to be null, depending on whether the range has sub-ranges or products
 * directly. setImage keeps only the image's file name, which the lists later look up in the app's
 * files.
 */
package fr.tallano.nobile.objects;

import android.content.Context;

import fr.tallano.nobile.listeners.ImagesListener;

import java.util.ArrayList;

/**
 * A range of the catalogue: either sub-ranges, each with its products, or products directly. As
 * an ImagesListener it stores the downloaded image's file name.
 */
public class Gamme implements ImagesListener {

	String image;
	/**
	 * Packed ARGB value, compared in the tests with Color.argb(255, r, g, b).
	 */
	int color;
	String category;
	String description;
	/**
	 * The setters keep the list given, not a copy, so later changes to it show through the
	 * getters.
	 */
	ArrayList<SubGamme> arrSubCategories;
	ArrayList<Product> arrProducts;

	public String getImage() {
		return image;
	}

	/**
	 * No lower-casing happens here, unlike ImageManager's local names: "img/Staves.PNG" is stored
	 * as "Staves.PNG", so a lookup must lower-case it, as the catalogue test does.
	 */
	@Override
	public void setImage(String url, Context context) {
		// Keeps only the text after the last '/', as Product does.
		image = url.substring(url.lastIndexOf('/') + 1);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<SubGamme> getArrSubCategories() {
		return arrSubCategories;
	}

	public void setArrSubCategories(ArrayList<SubGamme> arrSubCategories) {
		this.arrSubCategories = arrSubCategories;
	}

	public ArrayList<Product> getArrProducts() {
		return arrProducts;
	}

	public void setArrProducts(ArrayList<Product> arrProducts) {
		this.arrProducts = arrProducts;
	}
}
