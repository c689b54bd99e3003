/*
 * Downloads images over HTTP into the app's private files and gives back the path where a copy is
 * kept. Saving and lookup both go through localName, so a file saved under one name is found again
 * from any address with the same last segment, whatever its case.
 */
package fr.tallano.nobile.images;

import android.content.Context;

import fr.tallano.nobile.utils.AndroidLog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps downloaded images in the app's private files, each under the lower-cased last segment of
 * its name, where the lists read them with getFileStreamPath.
 */
public class ImageManager {

	/**
	 * Keeps the text after the last '/' and lower-cases it, e.g. "img/Logo.PNG" gives "logo.png";
	 * with no '/' lastIndexOf returns -1, so the whole name is kept.
	 */
	private static String localName(String fileName) {
		return fileName.substring(fileName.lastIndexOf('/') + 1).toLowerCase();
	}

	/**
	 * Saves what the address gives under the local name of fileName. Nothing is written when the
	 * address can't be had.
	 */
	public void DownloadFromUrl(String imageURL, String fileName, Context context) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(imageURL).openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return;
				InputStream is = connection.getInputStream();
				// MODE_PRIVATE replaces an existing file of the same name, so downloading again
				// overwrites the earlier copy.
				FileOutputStream fos = context.openFileOutput(localName(fileName), Context.MODE_PRIVATE);
				byte[] buffer = new byte[4096];
				int read;
				while ((read = is.read(buffer)) != -1)
					fos.write(buffer, 0, read);
				fos.close();
				is.close();
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			AndroidLog.log("Image not downloaded from " + imageURL + ": " + e);
		}
	}

	/**
	 * @return the path of the local copy of that address's image; its last segment is the file
	 *         name that the lists read.
	 */
	public String getImageFromManager(String imageURL, Context context) {
		// getFileStreamPath only builds the path, so a path is returned even when nothing was ever
		// downloaded for that address.
		return context.getFileStreamPath(localName(imageURL)).getAbsolutePath();
	}
}
