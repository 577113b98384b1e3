package org.jalmeno.yar.mandala.callbacks;

/**
 * Template for all callbacks of {@link android.os.AsyncTask}s
 * which provides some result.
 *
 * @param <T> Type of result of {@link android.os.AsyncTask}.
 */
public interface AsyncTaskCallback<T> {
    /**
     * AsyncTask's callback.
     * Extracts result of {@link android.os.AsyncTask}.
     * Different AsyncTasks may return different results, so it's made as generic.
     * 
     * @param resultObject Result of performed {@link android.os.AsyncTask} 
     *                     typically returned by {@link android.os.AsyncTask#doInBackground(Object[])}.
     */
    void onLoadFinished(T resultObject);
}
