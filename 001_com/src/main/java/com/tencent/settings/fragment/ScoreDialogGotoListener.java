/*
 * Store button of the score dialog. It first closes the dialog under the same guard the close
 * button uses. It then logs a statistics action and opens the store's details page for this
 * package through a market URI view intent.
 */
package com.tencent.settings.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;

final class ScoreDialogGotoListener implements View.OnClickListener {
   final SettingVersionUpdateView settingView;
   final Context context;

   ScoreDialogGotoListener(SettingVersionUpdateView settingView, Context context) {
      this.settingView = settingView;
      this.context = context;
   }

   @Override
   public final void onClick(View view) {
      try {
         // The dismiss runs first and its failure is swallowed, so the store page is still
         // attempted even if the dialog could not be closed.
         if(this.context != null && this.context instanceof Activity && !((Activity)this.context).isFinishing() && this.settingView.scoreDialog.isShowing()) {
            this.settingView.scoreDialog.dismiss();
         }
      } catch (Exception exception) {
      }

      try {
         Statistics.logAction("QLAUNCHER_WIFI_COUNT_1135");
         Uri uri = Uri.parse("market://details?id=" + AppConstants.PACKAGE_NAME);
         Intent intent = new Intent("android.intent.action.VIEW", uri);
         this.settingView.getContext().startActivity(intent);
      } catch (Exception exception) {
         exception.printStackTrace();
         Toast.makeText(this.settingView.getContext(), R.string.about_launcher_is_not_install_market, Toast.LENGTH_SHORT).show();
      }

   }
}
