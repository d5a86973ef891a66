/*
 * Resolves app storage paths from the Context directory methods. Whenever one of those returns
 * null, the path is rebuilt under the app data directory instead.
 */
package storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.File;

public final class PathProvider {
    public static String getCacheDirectory(Context context) {
        File cacheDir;
        // On API 21 and above the code cache directory is used. Before that, or when it is null,
        // the regular cache directory is used, and failing that, the path falls back to "<data
        // dir>/cache".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (cacheDir = context.getCodeCacheDir()) != null) {
            return cacheDir.getPath();
        } else {
            cacheDir = context.getCacheDir();
            if (cacheDir == null) {
                cacheDir = new File(getDataDirectory(context), "cache");
            }
            return cacheDir.getPath();
        }
    }

    private static String getDataDirectory(Context context) {
        // getDataDir exists only from API 24. Older versions read dataDir from ApplicationInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getDataDir().getPath();
        } else {
            ApplicationInfo appInfo = context.getApplicationInfo();
            return appInfo.dataDir;
        }
    }

    public static String getAppFlutterDirectory(Context context) {
        // Context.getDir prefixes the folder name with "app_", which the fallback path
        // "app_flutter" reproduces.
        File flutterDir = context.getDir("flutter", Context.MODE_PRIVATE);
        if (flutterDir == null) {
            flutterDir = new File(getDataDirectory(context), "app_flutter");
        }
        return flutterDir.getPath();
    }

    public static String getFilesDirectory(Context context) {
        File filesDir = context.getFilesDir();
        if (filesDir == null) {
            filesDir = new File(getDataDirectory(context), "files");
        }
        return filesDir.getPath();
    }
}
