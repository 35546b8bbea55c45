package com.bellefen.mecool;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone's part for the app under Robolectric: creates the manifest's content providers,
 * gives the device free storage and the system's screen-capture consent screen, starts the launcher
 * activity that the manifest names and keeps the screen stack: each activity the app starts goes on
 * top (the one it covers is paused and stopped), and each that finishes is destroyed and the one
 * below resumed with its result. Screens outside the app (the picture picker, the consent screen)
 * and permission dialogs wait, with the screen below them paused, until the user answers them. A
 * toast's view is shown in a window while the toast shows. Between inputs it runs the main thread,
 * with the app's network replies, until the screen settles.
 */
public class AppHost {
    /**
     * Matched as a prefix of the class name in waitingFor, so any of the picker's activities
     * counts.
     */
    private static final String PICKER_PACKAGE = "com.luck.picture.lib";
    /**
     * A waiting intent that carries this extra is treated as a permission dialog.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    private final Application app = RuntimeEnvironment.getApplication();
    /** The app's screens, the one on screen last. */
    private final List<Screen> stack = new ArrayList<>();
    /** Screens of the system that the app opened, waiting for the user. */
    private final List<Waiting> system = new ArrayList<>();
    private final Intent consentScreen;
    private Toast toast;
    private long toastUntil;

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private static final class Waiting {
        final Activity from;
        final Intent intent;

        Waiting(Activity from, Intent intent) {
            this.from = from;
            this.intent = intent;
        }
    }

    /**
     * Creates the content providers the manifest declares, which Android does when the app's
     * process starts and Robolectric leaves out (FirebaseInitProvider starts Firebase), and sets up
     * the device: free storage (okdownload checks it before a download) and the consent screen.
     */
    public AppHost() {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    // A provider class that cannot be loaded stops the host here.
                    Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // 1,048,576 blocks in all, every one free and available.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        consentScreen = app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
        // Registered so it resolves; its package is not the app's, so startRequested makes it a
        // waiting system screen.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(consentScreen.getComponent());
    }

    /** Starts the app the way the launcher does and returns the screen it settles on. */
    public Activity launch() {
        // Request code -1: closeFinished hands no result back for this screen.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        return settle();
    }

