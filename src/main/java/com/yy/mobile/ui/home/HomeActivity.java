/*
 * Asks YYCommandManager to process commands every time this screen resumes, its first start
 * included.
 */
package com.yy.mobile.ui.home;

import android.app.Activity;

import com.yy.mobile.ui.home.command.YYCommandManager;

public class HomeActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        YYCommandManager.INSTANCE.process();
    }
}
