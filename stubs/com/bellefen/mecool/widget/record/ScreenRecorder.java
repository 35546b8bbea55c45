package com.bellefen.mecool.widget.record;

import android.hardware.display.VirtualDisplay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录屏. Screen capture is a device: this is a plain stand-in that lets the recording flow run. It
 * reports the elapsed time as frames would be written at the configured frame rate, and on quit
 * writes a small placeholder file at the output path (no encoding happens), then calls onStop.
 */
public class ScreenRecorder {

    public interface Callback {
        void onStop(Throwable error);

        void onStart();

        /** @param presentationTimeUs time of the latest frame, in microseconds since start */
        void onRecording(long presentationTimeUs);
    }

    private final VideoEncodeConfig mVideoConfig;
    private final String mDstPath;
    private Callback mCallback;
    private volatile boolean mQuit;
    private Thread mThread;

    public ScreenRecorder(VideoEncodeConfig video, AudioEncodeConfig audio, VirtualDisplay display, String dstPath) {
        mVideoConfig = video;
        mDstPath = dstPath;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void start() {
        mThread = new Thread(this::record, "ScreenRecorder");
        mThread.start();
    }

    /** Stops recording; onStop follows from the recorder thread. */
    public void quit() {
        mQuit = true;
        if (mThread != null) {
            mThread.interrupt();
        }
    }

    private void record() {
        long frameUs = 1000000L / Math.max(1, mVideoConfig.framerate);
        long startNs = System.nanoTime();
        if (mCallback != null) mCallback.onStart();
        while (!mQuit) {
            try {
                Thread.sleep(frameUs / 1000);
            } catch (InterruptedException e) {
                break;
            }
            if (mCallback != null) mCallback.onRecording((System.nanoTime() - startNs) / 1000);
        }
        Throwable error = null;
        try (FileOutputStream out = new FileOutputStream(new File(mDstPath))) {
            out.write(("screen recording " + mVideoConfig.width + "x" + mVideoConfig.height + "\n").getBytes());
        } catch (IOException e) {
            error = e;
        }
        if (mCallback != null) mCallback.onStop(error);
    }
}
