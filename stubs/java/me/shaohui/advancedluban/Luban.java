// Stand-in for AdvancedLuban's Luban (me.shaohui.advancedluban, not served here): compresses an image file on RxJava 1 and emits the new file.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import rx.Observable;

public class Luban {

    private final File cacheDir;
    private final File source;
    private int maxHeight;
    private int maxWidth;
    private int maxSize;

    private Luban(Context context, File source) {
        this.cacheDir = new File(context.getCacheDir(), "compressed_images");
        this.source = source;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    /** Largest height in pixels, 0 for any. */
    public Luban setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    /** Largest width in pixels, 0 for any. */
    public Luban setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    /** Largest file size in bytes, 0 for any. */
    public Luban setMaxSize(int maxSize) {
        // AdvancedLuban takes this limit in kilobytes, but this stub compares it with the JPEG
        // byte count, so setMaxSize(500) asks for about 500 bytes here rather than about 500 KB.
        this.maxSize = maxSize;
        return this;
    }

    public Observable<File> asObservable() {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compress();
            }
        });
    }

    private File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + source);
        }
        float scale = 1f;
        if (maxWidth > 0) {
            scale = Math.min(scale, (float) maxWidth / options.outWidth);
        }
        if (maxHeight > 0) {
            scale = Math.min(scale, (float) maxHeight / options.outHeight);
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= options.outWidth * scale
                && options.outHeight / (sampleSize * 2) >= options.outHeight * scale) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + source);
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale * sampleSize));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale * sampleSize));
        if (width < bitmap.getWidth() || height < bitmap.getHeight()) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        // The quality drops step by step until the file fits the size limit.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (maxSize > 0 && bytes.size() > maxSize && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("Cannot create " + cacheDir);
        }
        File target = new File(cacheDir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bytes.writeTo(out);
        }
        return target;
    }
}
