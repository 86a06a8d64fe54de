package app.update;

import android.util.Log;
import android.util.Pair;

import analytics.EventLogger;

import com.data.api.AppReportData;
import com.data.api.PlatformReportData;

import download.Unzipper;

import torlanex.golden.casino.android.MyApplication;

import report.Reporter;

public class UnzipCallback implements Unzipper.UnzipListener {
    public final UpdateViewModel viewModel;

    public UnzipCallback(UpdateViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onProgress(long unzipped, long total) {
        viewModel.updateProgress((int) (70 + (unzipped * 30f / total)));
    }

    @Override
    public void onUnzipFinished() {
        UpdateViewModel.UpdateListener listener = viewModel.listener;
        if (listener != null) {
            EventLogger.logEvent("Dummy_Update_Success", ((UpdateFragment.Listener) listener).fragment.requireActivity());
        }

        Log.v("unZipTag", "unzip onFinished");
        Reporter.Holder.INSTANCE.reportPlatform(new PlatformReportData(MyApplication.androidId, 4));
        Reporter.Holder.INSTANCE.reportApp(new AppReportData(System.currentTimeMillis() - viewModel.downloadStartTime, 8, 1));
        viewModel.updateProgress(100);
        viewModel.resultLiveData.postValue(new Pair<>(2, null));
    }

    @Override
    public void onUnzipFailed(String error) {
        Reporter.Holder.INSTANCE.reportApp(new AppReportData(System.currentTimeMillis() - viewModel.downloadStartTime, 8, 0));
        viewModel.appUpdate = null;
        viewModel.resultLiveData.postValue(new Pair<>(1, null));
    }
}
