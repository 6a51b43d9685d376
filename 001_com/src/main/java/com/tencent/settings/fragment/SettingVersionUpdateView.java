package com.tencent.settings.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.common.BeautifyUtils;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.preference.MenuEventListener;
import com.tencent.qlauncher.preference.UpgradeInfo;
import com.tencent.qlauncher.preference.VersionUpdateManager;
import com.tencent.qlauncher.question.QuestionFeedActivity;
import com.tencent.qlauncher.question.QuestionUserInfo;
import com.tencent.qlauncher.version.VersionInfo;
import com.tencent.qqlauncher.R;
import com.tencent.settings.ForumEventPushManager;
import com.tencent.settings.SettingValues;
import com.tencent.settings.v2.AboutHeaderView;
import com.tencent.settings.v2.BaseSettingHeaderView2;
import com.tencent.settings.v2.SettingAreaItemViewV2;
import com.tencent.settings.v2.SettingUserInfoView;
import com.tencent.tms.remote.util.RemoteEnv;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

public final class SettingVersionUpdateView
extends BaseSettingView
implements View.OnClickListener,
MenuEventListener {
    private ImageView arrowView;
    /**
     * Number of unsent feedback messages as last read by refreshFeedbackBadge.
     */
    private int feedbackCount;
    private SettingAreaItemViewV2 feedbackItem;
    /**
     * Created in onContentViewAttached; refreshFeedbackBadge needs it to be non-null.
     */
    private LauncherFunctionDataHelper feedbackDb;
    private ImageView loadingCircle;
    private ImageView newIcon;
    private TextView newVersionText;
    private TextView newestView;
    /**
     * Built lazily by showScoreDialog and reused afterwards; it is package-private because both
     * score dialog listeners read it.
     */
    Dialog scoreDialog;
    /**
     * Created in bindLongClick and shown by UserInfoLongClickListener on a long press of the
     * header.
     */
    SettingUserInfoView userInfoView;
    /**
     * Bound to the main looper, so message 106 is handled on the UI thread.
     */
    private MessageHandler uiHandler;
    private SettingAreaItemViewV2 updateItem;
    /**
     * Same object as updateItem, used to look up its child views.
     */
    private View updateView;
    private TextView titleView;

    private SettingVersionUpdateView(Context context, AttributeSet attributeSet, boolean compact) {
        // The attribute set argument goes no further; super receives null.
        super(context, null, compact);
        this.uiHandler = new VersionUpdateHandler(this, Looper.getMainLooper());
        this.initLayout(context);
    }

    public SettingVersionUpdateView(Context context, boolean compact) {
        this(context, null, compact);
    }

    /**
     * Relies on headerItem, which createItem sets. Long-pressing the header group shows the user
     * info view anchored at the given view.
     */
    private void bindLongClick(View view) {
        this.userInfoView = new SettingUserInfoView(this.getContext());
        this.headerItem.getHeaderGroup().setOnLongClickListener(new UserInfoLongClickListener(this, view));
    }

    /**
     * Hides the feedback badge; onClick calls it just before the feedback page opens.
     */
    private void clearFeedbackBadge() {
        if (this.feedbackItem != null) {
            this.feedbackItem.hideMoreIcon();
        }
    }

    /**
     * Opens the upgrade detail page by its key; without a settings listener the click has no
     * effect.
     */
    private void openUpgradeDetail() {
        if (this.settingsListener != null) {
            this.settingsListener.openSettingPage("key_setting_version_upgrade_detail", true);
        }
    }

    /**
     * Null or empty URLs are ignored. If startActivity fails, for example when no browser handles
     * the URI, a toast is shown instead.
     */
    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                this.getContext().startActivity(intent);
                return;
            }
            catch (Exception exception) {
                exception.printStackTrace();
                Toast.makeText(this.getContext(), R.string.about_launcher_is_not_install_brower, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    private void refreshFeedbackBadge() {
        // Shows the badge only when the unsent count is positive. It never hides the badge; that
        // is left to clearFeedbackBadge.
        this.feedbackCount = this.feedbackDb.getUnsentMessageCount();
        if (this.feedbackCount > 0 && this.feedbackItem != null) {
            this.feedbackItem.showMoreIcon();
        }
    }

    private void registerSettingsListener() {
        // Registration lets VersionUpdateManager report to onVersionInfoChanged;
        // unregisterSettingsListener undoes it on detach.
        VersionUpdateManager.getInstance().addProgressListener(this);
    }

    private void setUpdateIdle(boolean bl) {
        // These views are created in onContentViewAttached, and a call made before that returns
        // without effect.
        if (this.updateItem == null || this.loadingCircle == null || this.arrowView == null || this.newestView == null || this.newVersionText == null || this.newIcon == null) {
            return;
        }
        // Produces the up-to-date look: the spinner is stopped and hidden, the newest-version text
        // is shown, the new-version text and icon are hidden, and the item is disabled so it
        // cannot open the detail page.
        this.loadingCircle.clearAnimation();
        this.loadingCircle.setVisibility(View.GONE);
        this.newestView.setVisibility(View.VISIBLE);
        this.newVersionText.setVisibility(View.GONE);
        this.newIcon.setVisibility(View.GONE);
        this.updateItem.setEnabled(false);
    }

    private void showScoreDialog() {
        Context context = this.getContext();
        // The dialog, its layout and both button listeners are built on the first call only.
        if (this.scoreDialog == null) {
            this.scoreDialog = new Dialog(context, R.style.QubeAlertDlgV2Style);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.launcher_setting_score_dialog, null);
            // The width comes from a dimension resource, and the height wraps the content.
            int dialogWidth = context.getResources().getDimensionPixelSize(R.dimen.pimsecure_dialog_width);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.scoreDialog.setContentView(dialogView, layoutParams);
            dialogView.findViewById(R.id.setting_score_dialog_cancel_imgview).setOnClickListener(new ScoreDialogCancelListener(this, context));
            ((Button) dialogView.findViewById(R.id.goto_score_btn)).setOnClickListener(new ScoreDialogGotoListener(this, context));
        }
        try {
            // The dialog is shown only for a live Activity context when it is not already showing;
            // exceptions from show are swallowed.
            if (context != null && context instanceof Activity && !((Activity)context).isFinishing() && !this.scoreDialog.isShowing()) {
                this.scoreDialog.show();
            }
        }
        catch (Exception exception) {
        }
        // This statistic is logged on every call, even when the dialog was not shown.
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1029");
    }

    private void unregisterSettingsListener() {
        VersionUpdateManager.getInstance().removeProgressListener(this);
    }

    @Override
    protected final View createContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.launcher_setting_version_update_view, null);
    }

    @Override
    protected final BaseSettingHeaderView2 createItem(String key) {
        AboutHeaderView aboutHeaderView = new AboutHeaderView(this.getContext(), key);
        // Stored in headerItem, which the back button wiring below and bindLongClick depend on.
        this.headerItem = aboutHeaderView;
        View headerGroup = this.headerItem.getHeaderGroup();
        this.titleView = aboutHeaderView.getVersionText();
        if (this.titleView != null) {
            TextView versionView = this.titleView;
            String appName = this.getContext().getResources().getString(R.string.application_name);
            VersionInfo.getInstance();
            // The title reads as the application name, a space, then the version name.
            versionView.setText(appName + " " + VersionInfo.getVersionName(this.getContext()));
        }
        headerGroup.setId(1);
        // The back view's tag routes its click to the back branch of onClick.
        this.headerItem.getBackView().setTag("key_back_pre_setting_btn");
        this.headerItem.getBackView().setOnClickListener(this);
        return this.headerItem;
    }

    @Override
    protected final String getItemKey() {
        return this.getResources().getString(R.string.setting_about_qlauncher);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.registerSettingsListener();
        if (RemoteEnv.isNetworkAvailable(LauncherApp.getInstance())) {
            // The check is posted with a 500 ms delay. When offline nothing is posted here, and
            // the update item keeps the spinner set in onContentViewAttached.
            this.uiHandler.postMessageDelayed(106, 500L);
        }
    }

    @Override
    protected final void onContentViewAttached(View view) {
        TextView engTextView = new TextView(this.getContext());
        engTextView.setText(R.string.setting_about_launcher_tencent_eng_text);
        engTextView.setId(3);
        engTextView.setTextColor(this.getContext().getResources().getColor(R.color.setting_about_launcher_tx_textview_color));
        engTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getContext().getResources().getDimension(R.dimen.launcher_setting_about_launcher_tx_textview_size));
        engTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(14, -1);
        layoutParams.addRule(12, -1);
        layoutParams.bottomMargin = (int)this.getResources().getDimension(R.dimen.launcher_setting_about_launcher_tx_eng_textview_padding_bottom);
        this.addView(engTextView, layoutParams);
        TextView textView = new TextView(this.getContext());
        textView.setId(2);
        String copyrightText = this.getResources().getString(R.string.setting_about_launcher_tencent_text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CopyrightSpan copyrightSpan = new CopyrightSpan(this);
        // The last four characters of the text link to the copyright page.
        textView.setText(BeautifyUtils.createClickableText(copyrightText, 43775, copyrightText.length() - 4, copyrightText.length(), copyrightSpan));
        textView.setTag("key_tx_textview");
        textView.setTextColor(this.getResources().getColor(R.color.setting_about_launcher_tx_textview_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.launcher_setting_about_launcher_tx_textview_size));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placed relative to engTextView through the id set above.
        textParams.addRule(2, engTextView.getId());
        textParams.addRule(14, -1);
        textParams.bottomMargin = (int)this.getResources().getDimension(R.dimen.launcher_setting_about_launcher_tx_textview_padding_bottom);
        this.addView(textView, textParams);
        // The helper must exist before refreshFeedbackBadge runs at the end of this method.
        this.feedbackDb = new LauncherFunctionDataHelper();
        // The content view is cast to LinearLayout; the update, score and feedback items are
        // stacked in it in that order.
        LinearLayout layout = (LinearLayout)view;
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.updateItem = new SettingAreaItemViewV2(this.getContext(), 0, 7, 0, 0, 0, 0, R.layout.launcher_setting_about_launcher_custom_update_item_layout, false);
        this.updateView = this.updateItem;
        this.updateItem.setTag("key_update_btn");
        // Starts disabled, with the spinner running, until version info reaches applyUpdateState
        // or setUpdateIdle.
        this.updateItem.setEnabled(false);
        this.loadingCircle = (ImageView)this.updateView.findViewById(R.id.about_launcher_circle);
        this.loadingCircle.startAnimation(AnimationUtils.loadAnimation(LauncherApp.getInstance(), R.anim.launcher_loading));
        this.newestView = (TextView)this.updateView.findViewById(R.id.about_launcher_neweast);
        this.newVersionText = (TextView)this.updateView.findViewById(R.id.about_launcher_new_version_text);
        this.arrowView = (ImageView)this.updateView.findViewById(R.id.about_launcher_arrow);
        this.newIcon = (ImageView)this.updateView.findViewById(R.id.about_launcher_new);
        this.updateItem.setOnClickListener(this);
        layout.addView(this.updateItem, itemParams);
        SettingAreaItemViewV2 scoreItem = new SettingAreaItemViewV2(this.getContext(), 0, 4, 0, R.string.setting_score_in_store, 0, 0, 0, false);
        scoreItem.setTag("key_score_in_store");
        scoreItem.setOnClickListener(this);
        layout.addView(scoreItem, itemParams);
        this.feedbackItem = new SettingAreaItemViewV2(this.getContext(), 0, 4, 0, R.string.help_question, 0, 0, 0, false);
        this.feedbackItem.setTag("key_feedback_btn");
        this.feedbackItem.setOnClickListener(this);
        layout.addView(this.feedbackItem, itemParams);
        // Reads the unsent feedback count once, when the content is attached.
        this.refreshFeedbackBadge();
        // This whole settings view serves as the anchor for the user info popup.
        this.bindLongClick(this);
    }

    @Override
    public final void onClick(View view) {
        // Holds the statistics key that is logged once at the end; only the feedback and update
        // branches set it.
        String action = null;
        if ("key_back_pre_setting_btn".equals(view.getTag())) {
            if (this.settingsListener != null) {
                this.settingsListener.backToPreviousPage();
            }
        } else if ("key_feedback_btn".equals(view.getTag())) {
            Intent intent = new Intent(this.getContext(), QuestionFeedActivity.class);
            QuestionUserInfo questionUserInfo = new QuestionUserInfo();
            questionUserInfo.cloneUserInfo(false);
            intent.putExtra("question_extra", questionUserInfo);
            intent.putExtra("key_from", 1);
            try {
                // The badge is cleared before the start attempt, so it stays hidden even if the
                // page fails to open.
                this.clearFeedbackBadge();
                this.getContext().startActivity(intent);
                ((Activity)this.getContext()).overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
                action = "QLAUNCHER_WIFI_COUNT_935";
            }
            catch (Exception exception) {
                QRomLog.e("SettingVersionUpdateView", exception.getMessage());
                // The same statistics action is recorded whether or not the page opened.
                action = "QLAUNCHER_WIFI_COUNT_935";
            }
        } else if ("key_update_btn".equals(view.getTag())) {
            action = "QLAUNCHER_WIFI_COUNT_934";
            this.openUpgradeDetail();
        } else if ("key_we_launcher_network_btn".equals(view.getTag())) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1027");
            this.openUrl("http://bbs.portal.example");
        } else if ("key_forum_gift_btn".equals(view.getTag())) {
            // Opens the forum URL, clears the stored push info, and hides the clicked view so it
            // is not offered again.
            this.openUrl(ForumEventPushManager.getInstance().getForumUrl());
            ForumEventPushManager.getInstance().clearPushInfo();
            view.setVisibility(View.GONE);
        } else if ("key_score_in_store".equals(view.getTag())) {
            this.showScoreDialog();
        }
        if (action != null) {
            Statistics.logAction(action);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing message 106 drops a check that was posted but has not yet run;
        // cancelCheckRequest stops a request already under way.
        this.uiHandler.removeMessage(106);
        VersionUpdateManager.getInstance().cancelCheckRequest();
        this.unregisterSettingsListener();
    }

    @Override
    public final void onPreferenceChanged(String key) {
    }

    @Override
    public final void onSettingsChange(String group, String key, String value) {
        // Only switching the update push setting on requests a push; every change still reaches
        // super.
        if ("misc".equals(group) && "version_update_push".equals(key) && SettingValues.isTrue(value)) {
            LauncherApp.getInstance().getLauncherPushManager().requestPush(false, "version_update_push");
        }
        super.onSettingsChange(group, key, value);
    }

    @Override
    public final void onVersionInfoChanged(ArrayList list, int state) {
        if (list != null && list.size() > 0) {
            UpgradeInfo upgradeInfo = null;
            // Keep the last entry whose update type is 0 or 1.
            for (UpgradeInfo entry : (ArrayList<UpgradeInfo>) list) {
                if (entry.updateType == 0) {
                    upgradeInfo = entry;
                    continue;
                }
                // Other types keep the current choice. For types 1, 2, 0 the choice goes first,
                // first, third.
                if (entry.updateType != 1) {
                    entry = upgradeInfo;
                }
                upgradeInfo = entry;
            }
            // When no entry qualifies, applyUpdateState receives null and shows an empty title.
            this.applyUpdateState(upgradeInfo, state);
            VersionUpdateManager.getInstance();
            // Both branches pass the state on to VersionUpdateManager.
            VersionUpdateManager.setVersionUpdatePush(state);
            return;
        } else {
            // With no entries, any state other than 1 shows the up-to-date look; state 1 leaves
            // the item as it is.
            if (state != 1) {
                this.setUpdateIdle(false);
            }
            VersionUpdateManager.getInstance();
            VersionUpdateManager.setVersionUpdatePush(state);
            return;
        }
    }

    /**
     * Once past the null guard, every state reaches the steps at the end. The item therefore ends
     * enabled, with the arrow, new icon and version text visible. For states 0 and 4,
     * setUpdateIdle runs first and those steps then replace its visibility and enabled settings.
     */
    private void applyUpdateState(UpgradeInfo upgradeInfo, int state) {
        if (this.updateItem == null || this.loadingCircle == null || this.arrowView == null || this.newestView == null || this.newVersionText == null || this.newIcon == null) {
            return;
        }
        // The title stays empty except in state 1 with a non-null entry, which supplies its own
        // title.
        String title = "";
        if (state == 0) {
            this.setUpdateIdle(false);
        } else if (state == 4) {
            this.setUpdateIdle(false);
        } else if (state == 1) {
            if (upgradeInfo != null) {
                title = upgradeInfo.title;
            }
            LauncherApp.getInstance().getString(R.string.update_downloading);
            if (VersionUpdateManager.getInstance().pendingSlot != 1) {
                int pendingSlot = VersionUpdateManager.getInstance().pendingSlot;
            }
        }
        this.loadingCircle.clearAnimation();
        this.loadingCircle.setVisibility(View.GONE);
        this.arrowView.setVisibility(View.VISIBLE);
        this.newIcon.setVisibility(View.VISIBLE);
        this.newestView.setVisibility(View.GONE);
        this.newVersionText.setVisibility(View.VISIBLE);
        this.newVersionText.setText(title);
        this.updateItem.setEnabled(true);
    }
}
