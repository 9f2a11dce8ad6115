package com.module.privacy.view;

import android.app.Activity;

/**
 * The in-app page for the privacy texts ("jumpPageName"); the links open in the browser instead.
 */
public class MyPrivacyWebActivity extends Activity {
}
