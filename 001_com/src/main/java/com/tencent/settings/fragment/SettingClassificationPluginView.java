/*
 * Builds the app-classification settings page, which has a toggle for auto-classifying newly added
 * apps followed by blocks titled classify all, classify newly added and classification off. Each
 * block has an inflated item whose button carries a tag, and onClick dispatches on that tag. A tap
 * on "off" opens a confirmation dialog, the two classify actions check the network and then send
 * command 6 or 5 through launcherCallback, and the toggle flips its preference and shows or hides
 * the newly-added block. Preferences from SettingsManager hold the state, and while "lock_desktop"
 * is set the action buttons are disabled and a lock dialog appears during setup.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.qube.memory.CacheableImageView;
import com.tencent.qlauncher.config.LauncherConfig;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.settings.SettingsManager;
import com.tencent.settings.v2.SettingAreaItemViewV2;
import com.tencent.settings.v2.SettingAreaViewV2;

import java.util.ArrayList;
import java.util.List;

public class SettingClassificationPluginView extends BaseSettingView implements View.OnClickListener
{
    public SettingClassificationPluginView(Context context)
    {
        this(context, null);
    }

    public SettingClassificationPluginView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setupViews();
    }

    private void setupViews()
    {
        // The page is assembled top to bottom in insertion order: title, toggle area, then each
        // block's title view and item view.
        initTitle(3, R.string.setting_cleanup_launcher_plugin);
        
        final int titleHeight = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_title_height);
        RelativeLayout.LayoutParams OneItemLayoutParam = 
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
        RelativeLayout.LayoutParams ClassifyItemLayoutParam = 
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        // When locked, every classify button is created disabled.
        final boolean lock = SettingsManager.getInstance().preferences.getBoolean("lock_desktop");
        // When this preference is true, the newly-added block is never created, so later tag
        // lookups for it return null.
        final boolean hasClassified = SettingsManager.getInstance().preferences.getBoolean("classify_canceled");
        // Defaults to true when unset, and every read of this key in the file uses the same
        // default.
        final boolean autoClassifyNewadd = SettingsManager.getInstance().preferences.getBoolean("key_auto_classify_new_app", true);
        
        final Context context = getContext();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) getContext().getResources().getDimension(R.dimen.v2_setting_area_item_without_title_margin_top);
        List<SettingAreaItemViewV2> items = new ArrayList<SettingAreaItemViewV2>();
        // The toggle's tag doubles as its preference key; onClick and refreshAutoClassifyItem rely
        // on that match.
        items.add(new SettingAreaItemViewV2(context, "key_auto_classify_new_app", (byte) 2, 0, R.string.setting_auto_classify_new_app));
        
        SettingAreaViewV2 area = new SettingAreaViewV2(context, 0);
        area.setItems(items, this);
        
        TextRenderer.addView(area, layoutParams);
        // Titles use a fixed height from the title-height dimension, while item views wrap their
        // content.
        TextRenderer.addView(createTitleView(R.string.setting_classify_all), OneItemLayoutParam);
        TextRenderer.addView(createClassifyItem(R.drawable.setting_classify_all, 
                R.string.setting_classify_all_desc, "key_classify_all", !lock), ClassifyItemLayoutParam);
        if (!hasClassified) {
            View view = createTitleView(R.string.setting_classify_custom);
            view.setTag("tag_classify_newadd_title");
            TextRenderer.addView(view, OneItemLayoutParam);
            // Both views are tagged so onClick can find them again and flip their visibility when
            // the toggle changes.
            View areaView = createClassifyItem(R.drawable.setting_classify_newadd, 
                    R.string.setting_classify_newadd_desc, "key_classify_newadd", !lock);
            areaView.setTag("tag_classify_newadd_area");
            TextRenderer.addView(areaView, ClassifyItemLayoutParam);
            
            // 在开启了自动新增应用分类后，不需要见到这项
            if (autoClassifyNewadd) {
                view.setVisibility(View.GONE);
                areaView.setVisibility(View.GONE);
            }
        }
        TextRenderer.addView(createTitleView(R.string.setting_classify_off), OneItemLayoutParam);
        // Enabled exactly when the desktop is not locked, like the other two buttons.
        TextRenderer.addView(createClassifyItem(R.drawable.setting_classify_off, 
                R.string.setting_classify_off_desc, "key_classify_off", !lock ? true : false), ClassifyItemLayoutParam);
        
        // Shown during setup, so opening the page while locked immediately explains why the
        // buttons are disabled.
        if (lock) showLockDialog();
        
        // Called after the toggle has been added, so that findItemByTag can find it; it sets the
        // initial checked state from the stored preference.
        refreshAutoClassifyItem();
    }
    
    private void showLockDialog() {
        final QubeAlertDialogV2 dialog = QubeAlertDialogV2.create(
                getContext(), 133, true);
        dialog.setDialogTitle(R.string.info);
        dialog.setDialogMessage(R.string.set_classification_lock_tip);
        dialog.setButtons(android.R.string.ok, 
                new int[] { android.R.string.cancel });
        dialog.setButtonListeners(
                new ClassifyLockOkButtonListener(this, dialog),
                new View.OnClickListener[] { new ClassifyLockCancelButtonListener(this, dialog) });
        dialog.setDialogListener(new ClassifyLockDialogListener(this));
        dialog.setCancelable(false);
        dialog.showDialog();
    }
    

    private View createTitleView(int id) {
        TextView view = new TextView(getContext());
        // Disabled so the title is display-only; text size is given in pixels, matching the
        // dimension read.
        view.setEnabled(false);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.v2_setting_area_title_textSize));
        view.setTextColor(getResources().getColor(R.color.v2_setting_area_title_color));
        view.setText(id);
        view.setGravity(Gravity.BOTTOM);
        view.setPadding(getResources().getDimensionPixelSize(R.dimen.v2_setting_area_title_paddingLeft), 
                0, 0, 
                getResources().getDimensionPixelSize(R.dimen.v2_setting_area_title_paddingBottom));
        return view;
    }
    
    private View createClassifyItem(int iconId, int descId, String tag, boolean enable) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent; the caller's addView supplies the layout params.
        ViewGroup view = (ViewGroup) inflater.inflate(
                R.layout.launcher_setting_classify_item_view, null);
        TextView desc = (TextView) view.findViewById(R.id.setting_classify_text);
        Button button = (Button) view.findViewById(R.id.setting_classify_button);
        CacheableImageView icon = (CacheableImageView) view.findViewById(R.id.setting_classify_icon);
        icon.setImageBitmap(BitmapCache.getInstance().loadBitmap(getResources(), iconId));
        
        desc.setText(descId);
        // The tag is the key onClick dispatches on, and this view is its click listener.
        button.setTag(tag);
        button.setOnClickListener(this);
        button.setEnabled(enable);
        button.setBackgroundResource(R.drawable.base_v2_button_bg_selector);
        return view;
    }

    final void enableItemByTag(String tag, boolean bEnabled)
    {
        View item = TextRenderer.findViewWithTag(tag);
        if (item != null)
            item.setEnabled(true);
    }
    
    @Override
    public void onClick(View v)
    {
        String tag = (String) v.getTag();
        
        // Empty tags and clicks during loading are dropped.
        if(TextUtils.isEmpty(tag) || isLoading()) return;
        
        if ("key_classify_off".equals(tag)) {
            showClassifyOffDialog();
        } else if ("key_classify_newadd".equals(tag) || "key_classify_all".equals(tag)) {
            requestClassify(tag);
        } else if ("key_auto_classify_new_app".equals(tag)) {
            // 切换该功能的开关状态
            SettingsManager smm = SettingsManager.getInstance();
            // Reads the current value with the same default of true, then inverts it; e.g. unset
            // gives isOn true, so nowIsOn is false, the newly-added block becomes visible and
            // false is stored.
            boolean isOn = smm.preferences.getBoolean("key_auto_classify_new_app", true);
            final boolean nowIsOn = !isOn;

            // UI改变
            View newaddTitleView = TextRenderer.findViewWithTag("tag_classify_newadd_title");
            View newaddAreaView = TextRenderer.findViewWithTag("tag_classify_newadd_area");
            // Both views exist only when the newly-added block was built; otherwise visibility and
            // the statistics log are skipped, but the preference still flips.
            if (newaddTitleView != null && newaddAreaView != null) {
                if (nowIsOn) {
                    newaddTitleView.setVisibility(View.GONE);
                    newaddAreaView.setVisibility(View.GONE);
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_730");
                } else {
                    newaddTitleView.setVisibility(View.VISIBLE);
                    newaddAreaView.setVisibility(View.VISIBLE);
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_731");
                }
            }

            // 设置改变
            smm.preferences.putBoolean("key_auto_classify_new_app", nowIsOn);

            // CheckBox改变
            SettingAreaItemViewV2 item = findItemByTag(tag);
            if (item != null) {
                item.setChecked(nowIsOn);
            }
        }
    }

    private void requestClassify(String tag)
    {
        // Stays -1 for any other tag; only the two classify tags map to 5 or 6.
        int command = -1;

        if ("key_classify_newadd".equals(tag))
            command = 5;

        if ("key_classify_all".equals(tag))
            command = 6;

        // Configuration is initialised before the network check that depends on it.
        LauncherConfig.init();
        // With no network, both classify commands stop here with a toast and nothing is sent.
        if (!LauncherConfig.isNetworkAvailable(getContext()))
        {
            if (command == 6
                    || command == 5)
            {
                Toast.makeText(getContext(), R.string.setting_wallpaper_bad_network,
                        Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }
        
        // With no callback set, the request is dropped silently.
        if (launcherCallback != null)
            launcherCallback.notifyLauncherResult(command, true);
    }

    private void showClassifyOffDialog()
    {
        // Only confirms the choice; the OK and Cancel listeners receive this view and the dialog.
        final QubeAlertDialogV2 dialog = QubeAlertDialogV2.create(getContext(), 133, true);
        dialog.setButtons(android.R.string.ok, 
                new int[] { android.R.string.cancel });
        dialog.setButtonListeners(
                new ClassifyOffOkButtonListener(this, dialog),
                new View.OnClickListener[] { new ClassifyOffCancelButtonListener(this, dialog) });
        dialog.setDialogTitle(R.string.info);
        dialog.setDialogMessage(R.string.setting_classify_off_desc);
        dialog.showDialog();
    }

    private void refreshAutoClassifyItem()
    {
        SettingsManager smm = SettingsManager.getInstance();
        // Uses the same default of true as setupViews and onClick, so an unset preference shows as
        // checked.
        boolean autoClassify = smm.preferences
                .getBoolean("key_auto_classify_new_app", true);

        SettingAreaItemViewV2 newAppItem = findItemByTag("key_auto_classify_new_app");
        if (newAppItem != null)
            newAppItem.initChecked(autoClassify);
    }
}
