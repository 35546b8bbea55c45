// Stand-in for the Google Mobile Ads full-screen ad activity; no ad is ever shown, so it is never started.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
