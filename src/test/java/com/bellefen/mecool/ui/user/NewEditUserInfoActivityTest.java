/*
 * Drives the profile editor through Robolectric against a stub server, checking both what the
 * screen shows and what the server and SharedPreferences hold afterwards. Setup signs in a fresh
 * stub user and resets the isProfileComplete flag to 0, so every test starts from a profile not
 * yet marked complete. Tests seed that user's profile over the stub API where they need saved
 * values, open the editor and wait until its user bean has loaded. They then click rows, the
 * shared text overlay and picker screens. Picker screens are started for result, built from the
 * captured intent, driven, and their result is fed back to the editor by hand.
 */
package com.bellefen.mecool.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.AppHost;
import com.bellefen.mecool.R;
import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.ui.activity.BirthdayActivity;
import com.bellefen.mecool.ui.activity.GenderActivity;
import com.bellefen.mecool.ui.activity.SelectLocationActivity;
import com.bellefen.mecool.widget.wheel.WheelPicker;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

import static com.bellefen.mecool.StubClient.click;
import static com.bellefen.mecool.StubClient.latestToast;
import static com.bellefen.mecool.StubClient.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 108-117: loading, editing and completing one's own profile (the app's "login"). */
@RunWith(RobolectricTestRunner.class)
public class NewEditUserInfoActivityTest {
    /**
     * Every test here runs inside the stub server rule from StubClient, and all the calls below go
     * to that server.
     */
    @Rule
    public final TestRule stubServer = StubClient.server();

    /**
     * Id returned by the stub login for the signed-in user; the direct stub calls also pass it as
     * the usertoken.
     */
    private int me;

    @Before
    public void setUp() {
        me = StubClient.login("device-me");
        StubClient.signInAs(me);
        // Resetting the flag to 0 lets a test tell a save that succeeded, which sets it to 1, from
        // one that did not.
        SPUtils.getInstance().put("isProfileComplete", 0);
    }

