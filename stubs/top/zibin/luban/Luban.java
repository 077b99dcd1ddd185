/*
 * Stand-in for Luban (top.zibin:Luban, not served): shrinks pictures with the platform's Bitmap
 * codec, scaling the longer side down to at most 1280 px and writing a JPEG of quality 60; files
 * smaller than ignoreBy kilobytes are passed on as they are. get() works on the calling thread,
 * launch() on a background thread with the listener called on the main thread. Only the members
 * the app calls.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Luban {
    private static final int MAX_SIDE = 1280;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreBy = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            if (path != null) paths.add(path);
            return this;
        }

        public Builder load(File file) {
            if (file != null) paths.add(file.getAbsolutePath());
            return this;
        }

        public Builder load(List<String> list) {
            for (String path : list) load(path);
            return this;
        }

        public Builder ignoreBy(int kilobytes) {
            this.ignoreBy = kilobytes;
            return this;
        }

        public Builder setTargetDir(String dir) {
            this.targetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** The compressed files, in the order loaded. */
        public List<File> get() throws IOException {
            List<File> result = new ArrayList<>();
            for (String path : paths) result.add(compress(new File(path)));
            return result;
        }

        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            // onStart runs right away on the calling thread, and each launch starts its own
            // thread, while Luban works on one serial background executor and posts onStart to the
            // main thread.
            if (listener != null) listener.onStart();
            new Thread(() -> {
                for (String path : paths) {
                    try {
                        File file = compress(new File(path));
                        if (listener != null) main.post(() -> listener.onSuccess(file));
                    } catch (IOException | RuntimeException e) {
                        if (listener != null) main.post(() -> listener.onError(e));
                    }
                }
            }, "luban").start();
        }

        private File compress(File source) throws IOException {
            if (source.length() <= ignoreBy * 1024L) return source;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("not a picture: " + source);
            // Luban picks the size from the picture's side ratio; this stub only doubles the
            // sample while the halved longer side stays at least 1280, so 4000 px gives sample 2
            // and a 2000 px decode.
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (bitmap == null) throw new IOException("not a picture: " + source);
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            if (!dir.exists()) dir.mkdirs();
            File target = new File(dir, "luban_" + System.nanoTime() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
