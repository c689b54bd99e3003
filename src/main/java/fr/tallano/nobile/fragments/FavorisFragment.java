/*
 * Lists saved calculations from the Calculatrice table and reopens one when tapped. The list
 * adapter starts with no cursor. updateContent must be called to query the table, swap the new
 * cursor in and refresh the list. Each cell shows the saved name and a prefixed dd/MM/yyyy date
 * built from the stored milliseconds. Tapping a row moves the same cursor to that position,
 * rebuilds a CalculateData from its columns and passes it to the host activity through
 * FavorisListener.
 */
package fr.tallano.nobile.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import fr.tallano.nobile.R;
import fr.tallano.nobile.datas.CalculateData;
import fr.tallano.nobile.utils.AndroidLog;
import fr.tallano.nobile.utils.AndroidUtils;
import fr.tallano.nobile.utils.DBAdapter;

import java.util.Date;

@SuppressLint("ParserError")
public class FavorisFragment extends Fragment implements AdapterView.OnItemClickListener  {

	public interface FavorisListener {
		public void showFavCalculatrice(CalculateData data);
	}

	FavorisListener mListener;
	View mContentView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (FavorisListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnItemSelectedListener!");
		}
	}

	ListView list;
	FavorisCursorAdapter favorisAdapter;
	/**
	 * Shared by the adapter and onItemClick, so a list position maps directly to a cursor row;
	 * null until updateContent runs.
	 */
	Cursor cursor;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mContentView = inflater.inflate(R.layout.frag_favoris, null);

		list = (ListView)mContentView.findViewById(R.id.frag_favoris_list);

		// Column names that SimpleCursorAdapter copies into the two cell TextViews; newView and
		// bindView also set these texts by hand.
		String[] from=new String[] { "Name", "Date"};
		int[] to=new int[]{R.id.cell_favoris_title, R.id.cell_favoris_subtitle};
		favorisAdapter = new FavorisCursorAdapter(getActivity(), R.layout.cell_favoris, cursor, from, to);
		list.setAdapter(favorisAdapter);
		list.setOnItemClickListener(this);

		return mContentView;

	}

	@Override
	public void onDestroy() {
		// Only the current cursor is closed here; earlier ones were closed when changeCursor
		// replaced them.
		if (cursor != null)
			cursor.close();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void updateContent() {

		getFavorites();
		// changeCursor swaps in the new query result and closes the previous cursor.
		favorisAdapter.changeCursor(cursor);
		favorisAdapter.notifyDataSetChanged();
	}

	
	private void getFavorites() {
	
		// Get favorites
		DBAdapter db = DBAdapter.getInstance(getActivity());
		// Opened with 0 here, against 1 when saving; the resulting cursor is kept in the field for
		// the adapter and for clicks.
		db.open(0);
		cursor = db.searchEntry(true, "Calculatrice", null, null, null, null, null, "Date", null);
		db.close();
		AndroidLog.log("cursor size: " + cursor.getCount());

	}



	@SuppressLint("ParserError")
	private class FavorisCursorAdapter extends SimpleCursorAdapter {

		private int layout;

		public FavorisCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
			super(context, layout, c, from, to);
			this.layout = layout;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);           
			View v = inflater.inflate(layout, parent, false);

			// Fills the cell when it is created; the lookups are null-checked, so a cell layout
			// without these ids still inflates.
			TextView name_text = (TextView) v.findViewById(R.id.cell_favoris_title);
			if (name_text != null) {
			    AndroidUtils.setTextFontTypeface(getActivity(), name_text, "universltstdlight.ttf");
				String name = cursor.getString(cursor.getColumnIndex("Name"));
				name_text.setText(name);
			}
			
			TextView date_text = (TextView) v.findViewById(R.id.cell_favoris_subtitle);
			if (date_text != null) {
				Date date = new Date(cursor.getLong(cursor.getColumnIndex("Date")));
				// The subtitle is the R.string.du text, a space, and the stored time formatted as
				// dd/MM/yyyy.
				String result = getActivity().getString(R.string.du) + " " + AndroidUtils.formatDateToString(date, "dd/MM/yyyy");
				date_text.setText(result);
                AndroidUtils.setTextFontTypeface(getActivity(), date_text, "universltstdlightobl.ttf");
			}

			return v;

		}

		@Override
		public void bindView(View v, Context context, Cursor cursor) {
			
			// Applies the regular font to the whole cell, after which the date gets the oblique
			// font.
			AndroidUtils.setTextFontTypeface(getActivity(), (ViewGroup) v, "universltstdlight.ttf");
			TextView name_text = (TextView) v.findViewById(R.id.cell_favoris_title);
			if (name_text != null) {
			    AndroidUtils.setTextFontTypeface(getActivity(), name_text, "universltstdlight.ttf");
				String name = cursor.getString(cursor.getColumnIndex("Name"));
				name_text.setText(name);
			}
			
			TextView date_text = (TextView) v.findViewById(R.id.cell_favoris_subtitle);
			if (date_text != null) {
				Date date = new Date(cursor.getLong(cursor.getColumnIndex("Date")));
				String result = getActivity().getString(R.string.du) + " " + AndroidUtils.formatDateToString(date, "dd/MM/yyyy");
                AndroidUtils.setTextFontTypeface(getActivity(), date_text, "universltstdlightobl.ttf");
				date_text.setText(result);
			}

		}

		/**
		 * Returns the position itself instead of a row; onItemClick reads the row from the cursor
		 * directly.
		 */
		@Override
		public Object getItem(int position) {	return position; }
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {

		// Go to result
		cursor.moveToPosition(pos);
		CalculateData data = new CalculateData();
		data.setBoisN(cursor.getFloat(cursor.getColumnIndex("BoisNeuf")));
		// Boolean columns come back as 0 or 1 integers, and any non-zero value means true.
		data.setGallons(cursor.getInt(cursor.getColumnIndex("Gallons")) != 0);
		data.setHl(cursor.getInt(cursor.getColumnIndex("hL")) != 0);
		// NombreGallons holds what saveToBd took from getNbHl, so it goes back into setNbHl.
		data.setNbHl(cursor.getFloat(cursor.getColumnIndex("NombreGallons")));
		data.setNbStavesElite(cursor.getFloat(cursor.getColumnIndex("StavesElite")));
		data.setNbStavesFresh(cursor.getFloat(cursor.getColumnIndex("StavesFresh")));
		data.setNbStavesSensation(cursor.getFloat(cursor.getColumnIndex("StavesSensation")));
		data.setNbStavesRevelation(cursor.getFloat(cursor.getColumnIndex("StavesRevelation")));
		data.setNbStavesIntense(cursor.getFloat(cursor.getColumnIndex("StavesIntense")));
		data.setNbStavesAmericanRevelation(cursor.getFloat(cursor.getColumnIndex("StavesAmericanRevelation")));
		
		// Result counts and surfaces are not set here; only the inputs saved by the result screen
		// are restored.
		mListener.showFavCalculatrice(data);

	}


}