    @After
    public void tearDown() {
        // Runs whatever is still queued on the main looper so it finishes inside this test rather
        // than leaking into the next.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Arguments alternate key and value, and they are sent as the signed-in user's profile update,
     * so the editor later loads them as the saved profile.
     */
    private void seed(String... kv) {
        StubClient.callAsSignedInUser("updateselfprofile", kv);
    }

    /**
     * Reads the profile straight from the stub server by token, without the editor, to see what a
     * save actually stored.
     */
    private static JsonObject serverProfile(int user) {
        return StubClient.call("getselfprofile", "usertoken", String.valueOf(user)).getAsJsonObject("datalist");
    }

    /**
     * setup() runs the activity through create, start and resume, but the profile arrives
     * asynchronously. Callers therefore get the activity only after mUserBean is set.
     */
    private NewEditUserInfoActivity open() {
        NewEditUserInfoActivity activity = Robolectric.buildActivity(NewEditUserInfoActivity.class).setup().get();
        waitFor("profile", () -> activity.mUserBean != null);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Saving is the title bar's right-hand button.
     */
    private static void save(Activity activity) {
        click(activity.findViewById(R.id.fl_right_btn));
    }

    /**
     * Tapping a row opens the shared edit overlay; the value goes into edit_content and tv_save
     * confirms it. The same overlay serves both nickname and email.
     */
    private static void editField(Activity activity, int row, String value) {
        click(activity.findViewById(row));
        ((EditText) activity.findViewById(R.id.edit_content)).setText(value);
        click(activity.findViewById(R.id.tv_save));
    }

    /** Runs the picker screen the editor started and hands its result back to the editor. */
    private static <T extends Activity> T runPicker(Activity editor, Class<T> type, java.util.function.Consumer<T> use) {
        // This takes the oldest start-for-result the editor has made, so it must follow the click
        // that opened the picker before any other start.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // Building the picker from the captured intent gives it the same extras the editor sent.
        ActivityController<T> controller = Robolectric.buildActivity(type, started.intent).setup();
        T picker = controller.get();
        use.accept(picker);
        // A picker that has not finished has set no result, so there would be nothing to deliver
        // back.
        assertTrue(picker.isFinishing());
        // Delivers the picker's own result code and intent to the editor, as the system would when
        // the picker closes.
        shadowOf(editor).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    /** Opens the image picker from the view and hands back a small picture as its cropped result. */
    private static void pickImage(Activity activity, int view, int requestCode, String name) throws Exception {
        // The picker ignores a second open within 800 ms of wall clock, as a person taps no faster.
        Thread.sleep(850);
        // The started request code tells which image slot asked; callers pass 25 for the avatar
        // and 26 for the cover.
        click(activity.findViewById(view));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, picker.requestCode);
        // The editor receives RESULT_OK with the picture result built by AppHost under the given
        // file name.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, AppHost.pictureResult(activity, name));
    }

    @Test
    public void showsTheSavedProfile() {
        // The seeded gender 1 is expected to show as "Female", and the birthday "1995-03-07" as
        // "March 7, 1995".
        seed("usernickname", "Carol", "usergender", "1", "userbirthday", "1995-03-07", "userlocation", "Canada",
                "useremail", "carol@example.com");
        NewEditUserInfoActivity activity = open();
        assertEquals("Carol", text(activity, R.id.tv_user_name));
        assertEquals("Female", text(activity, R.id.tv_gender));
        assertEquals("March 7, 1995", text(activity, R.id.tv_birth));
        assertEquals("Canada", text(activity, R.id.tv_location));
        assertEquals("carol@example.com", text(activity, R.id.tv_user_email));
    }

    @Test
    public void rejectsAnIncompleteProfile() {
        NewEditUserInfoActivity activity = open();
        // With no nickname saved, the editor shows the default "User <id>", for example "User 5"
        // for id 5. The first save treats that default as no nickname.
        assertEquals("User " + me, text(activity, R.id.tv_user_name));
        save(activity);
        assertEquals("Please choose a nickname", latestToast());

        editField(activity, R.id.rl_username, "Dave");
        assertEquals("Dave", text(activity, R.id.tv_user_name));
        save(activity);
        // Gender is still "Not set".
        assertEquals("Please complete your profile", latestToast());
        // A rejected save leaves the local flag at 0, and the server still has isauth 0 and the
        // default nickname.
        assertEquals(0, SPUtils.getInstance().getInt("isProfileComplete"));
        assertEquals(0, serverProfile(me).get("isauth").getAsInt());
        assertEquals("User " + me, serverProfile(me).get("nickname").getAsString());
    }

    @Test
    public void rejectsABadEmail() {
        // Every field is valid except the email, so the email check is the only one that can stop
        // this save.
        seed("usernickname", "Erin", "usergender", "0", "userbirthday", "1990-01-02", "userlocation", "Chile",
                "userheadimage", StubServer.imgPrefix() + "headimage_1.jpg", "useremail", "erin-at-example");
        NewEditUserInfoActivity activity = open();
        save(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please enter a valid email address", shadowOf(dialog).getMessage().toString());
        // Nothing was saved: the flag is written once a save succeeds.
        assertEquals(0, SPUtils.getInstance().getInt("isProfileComplete"));

        // The email overlay refuses the bad address as well, and takes a good one.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The overlay refuses "also-bad" as well and stays on screen instead of closing.
        editField(activity, R.id.rl_email, "also-bad");
        assertTrue(activity.findViewById(R.id.fl_edit_root).isShown());
        // The overlay's field takes text, as an email address.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                ((EditText) activity.findViewById(R.id.edit_content)).getInputType());
        ((EditText) activity.findViewById(R.id.edit_content)).setText("erin@example.com");
        click(activity.findViewById(R.id.tv_save));
        assertEquals("erin@example.com", text(activity, R.id.tv_user_email));
        save(activity);
        // The flag turning to 1 is the sign the save went through. Only then is the stored email
        // compared.
        waitFor("saved", () -> SPUtils.getInstance().getInt("isProfileComplete") == 1);
        assertEquals("erin@example.com", serverProfile(me).get("email").getAsString());
    }

    @Test
    public void aSaveThatCannotBeSentIsReported() {
        seed("usernickname", "Fay", "usergender", "1", "userbirthday", "1991-04-05", "userlocation", "Peru",
                "userheadimage", StubServer.imgPrefix() + "headimage_1.jpg");
        NewEditUserInfoActivity activity = open();
        // The network is cut after loading, so only the save request fails. The editor shows a
        // "Fail" toast and stays open.
        StubClient.cutNetwork();
        save(activity);
        waitFor("the failure", () -> "Fail".equals(latestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void completingTheProfileWithThePickersSavesIt() throws Exception {
        // This test starts from an empty profile, so every required field is filled through the
        // UI.
        NewEditUserInfoActivity activity = open();

        // Avatar and cover: the picker's cropped file is uploaded, then the new address is kept.
        pickImage(activity, R.id.fl_avatar, 25, "avatar.jpg");
        // After the upload, the bean's head image address starts with the stub server's image
        // prefix, which a local file path would not.
        waitFor("avatar upload", () -> activity.mUserBean.getHeadimage().startsWith(StubServer.imgPrefix()));
        pickImage(activity, R.id.ll_add_cover, 26, "cover.jpg");
        waitFor("cover upload", () -> activity.mUserBean.getCoverimage().startsWith(StubServer.imgPrefix()));

        editField(activity, R.id.rl_username, "Frank");

        click(activity.findViewById(R.id.rl_gender));
        runPicker(activity, GenderActivity.class, gender -> {
            WheelPicker wheel = gender.findViewById(R.id.wp_gender);
            // One row is taken as a fifth of the wheel's height. For a 500-pixel wheel the step is
            // 100, and the drag runs from 250 to 350.
            int step = wheel.getHeight() / 5;
            // Starts on "Not set" (2); pulling the wheel down one row brings "Female" (1) to the middle.
            StubClient.drag(wheel, wheel.getHeight() / 2f, wheel.getHeight() / 2f + step);
            assertEquals(1, wheel.getCurrentItemPosition());
            ListView who = gender.findViewById(R.id.lv_who_can_see);
            // The third entry of the who-can-see list, which the bean later reports as "Only me".
            click(who.getChildAt(2));
            click(gender.findViewById(R.id.fl_right_btn));
        });
        assertEquals("Female", text(activity, R.id.tv_gender));
        assertEquals("Only me", activity.mUserBean.getGendertype());

        click(activity.findViewById(R.id.rl_birth));
        // The birthday picker's default date is accepted as is, so only the shape of the text is
        // checked, such as "March 7, 1995".
        runPicker(activity, BirthdayActivity.class, birthday -> click(birthday.findViewById(R.id.fl_right_btn)));
        assertTrue(text(activity, R.id.tv_birth).matches("[A-Z][a-z]+ \\d+, \\d{4}"));

        click(activity.findViewById(R.id.rl_location));
        runPicker(activity, SelectLocationActivity.class, location -> {
            ListView list = location.findViewById(R.id.lv_location);
            // Row 30 is picked when the list has more than 30 entries and row 0 otherwise. Either
            // way the editor must then show a real location, not empty or "N/A".
            shadowOf(list).performItemClick(list.getAdapter().getCount() > 30 ? 30 : 0);
        });
        String location = text(activity, R.id.tv_location);
        assertFalse(location.isEmpty() || "N/A".equals(location));

        save(activity);
        // The save writes userName to preferences, and that is used as the signal to wait on.
        // After it, the flag and every server field must match the bean.
        waitFor("saved", () -> "Frank".equals(SPUtils.getInstance().getString("userName")));
        assertEquals(1, SPUtils.getInstance().getInt("isProfileComplete"));
        JsonObject saved = serverProfile(me);
        assertEquals(1, saved.get("isauth").getAsInt());
        assertEquals("Frank", saved.get("nickname").getAsString());
        assertEquals(1, saved.get("gender").getAsInt());
        assertEquals(location, saved.get("location").getAsString());
        assertEquals(activity.mUserBean.getBirthday(), saved.get("birthday").getAsString());
        assertEquals(activity.mUserBean.getHeadimage(), saved.get("headimage").getAsString());
        assertEquals(activity.mUserBean.getCoverimage(), saved.get("coverimage").getAsString());
        // A completed save hands RESULT_OK back to the caller and shows the completion toast.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Profile completed", latestToast());
    }

    @Test
    public void leavingAfterAnEditAsksBeforeDiscarding() {
        seed("usernickname", "Gina");
        NewEditUserInfoActivity activity = open();
        // Without edits, back finishes the editor at once and asks nothing.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        NewEditUserInfoActivity edited = open();
        editField(edited, R.id.rl_username, "Gina Two");
        edited.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit without saving?", shadowOf(dialog).getMessage().toString());
        // The positive button means stay: the dialog closes and the editor remains open with the
        // edit kept.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(edited.isFinishing());
        edited.onBackPressed();
        // The negative button leaves without saving, so the server still holds the seeded
        // nickname.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(edited.isFinishing());
        assertEquals("Gina", serverProfile(me).get("nickname").getAsString());
    }
}
