/*
 * Fetches one JSON object over HTTP: any status but 200 gives null, otherwise the whole body is
 * read into memory in 4096-byte chunks, decoded as UTF-8 and parsed. Any exception, from a
 * malformed address to unreadable JSON, is logged with the address and also gives null.
 */
package fr.tallano.nobile.connexion;

import fr.tallano.nobile.utils.AndroidLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Reads a JSON document from an address.
 */
public class JSONParser {

	/**
	 * @return the JSONObject served at that address, or null when it can't be had or read.
	 */
	public JSONObject getJSONFromUrl(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				InputStream is = connection.getInputStream();
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read;
				while ((read = is.read(buffer)) != -1)
					content.write(buffer, 0, read);
				is.close();
				return new JSONObject(content.toString("UTF-8"));
			} finally {
				// Runs on every path out of the inner try, including the early return on a non-200
				// status, so the connection is always released.
				connection.disconnect();
			}
		} catch (Exception e) {
			AndroidLog.log("JSON not read from " + url + ": " + e);
			return null;
		}
	}
}
