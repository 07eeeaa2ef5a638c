/*
 * Wraps one private SharedPreferences file to store the licence type, UI language, an auto-advance
 * flag and an exam counter. The file name and every key are read from string resources. Callers
 * reach it through getInstance, which keeps the first context it receives; MyDataService reads the
 * language this way. Writes use apply, so a read made right after a write already sees the new
 * value while the disk write finishes in the background. Each read supplies a default for a key
 * that was never written.
 */
package ralnonor.il.co.atarderech.utils;

import android.content.Context;
import android.content.SharedPreferences;

import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.model.enums.Language_Type;
import ralnonor.il.co.atarderech.model.enums.LicenceType;

public class SharedPreferenceManager {
    private static SharedPreferenceManager instance;
    private Context context;
    private SharedPreferences sharedPreferences;

    public SharedPreferenceManager(Context context) {
        this.context = context;
        // The keys are resolved from resources on each call, so changing one of those resource
        // strings makes values saved under the old key unreachable.
        sharedPreferences = context.getSharedPreferences(context.getResources().getString(R.string.my_preference), Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceManager(context);
        }
        return instance;
    }

    public void writeLicenceKind(String licenceKindKey) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(context.getResources().getString(R.string.licence_type), licenceKindKey);
        editor.apply();
    }

    public String readLicenceType() {
        // Falls back to the PRIVATE licence key when no licence type was saved.
        return sharedPreferences.getString(context.getResources().getString(R.string.licence_type), LicenceType.PRIVATE.getKey());
    }

    public void writeCurrentLanguage(String languageKey) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(context.getResources().getString(R.string.current_language), languageKey);
        editor.apply();
    }

    public String readCurrentLanguage() {
        // Falls back to the Hebrew key, which MyDataService also uses for unmatched languages.
        return sharedPreferences.getString(context.getResources().getString(R.string.current_language), Language_Type.Hebrew.getKey());
    }

    public void writeAutoMoveToNext(boolean isAuto) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(context.getResources().getString(R.string.auto_move_next), isAuto);
        editor.apply();
    }

    public boolean readAutoMoveToNext() {
        // Auto-advance counts as on until it is explicitly written as false.
        return sharedPreferences.getBoolean(context.getResources().getString(R.string.auto_move_next), true);
    }

    public int readExamsCounter() {
      // Returns 0 until the first write; this class only stores the number and never increments it
      // itself.
      return   sharedPreferences.getInt(context.getResources().getString(R.string.exam_counter), 0);
    }

    public void writeExamsCounter(int counter) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(context.getResources().getString(R.string.exam_counter), counter);
        editor.apply();
    }
}
