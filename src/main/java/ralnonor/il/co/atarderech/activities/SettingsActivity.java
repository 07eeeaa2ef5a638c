/*
 * Settings screen that saves the auto-advance toggle at once and opens pickers for licence type
 * and language, whose selections come back through the two listener methods this activity
 * implements. A real change, or the reset button, first shows a confirmation dialog. Confirming
 * shows the progress bar and blocks all touches, stores the new licence or language key, then runs
 * four stored-data deletions one after another. After the last deletion it zeroes the exam
 * counter, empties the in-memory question list and restarts at SplashActivity, which reloads
 * questions for the stored settings. Store rating, sharing, the appointment link and the contact
 * dialog are separate one-step actions.
 */
package ralnonor.il.co.atarderech.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import ralnonor.il.co.atarderech.MyApplication;
import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.fragments.popups.ContactUsDialog;
import ralnonor.il.co.atarderech.fragments.popups.LanguageDialog;
import ralnonor.il.co.atarderech.fragments.popups.LicenceTypeDialog;
import ralnonor.il.co.atarderech.model.async_listeners.ICorrectDelete;
import ralnonor.il.co.atarderech.model.async_listeners.IExamsDelete;
import ralnonor.il.co.atarderech.model.async_listeners.ISeenDelete;
import ralnonor.il.co.atarderech.model.async_listeners.IWrongDelete;
import ralnonor.il.co.atarderech.model.enums.Language_Type;
import ralnonor.il.co.atarderech.model.enums.LicenceType;
import ralnonor.il.co.atarderech.room.SeenQuestions.SeenViewModel;
import ralnonor.il.co.atarderech.room.correct.CorrectViewModel;
import ralnonor.il.co.atarderech.room.exams.ExamViewModel;
import ralnonor.il.co.atarderech.room.wrong.WrongViewModel;
import ralnonor.il.co.atarderech.services.MyDataService;
import ralnonor.il.co.atarderech.utils.ConnectionDetector;
import ralnonor.il.co.atarderech.utils.Constants;
import ralnonor.il.co.atarderech.utils.SharedPreferenceManager;

import es.dmoral.toasty.Toasty;

