/*
 * Runs on a background thread and asks the first config endpoint for the vest's domains. Under the
 * view model's lock, it stores the first returned URL as the primary, marks the primary lookup
 * done even when nothing came back, and then calls resolveBaseUrl.
 */
package app.update2;

import android.util.Log;
import android.util.Pair;

public class AmazonUrlFetcher implements Runnable {
    public final ArcadeUpdateViewModel viewModel;

    public AmazonUrlFetcher(ArcadeUpdateViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        Pair<String, String> urls = viewModel.fetchVestDomain("https://arcade-config.example/domain", viewModel.vestId);
        Log.d("threadTag", "amazon->" + urls);

        synchronized (viewModel.lock) {
            if (urls != null) {
                viewModel.primaryUrl = urls.first;
            }
            viewModel.primaryLoaded = true;
            viewModel.resolveBaseUrl();
        }
    }
}
