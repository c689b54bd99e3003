/*
 * A LinearLayout that inflates the tab layout into itself, shows an image and a label, and
 * switches the label between two stored text colors. setImageAndTexte must run before setOn; until
 * then both colors are 0 and the text is drawn fully transparent.
 */
package fr.tallano.nobile.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.tallano.nobile.R;
import fr.tallano.nobile.utils.AndroidUtils;

@SuppressLint("ResourceAsColor")
public class ComTab extends LinearLayout {

	ImageView image;
	TextView textView;
	/**
	 * Plain ARGB color values passed straight to setTextColor, not resource IDs; TabBar resolves
	 * them with getResources().getColor before handing them in.
	 */
	int onColor;
	int offColor;

	public ComTab(Context context) {
		super(context);
		prepare(context);
	}

	public ComTab(Context context, AttributeSet attr) {
		super(context, attr);
		prepare(context);
	}

	private void prepare(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's children to this view, so the
		// findViewById calls below can find them.
		mInflater.inflate(R.layout.com_tab, this);

		image = (ImageView) findViewById(R.id.com_tab_image);
		textView = (TextView) findViewById(R.id.com_tab_text);

		AndroidUtils.setTextFontTypeface(getContext(), textView, "universltstd.ttf");
	}

	public void setImageAndTexte(int imageResource, String text, int colorOn,
			int colorOff) {

		image.setImageResource(imageResource);
		textView.setText(text);

		onColor = colorOn;
		offColor = colorOff;

	}

	@SuppressLint("ResourceAsColor")
	public void setOn(boolean on) {

		if (on) {

			// TabBar reads this view's isSelected to skip clicks on the active tab and to report
			// the current index, so this flag must stay in step with the colors.
			this.setSelected(true);
			image.setSelected(true);

			textView.setTextColor(onColor);
		} else {

			this.setSelected(false);
			image.setSelected(false);

			textView.setTextColor(offColor);
		}
	}

}
