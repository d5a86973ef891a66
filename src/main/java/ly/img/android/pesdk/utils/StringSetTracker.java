package ly.img.android.pesdk.utils;

import java.io.File;
import java.util.Set;

/**
 * Tracks the names of temporary files written while a tracking set is installed, and deletes them.
 */
public final class StringSetTracker {

    private static Set<String> trackingSet;

    private StringSetTracker() {
    }

    /**
     * @param set the set that receives the tracked file names from now on, null to stop tracking.
     */
    public static synchronized void setTrackingSet(Set<String> set) {
        trackingSet = set;
    }

    /**
     * Deletes the files of the given names.
     */
    public static void releaseFiles(Set<String> files) {
        for (String file : files) {
            new File(file).delete();
        }
    }
}
