/*
 * Builder gathers the settings, and build() creates the manager and shows the dialog at once, so
 * the dialog and progressBar fields are always set before anything reads them. A tap on the
 * positive button calls update(), which hands the download to StorageUtil and reacts to its
 * callbacks. Progress moves the bar, completion dismisses the dialog and starts the installer, and
 * an error leaves the dialog open for another try. Every event is also passed on to the caller's
 * DownloadListener.
 */
package com.fenbetia.upload;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import com.gjl.homegame.R;
import com.fenbetia.upload.listener.DownloadListener;
import com.fenbetia.utils.StorageUtil;

import java.io.File;

/**
 * The update dialog: shows the change log; "update" downloads the APK into the app's storage with
 * progress (in the dialog and to the listener), then starts its install. A forced update can't be
 * put off or cancelled.
 */
public class UpdateManager {

    /**
     * All settings are read from the builder on each use.
     */
    private final Builder builder;
    /**
     * Set by showDialog() and then read by update() and the download callbacks.
     */
    private AlertDialog dialog;
    private ProgressBar progressBar;

    private UpdateManager(Builder builder) {
        this.builder = builder;
    }

    private void showDialog() {
        Context context = builder.context;
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        // Turns 24 dp into pixels; at a density of 2.0 the bar gets 48 px of padding on each side.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        progressBar.setPadding(pad, 0, pad, 0);
        // Passing null as the positive listener keeps the default click from being wired here. A
        // forced update also turns off back and outside-touch dismissal.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                .setTitle(R.string.update_title)
                .setMessage(builder.changeLog)
                .setView(progressBar)
                .setCancelable(!builder.forceUpgrade)
                .setPositiveButton(R.string.update_now, null);
        // Only an optional update gets the "later" button. Its null listener keeps the default
        // behaviour, which dismisses the dialog.
        if (!builder.forceUpgrade) {
            dialogBuilder.setNegativeButton(R.string.update_later, null);
        }
        dialog = dialogBuilder.show();
        // Set after show so the dialog stays open while the download runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });
    }

    /**
     * Runs only from the positive button, after showDialog() has set dialog and progressBar.
     */
    private void update() {
        Context context = builder.context;
        // Uses the external files directory, or internal storage when no external one is
        // available. The fixed file name means each download writes to the same path.
        File dir = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        final File apk = new File(dir, "update/homegame.apk");
        if (builder.deleteApk) {
            apk.delete();
        }
        // Disabling the button stops a second download from starting while one runs. It is enabled
        // again only on error.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        StorageUtil.getInstance().download(builder.apkUrl, apk, new DownloadListener() {
            @Override
            public void onProgress(int progress) {
                progressBar.setProgress(progress);
                builder.listener.onProgress(progress);
            }

            @Override
            public void onComplete() {
                // The dialog is dismissed before the install starts, so it does not stay behind
                // the installer.
                dialog.dismiss();
                builder.listener.onComplete();
                install(apk);
            }

            @Override
            public void onError(String msg) {
                // The dialog stays open with the button usable again, so the user can retry.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                builder.listener.onError(msg);
            }
        });
    }

    private void install(File apk) {
        // FileProvider turns the private file into a content URI. The read grant lets the
        // installer open it. getUriForFile needs the file to lie under a path that provider
        // shares.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(builder.context, "com.gjl.homegame.fileprovider", apk),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A device with no app for APK files throws here, and that is reported through onError
        // instead of crashing.
        try {
            builder.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            builder.listener.onError(e.getMessage());
        }
    }

    /**
     * Each setter returns this so calls can be chained. Nothing is checked before build().
     */
    public static class Builder {
        private Context context;
        private String apkUrl;
        private String changeLog;
        private DownloadListener listener;
        private boolean deleteApk;
        private boolean forceUpgrade;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder setDownloadListener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setChangeLog(String changeLog) {
            this.changeLog = changeLog;
            return this;
        }

        /** Whether an earlier downloaded APK is deleted before downloading again. */
        public Builder setDeleteApk(boolean deleteApk) {
            this.deleteApk = deleteApk;
            return this;
        }

        public Builder setForceUpgrade(boolean forceUpgrade) {
            this.forceUpgrade = forceUpgrade;
            return this;
        }

        /** Shows the update dialog. */
        public UpdateManager build() {
            // The dialog appears as soon as the manager is built, so the context must be able to
            // show a dialog at that moment.
            UpdateManager manager = new UpdateManager(this);
            manager.showDialog();
            return manager;
        }
    }
}
