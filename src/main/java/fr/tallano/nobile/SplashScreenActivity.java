/*
 * Shows a splash layout while a background task loads the product catalogue JSON for the device
 * language. If the download returns JSON, it is saved to shared preferences; if it returns
 * nothing, the saved copy is used instead. The task turns the JSON into a tree of Gamme, SubGamme,
 * Product and Caracteristic objects, and records each image URL with the object that will receive
 * it in arrImagesURL. When parsing ends, the result goes to GammeFragment.arrGammes, one image
 * task starts per recorded URL, and HomeActivity opens as this activity finishes, so most images
 * arrive after the home screen is shown.
 */
package fr.tallano.nobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;

import fr.tallano.nobile.connexion.JSONParser;
import fr.tallano.nobile.datas.AppDatas;
import fr.tallano.nobile.fragments.GammeFragment;
import fr.tallano.nobile.images.ImageManager;
import fr.tallano.nobile.objects.Caracteristic;
import fr.tallano.nobile.objects.Gamme;
import fr.tallano.nobile.objects.ImagesURL;
import fr.tallano.nobile.objects.Product;
import fr.tallano.nobile.objects.SubGamme;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreenActivity extends Activity
{
	/**
	 * Filled by ReadDatasTask on its worker thread and read by onPostExecute on the main thread;
	 * doInBackground returns before onPostExecute runs, so every collected URL is present by then.
	 */
	ArrayList<ImagesURL> arrImagesURL;
	
	public SplashScreenActivity ()
	{
		arrImagesURL = new ArrayList<ImagesURL>();
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_splash);
        
        // The splash layout stays on screen until onPostExecute replaces this activity with
        // HomeActivity.
        new ReadDatasTask().execute(); 
    }
	   
    private class ReadDatasTask extends AsyncTask<Void, Void, ArrayList<Gamme>>
    {
		/**
		 * Top-level "New item" array, taken either from the downloaded JSON or from the saved
		 * string.
		 */
		JSONArray allGammes;

		@Override
    	protected void onPostExecute(ArrayList<Gamme> arrGammes)
    	{
    	    // The argument is the same reference doInBackground returned from this field, so this
    	    // sets it again from the main thread.
    	    GammeFragment.arrGammes = arrGammes;
    	    for(int i=0; i<arrImagesURL.size(); i++)
    	    {
    		    // Image loads start only after the whole tree is built, and nothing waits for
    		    // them: startActivity and finish below run at once.
    		    new ReadURLTask(arrImagesURL.get(i)).execute();
    	    }
    	    
    	    Intent intent = new Intent(SplashScreenActivity.this, HomeActivity.class);
    	    SplashScreenActivity.this.startActivity(intent);
			SplashScreenActivity.this.finish();
    	}
		
    	/**
    	 * Stores the whole JSON text under key "nobilePreferences" in the private file of the same
    	 * name; commit blocks until written, and it is only called from doInBackground, off the
    	 * main thread.
    	 */
    	void saveData(String allGammesSaving)
    	{
    	    SharedPreferences sharedPrefs = getSharedPreferences("nobilePreferences", MODE_PRIVATE);
    	    SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
    	    prefsEditor.putString("nobilePreferences", allGammesSaving);
    	    prefsEditor.commit();
    	}
    	
        @Override
    	protected ArrayList<Gamme> doInBackground(Void... params)
    	{
    		try
    		{
	    		String langue;
	    		String filename;
	    		// The file follows the language, so fr_CA gives "fr" and loads the French file.
	    		langue = Locale.getDefault().getLanguage();
	        	
	        	// Any language other than fr or es, including an empty one, falls through to the
	        	// English file.
	        	if(langue.equalsIgnoreCase("FR")) // CHARGER LE FICHIER FRANCAIS
	                  filename = AppDatas.CatalogueURL + "RangeOfProducts_FR.json"; 
	        	else if(langue.equalsIgnoreCase("ES")) // CHARGER LE FICHIER ESPAGNOL
	                filename = AppDatas.CatalogueURL + "RangeOfProducts_ES.json"; 
	            else // CHARGER LE FICHIER ANGLAIS
	            	filename = AppDatas.CatalogueURL + "RangeOfProducts_EN.json"; 
	            
	        	JSONParser jParser = new JSONParser();
	            JSONObject jsonData = jParser.getJSONFromUrl(filename);
	            
	        	
	            if(jsonData != null)
	            {
	            	allGammes = jsonData.getJSONArray("New item");
	                // getJSONArray runs first, so a response without "New item" throws before
	                // saving and the previously saved copy is kept.
	                saveData(jsonData.toString());            	
	            }
	            else
	            {
	        		// No network data: fall back to the last saved copy
	        		SharedPreferences preferences = getSharedPreferences("nobilePreferences", MODE_PRIVATE);
	        		// With nothing saved yet, the default "" makes new JSONObject throw
	        		// JSONException; the catch absorbs it and the method returns whatever
	        		// GammeFragment.arrGammes already held.
	        		String savedJson = preferences.getString("nobilePreferences", "");

	            	JSONObject jsonObj = new JSONObject(savedJson);
					allGammes = jsonObj.getJSONArray("New item");
	            }
	            
	        	ArrayList<Gamme> arrGammes = new ArrayList<Gamme>();
	
	        	for(int i=0; i<allGammes.length(); i++)
	        	{
	        		Gamme aGamme = new Gamme();
	        		JSONObject curGamme = allGammes.getJSONObject(i);
	        		arrImagesURL.add(new ImagesURL (curGamme.getString("Image"), aGamme));
	        		
	        		JSONObject color = curGamme.getJSONObject("Color");
	        		// Each channel arrives as a decimal string and alpha is fixed at 255: Red
	        		// "200", Green "30", Blue "40" gives opaque argb(255,200,30,40). A non-numeric
	        		// value throws NumberFormatException and abandons the whole parse through the
	        		// outer catch.
	        		int aColor = Color.argb(255, Integer.parseInt(color.getString("Red")), Integer.parseInt(color.getString("Green")), Integer.parseInt(color.getString("Blue")));
	        		aGamme.setColor(aColor);
	        		aGamme.setCategory(curGamme.getString("Category"));
	        		aGamme.setDescription(curGamme.getString("Description"));
	        		// A gamme with SubCategory keeps its products under each sub-gamme; without it
	        		// the products sit directly on the gamme, handled in the else branch.
	        		if(curGamme.has("SubCategory"))
	        		{
		        		ArrayList<SubGamme> arrSubGammes = new ArrayList<SubGamme>();
		        		JSONArray subGammes = curGamme.getJSONArray("SubCategory");
	        			for(int j=0; j<subGammes.length(); j++)
		        		{
		        			JSONObject curSubGamme = subGammes.getJSONObject(j);
		        			SubGamme aSubGamme = new SubGamme();
		        			
		        		
		        			JSONObject subcolor = curSubGamme.getJSONObject("Color");
	        				int aSubColor = Color.argb(255, Integer.parseInt(subcolor.getString("Red")), Integer.parseInt(subcolor.getString("Green")), Integer.parseInt(subcolor.getString("Blue")));
		        			aSubGamme.setColor(aSubColor);
		        			arrImagesURL.add(new ImagesURL (curSubGamme.getString("ImageTree"), aSubGamme));
		        	        ImageManager img = new ImageManager();
		        	        // Unlike the other images, the arrow is downloaded and read back
		        	        // synchronously here, so each sub-gamme adds one download to the
		        	        // splash time; the URL doubles as the local name given to
		        	        // ImageManager.
		        	        img.DownloadFromUrl(curSubGamme.getString("ImageArrow"), curSubGamme.getString("ImageArrow"), SplashScreenActivity.this);
		        	        aSubGamme.setArrow(img.getImageFromManager(curSubGamme.getString("ImageArrow"), SplashScreenActivity.this), SplashScreenActivity.this); 
		        			aSubGamme.setName(curSubGamme.getString("Name"));
		        			aSubGamme.setDescription(curSubGamme.getString("Description"));
		        			
		        			JSONArray allProducts = curSubGamme.getJSONArray("Products");
		        			ArrayList<Product> arrProducts = new ArrayList<Product>();

		        			for(int k=0; k<allProducts.length(); k++)
		        			{
		        				JSONObject curProduct = allProducts.getJSONObject(k);
		        				Product aProduct = new Product();
		        				aProduct.setIs24M(curProduct.getBoolean("Is24M"));
		        				aProduct.setTitle_category(curProduct.getString("Title_Category"));

		        				aProduct.setThermoTreated(curProduct.getBoolean("IsThermoTreated"));
		        				arrImagesURL.add(new ImagesURL (curProduct.getString("Image"), aProduct));
		        				aProduct.setTitle(curProduct.getString("Title"));
		        				aProduct.setDescription(curProduct.getString("Desc"));
		        				
		    					// optJSONArray gives null when Caracteristic is missing or not an
		    					// array, so such products never have setArrCaracteristics called.
		    					if(curProduct.optJSONArray("Caracteristic") != null)
		    					{
				        			JSONArray allCaracs = curProduct.getJSONArray("Caracteristic");
				        			ArrayList<Caracteristic> arrCaracs = new ArrayList<Caracteristic>();
				        			
				        			for(int m=0; m<allCaracs.length(); m++)
				        			{
				        				JSONObject curCarac = allCaracs.getJSONObject(m);
				        				Caracteristic aCarac = new Caracteristic();
				        				aCarac.setTitle(curCarac.getString("Key"));
				        				aCarac.setDescription(curCarac.getString("Value"));
				        				arrCaracs.add(aCarac);
				        			}
				        			
				        			aProduct.setArrCaracteristics(arrCaracs);
		    					}
				        		
		        				arrProducts.add(aProduct);
		        			}
		        			
		        			aSubGamme.setArrProducts(arrProducts);
		        			
		        			arrSubGammes.add(aSubGamme);
		        		}
	        			aGamme.setArrSubCategories(arrSubGammes);
	        		}
	        		else
	        		{	  
	        			
	        			// This product loop matches the one in the sub-gamme branch field for
	        			// field; a change to the product format has to be made in both.
	        			JSONArray allProducts = curGamme.getJSONArray("Products");
	        			ArrayList<Product> arrProducts = new ArrayList<Product>();
	
	        			for(int k=0; k<allProducts.length(); k++)
	        			{
	        				JSONObject curProduct = allProducts.getJSONObject(k);
	        				Product aProduct = new Product();
	        				aProduct.setIs24M(curProduct.getBoolean("Is24M"));
	        				aProduct.setTitle_category(curProduct.getString("Title_Category"));

	        				aProduct.setThermoTreated(curProduct.getBoolean("IsThermoTreated"));
	        				arrImagesURL.add(new ImagesURL (curProduct.getString("Image"), aProduct));
	        				aProduct.setTitle(curProduct.getString("Title"));
	        				aProduct.setDescription(curProduct.getString("Desc"));
	        				
	    					if(curProduct.optJSONArray("Caracteristic") != null)
	    					{
	    					
			        			JSONArray allCaracs = curProduct.getJSONArray("Caracteristic");
			        			ArrayList<Caracteristic> arrCaracs = new ArrayList<Caracteristic>();
			        			
			        			for(int m=0; m<allCaracs.length(); m++)
			        			{
			        				JSONObject curCarac = allCaracs.getJSONObject(m);
			        				Caracteristic aCarac = new Caracteristic();
			        				aCarac.setTitle(curCarac.getString("Key"));
			        				aCarac.setDescription(curCarac.getString("Value"));
			        				arrCaracs.add(aCarac);
			        			}
			        			
			        			aProduct.setArrCaracteristics(arrCaracs);
	    					
	    					}
			        		
	        				arrProducts.add(aProduct);
	        			}
	        			
	        			aGamme.setArrProducts(arrProducts);
	        			
	        		}
        			
	        		arrGammes.add(aGamme);
	        	}
	        	
	    		// Reached only when every gamme parsed; an exception skips it, yet image URLs
	    		// collected before the failure stay in arrImagesURL and are still fetched.
	    		GammeFragment.arrGammes = arrGammes;

    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    		
    		return (GammeFragment.arrGammes);
    	}
    }

    /**
     * The activity finishes right after these tasks start, so they use the application context.
     * The image is handed to the listener through setImage.
     */
    private class ReadURLTask extends AsyncTask<Void, Void, Void>
    {
    	/**
    	 * Carries both the URL, used as download source and storage name, and the listener object
    	 * that receives the image.
    	 */
    	ImagesURL theURL;
    	
    	public ReadURLTask (ImagesURL imagesURL)
    	{
    		theURL = imagesURL;
    	}
    	
    	@Override
    	protected Void doInBackground(Void... params)
    	{
    		ImageManager img = new ImageManager();
    		img.DownloadFromUrl(theURL.getURL(), theURL.getURL(), getApplicationContext());
    		theURL.getListener().setImage(img.getImageFromManager(theURL.getURL(), getApplicationContext()), getApplicationContext());
    		
    		return null;
    	}
    }
}
