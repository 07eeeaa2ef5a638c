/*
 * Static helpers that format the current date as a short string and build image URLs from a file
 * name.
 */
package ralnonor.il.co.atarderech.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utility {
    public static String getCurrentTimestamp() {
        try {

            // Pattern day-month-two-digit-year with dashes, for example "05-03-24"; the default
            // locale can change the digit characters.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy", Locale.getDefault());
            Date date = new Date();
            return dateFormat.format(date);

        } catch (Exception e) {
            // Callers receive null instead of a date string if formatting throws.
            return null;
        }
    }

    public static String getImageUrl(String image) {
        // Plain concatenation with no encoding, so the name must already be URL-safe; "a.png"
        // becomes the fixed folder path followed by "a.png".
        return "http://l4me.org.il/images/DrvTheoryTest/" + image;
    }

}
