/*
 * Turns a barrel-wood calculation form into a CalculateData object and hands it to the host
 * activity. Six fields hold percentages that must add up to 100. Two checkboxes pick hectolitres
 * or gallons for the volume field, and one more field holds a percentage of new wood. Focus
 * listeners check each entry when the user leaves a field, and they add or remove the unit suffix
 * shown in the volume and wood fields. calculate() removes those suffixes, checks every field
 * again, derives staves and surfaces per type and calls openResultPage. updateContent fills the
 * form back in from an existing CalculateData, so it must run after onCreateView has bound the
 * fields.
 */
package fr.tallano.nobile.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import fr.tallano.nobile.R;
import fr.tallano.nobile.datas.CalculateData;
import fr.tallano.nobile.utils.AndroidUtils;
import fr.tallano.nobile.views.CustomSimpleDialog;

@SuppressLint("ParserError")
public class CalculatriceFragment extends Fragment {
	
	// Attributes
	View mContentView;
	/**
	 * Host activity, cast in onAttach. calculate() uses it to pass on the finished data, so the
	 * fragment must be attached before the button is pressed.
	 */
	CalculatriceListener mListener;
	/**
	 * Percentage fields, one per stave row, in the order the titles are set in onCreateView. An
	 * empty field counts as 0, and the six values must add up to exactly 100.
	 */
	EditText tp0, tp1, tp2, tp3, tp4, tp5;
	/**
	 * The two checkbox listeners keep these boxes opposite to each other, so the volume unit is
	 * hectolitres when checkHl is checked and gallons otherwise.
	 */
	CheckBox checkHl, checkGallons;
	/**
	 * While out of focus, editNbHl shows "number unit" and editBoisn shows "number %". calculate()
	 * and updateContent depend on that exact format.
	 */
	EditText editNbHl, editBoisn;
	
	// Interfaces
	public interface CalculatriceListener {
		/**
		 * Called once all inputs have passed validation, with both the entered values and the
		 * computed result fields set.
		 */
		public void openResultPage(CalculateData data);
	}
	