    /** The activity on screen, or null once the app has closed. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /**
     * Runs the main thread (and its clock) until nothing has come in for a while, following every
     * activity the app starts or finishes; returns the activity on screen (null once none is left).
     */
    public Activity settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        // Each round moves the clock 100 ms. 15 quiet rounds in a row (1.5 s of clock) end it; 400
        // rounds (40 s of clock) is the cap either way.
        for (int round = 0; round < 400 && quiet < 15; round++) {
            // Read before idling, so a round that found work queued does not count as quiet.
            boolean busy = !main.isIdle();
            main.idleFor(Duration.ofMillis(100));
            showToast();
            // A single | runs both checks every round; with || a start would put off closing
            // finished screens by a round.
            if (startRequested() | closeFinished()) {
                quiet = 0;
                // A new or closed screen restarts the count and skips the sleep.
                continue;
            }
            quiet = busy ? 0 : quiet + 1;
            try {
                // Real time for background threads, such as network replies, to post to the main
                // thread.
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return top();
    }

    /** Lets time pass, on the clock and the main thread, as when the user waits. */
    public void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Bounded by wall time while the clock moves 50 ms a round, so the clock's advance is not
        // exactly millis.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            showToast();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Called with the screen the app is about to leave. */
    protected void leaving(Activity activity) {
    }

    /** Called with the text of each toast as it shows. */
    protected void toasted(String text) {
    }

    /** The screens of the system that wait for the user's answer (the permission dialog among them). */
    public List<String> waiting() {
        List<String> waiting = new ArrayList<>();
        for (Waiting screen : system) {
            String[] permissions = screen.intent.getStringArrayExtra(PERMISSION_NAMES);
            waiting.add(permissions != null ? "permission dialog: " + String.join(", ", permissions)
                    : "system screen: " + (screen.intent.getComponent() == null ? screen.intent : screen.intent.getComponent().getClassName()));
        }
        return waiting;
    }

    /** The user answers the permission dialog: allows or denies all that it asks for. */
    public void answerPermissions(boolean allow) {
        // No break: when several permission dialogs wait, the latest one is answered.
        Waiting dialog = null;
        for (Waiting screen : system) {
            if (screen.intent.hasExtra(PERMISSION_NAMES)) {
                dialog = screen;
            }
        }
        if (dialog == null) {
            throw new IllegalStateException("no permission dialog is shown");
        }
        String[] permissions = dialog.intent.getStringArrayExtra(PERMISSION_NAMES);
        // A new int[] is all 0, which is PERMISSION_GRANTED, so allowing needs no fill.
        int[] results = new int[permissions.length];
        if (allow) {
            // Set on the app too, so later permission checks match the answer.
            shadowOf(app).grantPermissions(permissions);
        } else {
            shadowOf(app).denyPermissions(permissions);
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // The extras carry the names and results under the keys the platform's dialog returns them
        // in.
        answer(dialog, Activity.RESULT_OK, new Intent().putExtra(PERMISSION_NAMES, permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** The user picks one picture in the picture picker. */
    public void pickPicture() {
        Waiting picker = waitingFor(PICKER_PACKAGE);
        // The picture goes into the cache of the activity that opened the picker.
        answer(picker, Activity.RESULT_OK, pictureResult(picker.from, "picked.jpg"));
    }

    /** The user allows the screen capture on the consent screen. */
    public void allowScreenCapture() {
        answer(waitingFor(consentScreen.getComponent().getClassName()), Activity.RESULT_OK, projectionGrant());
    }

    /**
     * Presses the back key: it closes a waiting screen of the system (a permission dialog denies),
     * or else goes to the top focusable window of the screen (a popup, a dialog, the activity).
     */
    public void pressBack() {
        // Back goes to the latest waiting system screen first, before any window.
        if (!system.isEmpty()) {
            Waiting latest = system.get(system.size() - 1);
            if (latest.intent.hasExtra(PERMISSION_NAMES)) {
                answerPermissions(false);
            } else {
                answer(latest, Activity.RESULT_CANCELED, null);
            }
            return;
        }
        List<View> windows = windows(top());
        // Falls back to the top window when none is focusable.
        View target = windows.get(windows.size() - 1);
        // Windows come top last, so the last focusable one wins.
        for (View window : windows) {
            if ((((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                target = window;
            }
        }
        long now = SystemClock.uptimeMillis();
        // Down then up, 50 ms apart, as a real key press sends them.
        target.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        target.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    private Waiting waitingFor(String component) {
        for (Waiting screen : system) {
            // First match wins, by class-name prefix; intents without a component never match.
            if (screen.intent.getComponent() != null && screen.intent.getComponent().getClassName().startsWith(component)) {
                return screen;
            }
        }
        throw new IllegalStateException("no " + component + " is shown");
    }

    private void answer(Waiting screen, int resultCode, Intent data) {
        // Removed first, so the check in uncover sees what is left.
        system.remove(screen);
        shadowOf(screen.from).receiveResult(screen.intent, resultCode, data);
        uncover(screen.from);
    }

    /** Resumes the activity once nothing of the system covers it any more. */
    private void uncover(Activity activity) {
        // Only the top screen resumes, and only once no system screen is left; screens under it
        // stay stopped.
        if (activity == top() && system.isEmpty()) {
            stack.get(stack.size() - 1).controller.resume();
        }
    }

    /** Starts what the app asked for since the last look, in order; true if there was any. */
    private boolean startRequested() {
        Activity from = top();
        if (from == null) {
            return false;
        }
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        // This pops the newest start first; inserting at 0 puts them back in the order the app
        // started them.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        // Clears the application's own record too, so a later look starts from nothing.
        shadowOf(app).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult next : started) {
            ResolveInfo resolved = app.getPackageManager().resolveActivity(next.intent, 0);
            // Only what resolves to the app's own package becomes a real activity; something
            // nothing resolves also waits as a system screen.
            if (resolved != null && resolved.activityInfo.packageName.equals(app.getPackageName())) {
                start(next.intent, next.requestCode);
            } else {
                // The system's own screen (or one of a library that the app's manifest lacks): it
                // covers the screen until the user answers it.
                if (system.isEmpty()) {
                    stack.get(stack.size() - 1).controller.pause();
                }
                // top() may be an activity started earlier in this same loop.
                system.add(new Waiting(top(), next.intent));
            }
        }
        return !started.isEmpty();
    }

    /** Destroys each screen that finished; the one that comes back on top gets its result. */
    private boolean closeFinished() {
        boolean closed = false;
        // Walking down from the top, so a removal never shifts an index still to be visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (!screen.controller.get().isFinishing()) {
                continue;
            }
            closed = true;
            stack.remove(i);
            // After the removal, i < size means the screen was under another one.
            if (i < stack.size()) {
                // Already stopped under another screen.
                screen.controller.destroy();
                continue;
            }
            // Android's order: the top one pauses, the one below restarts and gets its result
            // before it resumes, then the old top stops and is destroyed.
            Activity activity = screen.controller.get();
            leaving(activity);
            screen.controller.pause();
            if (!stack.isEmpty()) {
                Screen below = stack.get(stack.size() - 1);
                below.controller.restart();
                // -1, from launch, means no result is delivered.
                if (screen.requestCode >= 0) {
                    shadowOf(below.controller.get()).receiveResult(screen.intent,
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                below.controller.resume();
            }
            screen.controller.stop().destroy();
        }
        return closed;
    }

    private void start(Intent intent, int requestCode) {
        // The old screen pauses before the new one is created, and stops only once the new one is
        // set up, as on a device.
        Screen previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null) {
            leaving(previous.controller.get());
            previous.controller.pause();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume and makes it visible.
            stack.add(new Screen(Robolectric.buildActivity(type, intent).setup(), intent, requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (previous != null) {
            previous.controller.stop();
        }
    }

    /**
     * Shows the latest toast's view in a window of its own while it shows (its duration, or until
     * it is cancelled), as Android does, so that what the app posts on that view runs.
     */
    private void showToast() {
        Toast latest = ShadowToast.getLatestToast();
        WindowManager windowManager = app.getSystemService(WindowManager.class);
        // The window comes off when another toast replaces this one, or when it is cancelled or
        // expired; the parent check keeps a view that is not attached from being removed.
        if (toast != null && toast.getView() != null && toast.getView().getParent() != null
                && (latest != toast || shadowOf(toast).isCancelled() || SystemClock.uptimeMillis() > toastUntil)) {
            windowManager.removeViewImmediate(toast.getView());
        }
        if (latest == null || latest == toast) {
            return;
        }
        toast = latest;
        // 3500 ms for a long toast and 2000 ms for a short one.
        toastUntil = SystemClock.uptimeMillis() + (latest.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
        toasted(StubClient.latestToast());
        // Not added when the view already has a parent or the toast was cancelled before it
        // showed.
        if (latest.getView() != null && latest.getView().getParent() == null && !shadowOf(latest).isCancelled()) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST);
            // Not focusable, so pressBack passes over it, and not touchable.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            windowManager.addView(latest.getView(), params);
        }
    }

    /** The windows of the activity (its own, then its dialogs and popups), the top one last. */
    public static List<View> windows(Activity activity) {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                AppHost.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> windows = new ArrayList<>();
        // A copy, because adding or removing windows while iterating would change the list.
        for (View root : new ArrayList<View>(ReflectionHelpers.getField(global, "mViews"))) {
            if (activityOf(root.getContext()) == activity) {
                windows.add(root);
            }
        }
        // Falls back to the decor view when no window is registered for the activity.
        if (windows.isEmpty()) {
            windows.add(activity.getWindow().getDecorView());
        }
        return windows;
    }

    private static Activity activityOf(Context context) {
        // Unwraps wrappers, such as a dialog's themed context, down to the activity; a context
        // with none, such as the application, gives null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The views with the id in the screen's windows, the top window's first and the shown ones before the others. */
    public static List<View> find(Activity activity, int id) {
        List<View> shown = new ArrayList<>();
        List<View> hidden = new ArrayList<>();
        List<View> windows = windows(activity);
        // Reversed so the top window's views come first.
        Collections.reverse(windows);
        for (View window : windows) {
            findAll(window, id, shown, hidden);
        }
        shown.addAll(hidden);
        return shown;
    }

    private static void findAll(View view, int id, List<View> shown, List<View> hidden) {
        if (view.getId() == id) {
            (view.isShown() ? shown : hidden).add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), id, shown, hidden);
            }
        }
    }

    /** The texts the screen shows: every shown text view inside the visible part of the window. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts the window shows. */
    public static List<String> texts(View window) {
        List<String> texts = new ArrayList<>();
        collect(window, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or off-screen view is skipped together with all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the window into a PNG (needs the native graphics mode). */
    public static void screenshot(Activity activity, File png) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * What the picture picker returns when the user picks one picture: a small picture written to
     * the app's cache under the name, as its cropped and compressed file.
     */
    public static Intent pictureResult(Context context, String name) {
        File photo = new File(context.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(10, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // The same file for both paths, so code reading either one finds it.
        media.setCompressPath(photo.getPath());
        // A mutable list wrapped around the single item.
        return PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media)));
    }

    /**
     * What the consent screen returns when the user allows the capture: the projection token the
     * system hands out (a local binder here, answering the calls MediaProjection makes on it).
     */
    public static Intent projectionGrant() {
        String descriptor = "android.media.projection.IMediaProjection";
        Class<?> type = ReflectionHelpers.loadClass(AppHost.class.getClassLoader(), descriptor);
        Binder token = new Binder();
        // Calls other than asBinder return true, 0 or null according to their return type.
        Object projection = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("asBinder")) return token;
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return true;
            if (r == int.class) return 0;
            return null;
        });
        // Attached so that queryLocalInterface hands back the proxy in-process, with no parcel
        // transaction.
        token.attachInterface((IInterface) projection, descriptor);
        Intent data = new Intent();
        // The cast picks the putExtra(String, IBinder) overload.
        data.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", (IBinder) token);
        return data;
    }
}
