/*
 * Handles each finished unlock-pattern gesture for the private-folder settings view, acting on the
 * owner's passwordSet mode. Mode 0 sets a new pattern entered twice, mode 1 checks a pattern
 * against the stored value, and mode 2 checks the old pattern and then takes a new one twice.
 * Patterns become strings through LockPatternUtils and pass through FileUtils2.encrypt. They are
 * stored under "private_folder_password" in SettingsCloudManager's launcher handler. State across
 * gestures lives on the owner: pendingPassword holds a first entry, passwordVerified marks the old
 * pattern as checked, and the owner's handler runs the delayed re-entry prompts.
 */
package com.tencent.settings.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.folder.DisplayMode;
import com.tencent.qlauncher.folder.LockPatternUtils;
import com.tencent.qlauncher.folder.LockPatternView;
import com.tencent.qlauncher.folder.OnPatternListener;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qube.util.FileUtils2;

import java.util.List;

/**
 * Keeps the title text and pattern grid it updates; the delayed runnables reach both through this
 * object.
 */
final class PatternInputListener implements OnPatternListener {
  final TextView titleView;
  final LockPatternView patternView;
  final PrivateFolderSettingView owner;

  PatternInputListener(PrivateFolderSettingView view, TextView text, LockPatternView pattern) {
    owner = view;
    titleView = text;
    patternView = pattern;
  }
  
  @Override
  public final void onPatternStart() {
    String text = owner.getContext().getString(R.string.start_setting_text);
    titleView.setText(text);
    titleView.setTextColor(owner.getResources().getColor(R.color.base_tab_title_color));
    
    // 开始输入时禁止页面滚动
    owner.settingsListener.setPageViewEnableScroll(false);
  }

  @Override
  public final void onPatternDetected(List data) {
    // 密码输入结束时恢复页面滚动设置
    owner.settingsListener.setPageViewEnableScroll(owner.touchEnabled);
    
    int patternSize = data.size();
    // Short gestures are rejected before any mode logic. For example, a three-dot gesture shows
    // the limit message in red and clears the grid, and pendingPassword is left untouched.
    if (patternSize < 4) {
      titleView.setText(R.string.alert_password_limit);
      titleView.setTextColor(Color.RED);
      patternView.clearPattern();
      return;
    }
    String pattern = LockPatternUtils.patternToString(data);
    if (owner.passwordSet == 0) {
      patternView.setDisplayMode(DisplayMode.Correct);
      if (owner.pendingPassword != null) {
        // 二次输入结束，检查密码是否一致
        if (owner.pendingPassword.equals(pattern)) {
          // 保存密码
          titleView.setText(R.string.done_setting_text);
          titleView.setTextColor(owner.getResources().getColor(R.color.base_tab_title_color));
          // Only the encrypted string is stored. Modes 1 and 2 later encrypt the fresh input and
          // compare strings, so they rely on FileUtils2.encrypt giving the same output for the
          // same pattern.
          String encrypted = FileUtils2.encrypt(pattern);
          SettingsCloudManager.getInstance().launcherHandler.setString("private_folder_password", encrypted);
        } else {
          // 两次输入不一致，重新开始输入
          titleView.setText(R.string.input_private_password_error);
          titleView.setTextColor(Color.RED);
          patternView.clearPattern();
        }
      } else {
        // 首次输入结束，提示重新输入
        owner.handler.postDelayed(new PatternResetRunnable(this), 800L);
        owner.pendingPassword = pattern;
      }
    } else if (owner.passwordSet == 1) {
      // Mode 1 reads the stored value and compares it with the encrypted input; a miss keeps the
      // mode, so the user can retry.
      String stored = SettingsCloudManager.getInstance().launcherHandler.getString("private_folder_password");
      String encrypted = FileUtils2.encrypt(pattern);
      // 比较输入密码与保存密码
      if (encrypted.equals(stored)) {
        owner.notifyResult(true);
      } else {
        // 密码错误，重新开始输入
        titleView.setText(R.string.input_private_password_error);
        titleView.setTextColor(Color.RED);
        patternView.clearPattern();
      }
    } else if (owner.passwordSet == 2) {
      String stored = SettingsCloudManager.getInstance().launcherHandler.getString("private_folder_password");
      // Mode 2 runs in two phases gated by passwordVerified; the first phase needs the old
      // pattern.
      if (!owner.passwordVerified) {
        // Each wrong old pattern adds one to the owner's pendingAttempts; this listener only
        // increments it.
        String encrypted = FileUtils2.encrypt(pattern);
        // 比较输入密码与保存密码
        if (encrypted.equals(stored)) {
          // 密码正确，允许输入新密码
          titleView.setText(R.string.input_new_password);
          patternView.clearPattern();
          owner.passwordVerified = true;
        } else {
          // 密码错误，重新开始输入
          owner.pendingAttempts ++;
          titleView.setText(R.string.input_private_password_error);
          titleView.setTextColor(Color.RED);
          patternView.clearPattern();
        }
      } else {
        // 旧密码已验证，处理新密码输入
        if (owner.pendingPassword != null) {
          // 比较两次输入密码是否一致
          if (owner.pendingPassword.equals(pattern)) {
            // 新密码输入正确，保存
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_220");

            titleView.setText(R.string.input_modified_new_password);
            titleView.setTextColor(owner.getResources().getColor(R.color.base_tab_title_color));
            patternView.clearPattern();
            String encrypted = FileUtils2.encrypt(pattern);
            SettingsCloudManager.getInstance().launcherHandler.setString("private_folder_password", encrypted);
            Toast.makeText(LauncherApp.getInstance(), owner.getContext().getString(R.string.set_password_success), Toast.LENGTH_SHORT).show();
            // After saving, the owner switches to mode 1, so the next gesture is checked against
            // the new pattern.
            owner.passwordSet = 1;
            if (owner.settingsListener != null) {
              // Clears the stored auth info, then tells the launcher (request 1, success true)
              // that no further auth input is needed.
              SettingsCloudManager.getInstance().launcherHandler.setString("private_folder_auth_info_v2", "");
              Bundle bundle = new Bundle();
              bundle.putBoolean("private_folder_need_input_auth", false);
              owner.settingsListener.notifyLauncherResultWithExtras(1, true, bundle);
            }
          } else {
            // 新密码重新输入错误，再次尝试新密码输入
            titleView.setText(R.string.input_private_password_error);
            titleView.setTextColor(Color.RED);
            // pendingPassword still holds the first new entry, so the next gesture is compared
            // against it again.
            patternView.clearPattern();
          }
        } else {
          // 记录首次输入新密码内容，提示二次输入
          owner.pendingPassword = pattern;
          // Shows the first new entry for 800 ms before PatternReinputRunnable prompts for the
          // second entry.
          owner.handler.postDelayed(new PatternReinputRunnable(this), 800L);
        }
      }
    }
  }
}
