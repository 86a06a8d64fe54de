package app.update;

import android.util.Log;
import android.util.Pair;

public class AmazonUrlFetcher implements Runnable {

    public final UpdateViewModel viewModel;
    public final boolean isReload;

    public AmazonUrlFetcher(UpdateViewModel viewModel, boolean isReload) {
        this.viewModel = viewModel;
        this.isReload = isReload;
    }

    @Override
    public void run() {
        String cdnAddr = "https://cdn-primary.example/domain";
        Pair<String, String> result = viewModel.fetchUrlConfig(isReload, cdnAddr, viewModel.channelId);
        Log.d("threadTag", "amazon->" + result);
        // The lock keeps both fetchers from interleaving writes. vest holds whichever
        // successful fetch finished last. The loaded flag is set even on a null result, so
        // resolution runs after every attempt.
        synchronized (viewModel.lock) {
            if (result != null) {
                viewModel.primaryUrl = result.first;
                viewModel.vest = result.second;
            }
            viewModel.primaryLoaded = true;
            viewModel.resolveBaseUrl();
        }
    }
}
