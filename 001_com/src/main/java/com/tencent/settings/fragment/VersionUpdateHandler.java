/*
 * Main-thread handler for SettingVersionUpdateView. Message 106, posted on attach and removed on
 * detach, starts an upgrade check through VersionUpdateManager; every other message is ignored.
 */
package com.tencent.settings.fragment;

import android.os.Looper;
import android.os.Message;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.preference.VersionUpdateManager;

final class VersionUpdateHandler extends MessageHandler {
   final SettingVersionUpdateView settingView;

   VersionUpdateHandler(SettingVersionUpdateView settingView, Looper looper) {
      super(looper);
      this.settingView = settingView;
   }

   @Override
   public final void processMessage(Message message) {
      switch(message.what) {
      case 106:
         VersionUpdateManager.getInstance().checkUpgrade(false);
         break;
      default:
         break;
      }
   }
}
