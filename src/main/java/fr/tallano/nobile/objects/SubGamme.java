/*
 * Holds a sub-range's name, colour, description, products and two image file names. setImage and
 * setArrow keep only the text after the last '/', with its case unchanged, so a lookup among the
 * saved files has to lower-case it.
 */
package fr.tallano.nobile.objects;

import android.content.Context;

import fr.tallano.nobile.listeners.ImagesListener;

import java.util.ArrayList;

/**
 * A sub-range with its products. As an ImagesListener it stores the downloaded image's file name;
 * setArrow stores its arrow image's file name the same way.
 */
public class SubGamme implements ImagesListener {

	String image;
	String arrow;
	int color;
	String name;
	String description;
	ArrayList<Product> arrProducts;

	public String getImage() {
		return image;
	}

	@Override
	public void setImage(String url, Context context) {
		image = url.substring(url.lastIndexOf('/') + 1);
	}

	public String getArrow() {
		return arrow;
	}

	/**
	 * Same trimming as setImage; an address with no '/' is kept whole, since lastIndexOf gives -1.
	 */
	public void setArrow(String url, Context context) {
		arrow = url.substring(url.lastIndexOf('/') + 1);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<Product> getArrProducts() {
		return arrProducts;
	}

	public void setArrProducts(ArrayList<Product> arrProducts) {
		// Keeps the given list itself, not a copy.
		this.arrProducts = arrProducts;
	}
}