public class SettingsActivity extends AppCompatActivity implements LicenceTypeDialog.ILisenceRadioDialog, LanguageDialog.ILanguageRadioDialog {
    /**
     * Mirrors the stored auto-move-to-next preference and writes back to it.
     */
    private SwitchCompat autoMoveSwitch;
    /**
     * Checked by makeAppointment and shareApp so nothing online is attempted while offline.
     */
    private ConnectionDetector cd;
    /**
     * A ProgressBar in the layout, despite the name; it is shown when a wipe starts and hidden in
     * reloadQuestionFromDB.
     */
    private ProgressBar progressDialog;
    private static final String TAG = "SettingsActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        cd = new ConnectionDetector(this);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        autoMoveSwitch = findViewById(R.id.autoMoveSwitch);
        progressDialog = findViewById(R.id.progressDialog);
        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not trigger a write back to preferences.
        boolean autoMoveToNext = SharedPreferenceManager.getInstance(this).readAutoMoveToNext();
        autoMoveSwitch.setChecked(autoMoveToNext);
        autoMoveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is persisted immediately; the screen has no separate save step.
                SharedPreferenceManager.getInstance(SettingsActivity.this).writeAutoMoveToNext(isChecked);
            }
        });
    }

    /**
     * A selection is handled by onDriverLicenceChanged, since this activity implements the
     * dialog's listener interface.
     */
    public void displayLisenceTypePopup(View view) {
        LicenceTypeDialog licenceTypeDialog = new LicenceTypeDialog();
        licenceTypeDialog.show(getSupportFragmentManager(), "licence dialog");
    }

    /**
     * A selection is handled by onLanguageChanged through the implemented LanguageDialog listener.
     */
    public void displayLanguagePopup(View view) {
        LanguageDialog languageDialog = new LanguageDialog();
        languageDialog.show(getSupportFragmentManager(), "language dialog");
    }

    /**
     * Nothing is deleted here; the wipe starts only from the dialog's positive button.
     */
    public void resetExams(View view) {
        displayResetAgreeDialog();
    }

    @Override
    public void onDriverLicenceChanged(String licenceName, int newPosition, int oldPosition) {
        // An empty name or a -1 position is treated as no valid selection and ignored without
        // feedback.
        if (licenceName.equals("") || newPosition == -1 || oldPosition == -1) {
            return;
        }
        // Re-picking the current licence returns early, so it never offers to wipe progress.
        if (newPosition == oldPosition) {
            Log.i(TAG, "onDriverLicenceChanged: licence has not changed");
            return;
        }
        Log.i(TAG, "new position: " + newPosition);
        // The new licence is not stored yet; changeLicenceDegree runs only after the user
        // confirms.
        displayLicenceAgreeDialog(newPosition);
    }

    @Override
    public void onLanguageChanged(String languageName, int newPosition, int oldPosition) {
        // Same guards as the licence callback: empty name or -1 on either position means no usable
        // selection.
        if (languageName.equals("") || newPosition == -1 || oldPosition == -1) {
            return;
        }

        // Re-picking the current language returns before any dialog, so progress is kept.
        if (newPosition == oldPosition) {
            Log.i(TAG, "onLanguageChanged: language has not changed");
            return;
        }
        Log.i(TAG, "changeLanguage: position " + newPosition);
        displayLanguageAgreeDialog(newPosition);
    }

    private void displayResetAgreeDialog() {
        // Not cancelable, so the user must answer yes or no rather than dismissing by tapping
        // outside.
        new MaterialStyledDialog.Builder(this)
                .setCancelable(false)
                .setTitle("איפוס מבחנים")
                .setDescription("האם אתה בטוח/ה? שברצונך לאפס את היסטוריית המבחנים שלך?")
                .setNegativeText(R.string.no)
                .setPositiveText(R.string.yes)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Progress is shown and touches are blocked before the asynchronous
                        // deletions start, so no other control can be used while they run.
                        progressDialog.setVisibility(View.VISIBLE);
                        disableUsersInteraction();
                        resetAllDBData();
                    }
                }).
                show();

    }

    /**
     * Same confirmation flow as the reset dialog, but it also stores the chosen licence before
     * wiping.
     */
    private void displayLicenceAgreeDialog(final int newPosition) {
        new MaterialStyledDialog.Builder(this)
                .setCancelable(false)
                .setTitle("החלפת דרגת רישיון")
                .setDescription("החלפת דרגת רישיון תגרום למחיקה של היסטורית המבחנים שלך והתקדמות הלימוד שלך, האם אתה בטוח/ה?")
                .setNegativeText(R.string.no)
                .setPositiveText(R.string.yes)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        progressDialog.setVisibility(View.VISIBLE);
                        disableUsersInteraction();
                        // The licence key is written before the wipe, so it is already stored when
                        // the deletion chain restarts the splash screen, which filters questions
                        // by the stored licence type.
                        changeLicenceDegree(newPosition);
                        resetAllDBData();
                    }
                }).
                show();
    }

    /**
     * Language version of the licence confirmation; newPosition is final because the anonymous
     * callback uses it.
     */
    private void displayLanguageAgreeDialog(final int newPosition) {
        new MaterialStyledDialog.Builder(this)
                .setCancelable(false)
                .setTitle("החלפת שפה")
                .setDescription("החלפת שפה תגרום למחיקה של היסטורית המבחנים שלך והתקדמות הלימוד שלך, האם אתה בטוח/ה?")
                .setNegativeText(R.string.no)
                .setPositiveText(R.string.yes)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        progressDialog.setVisibility(View.VISIBLE);
                        disableUsersInteraction();
                        // Stored before the wipe so that SplashActivity, started when the chain
                        // ends, opens the question database for the new language.
                        changeLanguage(newPosition);
                        resetAllDBData();
                    }
                }).
                show();
    }

    /**
     * Deletes exams, correct questions, seen questions and wrong answers strictly in that order:
     * each deletion starts only inside the previous one's completion callback. The counter reset,
     * list clear and restart run only after the wrong-answer deletion reports completion.
     */
    public void resetAllDBData() {
        ExamViewModel examViewModel = ViewModelProviders.of(this).get(ExamViewModel.class);
        CorrectViewModel correctViewModel = ViewModelProviders.of(this).get(CorrectViewModel.class);
        SeenViewModel seenViewModel = ViewModelProviders.of(this).get(SeenViewModel.class);
        final WrongViewModel wrongViewModel = ViewModelProviders.of(this).get(WrongViewModel.class);
        examViewModel.deleteAllExams(new IExamsDelete() {
            @Override
            public void onExamsDeleted() {
                Log.i(TAG, "onExamsDeleted: exams deleted");
                ICorrectDelete correctDeleteListener = new ICorrectDelete() {
                    @Override
                    public void onCorrectQuestionsDeleted() {
                        Log.i(TAG, "onCorrectQuestionsDeleted: correct deleted");
                        ISeenDelete seenDeleteListener = new ISeenDelete() {
                            @Override
                            public void onSeenQuestionsDeleted() {
                                Log.i(TAG, "onSeenQuestionsDeleted: seen deleted");
                                IWrongDelete wrongDeleteListener = new IWrongDelete() {
                                    @Override
                                    public void onWrongAnswersDeleted() {
                                        Log.i(TAG, "onWrongAnswersDeleted: wrong deleted");
                                        // The exam counter returns to 0 together with the exam
                                        // history.
                                        SharedPreferenceManager.getInstance(SettingsActivity.this).writeExamsCounter(0);
                                        // Empties the shared question list so questions for the
                                        // old licence or language are not kept; SplashActivity
                                        // fills it again.
                                        MyApplication.getInstance().getAllQuestions().clear();
                                        // Last step of the chain: leaves this screen for the
                                        // splash screen.
                                        reloadQuestionFromDB();
                                    }
                                };
                                wrongViewModel.deleteAllWrongAnswers(wrongDeleteListener);
                            }
                        };
                        seenViewModel.deleteAllSeenQuestions(seenDeleteListener);
                    }
                };
                correctViewModel.deleteAllCorrectQuestions(correctDeleteListener);
            }
        });

    }

    /**
     * Maps picker positions to licence keys: 0 tractor, 1 private, 2 light, 3 heavy, 4 public. Any
     * other value falls back to PRIVATE; for example, position 3 stores HEAVY's key and position 7
     * stores PRIVATE's.
     */
    private void changeLicenceDegree(int newPosition) {
        String licenceTypeKey;
        if (newPosition == 0) {
            licenceTypeKey = LicenceType.TRACTOR.getKey();
        } else if (newPosition == 1) {
            licenceTypeKey = LicenceType.PRIVATE.getKey();
        } else if (newPosition == 2) {
            licenceTypeKey = LicenceType.LIGHT.getKey();
        } else if (newPosition == 3) {
            licenceTypeKey = LicenceType.HEAVY.getKey();
        } else if (newPosition == 4) {
            licenceTypeKey = LicenceType.PUBLIC.getKey();
        } else {
            licenceTypeKey = LicenceType.PRIVATE.getKey();
        }

        SharedPreferenceManager.getInstance(SettingsActivity.this).writeLicenceKind(licenceTypeKey);
    }

    /**
     * Maps picker positions to language keys: 0 Hebrew, 1 English, 2 Arabic, 3 Russian, 4 French,
     * 5 Spanish. Any other value falls back to Hebrew, matching SplashActivity's default database.
     */
    private void changeLanguage(int newPosition) {
        Log.i(TAG, "changeLanguage: new position " + newPosition);
        String languageKey;
        if (newPosition == 0) {
            languageKey = Language_Type.Hebrew.getKey();
        } else if (newPosition == 1) {
            languageKey = Language_Type.English.getKey();
        } else if (newPosition == 2) {
            languageKey = Language_Type.Arabic.getKey();
        } else if (newPosition == 3) {
            languageKey = Language_Type.Russuan.getKey();
        } else if (newPosition == 4) {
            languageKey = Language_Type.Frensh.getKey();
        } else if (newPosition == 5) {
            languageKey = Language_Type.Spanish.getKey();
        } else {
            languageKey = Language_Type.Hebrew.getKey();
        }
        SharedPreferenceManager.getInstance(this).writeCurrentLanguage(languageKey);
    }

    /**
     * CLEAR_TOP with NEW_TASK, together with finish(), leaves this activity off the back stack, so
     * the splash screen loads questions from the new settings.
     */
    private void reloadQuestionFromDB() {
        progressDialog.setVisibility(View.GONE);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public void makeAppointment(View view) {
        // Offline, a warning toast is shown and no link is opened.
        if (!cd.isConnectingToInternet()) {
            Toasty.warning(this, "אנא התחבר לאינטרנט", Toast.LENGTH_LONG).show();
        } else {
            MyDataService.getInstance(this).openInCustomTabs(Constants.THEORY_EXAM_APPOINTMENT);
        }
    }

    public void rateApp(View view) {
        // Tries the market: scheme first. If no installed app handles it,
        // ActivityNotFoundException is caught and the same listing opens as a web URL instead.
        Uri uri = Uri.parse("market://details?id=" + getApplication().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Opens the store in its own task or document and keeps it out of history, so leaving it
        // does not stack it above this screen.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplication().getPackageName())));
        }
    }

    public void shareApp(View view) {
        if (!cd.isConnectingToInternet()) {
            Toasty.warning(this, "אנא התחבר לאינטרנט", Toast.LENGTH_LONG).show();
            return;
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The share link uses a fixed package id, while rateApp builds its link from
        // getPackageName().
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "אפליקציה שאולי תעניין אותך.. שווה לבדוק ;) "
                        + "https://play.google.com/store/apps/details?id=ralnonor.il.co.atarderech");
        sendIntent.setType("text/plain");
        // createChooser makes the system show the app picker on every share instead of using a
        // default target.
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
    }

    public void goToCustomerService(View view) {
        ContactUsDialog contactUsDialog = new ContactUsDialog();
        contactUsDialog.show(getSupportFragmentManager(), "contact us dialog");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so any menu item counts as handled even when it is not the
        // home button.
        handleBackButton(item);
        return true;
    }

    private void handleBackButton(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
    }

    private void disableUsersInteraction() {
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches. It is never cleared here; the
        // activity finishes when the deletion chain completes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
