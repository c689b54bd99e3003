/*
 * Shows the result of a stave calculation and lets the user act on it. onCreateView binds six rows
 * of count and surface fields plus five buttons. updateContent must then be called with a
 * CalculateData, which it keeps in mData and renders, showing surfaces in square metres first. One
 * shared click listener does one of three things: it switches surfaces between m² and sq ft from
 * mData, asks the host activity to show the calculator or the distributeur screen, or opens a name
 * dialog whose confirmation inserts the calculation inputs into the Calculatrice table.
 */
package fr.tallano.nobile.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fr.tallano.nobile.R;
import fr.tallano.nobile.datas.CalculateData;
import fr.tallano.nobile.listeners.CustomDialogListener;
import fr.tallano.nobile.utils.AndroidUtils;
import fr.tallano.nobile.utils.DBAdapter;
import fr.tallano.nobile.views.FavoriteDialog;

import java.util.Date;

@SuppressLint("ParserError")
public class CalculatriceResultFragment extends Fragment {


	/**
	 * Implemented by the host activity, which onAttach casts to; the fragment navigates only
	 * through these two calls.
	 */
	public interface CalculatriceResultListener {
		public void showCalculatrice();
		public void showDistributeur();
	}

	CalculatriceResultListener mListener;
	View mContentView;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast is rethrown at once, so a host without this interface fails on attach
			// rather than later on a button click.
			mListener = (CalculatriceResultListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnItemSelectedListener!");
		}
	}

	/**
	 * Count and surface fields for each of the six stave rows, found in onCreateView and null
	 * until it runs.
	 */
	EditText nbStaveFresh;
	EditText nbStaveSensation;
	EditText nbStaveIntense;
	EditText nbStaveRevelation;
	EditText nbStaveAmericanRevelation;
	EditText nbStaveElite;
	EditText surfaceStaveFresh;
	EditText surfaceStaveSensation;
	EditText surfaceStaveIntense;
	EditText surfaceStaveRevelation;
	EditText surfaceStaveAmericanRevelation;
	EditText surfaceStaveElite;
	EditText editNote;
	/**
	 * Unit toggle buttons; the listener tells them apart by identity, and showM2/showSQft swap
	 * their two background colours to mark the active unit.
	 */
	Button btnM2;
	Button btnSqft;
	/**
	 * Last result passed to updateContent; both unit views read from it, so it must be set before
	 * either toggle is clicked.
	 */
	CalculateData mData;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with no parent, so no container layout parameters are applied to the root.
		mContentView = inflater.inflate(R.layout.frag_calculatrice_result, null);

		// Set font
		{
			LinearLayout layout = (LinearLayout) mContentView.findViewById(R.id.frag_calculatrice_result_layout);
			AndroidUtils.setTextFontTypeface(getActivity(), layout, "universltstdlight.ttf");
		}

		// btn switch surface
		{
			btnM2 = (Button) mContentView.findViewById(R.id.frag_result_btnM2);
			btnM2.setOnClickListener(showListener);
			btnSqft = (Button) mContentView.findViewById(R.id.frag_result_btnsqft);
			btnSqft.setOnClickListener(showListener);
			
		}

		//stave fresh 
		{
			// Each row reuses one item layout, so the child ids are looked up inside the row
			// rather than in the whole view; only the American revelation row uses the
			// com_calitem3 ids.
			LinearLayout item = (LinearLayout) mContentView.findViewById(R.id.frag_calculatrice_r_0);
			TextView label_title = (TextView) item.findViewById(R.id.com_calitem2_title);
			label_title.setText(getString(R.string.stave_fresh));
			nbStaveFresh = (EditText) item.findViewById(R.id.com_calitem2_edit0);
			surfaceStaveFresh = (EditText) item.findViewById(R.id.com_calitem2_edit1);
		}
		
		// stave sensation
		{
			LinearLayout item = (LinearLayout) mContentView.findViewById(R.id.frag_calculatrice_r_1);
			TextView label_title = (TextView) item.findViewById(R.id.com_calitem2_title);
			label_title.setText(getString(R.string.stave_sensation));
			nbStaveSensation = (EditText) item.findViewById(R.id.com_calitem2_edit0);
			surfaceStaveSensation = (EditText) item.findViewById(R.id.com_calitem2_edit1);
		}
		
		// stave intense 
		{
			LinearLayout item = (LinearLayout) mContentView.findViewById(R.id.frag_calculatrice_r_2);
			TextView label_title = (TextView) item.findViewById(R.id.com_calitem2_title);
			label_title.setText(getString(R.string.stave_intense));
			nbStaveIntense = (EditText) item.findViewById(R.id.com_calitem2_edit0);
			surfaceStaveIntense = (EditText) item.findViewById(R.id.com_calitem2_edit1);
		}
		
		// stave revelation 
		{
			LinearLayout item = (LinearLayout) mContentView.findViewById(R.id.frag_calculatrice_r_3);
			TextView label_title = (TextView) item.findViewById(R.id.com_calitem2_title);
			label_title.setText(getString(R.string.stave_revelation));
			nbStaveRevelation = (EditText) item.findViewById(R.id.com_calitem2_edit0);
			surfaceStaveRevelation = (EditText) item.findViewById(R.id.com_calitem2_edit1);
		}
		
		
		// stave american revelation
		{
			LinearLayout item = (LinearLayout) mContentView.findViewById(R.id.frag_calculatrice_r_4);
			TextView label_title = (TextView) item.findViewById(R.id.com_calitem3_title);
			label_title.setText(getString(R.string.stave_american_revelation));
			nbStaveAmericanRevelation = (EditText) item.findViewById(R.id.com_calitem3_edit0);
			surfaceStaveAmericanRevelation = (EditText) item.findViewById(R.id.com_calitem3_edit1);
		}
		
		// stave elite
		{
			LinearLayout item = (LinearLayout) mContentView.findViewById(R.id.frag_calculatrice_r_5);
			TextView label_title = (TextView) item.findViewById(R.id.com_calitem2_title);
			label_title.setText(getString(R.string.stave_elite));
			nbStaveElite = (EditText) item.findViewById(R.id.com_calitem2_edit0);
			surfaceStaveElite = (EditText) item.findViewById(R.id.com_calitem2_edit1);
		}
			
		
		// btn modify
		{
			Button btnModify = (Button) mContentView.findViewById(R.id.frag_result_modify);
			// Modify, distributeur and favourites share showListener, which routes them by their
			// displayed text.
			btnModify.setOnClickListener(showListener);
		}
		
		// btn distributeur
		{
			Button btnDistributeur = (Button) mContentView.findViewById(R.id.frag_result_distributeur);
			btnDistributeur.setOnClickListener(showListener);
		}
		
		// btn fav
		{
			Button btnSaveFav = (Button) mContentView.findViewById(R.id.frag_result_savetofav);
			btnSaveFav.setOnClickListener(showListener);
		}
		
		return mContentView;

	}

	/**
	 * Call only after onCreateView, since it writes into the fields found there.
	 */
	public void updateContent(CalculateData dataResult) {

		mData = dataResult;

		// volume 
		{
			// Counts are rounded to the nearest whole stave, e.g. 12.5 shows as 13 and 12.4 as 12.
			nbStaveFresh.setText("" + Math.round(dataResult.getResultNbStavesFresh()));
			nbStaveSensation.setText("" + Math.round(dataResult.getResultNbStavesSensation()));
			nbStaveIntense.setText("" + Math.round(dataResult.getResultNbStavesIntense()));
			nbStaveRevelation.setText("" + Math.round(dataResult.getResultNbStavesRevelation()));
			nbStaveAmericanRevelation.setText("" + Math.round(dataResult.getResultNbStavesAmericanRevelation()));
			nbStaveElite.setText("" + Math.round(dataResult.getResultNbStavesElite()));
		}
		// Each new result resets the surface unit to square metres, whatever was shown before.
		showM2();
	}

	/**
	 * show surface in m2
	 */
	private void showM2() {

		// %.01f keeps one decimal, e.g. 3.46 shows as 3.5 m², using the default locale's decimal
		// separator.
		surfaceStaveFresh.setText(String.format("%.01f",mData.getResultSurfaceFresh()) + " m\u00B2");
		surfaceStaveSensation.setText(String.format("%.01f",mData.getResultSurfaceSensation()) + " m\u00B2");
		surfaceStaveIntense.setText(String.format("%.01f",mData.getResultSurfaceIntense()) + " m\u00B2");
		surfaceStaveRevelation.setText(String.format("%.01f",mData.getResultSurfaceRevelation()) + " m\u00B2");
		surfaceStaveAmericanRevelation.setText(String.format("%.01f",mData.getResultSurfaceAmericanRevelation()) + " m\u00B2");		
		surfaceStaveElite.setText(String.format("%.01f",mData.getResultSurfaceElite()) + " m\u00B2");		
		btnM2.setBackgroundColor(0xFFB3B3B2);
		btnSqft.setBackgroundColor(0xFF757477);
		
	}

	/**
	 * show surface in sqft
	 */
	private void showSQft() {

		// Square feet per square metre; e.g. 2.5 m² × 10.7639 = 26.909..., shown as 26.9 sq ft.
		float sqft_ratio = 10.7639f;


		surfaceStaveFresh.setText(String.format("%.01f",mData.getResultSurfaceFresh() * sqft_ratio) + " sq ft");
		surfaceStaveSensation.setText(String.format("%.01f",mData.getResultSurfaceSensation() * sqft_ratio) + " sq ft");
		surfaceStaveIntense.setText(String.format("%.01f",mData.getResultSurfaceIntense() * sqft_ratio) + " sq ft");
		surfaceStaveRevelation.setText(String.format("%.01f",mData.getResultSurfaceRevelation() * sqft_ratio) + " sq ft");
		surfaceStaveAmericanRevelation.setText(String.format("%.01f",mData.getResultSurfaceAmericanRevelation() * sqft_ratio) + " sq ft");
		surfaceStaveElite.setText(String.format("%.01f",mData.getResultSurfaceElite() * sqft_ratio) + " sq ft");
		btnM2.setBackgroundColor(0xFF757477);
		btnSqft.setBackgroundColor(0xFFB3B3B2);

	}

	View.OnClickListener showListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {

			// Every view given this listener is a Button, so the cast holds.
			Button btn = (Button) v;
			if(btn == btnM2){
				showM2();
			}		
			else if(btn == btnSqft){
				showSQft();
			}
			else if(btn.getText().toString().equalsIgnoreCase(getString(R.string.modifier_calcul))){ //Modification calcul
				modifyCalcul();
			}
			else if(btn.getText().toString().equalsIgnoreCase(getString(R.string.trouver_distributeur))){ //Distributeurs
				findDistributeur();
			}
			else if(btn.getText().toString().equalsIgnoreCase(getString(R.string.enregistrer_favoris))){ //Favoris
				saveToFav();
			}
		}

	};

	private void saveToFav(){

		// The save runs only when the dialog's OK is pressed, using the entered text as the
		// favourite's name.
		CustomDialogListener customDialogListener = new CustomDialogListener() {

			@Override
			public void okButtonClicked(String result) {
				saveToBd(result);

				// Shown once saveToBd returns; that method reports no failure, so the message
				// appears whenever the insert call completes without throwing.
				Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.msg_tofav_saved), Toast.LENGTH_SHORT);
				toast.show();

			}

		};


		FavoriteDialog dialog = new FavoriteDialog(getActivity(), customDialogListener);
		dialog.show();
	}

	private void findDistributeur(){

		mListener.showDistributeur();
	}
	private void modifyCalcul(){

		mListener.showCalculatrice();
	}


	/**
	 * Save favorites into bd
	 * 
	 * @param name
	 */
	private void saveToBd(String name){

		// Prepare object to save
		ContentValues cv = new ContentValues();
		// Stores the calculation inputs (getNbStaves...), not the rounded results, so
		// FavorisFragment can rebuild the input data from these columns.
		cv.put("StavesFresh", mData.getNbStavesFresh());
		cv.put("StavesSensation", mData.getNbStavesSensation());
		cv.put("StavesIntense", mData.getNbStavesIntense());
		cv.put("StavesRevelation", mData.getNbStavesRevelation());
		cv.put("StavesAmericanRevelation", mData.getNbStavesAmericanRevelation());
		cv.put("StavesElite", mData.getNbStavesElite());
		// Booleans are stored as SQLite integers 1 or 0, which FavorisFragment reads back with !=
		// 0.
		cv.put("hL", mData.isHl());
		cv.put("Gallons", mData.isGallons());
		// getNbHl goes into the NombreGallons column, and FavorisFragment reads that column back
		// into setNbHl.
		cv.put("NombreGallons", mData.getNbHl());
		cv.put("BoisNeuf", mData.getBoisN());
		cv.put("name", name);
		// Milliseconds since the epoch, later turned back into a Date for the list subtitle.
		cv.put("Date", new Date().getTime());


		// Save object
		DBAdapter db =  DBAdapter.getInstance(getActivity());
		// Opened just for this insert and closed right after it.
		db.open(1);
		db.insertEntry("Calculatrice", cv);
		db.close();
	}


}
