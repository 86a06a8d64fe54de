/*
 * Runs on its own thread and fetches the URL config from the backup CDN address for the view
 * model's channel. Under the shared lock it then stores the URL in backupUrl and the second value
 * in vest.
 */
package app.update;

import android.util.Log;
import android.util.Pair;

public class GoogleUrlFetcher implements Runnable {

    public final UpdateViewModel viewModel;
    public final boolean isReload;

    public GoogleUrlFetcher(UpdateViewModel viewModel, boolean isReload) {
        this.viewModel = viewModel;
        this.isReload = isReload;
    }

    @Override
    public void run() {
        String cdnAddr = "https://cdn-backup.example/bucket";
        Pair<String, String> result = viewModel.fetchUrlConfig(isReload, cdnAddr, viewModel.channelId);
        Log.d("threadTag", "google->" + result);
        synchronized (viewModel.lock) {
            if (result != null) {
                viewModel.backupUrl = result.first;
                viewModel.vest = result.second;
            }
            // Set on a null result too, so a failed backup fetch still counts as finished.
            viewModel.backupLoaded = true;
            viewModel.resolveBaseUrl();
        }
    }
}
