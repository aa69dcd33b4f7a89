/*
 * Small static helpers for the screens: a short toast, a network check, a URL opened in whatever
 * app handles it, and a pass-through for text.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

public class TextFormatter {

    public static void showMessage(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * True only while the active network is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, and the null check turns
        // that into false rather than an exception.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void openLink(Context context, String url) {
        // ACTION_VIEW with the parsed URI lets the system pick the handling app; when none is
        // installed, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Returns the text as it is.
     */
    public static String format(String text) {
        return text;
    }
}