	// Listeners
	OnCheckedChangeListener hlListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checking this box unchecks gallons and the other way round. Android fires a
			// CompoundButton listener only when the state really changes, so the two listeners
			// stop after one round of calls into each other.
			if(isChecked) {
				checkGallons.setChecked(false);
				editNbHl.setHint(getString(R.string.nb_hl));
				retouchNlGallons(true);
			}else {
				checkGallons.setChecked(true);
				editNbHl.setHint(getString(R.string.nb_gallons));
				retouchNlGallons(false);
			}
		}
	};	
	/**
	 * Mirror of hlListener: whichever box changes, the pair ends with exactly one of them checked,
	 * a matching hint, and a suffix in the volume text.
	 */
	OnCheckedChangeListener gallonsListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked) {
				checkHl.setChecked(false);
				editNbHl.setHint(getString(R.string.nb_gallons));
				retouchNlGallons(false);
			}else {
				checkHl.setChecked(true);
				editNbHl.setHint(getString(R.string.nb_hl));
				retouchNlGallons(true);
			}
		}
	};
	
	/**
	 * Swaps one unit suffix for the other inside text that is already formatted, so the number
	 * stays as it is. Empty text is left alone, since it holds no suffix to swap.
	 */
	private void retouchNlGallons(boolean isHl) {
		String content = editNbHl.getText().toString();
		if(!content.equalsIgnoreCase("")) {
			if(isHl) {
				editNbHl.setText(content.replace(getString(R.string.suffix_gallons), getString(R.string.suffix_hl)));
			}else {
				editNbHl.setText(content.replace(getString(R.string.suffix_hl), getString(R.string.suffix_gallons)));
			}
		}
	}

	// Methodes
	public void onAttach(final Activity activity){
		super.onAttach(activity);
		
		try{
			// A host that does not implement the listener fails right away here, with the activity
			// named in the message, and not later inside calculate().
			mListener = (CalculatriceListener) activity;
		}catch(ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnItemSelectedListener!");
		}
	}
	
	public void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent. The returned view becomes the fragment's view.
		mContentView = inflater.inflate(R.layout.frag_calculatrice, null);
		
		LinearLayout layout = (LinearLayout) mContentView.findViewById(R.id.frag_calculatrice_layout);
		// Sets the font on the text views found under this layout.
		AndroidUtils.setTextFontTypeface(getActivity(), layout, "universltstdlight.ttf");
		
		// Each stave row is a sub-layout that holds a title and an edit field, looked up inside
		// that row so that shared ids do not clash.
		LinearLayout layoutTP0 = (LinearLayout) mContentView.findViewById(R.id.frag_calculatrice_tdp_0);
		TextView txt = (TextView) layoutTP0.findViewById(R.id.com_calitem_title);
		txt.setText(getString(R.string.stave_fresh));
		tp0 = (EditText) layoutTP0.findViewById(R.id.com_calitem_edit);
		tp0.clearFocus();
		
		LinearLayout layoutTP1 = (LinearLayout) mContentView.findViewById(R.id.frag_calculatrice_tdp_1);
		TextView txt1 = (TextView) layoutTP1.findViewById(R.id.com_calitem_title);
		txt1.setText(getString(R.string.stave_sensation));
		tp1 = (EditText) layoutTP1.findViewById(R.id.com_calitem_edit);
		tp1.clearFocus();
		
		LinearLayout layoutTP2 = (LinearLayout) mContentView.findViewById(R.id.frag_calculatrice_tdp_2);
		TextView txt2 = (TextView) layoutTP2.findViewById(R.id.com_calitem_title);
		txt2.setText(getString(R.string.stave_intense));
		tp2 = (EditText) layoutTP2.findViewById(R.id.com_calitem_edit);
		tp2.clearFocus();
		
		LinearLayout layoutTP3 = (LinearLayout) mContentView.findViewById(R.id.frag_calculatrice_tdp_3);
		TextView txt3 = (TextView) layoutTP3.findViewById(R.id.com_calitem_title);
		txt3.setText(getString(R.string.stave_revelation));
		tp3 = (EditText) layoutTP3.findViewById(R.id.com_calitem_edit);
		tp3.clearFocus();
		
		LinearLayout layoutTP4 = (LinearLayout) mContentView.findViewById(R.id.frag_calculatrice_tdp_4);
		// The fourth row uses its own ids, com_calitem4_*, and not the com_calitem_* ids of the
		// other rows.
		TextView txt4 = (TextView) layoutTP4.findViewById(R.id.com_calitem4_title);
		txt4.setText(getString(R.string.stave_american_revelation));
		tp4 = (EditText) layoutTP4.findViewById(R.id.com_calitem4_edit);
		tp4.clearFocus();
		
		LinearLayout layoutTP5 = (LinearLayout) mContentView.findViewById(R.id.frag_calculatrice_tdp_5);
		TextView txt5 = (TextView) layoutTP5.findViewById(R.id.com_calitem_title);
		txt5.setText(getString(R.string.stave_elite));
		tp5 = (EditText) layoutTP5.findViewById(R.id.com_calitem_edit);
		tp5.clearFocus();
		
		// One listener is shared by all six percentage fields. v is the field that just lost
		// focus.
		OnFocusChangeListener change = new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				final CustomSimpleDialog dialog = new CustomSimpleDialog(getActivity(), getString(R.string.msg_invalid_value));
				final Object monitor = new Object();
				// Validation runs only when focus leaves a field, never while the user is typing.
				if(!hasFocus) {
					EditText myEdit = (EditText)v;
					// Empty fields count as 0 so that a partial entry can still be checked against
					// the running total. A partial number such as "." or "-" makes the total -1, an
					// invalid value.
					float result;
					try {
						float result1 = (tp0.getText().toString().equals(""))?(float)0:Float.parseFloat(tp0.getText().toString());
						float result2 = (tp1.getText().toString().equals(""))?(float)0:Float.parseFloat(tp1.getText().toString());
						float result3 = (tp2.getText().toString().equals(""))?(float)0:Float.parseFloat(tp2.getText().toString());
						float result4 = (tp3.getText().toString().equals(""))?(float)0:Float.parseFloat(tp3.getText().toString());
						float result5 = (tp4.getText().toString().equals(""))?(float)0:Float.parseFloat(tp4.getText().toString());
						float result6 = (tp5.getText().toString().equals(""))?(float)0:Float.parseFloat(tp5.getText().toString());
						// Rounded to 3 decimals, so float steps do not push a total of 100 over it.
						result = Math.round((result1+result2+result3+result4+result5+result6)*1000)/(float)1000.0;
					} catch (NumberFormatException e) {
						result = -1;
					}
					// && binds tighter than ||, so this fires when the total is below 0 or above
					// 100, or when the field that just lost focus is non-empty and outside 0 to
					// 100. For example, with 60 in tp0 and 50 typed into tp1, the total is 110 and
					// tp1 is rejected.
					if(result > (float)100.0 || result < (float)0.0 
					|| !myEdit.getText().toString().equalsIgnoreCase("")
					&& (Float.parseFloat(myEdit.getText().toString()) > (float)100.0 || Float.parseFloat(myEdit.getText().toString()) < (float)0.0 )) {
						synchronized(monitor) {
							if(!dialog.isShowing()) {
								dialog.show();
							}
						}
						// Only the field that lost focus is cleared, so the earlier valid entries
						// stay. Focus is then cleared on all six fields.
						myEdit.setText("");
						tp0.clearFocus();
						tp1.clearFocus();
						tp2.clearFocus();
						tp3.clearFocus();
						tp4.clearFocus();
						tp5.clearFocus();
					}
				}
			}
		};
		
		tp0.setOnFocusChangeListener(change);
		tp1.setOnFocusChangeListener(change);
		tp2.setOnFocusChangeListener(change);
		tp3.setOnFocusChangeListener(change);
		tp4.setOnFocusChangeListener(change);
		tp5.setOnFocusChangeListener(change);
		
		checkHl = (CheckBox) mContentView.findViewById(R.id.frag_calculatrice_check_hl);
		checkHl.setOnCheckedChangeListener(hlListener);
		
		checkGallons = (CheckBox) mContentView.findViewById(R.id.frag_calculatrice_check_gallons);
		checkGallons.setOnCheckedChangeListener(gallonsListener);
		
		checkHl.setSelected(true);
		
		editNbHl = (EditText) mContentView.findViewById(R.id.frag_calculatrice_edit_nbhl);
		// Empty text is never given a suffix, so calculate() can still detect a missing volume.
		editNbHl.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String content = editNbHl.getText().toString();
				if(!hasFocus) {
					if(!content.equalsIgnoreCase("")) {
						// For example, "250" becomes "250 " followed by the hl or gallons suffix,
						// depending on the checkbox.
						content = content+" ";
						if(checkHl.isChecked()) {
							content = content+getString(R.string.suffix_hl);
						}else {
							content = content+getString(R.string.suffix_gallons);
						}
						editNbHl.setText(content);
					}
				}else {
					// Gaining focus clears the whole text, number included, so the user types a
					// fresh value and no stray suffix is left in the field.
					if(!content.equalsIgnoreCase("")) {
						editNbHl.setText("");
					}
				}
			}
		});
		editBoisn = (EditText) mContentView.findViewById(R.id.frag_calculatrice_edit_boisn);
		// Pressing Done clears focus, which runs the focus-loss check below, and then hides the
		// soft keyboard.
		editBoisn.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if (actionId == EditorInfo.IME_ACTION_DONE) {
		        	editBoisn.clearFocus();
		        	InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		        	imm.hideSoftInputFromWindow(editBoisn.getWindowToken(), 0);
		        }
		        // Returning false lets the default editor action handling run as well.
		        return false;
		    }
		});
		editBoisn.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String content = editBoisn.getText().toString();
				// Entering the field wipes its content, including the " %" suffix, so the field
				// never holds a suffixed value while it is being edited.
				if(hasFocus) {
					if(!content.equalsIgnoreCase("")) {
						editBoisn.setText("");
					}
				}else {
					if(!content.equalsIgnoreCase("")) {
						// Values that are not numbers or lie outside 0 to 100 are cleared and
						// reported. Valid values get the " %" suffix that calculate() strips.
						if(!AndroidUtils.isNumeric(content) || (Float.parseFloat(content) > (float)100.0 || Float.parseFloat(content) < (float)0.0)) {
							editBoisn.clearFocus();
							editBoisn.setText("");
							new CustomSimpleDialog(getActivity(), getString(R.string.msg_invalid_value)).show();
						}else {
							content = content+" %";
							editBoisn.setText(content);
						}
					}
				}
			}
		});
		
		Button btn = (Button) mContentView.findViewById(R.id.frag_calculatrice_btn_calculate);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				calculate();
			}
		});
		
		return mContentView;
	}
	
	/**
	 * Writes each stored value back as text. The percentages use Float's string form, for example
	 * "40.0", which the later numeric checks accept in the same way as typed input.
	 */
	public void updateContent(CalculateData data) {
		tp0.setText(data.getNbStavesFresh()+"");
		tp1.setText(data.getNbStavesSensation()+"");
		tp2.setText(data.getNbStavesIntense()+"");
		tp3.setText(data.getNbStavesRevelation()+"");
		tp4.setText(data.getNbStavesAmericanRevelation()+"");
		tp5.setText(data.getNbStavesElite()+"");
		
		// Setting checkHl fires hlListener, which already sets checkGallons to the opposite state.
		// The explicit call that follows makes the state match the stored flags.
		checkHl.setChecked(data.isHl());
		checkGallons.setChecked(data.isGallons());
		
		boolean isHl = checkHl.isChecked();
		
		// Rebuilds the same "number unit" form the focus listener writes, so calculate() can strip
		// it.
		editNbHl.setText(data.getNbHl()+" "+((isHl)?getString(R.string.suffix_hl):getString(R.string.suffix_gallons)));
		editBoisn.setText(data.getBoisN()+" %");
	}
	
	/**
	 * Runs the checks in order and shows a dialog for the first one that fails. It builds and
	 * sends data only after every check has passed.
	 */
	private void calculate() {
		// Both unit suffixes are removed together with their leading space, leaving the bare
		// number typed in either unit.
		String nlHlTmp = editNbHl.getText().toString().replace(" "+getString(R.string.suffix_gallons), "");
		String nlHl = nlHlTmp.replace(" "+getString(R.string.suffix_hl), "");
		String boisN = editBoisn.getText().toString().replace(" %", "");
		
		// A missing volume is reported before anything else.
		if(nlHl.equalsIgnoreCase("")) {
			new CustomSimpleDialog(getActivity(), getString(R.string.msg_miss_hl_prefix)+" \""+getString(R.string.nb_hl)+"\"").show();
		}else if(boisN.equalsIgnoreCase("")) {
			new CustomSimpleDialog(getActivity(), getString(R.string.msg_miss_bois)).show();
		}else if(tp0.getText().toString().equalsIgnoreCase("") && tp1.getText().toString().equalsIgnoreCase("") && tp2.getText().toString().equalsIgnoreCase("")
			&& tp3.getText().toString().equalsIgnoreCase("") && tp4.getText().toString().equalsIgnoreCase("") && tp5.getText().toString().equalsIgnoreCase("")) {
			// Reached only when all six percentage fields are empty. A single filled field is
			// enough to move on to the number checks.
			new CustomSimpleDialog(getActivity(), getString(R.string.msg_miss_percentage)).show();
		}else if(
				   (!tp0.getText().toString().equalsIgnoreCase("") && !AndroidUtils.isNumeric(tp0.getText().toString()))
				|| (!tp1.getText().toString().equalsIgnoreCase("") && !AndroidUtils.isNumeric(tp1.getText().toString()))
				|| (!tp2.getText().toString().equalsIgnoreCase("") && !AndroidUtils.isNumeric(tp2.getText().toString()))
				|| (!tp3.getText().toString().equalsIgnoreCase("") && !AndroidUtils.isNumeric(tp3.getText().toString()))
				|| (!tp4.getText().toString().equalsIgnoreCase("") && !AndroidUtils.isNumeric(tp4.getText().toString()))
				|| (!tp5.getText().toString().equalsIgnoreCase("") && !AndroidUtils.isNumeric(tp5.getText().toString()))
				|| !AndroidUtils.isNumeric(nlHl) || !AndroidUtils.isNumeric(boisN)
				){
			// A percentage field fails here only if it is non-empty and not numeric. The stripped
			// volume and wood values must both be numeric.
			new CustomSimpleDialog(getActivity(), getString(R.string.msg_non_number)).show();
		}else if((!tp0.getText().toString().equalsIgnoreCase("") && ((Float.parseFloat(tp0.getText().toString()) > (float)100.0 || Float.parseFloat(tp0.getText().toString()) < (float)0.0 )))
				|| (!tp1.getText().toString().equalsIgnoreCase("") && ((Float.parseFloat(tp1.getText().toString()) > (float)100.0 || Float.parseFloat(tp1.getText().toString()) < (float)0.0 )))
				|| (!tp2.getText().toString().equalsIgnoreCase("") && ((Float.parseFloat(tp2.getText().toString()) > (float)100.0 || Float.parseFloat(tp2.getText().toString()) < (float)0.0 )))
				|| (!tp3.getText().toString().equalsIgnoreCase("") && ((Float.parseFloat(tp3.getText().toString()) > (float)100.0 || Float.parseFloat(tp3.getText().toString()) < (float)0.0 )))
				|| (!tp4.getText().toString().equalsIgnoreCase("") && ((Float.parseFloat(tp4.getText().toString()) > (float)100.0 || Float.parseFloat(tp4.getText().toString()) < (float)0.0 )))
				|| (!tp5.getText().toString().equalsIgnoreCase("") && ((Float.parseFloat(tp5.getText().toString()) > (float)100.0 || Float.parseFloat(tp5.getText().toString()) < (float)0.0 )))
				){
			// Runs after the numeric check has passed, so only numeric non-empty fields reach
			// parseFloat here. Each must lie between 0 and 100.
			new CustomSimpleDialog(getActivity(), getString(R.string.msg_invalid_value)).show();
		}else {
			// Empty fields count as 0, so 60 and 40 with the rest left blank add up to 100.
			float result1 = (tp0.getText().toString().equals(""))?(float)0:Float.parseFloat(tp0.getText().toString());
			float result2 = (tp1.getText().toString().equals(""))?(float)0:Float.parseFloat(tp1.getText().toString());
			float result3 = (tp2.getText().toString().equals(""))?(float)0:Float.parseFloat(tp2.getText().toString());
			float result4 = (tp3.getText().toString().equals(""))?(float)0:Float.parseFloat(tp3.getText().toString());
			float result5 = (tp4.getText().toString().equals(""))?(float)0:Float.parseFloat(tp4.getText().toString());
			float result6 = (tp5.getText().toString().equals(""))?(float)0:Float.parseFloat(tp5.getText().toString());
			// The sum is rounded to 3 decimals before it is compared, so float steps do not make
			// a total of 100 miss it.
			float result = Math.round((result1+result2+result3+result4+result5+result6)*1000)/(float)1000.0;
			// Exact equality is used after the rounding. For example, 33.3 + 33.3 + 33.4 rounds to
			// 100.0 and is accepted.
			if(result != (float)100.0) {
				new CustomSimpleDialog(getActivity(), getString(R.string.msg_non_cent)).show();
			}else {
				CalculateData data = new CalculateData();
		        // The volume in hl is divided by this. For example, 218.44661 hl gives nbFuts = 2.
		        float hlPerFut = 109.223305F;
				// The number is stored in the unit it was typed in. Only the local nbHl is
				// converted.
				data.setNbHl(Float.parseFloat(nlHl));
				float nbHl = data.getNbHl();
				// For example, about 2885.4 gallons gives nbHl ≈ 109.22, and so nbFuts ≈ 1.
				if(checkGallons.isChecked()) {
					// US gallons per hectolitre
					nbHl = (float)(nbHl / 26.4172052);
					data.setHl(false);
					data.setGallons(true);
				}else {
					data.setHl(true);
					data.setGallons(false);
				}
				// Not rounded, so a volume under hlPerFut gives a fraction of a barrel.
				float nbFuts = nbHl/hlPerFut;
				data.setBoisN(Float.parseFloat(boisN));
				// boisN is a percentage. With nbFuts = 2 and boisN = 50, nbFutsNeufs = 1.
				float nbFutsNeufs = (float)(nbFuts*data.getBoisN()/100.0);
				
				// result1 is reused to hold the parsed value of each field in turn. Empty again
				// means 0.
				result1 = (tp0.getText().toString().equalsIgnoreCase(""))?(float)0:Float.parseFloat(tp0.getText().toString());
				data.setNbStavesFresh(result1);
				// The divisor cancels out of the surface. With nbFutsNeufs = 1 and 40 %, nbStaves
				// = 1/0.104*40 ≈ 384.6, and surface = 384.6*0.104 = 40.
				float nbStavesFresh = (float)(nbFutsNeufs/0.104*data.getNbStavesFresh());
				float surfaceFresh = (float)(nbStavesFresh*0.104);
				
				result1 = (tp1.getText().toString().equalsIgnoreCase(""))?(float)0:Float.parseFloat(tp1.getText().toString());
				data.setNbStavesSensation(result1);
				float nbStavesSensation = (float)(nbFutsNeufs/0.104*data.getNbStavesSensation());
				float surfaceSensation = (float)(nbStavesSensation*0.104);
				
				result1 = (tp2.getText().toString().equalsIgnoreCase(""))?(float)0:Float.parseFloat(tp2.getText().toString());
				data.setNbStavesIntense(result1);
				float nbStavesIntense = (float)(nbFutsNeufs/0.104*data.getNbStavesIntense());
				float surfaceIntense = (float)(nbStavesIntense*0.104);
				
				result1 = (tp3.getText().toString().equalsIgnoreCase(""))?(float)0:Float.parseFloat(tp3.getText().toString());
				data.setNbStavesRevelation(result1);
				float nbStavesRevelation = (float)(nbFutsNeufs/0.104*data.getNbStavesRevelation());
				float surfaceRevelation = (float)(nbStavesRevelation*0.104);
				
				result1 = (tp4.getText().toString().equalsIgnoreCase(""))?(float)0:Float.parseFloat(tp4.getText().toString());
				data.setNbStavesAmericanRevelation(result1);
				float nbStavesAmericanRevelation = (float)(nbFutsNeufs/0.104*data.getNbStavesAmericanRevelation());
				float surfaceAmericanRevelation = (float)(nbStavesAmericanRevelation*0.104);
				
				result1 = (tp5.getText().toString().equalsIgnoreCase(""))?(float)0:Float.parseFloat(tp5.getText().toString());
				data.setNbStavesElite(result1);
				// Elite uses 0.206 in place of 0.104. The surface is again nbFutsNeufs times the
				// percentage.
				float nbStavesElite = (float)(nbFutsNeufs/0.206*data.getNbStavesElite());
				float surfaceElite = (float)(nbStavesElite*0.206);
				
				// The computed counts and surfaces go into the same object as the inputs, so the
				// receiver gets both.
				data.setResultNbStavesFresh(nbStavesFresh);
				data.setResultNbStavesSensation(nbStavesSensation);
				data.setResultNbStavesIntense(nbStavesIntense);
				data.setResultNbStavesRevelation(nbStavesRevelation);
				data.setResultNbStavesAmericanRevelation(nbStavesAmericanRevelation);
				data.setResultNbStavesElite(nbStavesElite);
				data.setResultSurfaceFresh(surfaceFresh);
				data.setResultSurfaceSensation(surfaceSensation);
				data.setResultSurfaceIntense(surfaceIntense);
				data.setResultSurfaceRevelation(surfaceRevelation);
				data.setResultSurfaceAmericanRevelation(surfaceAmericanRevelation);
				data.setResultSurfaceElite(surfaceElite);
				
				// Hands the filled object to the host activity, which was set in onAttach.
				mListener.openResultPage(data);
			}
		}
	}
}
