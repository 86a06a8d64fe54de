/*
 * Runs on a background thread and asks the second config endpoint for the vest's domains. Under
 * the view model's lock, it stores the first returned URL as the backup, marks the backup lookup
 * done even on failure, and then calls resolveBaseUrl.
 */
package app.update2;

import android.util.Log;
import android.util.Pair;

public class GoogleUrlFetcher implements Runnable {
    public final ArcadeUpdateViewModel viewModel;

    public GoogleUrlFetcher(ArcadeUpdateViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        Pair<String, String> urls = viewModel.fetchVestDomain("https://storage.googleapis.com/arcade-config", viewModel.vestId);
        Log.d("threadTag", "google->" + urls);

        synchronized (viewModel.lock) {
            if (urls != null) {
                viewModel.backupUrl = urls.first;
            }
            viewModel.backupLoaded = true;
            viewModel.resolveBaseUrl();
        }
    }
}
