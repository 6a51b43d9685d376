/*
 * Keeps the detail screen's commit button in step with the reply field and warns about length: any
 * text enables the button and empty text disables it.
 */
package com.tencent.qlauncher.feedback;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;

final class FeedbackDetailTextWatcher implements TextWatcher
{
    final FeedbackDetailFragment fragment;
    
    FeedbackDetailTextWatcher(FeedbackDetailFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void afterTextChanged(Editable s)
    {
        //nothing
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        //nothing
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (s.length() > 0)
        {
            fragment.commitButton.setEnabled(true);
        } 
        else
        {
            fragment.commitButton.setEnabled(false);
        }
        
        //长度判断
        if (s.length() >= 300)
        {
            // The toast fires on every change while the length is 300 or more, e.g. typing the
            // 300th and then the 301st character shows it twice; the text itself is not cut.
            Toast.makeText(LauncherApp.getInstance(), R.string.user_feedback_limit_exceeded, Toast.LENGTH_SHORT).show();
        }
    }   
}
