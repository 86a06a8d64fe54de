/*
 * Relays arcade install progress and its outcome into the UpdateViewModel it was given. Each step
 * becomes the shown percentage. A failure clears the pending appUpdate and posts result 1. Success
 * logs and reports the install, forces progress to 100 and posts result 2.
 */
package app.update;

import android.util.Log;
import android.util.Pair;

import analytics.EventLogger;

import com.data.api.AppReportData;
import com.data.api.PlatformReportData;

import torlanex.golden.casino.android.MyApplication;

import report.Reporter;

public class UnzipCallback implements UpdateViewModel.InstallListener {
    public final UpdateViewModel viewModel;

    public UnzipCallback(UpdateViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onStep(int percent) {
        viewModel.updateProgress(percent);
    }

    @Override
    public void onInstalled(boolean ok) {
        if (!ok) {
            // The elapsed time is measured from downloadStartTime, which downloadArcade sets just
            // before the install starts.
            Reporter.Holder.INSTANCE.reportApp(new AppReportData(System.currentTimeMillis() - viewModel.downloadStartTime, 8, 0));
            viewModel.appUpdate = null;
            viewModel.resultLiveData.postValue(new Pair<>(1, null));
            return;
        }
        UpdateViewModel.UpdateListener listener = viewModel.listener;
        if (listener != null) {
            // Any listener set on the view model must be an UpdateFragment.Listener whose fragment
            // is attached, because it is cast and requireActivity is called on it here.
            EventLogger.logEvent("Dummy_Update_Success", ((UpdateFragment.Listener) listener).fragment.requireActivity());
        }

        Log.v("unZipTag", "unzip onFinished");
        Reporter.Holder.INSTANCE.reportPlatform(new PlatformReportData(MyApplication.androidId, 4));
        Reporter.Holder.INSTANCE.reportApp(new AppReportData(System.currentTimeMillis() - viewModel.downloadStartTime, 8, 1));
        // Progress is set to 100 explicitly because the last unzip step is truncated to an int and
        // may land just below it.
        viewModel.updateProgress(100);
        viewModel.resultLiveData.postValue(new Pair<>(2, null));
    }
}
