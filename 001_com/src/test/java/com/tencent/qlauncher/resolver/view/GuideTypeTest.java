package com.tencent.qlauncher.resolver.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The build's resources reach the code: GuideType's text ids resolve to the built strings. */
@RunWith(RobolectricTestRunner.class)
public class GuideTypeTest {
    @Test
    public void homeKeyGuideReadsItsOwnTexts() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("按Home键时始终回到QQ桌面", context.getString(GuideType.STAY.mUpTextResId));
        assertEquals(context.getString(GuideType.THEME.mDownTextResId),
                context.getString(GuideType.THEME_DIALOG.mDownTextResId));
    }
}
