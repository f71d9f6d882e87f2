package com.caltezo.capture.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.caltezo.capture.model.TakeImage;
import com.caltezo.capture.model.TakeResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image through the system's picker and copies it into the app's files
 * (filesDir/homegame), so the listener always gets a readable file path.
 */
public class FragmentDelegate implements LifecycleDelegate {

    public static final int REQUEST_PICK = 1101;
    private static final String FOLDER = "homegame";

    private final Fragment fragment;
    private final TakeResultListener listener;

    public FragmentDelegate(Fragment fragment, TakeResultListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Nothing to restore: a pick keeps no state across recreation.
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCanceled();
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (resultCode != Activity.RESULT_OK || uri == null) {
            listener.takeFail(null, "没有选择图片");
            return;
        }
        try {
            File file = copy(fragment.getActivity(), uri);
            listener.takeSuccess(TakeResult.of(new TakeImage(file.getPath())));
        } catch (Exception e) {
            Log.e("FragmentDelegate", "copy failed: " + uri, e);
            listener.takeFail(null, e.getMessage());
        }
    }

    /** Copies the picked content to filesDir/homegame/<display name>. */
    private static File copy(Context context, Uri uri) throws Exception {
        String name = displayName(context, uri);
        if (name.lastIndexOf('.') <= 0) {
            name = name + ".jpg";
        }
        File dir = new File(context.getFilesDir(), FOLDER);
        dir.mkdirs();
        File file = new File(dir, name);
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /** The provider's display name, else the uri's last path segment. */
    private static String displayName(Context context, Uri uri) {
        String name = null;
        try {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.w("FragmentDelegate", "no display name for " + uri);
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.isEmpty()) {
            name = "image" + System.currentTimeMillis();
        }
        // A name is a file name here, never a path.
        return name.substring(name.lastIndexOf('/') + 1);
    }
}
