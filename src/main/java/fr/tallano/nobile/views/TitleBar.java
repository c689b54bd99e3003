/*
 * A title bar that inflates the titlebar layout, with a title and two image buttons. The left and
 * right buttons forward clicks to the TitleBarListener's showLeftView and showRightView.
 * setTitleAndIcons sets the bar's background color and the title text, puts an optional drawable
 * to the right of the title, and sets one visibility shared by both buttons.
 */
package fr.tallano.nobile.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.tallano.nobile.R;
import fr.tallano.nobile.listeners.TitleBarListener;
import fr.tallano.nobile.utils.AndroidUtils;

public class TitleBar extends RelativeLayout {

	Context mContext;
	TextView textView;
	TitleBarListener mListener;

	public TitleBar(Context context) {
		super(context);
		prepare(context);
	}

	public TitleBar(Context context, AttributeSet attr) {
		super(context, attr);
		prepare(context);
	}

	@SuppressLint("ParserError")
	private void prepare(Context context) {

		mContext = context;

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.titlebar, this);

		textView = (TextView) findViewById(R.id.titlebar_text);
		AndroidUtils.setTextFontTypeface(getContext(), textView, "universltstdlight.ttf");

		ImageButton btn = (ImageButton) findViewById(R.id.titlebar_leftimage);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks before setTitleBarListener, or after it is given null, are ignored.
				if (mListener != null) {
					mListener.showLeftView();
				}
			}
		});

		ImageButton btn2 = (ImageButton) findViewById(R.id.titlebar_rightimage);
		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.showRightView();
				}
			}
		});
	}

	public void setTitleAndIcons(String title, int visibility, int background) {
		// Passing null clears any right drawable left by an earlier call.
		setTitleAndIcons(title, null, visibility, background);
	}

	/**
	 * background is an ARGB value used directly, not a resource ID. visibility is a View constant
	 * applied to both buttons, so this method cannot show one without the other.
	 */
	public void setTitleAndIcons(String title, Drawable rightDrawable, int visibility, int background) {

		setBackgroundColor(background);
		textView.setText(title);
		// The else branch is needed because compound drawables stay on the view between calls.
		if (rightDrawable != null)
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
		else
			textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		// The buttons are looked up again on every call instead of being kept in fields.
		ImageButton btn = (ImageButton) findViewById(R.id.titlebar_leftimage);
		btn.setVisibility(visibility);

		ImageButton btn2 = (ImageButton) findViewById(R.id.titlebar_rightimage);
		btn2.setVisibility(visibility);
	}

	public void setTitleBarListener(TitleBarListener listener) {
		mListener = listener;
	}

}
