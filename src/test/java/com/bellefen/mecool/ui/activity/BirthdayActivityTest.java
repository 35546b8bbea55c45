/*
 * Opens BirthdayActivity with the saved birthday 1990-05-17 and visibility "Followers", and checks
 * that both are preselected. It then drags the month wheel down one row, confirms with the title
 * bar's right button and reads the result intent. The result must keep the year, the day and the
 * visibility, with April as the month.
 */
package com.bellefen.mecool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bellefen.mecool.R;
import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.adapter.WhoCanSeeAdapter;
import com.bellefen.mecool.widget.wheel.WheelDatePicker;
import com.bellefen.mecool.widget.wheel.WheelPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bellefen.mecool.StubClient.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 114: the birthday wheels start on the saved date and return the picked one with its visibility. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayActivityTest {

    @After
    public void tearDown() {
        // Runs the main looper's pending tasks after the test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void returnsThePickedDateAndVisibility() {
        Intent intent = new Intent().putExtra("birthdayStr", "1990-05-17").putExtra("birthdayType", "Followers");
        BirthdayActivity activity = Robolectric.buildActivity(BirthdayActivity.class, intent).setup().get();
        ListView who = activity.findViewById(R.id.lv_who_can_see);
        // The adapter's selected entry must match the visibility passed in.
        assertEquals("Followers", ((WhoCanSeeAdapter) who.getAdapter()).getSelect().getTitle());

        WheelDatePicker date = activity.findViewById(R.id.wheel_date_picker);
        // The first child of the date picker is taken as the month wheel.
        WheelPicker month = (WheelPicker) date.getChildAt(0);
        // Position 4 counts from January at 0, so it is May, matching the 05 of the saved date.
        assertEquals(4, month.getCurrentItemPosition());
        // Pulling the month wheel down one row brings April to the middle.
        int row = month.getHeight() / 5;
        StubClient.drag(month, month.getHeight() / 2f, month.getHeight() / 2f + row);
        click(activity.findViewById(R.id.fl_right_btn));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("1990-04-17", result.getStringExtra("birthdayStr"));
        assertEquals("Followers", result.getStringExtra("birthdayType"));
    }
}
