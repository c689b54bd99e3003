/*
 * A dialog with no title bar that shows the message given at construction in the dialog_simple
 * layout and closes when its OK button is pressed. The calculator tests read its
 * dialog_simple_message view to check each warning.
 */
package fr.tallano.nobile.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import fr.tallano.nobile.R;

public class CustomSimpleDialog extends Dialog {

    String message;

    public CustomSimpleDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; asking for a window feature after content has been
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_simple);

        TextView text = (TextView) findViewById(R.id.dialog_simple_message);
        text.setText(message);

        Button btn = (Button) findViewById(R.id.dialog_simple_ok);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismiss closes the dialog and removes it from the screen.
                dismiss();
            }
        });
    }

}
