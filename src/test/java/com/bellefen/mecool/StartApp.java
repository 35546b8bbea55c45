package com.bellefen.mecool;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;
import java.util.function.Predicate;

import stubserver.StubServer;

/**
 * The README's start command: mvn -B -o test -Dtest=StartApp [-Dinput=...]
 * Starts the server stand-in, then the app through its launcher, and lets the app move on by
 * itself (AppHost plays the phone's part). Each screen it reaches is printed (its texts, its shown
 * popups and dialogs and what waits for an answer; each toast as it shows) and saved as
 * target/screens/NN-Activity.png. It gives the app no input of its own: the optional
 * -Dinput=a,b,... is the user's, applied in order once the screen has settled (the README lists
 * the words). (The name does not end in Test, so the normal test run leaves it out.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Count of screens printed so far; show increments it before use, so the first picture is
     * 01-....png and the hundredth widens to 100-.
     */
    private int screens;
    /**
     * The activity last passed to show, compared in leaving.
     */
    private Activity shown;

    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in: " + StubServer.start());
        AppHost host = new AppHost() {
            @Override
            protected void leaving(Activity activity) {
                // A screen left before any settle returned it, such as one the app passes through
                // on its own, is printed here so it still gets its entry and picture.
                if (activity != shown) {
                    show(activity, this);
                }
            }

            @Override
            protected void toasted(String text) {
                System.out.println("   [toast] " + text);
            }
        };
        Activity screen = host.launch();
        show(screen, host);
        // With no property, split gives one empty word; empty words from doubled commas are
        // skipped as well.
        for (String input : System.getProperty("input", "").split(",")) {
            if (input.isEmpty()) {
                continue;
            }
            System.out.println("-- user: " + input);
            // The input acts on the screen printed last; settle then yields the next one, and null
            // is taken as the app having closed.
            apply(host, screen, input);
            screen = host.settle();
            if (screen == null) {
                System.out.println("== The app has closed");
                break;
            }
            show(screen, host);
        }
        StubServer.stop();
    }

    /**
     * The text before the first colon picks the action, and an unknown word is itself taken as an
     * id name whose view is tapped. For example row:list:3 taps row 3 of the view named list,
     * while row:list:3:icon taps the view named icon inside that row instead.
     */
    private static void apply(AppHost host, Activity screen, String input) throws Exception {
        String[] word = input.split(":");
        switch (word[0]) {
            case "swipe":
                ViewPager pager = (ViewPager) find(screen.getWindow().getDecorView(), v -> v instanceof ViewPager && v.isShown());
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                break;
            case "text":
                // Five characters is the length of text: so the whole rest is kept, colons
                // included, unlike word[1]; text:Time: 5 looks for "Time: 5".
                View view = withText(screen, input.substring(5));
                // The matching text view is often not clickable itself, so the tap goes to its
                // nearest clickable ancestor, or to the root if there is none.
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                break;
            case "type":
                // The limit of 2 keeps any later = in the value: type:name=a=b types a=b into the
                // view named name.
                String[] field = input.substring(5).split("=", 2);
                EditText edit = (EditText) view(screen, field[0]);
                edit.requestFocus();
                edit.setText(field[1]);
                edit.setSelection(field[1].length());
                break;
            case "row":
                View row = row(view(screen, word[1]), Integer.parseInt(word[2]), word.length > 3);
                if (word.length > 3) {
                    row.findViewById(id(screen, word[3])).performClick();
                }
                break;
            case "drag":
                View wheel = view(screen, word[1]);
                float middle = wheel.getHeight() / 2f;
                // The wheels show five rows.
                StubClient.drag(wheel, middle, middle + Integer.parseInt(word[2]) * wheel.getHeight() / 5f);
                break;
            case "pull":
                View list = view(screen, word[1]);
                // On a 1000 px list the pull runs from 200 to 800, downwards unless the third word
                // is up.
                float top = list.getHeight() * 0.2f, bottom = list.getHeight() * 0.8f;
                if (word.length > 2 && word[2].equals("up")) {
                    StubClient.drag(list, bottom, top);
                } else {
                    StubClient.drag(list, top, bottom);
                }
                break;
            case "back":
                host.pressBack();
                break;
            case "allow":
            case "deny":
                host.answerPermissions(word[0].equals("allow"));
                break;
            case "pick":
                host.pickPicture();
                break;
            case "consent":
                host.allowScreenCapture();
                break;
            case "wait":
                host.waitFor(Long.parseLong(word[1]));
                break;
            default:
                view(screen, input).performClick();
        }
    }

    private static int id(Activity screen, String name) {
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }

    /** The view with the id in the screen's windows, a shown one first. */
    private static View view(Activity screen, String name) {
        List<View> views = AppHost.find(screen, id(screen, name));
        if (views.isEmpty()) {
            throw new IllegalArgumentException("no view " + name + " on " + screen.getClass().getSimpleName());
        }
        return views.get(0);
    }

    private static View withText(Activity screen, String text) {
        List<View> windows = AppHost.windows(screen);
        // Windows are searched from the end of the list back, so a match in a later window wins
        // over one in an earlier window.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), v -> v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText()));
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("no view shows \"" + text + "\" on " + screen.getClass().getSimpleName());
    }

    /** Row n of the list, scrolled into view; tapped unless a view inside it is to be tapped. */
    private static View row(View list, int n, boolean inside) {
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.scrollToPosition(n);
            // findViewHolderForAdapterPosition only finds holders already laid out, so without
            // this layout it returns null here.
            layout(recycler);
            View item = recycler.findViewHolderForAdapterPosition(n).itemView;
            if (!inside) {
                item.performClick();
            }
            return item;
        }
        ListView listView = (ListView) list;
        listView.setSelection(n);
        layout(listView);
        // Children are numbered from the first visible row: with n at 12 and row 10 first visible,
        // the child is at index 2.
        View item = listView.getChildAt(n - listView.getFirstVisiblePosition());
        if (!inside) {
            // performItemClick reaches the list's item listener, which a plain click on the row
            // view would not.
            listView.performItemClick(item, n, listView.getItemIdAtPosition(n));
        }
        return item;
    }

    private static void layout(View view) {
        // Measures at the current size exactly and lays out in place, so the pending scroll takes
        // effect now instead of on a later frame.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    private void show(Activity activity, AppHost host) {
        shown = activity;
        String name = activity.getClass().getSimpleName();
        File png = new File("target/screens", String.format("%02d-%s.png", ++screens, name));
        System.out.println("== Screen " + screens + ": " + name);
        List<View> windows = AppHost.windows(activity);
        for (View window : windows) {
            // Only extra windows, such as popups and dialogs, get a bracketed heading with their
            // class name.
            if (window != activity.getWindow().getDecorView()) {
                System.out.println("   [" + window.getClass().getSimpleName() + "]");
            }
            for (String text : AppHost.texts(window)) {
                System.out.println("   " + text.replace('\n', ' '));
            }
        }
        for (String waiting : host.waiting()) {
            System.out.println("   [waiting] " + waiting);
        }
        try {
            AppHost.screenshot(activity, png);
            System.out.println("   (" + png + ")");
        } catch (Exception e) {
            // A failed picture is reported instead of thrown, so the run goes on.
            System.out.println("   (no picture: " + e + ")");
        }
    }

    /**
     * Depth-first, the view before its children and children in index order, returning the first
     * match or null. Hidden views are visited too, so predicates that want visible ones test
     * isShown.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
