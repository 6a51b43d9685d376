/*
 * Callback pair that receives the fragment itself on creation and on destruction, as
 * YiyaBaseFragment calls it.
 */
package com.tencent.yiya.view;

import android.app.Fragment;

/** Told when a page a scene opened (map, train details) is made and when it goes away. */
public interface YiyaLocationListener {
    void onCreateFragment(Fragment fragment);

    void onDestroyFragment(Fragment fragment);
}
