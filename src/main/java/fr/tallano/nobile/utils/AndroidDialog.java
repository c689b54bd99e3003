/*
 * Builds a modal alert with an optional title and one OK button, and returns the dialog already
 * showing.
 */
package fr.tallano.nobile.utils;

import android.app.AlertDialog;
import android.content.Context;

import fr.tallano.nobile.R;

public class AndroidDialog {

	/**
	 * Shows the message, under the title when one is given, with an OK button that closes it.
	 */
	public static AlertDialog create(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null)
			builder.setTitle(title);
		builder.setMessage(message);
		// A null listener leaves the button with the default behaviour, which closes the dialog.
		builder.setPositiveButton(R.string.ok, null);
		return builder.show();
	}
}
