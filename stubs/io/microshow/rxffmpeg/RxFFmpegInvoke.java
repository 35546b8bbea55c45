// Stand-in for RxFFmpeg's invoker. FFmpeg is not available: a command's output is written from its
// first input (a copy; a frame grab or image output gets a plain image), then progress and finish
// are reported on the main thread; exit() cancels.
package io.microshow.rxffmpeg;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {

    private static final String TAG = "RxFFmpeg";
    private static final Pattern FRAME_NUMBER = Pattern.compile("%(\\d*)d");
    /** Colour of the written frames: the dark grey of the app's player background. */
    private static final int FRAME_COLOR = 0xFF212121;

    private static RxFFmpegInvoke sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Bumped by exit(); a command started under an older value is cancelled. */
    private final AtomicInteger mExitCount = new AtomicInteger();
    private volatile boolean mDebug;

    public static synchronized RxFFmpegInvoke getInstance() {
        if (sInstance == null) sInstance = new RxFFmpegInvoke();
        return sInstance;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    /** Cancels the running commands; each reports onCancel. */
    public void exit() {
        mExitCount.incrementAndGet();
    }

    /** Runs the command on a worker thread and emits on the main thread. */
    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.create(emitter -> {
            final int run = mExitCount.get();
            if (mDebug) Log.d(TAG, TextUtils.join(" ", command));
            Schedulers.io().scheduleDirect(() -> {
                long timeUs = 0;
                Throwable failure = null;
                try {
                    timeUs = execute(command, run);
                } catch (Throwable t) {
                    failure = t;
                }
                final long doneUs = timeUs;
                final Throwable error = failure;
                mMainHandler.post(() -> {
                    if (mExitCount.get() != run) {
                        emitter.tryOnError(new CancellationException());
                    } else if (error != null) {
                        emitter.tryOnError(error);
                    } else {
                        // A single progress item at 100 comes only at the end, unlike RxFFmpeg,
                        // which reports progress while ffmpeg runs.
                        emitter.onNext(new RxFFmpegProgress(100, doneUs));
                        emitter.onComplete();
                    }
                });
            });
        }, BackpressureStrategy.BUFFER);
    }

    /** Writes the output of command and returns the media time it covers in µs (0 when unknown). */
    private long execute(String[] command, int run) throws IOException {
        String input = null;
        String output = command[command.length - 1];
        boolean frames = false;
        long ss = 0, to = -1, t = -1;
        for (int i = 0; i < command.length - 1; i++) {
            String value = command[i + 1];
            switch (command[i]) {
                case "-i":
                    if (input == null) input = value;
                    break;
                case "-ss":
                    ss = parseTimeMs(value);
                    break;
                case "-to":
                    to = parseTimeMs(value);
                    break;
                case "-t":
                    t = parseTimeMs(value);
                    break;
                case "-vframes":
                case "-frames":
                case "-frames:v":
                    frames = true;
                    break;
            }
        }
        if (input == null) throw new IOException("No input file (-i) in the command");
        File in = new File(input);
        if (!in.isFile()) throw new FileNotFoundException(input + ": No such file or directory");
        // Codec, filter and scale options are ignored here; ffmpeg would apply them.
        if (frames || isImage(output)) {
            writeFrame(new File(frameName(output)));
        } else {
            copy(in, new File(output), run);
        }
        // -ss, -to and -t only set the reported time here; the copy is not cut, unlike ffmpeg.
        long spanMs = t >= 0 ? t : (to >= 0 ? Math.max(0, to - ss) : 0);
        return spanMs * 1000;
    }

    /** "hh:mm:ss.mmm", "mm:ss" or plain seconds, in ms. */
    private static long parseTimeMs(String value) {
        double seconds = 0;
        for (String part : value.split(":")) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return Math.round(seconds * 1000);
    }

    private static boolean isImage(String path) {
        String name = path.toLowerCase(Locale.ROOT);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".webp") || name.endsWith(".bmp");
    }

    /** A numbered output pattern ("%d", "%03d") names frame 1, the only frame written here. */
    private static String frameName(String pattern) {
        Matcher m = FRAME_NUMBER.matcher(pattern);
        if (!m.find()) return pattern;
        return pattern.substring(0, m.start()) + String.format(Locale.ROOT, "%" + m.group(1) + "d", 1)
                + pattern.substring(m.end());
    }

    private static void writeFrame(File out) throws IOException {
        String name = out.getName().toLowerCase(Locale.ROOT);
        Bitmap.CompressFormat format = name.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : name.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        // A small portrait frame (9:16) in a single colour.
        Bitmap frame = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME_COLOR);
        try (OutputStream os = new FileOutputStream(out)) {
            frame.compress(format, 90, os);
        } finally {
            frame.recycle();
        }
    }

    private void copy(File in, File out, int run) throws IOException {
        boolean done = false;
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = is.read(buffer)) != -1) {
                if (mExitCount.get() != run) throw new CancellationException();
                os.write(buffer, 0, n);
            }
            done = true;
        } finally {
            if (!done) out.delete();
        }
    }
}
