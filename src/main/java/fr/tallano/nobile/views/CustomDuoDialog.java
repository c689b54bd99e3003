/*
 * A dialog with no title that shows one message with a cancel button and an OK button. Cancel only
 * closes it. OK first calls the listener, if there is one, and then closes it. The views are found
 * and filled in onCreate, so the message must be given to the constructor before the dialog is
 * shown.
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
import fr.tallano.nobile.listeners.CustomDialogListener;

public class CustomDuoDialog extends Dialog {

    /**
     * Set only by the three-argument constructor; with the one-argument constructor it stays null
     * and the text view shows empty text.
     */
    String message;
    CustomDialogListener mListener;

    public CustomDuoDialog(Context context) {
        super(context);
    }

    public CustomDuoDialog(Context context, String message, CustomDialogListener listener) {
        super(context);
        this.message = message;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_duo);

        TextView text = (TextView) findViewById(R.id.dialog_duo_message);
        text.setText(message);

        Button btn = (Button) findViewById(R.id.dialog_duo_ko);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button btn2 = (Button) findViewById(R.id.dialog_duo_ok);
        btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    // Passes null because this dialog has no input, so listeners shared with
                    // FavoriteDialog must accept a null argument.
                    mListener.okButtonClicked(null);
                }

                // Closes the dialog after the callback, whether or not a listener was set.
                dismiss();
            }
        });
    }

}
