/*
 * saveDrawable() writes a resource picture to a file and registers it through addLocalImageOnce().
 * That method checks the JSON list in preferences for a matching path before passing the new entry
 * to the application object. download() starts a new thread for each call, streams the response
 * into the target file, and posts progress, completion or failure back to the main thread through
 * a Handler. Apart from the preferences, the methods share no mutable state.
 */
package com.fenbetia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.caltezo.utils.JsonUtil;
import com.caltezo.utils.PrefsUtil;
import com.fenbetia.MyApplication;
import com.fenbetia.bean.LocalImageBean;
import com.fenbetia.upload.listener.DownloadListener;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Files in the app's storage: pictures saved from resources or downloaded, listed as local
 * backgrounds (pref LOCAL_IMAGE_LIST).
 */
public class StorageUtil {

    /**
     * URL prefix that download() may redirect to another server.
     */
    private static final String SERVER = "http://203.0.113.10";
    private static final StorageUtil INSTANCE = new StorageUtil();

    public static StorageUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the drawable as folder/name.png under the app's files (once) and lists it as a local
     * background unless it is already listed.
     */
    public void saveDrawable(Context context, String folder, String name, int drawableRes) {
        File file = new File(new File(context.getFilesDir(), folder), name + ".png");
        // The file is written only once. An existing file is reused as it is, even if the drawable
        // has since changed.
        if (!file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Log.e("StorageUtil", "saveDrawable: " + e);
                // A failed write returns before registering, so no entry points at a missing
                // picture.
                return;
            }
        }
        addLocalImageOnce(context, new LocalImageBean(name, file.getAbsolutePath(), null));
    }

    /** Adds the picture to LOCAL_IMAGE_LIST unless an entry with its path is already there. */
    public void addLocalImageOnce(Context context, LocalImageBean image) {
        // The empty default means nothing is stored yet, so parsing is skipped and the image is
        // added directly.
        String json = PrefsUtil.getString(context, "LOCAL_IMAGE_LIST", "");
        if (!TextUtils.isEmpty(json)) {
            List<LocalImageBean> list = JsonUtil.fromJson(json, new TypeToken<List<LocalImageBean>>() {}.getType());
            for (LocalImageBean bean : list) {
                // Duplicates are matched by path only; a different name at the same path still
                // counts as listed.
                if (image.getPath().equals(bean.getPath())) {
                    return;
                }
            }
        }
        MyApplication.getInstance().addLocalImage(image);
    }

    /**
     * Downloads url into target on a background thread; the listener hears on the main thread.
     * http://203.0.113.10 is sent to the homegame.server property's address when it is set.
     */
    public void download(final String url, final File target, final DownloadListener listener) {
        // Bound to the main looper, so posted callbacks run on the UI thread whichever thread
        // called download().
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With the property set to S and url as SERVER plus "/a.apk", the request goes to
                // S plus "/a.apk". Other URLs, or an empty property, are used unchanged.
                String server = System.getProperty("homegame.server");
                String address = server != null && !server.isEmpty() && url.startsWith(SERVER) ? server + url.substring(SERVER.length()) : url;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                    // Any status other than 200 becomes an IOException, so it follows the same
                    // error path as a network failure.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    // getContentLength() gives -1 when the size is unknown. The percentage then
                    // stays 0 until completion.
                    long total = conn.getContentLength();
                    target.getParentFile().mkdirs();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int last = -1;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // The arithmetic is done in long, so done * 100 cannot overflow on
                            // large files. For example, 1,000,000 of 2,000,000 bytes gives 50.
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // Posting only when the percentage changes limits progress events to
                            // about 101, instead of one per 8 KB buffer.
                            if (percent != last) {
                                last = percent;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(percent);
                                    }
                                });
                            }
                        }
                    } finally {
                        conn.disconnect();
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete();
                        }
                    });
                } catch (final IOException e) {
                    // Removes a partly written file so a failed download leaves nothing usable
                    // behind.
                    target.delete();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // getMessage() may be null; String.valueOf turns that into "null" text
                            // instead of passing null.
                            listener.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }
}
