/*
 * Builds an AlertDialog whose send button fires an ACTION_VIEW intent on the URI in
 * Constants.contactWhatsapp, and the system picks the app that handles it. The close button has a
 * null listener, so it only dismisses the dialog.
 */
package ralnonor.il.co.atarderech.fragments.popups;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.utils.Constants;

/**
 * Contact by a WhatsApp message with a ready text.
 */
public class ContactUsDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.customer_service)
                .setMessage(R.string.contact_us_text)
                .setPositiveButton(R.string.send_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The URI is parsed again on each tap; Uri.parse does not check the text,
                        // so the receiving app handles whatever is there.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.contactWhatsapp)));
                    }
                })
                .setNegativeButton(R.string.close, null)
                .create();
    }
}
