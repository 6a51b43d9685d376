/*
 * Close button of the score dialog. It dismisses the dialog only when the context is an Activity
 * that is not finishing and the dialog is showing. Any exception thrown on the way is swallowed.
 */
package com.tencent.settings.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;

final class ScoreDialogCancelListener implements View.OnClickListener {
   final SettingVersionUpdateView settingView;
   final Context context;

   ScoreDialogCancelListener(SettingVersionUpdateView settingView, Context context) {
      this.settingView = settingView;
      this.context = context;
   }

   @Override
   public final void onClick(View view) {
      try {
         if(this.context != null && this.context instanceof Activity && !((Activity)this.context).isFinishing() && this.settingView.scoreDialog.isShowing()) {
            this.settingView.scoreDialog.dismiss();
         }
      } catch (Exception exception) {
      }
   }
}
