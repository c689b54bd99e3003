/*
 * A dialog with no title and a single text field, used to enter a name. OK hands the field's
 * current text to the listener, if there is one, and then closes the dialog. Cancel closes it
 * without calling the listener.
 */
package fr.tallano.nobile.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import fr.tallano.nobile.R;
import fr.tallano.nobile.listeners.CustomDialogListener;

public class FavoriteDialog extends Dialog {

    CustomDialogListener mListener;

    public FavoriteDialog(Context context) {
        super(context);
    }

    public FavoriteDialog(Context context, CustomDialogListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_fav);

        // Final so the anonymous OK handler below can capture it.
        final EditText edit = (EditText) findViewById(R.id.dialog_fav_edit);

        setTitle(null);

        Button btn = (Button) findViewById(R.id.dialog_fav_ko);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button btn2 = (Button) findViewById(R.id.dialog_fav_ok);
        btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    // Read at click time with no trimming or checking, so an empty field gives the
                    // listener an empty string, never null.
                    mListener.okButtonClicked(edit.getText().toString());
                }

                dismiss();
            }
        });
    }

}
