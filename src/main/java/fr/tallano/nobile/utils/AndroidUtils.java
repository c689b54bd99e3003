/*
 * Static helpers for views and text: applying a font from assets to one TextView or to every
 * TextView in a view tree, testing whether a string parses as a float, and formatting a date with
 * a pattern.
 */
package fr.tallano.nobile.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AndroidUtils {

	/**
	 * Sets the typeface of that font file in assets on the view.
	 */
	public static void setTextFontTypeface(Context context, TextView textView, String fontName) {
		// createFromAsset builds a new Typeface on every call, so the tree version creates one per
		// TextView.
		textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontName));
	}

	/**
	 * Sets the typeface of that font file in assets on every TextView inside the group, at any
	 * depth.
	 */
	public static void setTextFontTypeface(Context context, ViewGroup group, String fontName) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// Buttons and EditTexts are TextViews too, so they get the font; the TextView test
			// comes first, so only ViewGroups are walked into.
			if (child instanceof TextView)
				setTextFontTypeface(context, (TextView) child, fontName);
			else if (child instanceof ViewGroup)
				setTextFontTypeface(context, (ViewGroup) child, fontName);
		}
	}

	/**
	 * @return true when the text reads as a number, such as "12" or "-3.5".
	 */
	public static boolean isNumeric(String text) {
		try {
			// parseFloat trims surrounding spaces and also accepts "NaN", "1e3" and "2f"; a null
			// text throws NullPointerException, which this catch does not handle.
			Float.parseFloat(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static String formatDateToString(Date date, String format) {
		// Builds a new formatter on each call, in the default locale.
		return new SimpleDateFormat(format).format(date);
	}
}
