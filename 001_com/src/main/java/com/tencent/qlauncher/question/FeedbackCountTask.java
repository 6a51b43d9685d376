/*
 * Checks off the UI thread whether any feedback messages are still unsent, then shows or hides the
 * sign on the activity's feedback button on the UI thread. The database helper is created on the
 * activity only if it is missing, and kept there for later runs.
 */
package com.tencent.qlauncher.question;

import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class FeedbackCountTask extends AsyncTaskCompat {
    final QuestionFeedActivity activity;

    FeedbackCountTask(QuestionFeedActivity feedActivity) {
        super();
        activity = feedActivity;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return queryCount((Void[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        updateButton((Boolean) result);
    }

    private Boolean queryCount(Void voids[]) {
        if (activity.feedbackDatabase == null) {
            activity.feedbackDatabase = new LauncherFunctionDataHelper();
        }
        long count = activity.feedbackDatabase.getUnsentMessageCount();
        // A count of zero or less gives false, so the sign appears only for a positive count, e.g.
        // 3 unsent shows it and 0 hides it.
        return count > 0;
    }

    private void updateButton(Boolean booleanValue) {
        if (booleanValue) {
            activity.feedbackButton.setSignVisible(true);
        } else {
            activity.feedbackButton.setSignVisible(false);
        }
    }
}
