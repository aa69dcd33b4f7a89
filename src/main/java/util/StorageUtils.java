/*
 * Reports whether external storage is usable, as read from the platform Environment.
 */
package util;

import android.os.Environment;

public class StorageUtils {

    /**
     * True while the device storage is mounted for reading and writing.
     */
    public static boolean isAvailable() {
        // A read-only mount reports a different state string, so it yields false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
