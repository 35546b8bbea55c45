package com.bellefen.mecool.cache;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 视频预加载: keeps the list of videos the pager wants ready and which of them may load now.
 * There is no caching proxy in this build, so nothing is fetched ahead and getPlayUrl plays the
 * original URL; the tasks are plain bookkeeping of url, page position and paused state.
 */
public class PreloadManager {

    private static PreloadManager sPreloadManager;

    /**
     * url -> task, in the order they were added.
     */
    private final Map<String, PreloadTask> mPreloadTasks = new LinkedHashMap<>();

    private PreloadManager(Context context) {
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            sPreloadManager = new PreloadManager(context.getApplicationContext());
        }
        return sPreloadManager;
    }

    public synchronized void addPreloadTask(String rawUrl, int position) {
        // A null URL is ignored.
        if (rawUrl == null) return;
        PreloadTask task = new PreloadTask();
        task.position = position;
        // Adding a URL again replaces its task with the new position and not paused, while the map
        // keeps the key's original place in the order.
        mPreloadTasks.put(rawUrl, task);
    }

    public synchronized void removePreloadTask(String rawUrl) {
        mPreloadTasks.remove(rawUrl);
    }

    public synchronized void removeAllPreloadTask() {
        mPreloadTasks.clear();
    }

    /**
     * While the pager moves, pause the tasks on the side it is moving away from: those at or before
     * position when scrolling forward, at or after it when scrolling back.
     */
    public synchronized void pausePreload(int position, boolean isReverseScroll) {
        for (PreloadTask task : mPreloadTasks.values()) {
            // Example: at position 5 scrolling forward, tasks 0 to 5 pause; scrolling back, tasks
            // 5 and above pause.
            if (isReverseScroll ? task.position >= position : task.position <= position) {
                task.paused = true;
            }
        }
    }

    /**
     * When the pager settles, let the tasks ahead of position (in the scroll direction) go on.
     */
    public synchronized void resumePreload(int position, boolean isReverseScroll) {
        for (PreloadTask task : mPreloadTasks.values()) {
            // Strictly ahead: at position 5 going forward, tasks 6 and above resume while task 5
            // stays paused.
            if (isReverseScroll ? task.position < position : task.position > position) {
                task.paused = false;
            }
        }
    }

    /**
     * The URL to give the player for rawUrl: without a local cache, rawUrl itself.
     */
    public String getPlayUrl(String rawUrl) {
        // Not synchronized, since it reads no shared state.
        return rawUrl;
    }

    private static class PreloadTask {
        int position;
        boolean paused;
    }
}
