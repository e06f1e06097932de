package com.ixrilio.kosovapress;

import android.app.Activity;

/**
 * The app's launcher activity; the messaging service opens it with the extra "jobId".
 */
public class MainActivity extends Activity {
}
