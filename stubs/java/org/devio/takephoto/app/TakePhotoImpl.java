// Stand-in for TakePhoto's TakePhotoImpl (org.devio.takephoto, not served here): camera and gallery through the system's intents, the chosen file's path to the listener.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes only an Activity and does no cropping, compression or multiple picks; TakePhoto's
 * TakePhotoImpl also accepts a Fragment and does those.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_CAPTURE = 0x7A01;
    private static final int REQUEST_GALLERY = 0x7A02;
    private static final String KEY_OUTPUT_URI = "org.devio.takephoto.app.TakePhotoImpl.outputUri";

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outputUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        outputUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A file:// uri can't be handed to another app; the camera then returns its picture in the
        // result, and it is written to that file.
        if (!"file".equals(outPutUri.getScheme())) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        start(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        start(intent, REQUEST_GALLERY);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(new TResult(new TImage(null)), String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outputUri = savedInstanceState.getParcelable(KEY_OUTPUT_URI);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null && outputUri != null) {
            outState.putParcelable(KEY_OUTPUT_URI, outputUri);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        String path = null;
        try {
            if (requestCode == REQUEST_CAPTURE) {
                path = capturedPath(data);
            } else if (data != null && data.getData() != null) {
                path = toPath(data.getData());
            }
        } catch (IOException e) {
            listener.takeFail(new TResult(new TImage(path)), String.valueOf(e.getMessage()));
            return;
        }
        if (path != null && new File(path).exists()) {
            listener.takeSuccess(new TResult(new TImage(path)));
        } else {
            listener.takeFail(new TResult(new TImage(path)), "No picture was returned");
        }
    }

    private String capturedPath(Intent data) throws IOException {
        if (outputUri == null) {
            return null;
        }
        if (!"file".equals(outputUri.getScheme())) {
            return toPath(outputUri);
        }
        File file = new File(outputUri.getPath());
        Object picture = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (picture instanceof Bitmap) {
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
        return file.getPath();
    }

    /** A content uri is copied into the cache so the listener always gets a file path. */
    private String toPath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        return file.getPath();
    }
}
