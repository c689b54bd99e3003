/*
 * Public static settings and shared values: service addresses, a catalogue base joined directly to
 * file names, so it keeps its trailing slash, offer quantities starting at 0, and distributor and
 * location slots null until assigned.
 */
package fr.tallano.nobile.datas;

import android.location.Location;

public class AppDatas
{
	public static final String BaseURL = "http://www.service-host.example/webservices.php";
	public static final String BaseSecureURL = "https://www.service-host.example/webservices.php";
	public static final String WsVersion = "1.0";	
	/** Settings: where the catalogue files and the store locator are served. */
	public static String CatalogueURL = "https://m.catalog.example/json/";
	public static String StoreLocatorURL = "http://api.example/service/api";

	public static int OffreDecouverteQuantity = 0;
	public static int OffreGourmandeQuantity = 0;
	public static int OffrePremiumQuantity = 0;
	
	public static Object[] arrDistributeurs;
	public static Location userLocation;
}
