/*
 * Looks up the localized names of four question categories using the language saved in
 * SharedPreferenceManager, and opens web pages in a Custom Tab styled with the app's colors. Each
 * category getter reads the current language key on every call and compares it with the
 * Language_Type keys in a fixed order. Any key that matches none of them falls back to the Hebrew
 * name. openInCustomTabs adds a scheme when one is missing, builds the tab, and ties it to Chrome
 * only when chromeInstalled finds that package present and enabled.
 */
package ralnonor.il.co.atarderech.services;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.model.enums.CategoryTypes;
import ralnonor.il.co.atarderech.model.enums.Language_Type;
import ralnonor.il.co.atarderech.utils.SharedPreferenceManager;

public class MyDataService {
    private static final String TAG = "MyDataService";

    /**
     * Created lazily by the first getInstance call and then shared, so the context passed on that
     * first call is the one every later caller uses.
     */
    private static MyDataService instance;
    private Context mContext;

    /**
     * The constructor is public, so code that calls it directly gets a separate instance outside
     * the shared one.
     */
    public MyDataService(Context context) {
        this.mContext = context;
    }

    /**
     * Synchronized so that two threads arriving together cannot both see null and build two
     * instances; the context argument is ignored once the instance exists.
     */
    public static synchronized MyDataService getInstance(Context context) {
        if (instance == null) {
            instance = new MyDataService(context);
        }
        return instance;
    }

    public String getRulesCatName() {
        // Read fresh on every call, so a language change saved through writeCurrentLanguage shows
        // up on the next call without rebuilding this service; the stored value defaults to the
        // Hebrew key when none was written.
        String currentLanguage = SharedPreferenceManager.getInstance(mContext).readCurrentLanguage();
        // The chain is tried top to bottom, and any unmatched key returns the Hebrew name.
        if (currentLanguage.equals(Language_Type.Hebrew.getKey()))
            return CategoryTypes.Rules.getHebrewType();
        else if (currentLanguage.equals(Language_Type.Arabic.getKey()))
            return CategoryTypes.Rules.getArabicType();
        else if (currentLanguage.equals(Language_Type.English.getKey()))
            return CategoryTypes.Rules.getEnglishType();
        else if (currentLanguage.equals(Language_Type.Russuan.getKey()))
            return CategoryTypes.Rules.getRussianType();
        else if (currentLanguage.equals(Language_Type.Frensh.getKey()))
            return CategoryTypes.Rules.getFrenchType();
        else if (currentLanguage.equals(Language_Type.Spanish.getKey()))
            return CategoryTypes.Rules.getSpanishType();
        else return CategoryTypes.Rules.getHebrewType();
    }

    /**
     * Same language chain and Hebrew fallback as getRulesCatName, returning the Safety names.
     */
    public String getSafetyCatName() {
        String currentLanguage = SharedPreferenceManager.getInstance(mContext).readCurrentLanguage();
        if (currentLanguage.equals(Language_Type.Hebrew.getKey()))
            return CategoryTypes.Safety.getHebrewType();
        else if (currentLanguage.equals(Language_Type.Arabic.getKey()))
            return CategoryTypes.Safety.getArabicType();
        else if (currentLanguage.equals(Language_Type.English.getKey()))
            return CategoryTypes.Safety.getEnglishType();
        else if (currentLanguage.equals(Language_Type.Russuan.getKey()))
            return CategoryTypes.Safety.getRussianType();
        else if (currentLanguage.equals(Language_Type.Frensh.getKey()))
            return CategoryTypes.Safety.getFrenchType();
        else if (currentLanguage.equals(Language_Type.Spanish.getKey()))
            return CategoryTypes.Safety.getSpanishType();
        else return CategoryTypes.Safety.getHebrewType();
    }

    /**
     * Same language chain and Hebrew fallback as getRulesCatName, returning the Traffic_Signs
     * names.
     */
    public String getTrafficSignsCatName() {
        String currentLanguage = SharedPreferenceManager.getInstance(mContext).readCurrentLanguage();
        if (currentLanguage.equals(Language_Type.Hebrew.getKey()))
            return CategoryTypes.Traffic_Signs.getHebrewType();
        else if (currentLanguage.equals(Language_Type.Arabic.getKey()))
            return CategoryTypes.Traffic_Signs.getArabicType();
        else if (currentLanguage.equals(Language_Type.English.getKey()))
            return CategoryTypes.Traffic_Signs.getEnglishType();
        else if (currentLanguage.equals(Language_Type.Russuan.getKey()))
            return CategoryTypes.Traffic_Signs.getRussianType();
        else if (currentLanguage.equals(Language_Type.Frensh.getKey()))
            return CategoryTypes.Traffic_Signs.getFrenchType();
        else if (currentLanguage.equals(Language_Type.Spanish.getKey()))
            return CategoryTypes.Traffic_Signs.getSpanishType();
        else return CategoryTypes.Traffic_Signs.getHebrewType();
    }

    /**
     * Same language chain and Hebrew fallback as getRulesCatName, returning the Know_Vehicle
     * names.
     */
    public String getKnowVehicleCatName() {
        String currentLanguage = SharedPreferenceManager.getInstance(mContext).readCurrentLanguage();
        if (currentLanguage.equals(Language_Type.Hebrew.getKey()))
            return CategoryTypes.Know_Vehicle.getHebrewType();
        else if (currentLanguage.equals(Language_Type.Arabic.getKey()))
            return CategoryTypes.Know_Vehicle.getArabicType();
        else if (currentLanguage.equals(Language_Type.English.getKey()))
            return CategoryTypes.Know_Vehicle.getEnglishType();
        else if (currentLanguage.equals(Language_Type.Russuan.getKey()))
            return CategoryTypes.Know_Vehicle.getRussianType();
        else if (currentLanguage.equals(Language_Type.Frensh.getKey()))
            return CategoryTypes.Know_Vehicle.getFrenchType();
        else if (currentLanguage.equals(Language_Type.Spanish.getKey()))
            return CategoryTypes.Know_Vehicle.getSpanishType();
        else return CategoryTypes.Know_Vehicle.getHebrewType();
    }

    public void openInCustomTabs(String webUrl) {
        Uri url;
        if (!webUrl.contains("https://") && !webUrl.contains("http://")) {
            String urlWithScheme = "http://" + webUrl;
            url = Uri.parse(urlWithScheme);
        } else url = Uri.parse(webUrl);

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // The close button shows a white back-arrow drawable in place of the default close icon.
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.baseline_arrow_back_white_24dp));
        builder.setToolbarColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        builder.setShowTitle(false);
        // Lets the toolbar scroll out of view as the page scrolls.
        builder.enableUrlBarHiding();

        CustomTabsIntent customTabsIntent = builder.build();
        // When Chrome is missing or disabled, no package is set and the system picks which browser
        // handles the intent.
        if (chromeInstalled())
            customTabsIntent.intent.setPackage("com.android.chrome");

        customTabsIntent.launchUrl(mContext, url);
    }

    /**
     * getPackageInfo and getApplicationInfo throw when the package does not exist; the catch turns
     * that into false, and an installed but disabled Chrome also yields false through the enabled
     * flag.
     */
    private boolean chromeInstalled() {
        try {
            mContext.getPackageManager().getPackageInfo("com.android.chrome", 0);
            PackageManager packageManager = mContext.getPackageManager();
            ApplicationInfo packageInfo = packageManager.getApplicationInfo("com.android.chrome", 0);
            return packageInfo.enabled;
        } catch (Exception e) {
            return false;
        }
    }
}
