/*
 * Shows the information page: it inflates the info layout, styles the top bar, hides the bar's
 * info button, applies custom fonts to the texts and the button, and closes itself when that
 * button is pressed.
 */
package fr.tallano.nobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import fr.tallano.nobile.utils.AndroidUtils;
import fr.tallano.nobile.views.TopBar;

public class InfoActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
			            
	    setContentView(R.layout.page_info);
	    
	    TopBar topBar = (TopBar) findViewById(R.id.page_info_topbar);
	    topBar.setImageAndBandeau(R.drawable.navigation_bar_gamme, R.color.orange);
	    // The info button is hidden with INVISIBLE rather than GONE, so it still takes up its
	    // space in the bar.
	    ImageButton btnInfo = (ImageButton) findViewById(R.id.topbar_btnInfo);
	    btnInfo.setVisibility(View.INVISIBLE);
	    
		TextView textView;
		
		textView = (TextView) findViewById(R.id.page_info_tv_title);
		// Both title views get the regular font file, while the subtitle, description and button
		// get the light one.
		AndroidUtils.setTextFontTypeface(this, textView, "universltstd.ttf");
		
		textView = (TextView) findViewById(R.id.page_info_tv_title_2);
		AndroidUtils.setTextFontTypeface(this, textView, "universltstd.ttf");
		
		textView = (TextView) findViewById(R.id.page_info_tv_subtitle);
		AndroidUtils.setTextFontTypeface(this, textView, "universltstdlight.ttf");
		
		textView = (TextView) findViewById(R.id.page_info_tv_description);
		AndroidUtils.setTextFontTypeface(this, textView, "universltstdlight.ttf");
		
		Button btn = (Button) findViewById(R.id.page_info_btn);
		AndroidUtils.setTextFontTypeface(this, btn, "universltstdlight.ttf");
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backToApp();
			}
		});
	}
	
    /**
     * Only finishes this activity, so whatever screen lies beneath it in the back stack shows
     * again.
     */
    public void backToApp() {
    	finish();
    }

}
