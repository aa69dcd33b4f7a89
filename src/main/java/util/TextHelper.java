/*
 * Supplies the app's font from the bundled assets, along with a pass-through for text.
 */
package util;

import android.content.Context;
import android.graphics.Typeface;

public class TextHelper {

    /**
     * The app's font, loaded from the assets on every call.
     */
    public static Typeface getTypeface(Context context) {
        // createFromAsset throws when the file is missing, so the font must ship at exactly this
        // asset path.
        return Typeface.createFromAsset(context.getAssets(), "fonts/Lohit-Devanagari.ttf");
    }

    /**
     * Returns the text as it is.
     */
    public static String convert(String text) {
        return text;
    }
}
