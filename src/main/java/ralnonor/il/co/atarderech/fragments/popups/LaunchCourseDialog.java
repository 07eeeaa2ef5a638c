package ralnonor.il.co.atarderech.fragments.popups;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.services.MyDataService;
import ralnonor.il.co.atarderech.utils.ConnectionDetector;
import ralnonor.il.co.atarderech.utils.Constants;

import es.dmoral.toasty.Toasty;

/**
 * What the speaker buttons open: the spoken questions come with the theory course, so it offers
 * the course.
 */
public class LaunchCourseDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.theory_course)
                .setMessage(R.string.course_offer)
                .setPositiveButton(R.string.to_the_course, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openCourse(requireContext(), Constants.THEORY_COURSE_URL);
                    }
                })
                .setNegativeButton(R.string.close, null)
                .create();
    }

    /** Opens a course page in a Custom Tab, as the screens do; offline it only warns. */
    static void openCourse(Context context, String url) {
        if (new ConnectionDetector(context).isConnectingToInternet())
            MyDataService.getInstance(context).openInCustomTabs(url);
        else
            Toasty.warning(context, "אנא התחבר לאינטרנט", Toast.LENGTH_LONG).show();
    }
}
