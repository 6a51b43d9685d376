/*
 * Hosts one cloud-sync screen chosen by an intent extra. Type 0 needs a non-empty request URL; it
 * shows the login fragment and then starts a login with that URL through the shared CloudManager.
 * Type 1 shows the info fragment. The fragment is added over the activity's root content view, and
 * the back key finishes the activity outright.
 */
package com.tencent.qlauncher.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;

public class CloudDesktopActivity extends StateCachedFragmentActivity {
    public static final int CLOUD_FRAGMENT_TYPE_LOGIN = 0;
    public static final int CLOUD_FRAGMENT_TYPE_INFO = 1;
    public static final String CLOUD_FRAGMENT_TYPE = "cloud_fragment_type";
    public static final String REQUEST_URL_KEY = "request_url_key";
    public static final String TAG = "CloudLoginFragment";
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int i;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is absent the type defaults to 0, the login screen.
            i = intent.getIntExtra(CLOUD_FRAGMENT_TYPE, 0);
            // With type 0 and an empty or missing URL, or any type other than 0 or 1, no fragment
            // is added and the activity stays blank.
            if (i == 0) {
                String str = intent.getStringExtra(REQUEST_URL_KEY);
                if (!TextUtils.isEmpty(str)) {
                    this.currentFragment = new CloudLoginFragment();
                    showFragment(this.currentFragment);
                    CloudManager.getInstance().requestLogin(str);
                }
            } else if (i == 1) {
                this.currentFragment = new CloudInfoFragment();
                showFragment(this.currentFragment);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the key skips the default back handling, which in a fragment activity first
        // pops the back stack and would leave this activity open with no fragment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showFragment(Fragment fragment) {
        // This toast uses the application context because the activity is being finished.
        if (fragment == null) {
            Toast.makeText(LauncherApp.getInstance(), "fragment create failed", Toast.LENGTH_SHORT).show();
            finish();
        }
        // android.R.id.content is the root content view, used because no layout is set;
        // commitAllowingStateLoss does not throw if the activity's state was already saved.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commitAllowingStateLoss();

    }
}
