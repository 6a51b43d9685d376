/*
 * Screen-effect page that adds one radio-style item for each effect that ScreenEffectManager
 * reports, tagging every item with the effect's integer tag. A click stores that tag under
 * screen_anim_type, checks the item and logs a statistics key when Statistics maps the tag to one.
 * Checking any item's radio button calls onRadioButtonChecked, which unchecks every other item in
 * settingItems. On attach, refreshSelection checks the item whose tag matches the stored type,
 * which defaults to 0.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.thirdpartycoop.effect.ScreenAnimation;
import com.tencent.qlauncher.thirdpartycoop.effect.ScreenEffectManager;
import com.tencent.qlauncher.widget.v2.OnRadioButtonCheckedListener;
import com.tencent.qlauncher.widget.v2.RadioButtonV2;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.v2.SettingAreaItemViewV2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EffectSettingView extends BaseSettingView implements View.OnClickListener, OnRadioButtonCheckedListener
{
	/**
	 * Items in creation order, kept so onRadioButtonChecked can uncheck the others; it stays empty
	 * when there is no effect manager.
	 */
	private List<SettingAreaItemViewV2> settingItems;

	public EffectSettingView(final Context context, final boolean h)
	{
		this(context, null, h);
	}

	private EffectSettingView(final Context context, final AttributeSet attributeSet, final boolean h) {
		super(context, null, h);
		this.initLayout(context);
	}

	@Override
	protected final View createContentView(final LayoutInflater layoutInflater) {
		return layoutInflater.inflate(R.layout.launcher_setting_setting_effect_view, null);
	}

	@Override
	protected final void onContentViewAttached(final View view) {
	    this.settingItems = new ArrayList<SettingAreaItemViewV2>();
	    final ViewGroup viewGroup = (ViewGroup)view;
	    final ScreenEffectManager effectManager = ScreenEffectManager.getInstance();
	    // Without a ScreenEffectManager no items are added, and refreshSelection still runs
	    // afterwards.
	    if (effectManager != null) {
	        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        final Iterator<ScreenAnimation> iterator = effectManager.getEffects().iterator();
	        while (iterator.hasNext()) {
	            final ScreenAnimation screenAnimation = iterator.next();
	            final SettingAreaItemViewV2 item = new SettingAreaItemViewV2(this.getContext(), 0, 3, screenAnimation.getSettingDrawableId(), screenAnimation.getTitleId(), 0, 0, 0, false);
	            item.setShowDivider(true);
	            // The tag is boxed as an Integer; onClick ignores any view whose tag is not an
	            // Integer.
	            item.setTag(Integer.valueOf(screenAnimation.getTag()));
	            item.setOnClickListener(this);
	            this.settingItems.add(item);
	            // This page listens to each radio button so that checking one clears the rest.
	            item.getRadioButton().setCheckedListener(this);
	            viewGroup.addView(item, params);
	        }
	    }
	    this.refreshSelection();
	}

	@Override
	protected final String getItemKey() {
		return this.getResources().getString(R.string.setting_beautification_effect);
	}

	private void refreshSelection() {
	    // The stored type is boxed before the lookup, so it matches the Integer tags set in
	    // onContentViewAttached.
	    final SettingAreaItemViewV2 itemByTag = this.findAreaItemByTag(Integer.valueOf(SettingsCloudManager.getInstance().launcherHandler.getIntOrDefault("screen_anim_type", 0)));
	    if (itemByTag != null) {
	        itemByTag.setAccessoryChecked(true);
	    }
	}

	@Override
	public final void onClick(final View view) {
	    final Object tag = view.getTag();
	    if (tag instanceof Integer) {
	        // Saves first, then finds the item again by tag and checks it, rather than using the
	        // clicked view directly.
	        SettingsCloudManager.getInstance().launcherHandler.setIntBackup("screen_anim_type", ((Integer)tag).intValue(), 1);
	        final SettingAreaItemViewV2 itemByTag = this.findAreaItemByTag(tag);
	        if (itemByTag != null) {
	            itemByTag.setAccessoryChecked(true);
	        }
	        // getWifiCountKey may return null for a tag, and in that case nothing is logged.
	        final String wifiCountKey = Statistics.getWifiCountKey(((Integer)tag).intValue());
	        if (wifiCountKey != null) {
	            Statistics.logAction(wifiCountKey);
	        }
	    }
	}

	@Override
	public final void onRadioButtonChecked(final RadioButtonV2 rb) {
	    if (this.settingItems != null) {
	        final Iterator<SettingAreaItemViewV2> iterator = this.settingItems.iterator();
	        while (iterator.hasNext()) {
	            final RadioButtonV2 radioButton = iterator.next().getRadioButton();
	            // The button that was just checked, and items without a radio button, are skipped.
	            if (radioButton != null && radioButton != rb) {
	                radioButton.setChecked(false);
	            }
	        }
	    }
	}
}
