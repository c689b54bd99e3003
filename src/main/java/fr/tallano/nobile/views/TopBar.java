/*
 * A top bar that inflates the topbar layout, with an info button, a back button, an image and a
 * colored strip. Info and back clicks go to two separate listeners, and each of them may be null.
 * setImageAndBandeau fills the image and the strip's color. setBackState shows or hides the back
 * button.
 */
package fr.tallano.nobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fr.tallano.nobile.R;
import fr.tallano.nobile.listeners.BackListener;
import fr.tallano.nobile.listeners.InfoListener;
import fr.tallano.nobile.utils.AndroidUtils;

public class TopBar extends RelativeLayout {

    InfoListener mListener;
    BackListener mBackListener;

    public TopBar(Context context) {
        super(context);
        prepare(context);
    }

    public TopBar(Context context, AttributeSet attr) {
        super(context, attr);
        prepare(context);
    }

    private void prepare(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.topbar, this);

        ImageButton btn = (ImageButton) findViewById(R.id.topbar_btnInfo);
        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null listener makes the info button do nothing.
                if (mListener != null)
                    mListener.openInfoPage();
            }
        });

        Button btnBack = (Button) findViewById(R.id.topbar_back);
        AndroidUtils.setTextFontTypeface(getContext(), btnBack, "universltstdlight.ttf");
        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null listener makes the back button do nothing.
                if (mBackListener != null)
                    mBackListener.backButtonClicked();
            }
        });
    }

    /**
     * color is a color resource ID resolved here, unlike TitleBar, which takes a resolved color.
     * Passing an ARGB value instead throws Resources.NotFoundException.
     */
    public void setImageAndBandeau(int imageResource, int color) {
        ImageView image = (ImageView) findViewById(R.id.topbar_image);
        image.setImageResource(imageResource);

        View bandeau = findViewById(R.id.topbar_bandeau);
        bandeau.setBackgroundColor(getResources().getColor(color));

    }

    public void setInfoListener(InfoListener listener) {
        mListener = listener;
    }

    public void setBackListener(BackListener listener) {
        mBackListener = listener;
    }

    /**
     * Hides with INVISIBLE rather than GONE, so the button keeps its space and views placed
     * relative to it do not move.
     */
    public void setBackState(boolean visible) {
        Button btn = (Button) findViewById(R.id.topbar_back);
        if (visible)
            btn.setVisibility(View.VISIBLE);
        else
            btn.setVisibility(View.INVISIBLE);
    }

}
