/*
 * Declares two callbacks, each given a DataSourceArrayList.Source: one on start, one on stop.
 */
package ly.img.android.pesdk.utils;

public interface ResultListener {
    void onStop(DataSourceArrayList.Source source);

    void onStart(DataSourceArrayList.Source source);
}
