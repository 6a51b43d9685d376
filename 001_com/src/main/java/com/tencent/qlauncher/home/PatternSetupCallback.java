/*
 * Drives a two-pass pattern setup on a lock pattern view. The first valid pattern is stored in the
 * owner's passwordInput, and ResetPatternRunnable resets the view 800 ms later. The second pattern
 * must match the first, and then its string replaces the contents of the shared password buffer
 * and the layouts switch. Patterns with fewer than 4 points, or a second pattern that differs, are
 * rejected with red status text and a cleared view.
 */
package com.tencent.qlauncher.home;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.folder.LockPatternUtils;
import com.tencent.qlauncher.folder.LockPatternView;
import com.tencent.qlauncher.folder.DisplayMode;
import com.tencent.qlauncher.folder.OnPatternListener;
import com.tencent.qlauncher.folder.SixNumberPasswordView;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.util.UiUtils;

import java.util.List;

final class PatternSetupCallback implements OnPatternListener
{

	PatternSetupCallback(LauncherUI launcherUI, TextView statusView, LockPatternView lockPatternView, StringBuilder password, RelativeLayout patternPasswordLayout, RelativeLayout numberPasswordLayout, SixNumberPasswordView sixNumberPasswordView)
    {
		owner = launcherUI;
		statusText = statusView;
		patternView = lockPatternView;
		passwordBuffer = password;
		patternLayout = patternPasswordLayout;
		numberLayout = numberPasswordLayout;
		numberPasswordView = sixNumberPasswordView;
    }

    @Override
    public final void onPatternStart()
    {
        // Each new stroke restores the normal status text and color after any earlier red error.
        statusText.setText(owner.context.getString(R.string.start_setting_text));
        statusText.setTextColor(owner.context.getResources().getColor(R.color.base_tab_title_color));
    }

    @Override
    public final void onPatternDetected(List list)
    {
		// A 3-point pattern fails here and leaves passwordInput unchanged, so the user stays on
		// the same pass; 4 or more points go on.
		if(list.size() < 4) {
	        statusText.setText(R.string.alert_password_limit);
	        statusText.setTextColor(Color.RED);
	        patternView.clearPattern();
		} else {
			String s = LockPatternUtils.patternToString(list);
			patternView.setDisplayMode(DisplayMode.Correct);
			// The owner's passwordInput is the state shared between passes: null means this is the
			// first pass, and a non-null value holds the pattern to confirm.
			if(owner.passwordInput != null) {
				if(owner.passwordInput.equals(s)) {
		            statusText.setText(R.string.done_setting_text);
		            statusText.setTextColor(owner.context.getResources().getColor(R.color.base_tab_title_color));
		            // The buffer is emptied before appending, so it holds only the confirmed
		            // pattern string.
		            passwordBuffer.delete(0, passwordBuffer.length());
		            passwordBuffer.append(s);
		            // The number layout keeps its space while hidden.
		            patternLayout.setVisibility(View.VISIBLE);
		            numberLayout.setVisibility(View.INVISIBLE);
		            UiUtils.showSoftInput(owner.context, numberPasswordView.getEditText());
				} else {
		            statusText.setText(R.string.input_private_password_error);
		            statusText.setTextColor(Color.RED);
		            patternView.clearPattern();
				}
	        } else {
	            // The drawn pattern stays shown in Correct mode for 800 ms before
	            // ResetPatternRunnable clears it and asks for the pattern again; the stored value
	            // is what the second pass compares against.
	            owner.mainHandler.postDelayed(new ResetPatternRunnable(this), 800L);
	            owner.passwordInput = s;
	        }
		}
    }
	
	final LauncherUI owner;
	final TextView statusText;
	final LockPatternView patternView;
	final StringBuilder passwordBuffer;
	final RelativeLayout patternLayout;
	final RelativeLayout numberLayout;
	final SixNumberPasswordView numberPasswordView;
}
