/*
 * Builds the desktop gesture settings screen. It has two swipe rows under a flip header and three
 * touch rows under a screen-touch header. Each row is tagged with its gesture key and shows the
 * action currently configured for it, taken from the launcher_gesture_config string array at the
 * index returned by LauncherGestureHelper.getGestureIndex. Clicking a row opens a
 * LauncherGestureDialog for that key with this view as listener, and the dialog reports back
 * through onGestureChanged, which finds the row by tag and updates its description. The static
 * wasRecentlyTriggered builds the password-set tip from whichever gesture, if any, is set to open
 * the private folder.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;
import com.tencent.settings.LauncherGestureHelper;
import com.tencent.settings.dialog.GestureChangeListener;
import com.tencent.settings.dialog.LauncherGestureDialog;
import com.tencent.settings.v2.SettingAreaItemViewV2;
import com.tencent.settings.v2.SettingAreaViewV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 桌面手势设置界面
 */
public final class LauncherGestureView extends BaseSettingView implements View.OnClickListener, GestureChangeListener {

    private SettingAreaViewV2 screenTouchView;
    /**
     * The five row views in layout order, searched by tag in setItemValue; it stays null until
     * buildLayout runs, so gesture updates arriving before that are dropped.
     */
    private List gestureItems;

    public LauncherGestureView(Context context, boolean lazy) {
        this(context, null, lazy);
    }

    private LauncherGestureView(Context context, AttributeSet attrs, boolean lazy) {
        // The AttributeSet argument is ignored and null is always passed up.
        super(context, (AttributeSet) null, lazy);
		this.initLayout(context);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.launcher_setting_gesture_view_view, null);
    }

    @Override
    protected final void onContentViewAttached(View contentView) {
        buildLayout((ViewGroup) contentView);
    }

    @Override
    protected final String getItemKey() {
        return this.getResources().getString(R.string.setting_launcher_gesture);
    }
    
    private void buildLayout(ViewGroup parent) {
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// 创建 upglide item
		final SettingAreaItemViewV2 upglideItem = createItemView(this.getContext(), 0, "key_upglide", false, true);
		// 创建 downglide item
		final SettingAreaItemViewV2 downglideItem = createItemView(this.getContext(), 0, "key_downglide", false, false);

		// All rows share this view as click listener; onClick tells them apart only by the key tag
		// set in createItemView.
		upglideItem.setOnClickListener(this);
		downglideItem.setOnClickListener(this);

		// 创建 flip show 标题
        final SettingAreaViewV2 sceneHeaderArea = new SettingAreaViewV2(this.getContext());
        sceneHeaderArea.setText(R.string.guesture_flip);
        
		// The order of the addView calls is the on-screen order: flip header, upglide, downglide,
		// then the touch header and the three touch rows.
		parent.addView(sceneHeaderArea, params);
        parent.addView(upglideItem, params);
        parent.addView(downglideItem, params);
        
        // 创建双指双击item
        final SettingAreaItemViewV2 twoFingerDoubleClick = createItemView(this.getContext(), 0, "key_double_click", false, true);

		//创建三指单击
        final SettingAreaItemViewV2 threeFingerClick = createItemView(this.getContext(), 0, "key_triple_click", false, true);

		//创建长按item
        final SettingAreaItemViewV2 longClick = createItemView(this.getContext(), 0, "key_long_click", false, true);
        
        twoFingerDoubleClick.setOnClickListener(this);
		threeFingerClick.setOnClickListener(this);
        longClick.setOnClickListener(this);

        // 创建 屏幕触碰区域分割线
        this.screenTouchView = new SettingAreaViewV2(this.getContext());
        this.screenTouchView.setText(R.string.gesture_screen_touch);
        
        parent.addView(this.screenTouchView, params);
        parent.addView(twoFingerDoubleClick, params);
		parent.addView(threeFingerClick, params);
        parent.addView(longClick, params);

        // The list is filled only on the first build, so a repeated build does not append
        // duplicates; it keeps referring to the first set of row views.
        if (this.gestureItems == null) {
            this.gestureItems = new ArrayList();
            this.gestureItems.add(upglideItem);
            this.gestureItems.add(downglideItem);
            this.gestureItems.add(twoFingerDoubleClick);
			this.gestureItems.add(threeFingerClick);
            this.gestureItems.add(longClick);
        }
    }

    /**
     * Resolves the row's label and current action text from the key, then builds the row; the key
     * stored as tag is what onClick and setItemValue match on.
     */
    private static SettingAreaItemViewV2 createItemView(Context context, int header, String key, boolean needlazyinit, boolean showdivider) {
        GestureItemInfo mItemInfo = createItemInfo(key, LauncherGestureHelper.getGestureIndex(key));
        final SettingAreaItemViewV2 itemView = new SettingAreaItemViewV2(context, 0, 4, 0, mItemInfo.label,
                                                                         8, mItemInfo.configValue, 0, false);
        itemView.setShowDivider(showdivider);
        itemView.setTag(key);
        return itemView;
    }

    private static GestureItemInfo createItemInfo(String key, int index) {
        final GestureItemInfo itemInfo = new GestureItemInfo();
        itemInfo.label = getGestureLabel(key);
        itemInfo.configValue = getGestureConfig(index);
        return itemInfo;
    }

    /**
     * Maps a gesture key to its display label using the application context, so static callers
     * need no view; a key not listed here yields an empty string.
     */
    private static String getGestureLabel(String key) {
		final Context context = LauncherApp.getInstance();
		
		String label = "";
		if("key_downglide".equals(key)){
			label = context.getString(R.string.gesture_downglide);
		}
		else if("key_long_click".equals(key)){
			label = context.getString(R.string.gesture_long_click);
		}else if("key_double_click".equals(key)){
			label = context.getString(R.string.gesture_double_finger_double_click);
		}else if("key_triple_click".equals(key)){
			label = context.getString(R.string.gesture_triple_click);
		}
		else if("key_upglide".equals(key)){
			label = context.getString(R.string.gesture_upglide);
		}
        return label;
    }

    /**
     * Looks up the action text for a stored gesture index.
     */
    private static String getGestureConfig(int index) {
        String gesture;
        final String[] config = LauncherApp.getInstance().getResources().getStringArray(R.array.launcher_gesture_config);
        // An index at or past the end of the array falls back to the first entry; for example,
        // with four entries, index 6 returns config[0].
        if (config != null && index < config.length) {
            gesture = config[index];
        } else {
            gesture = config[0];
        }

        return gesture;
    }

    @Override
    public final void onClick(View view) {
        // The tag is the gesture key String set in createItemView, which is passed on to the
        // dialog.
        final String key = (String) view.getTag();
        showGestureDialog(this.getContext(), key);
    }

    @Override
    public final void onGestureChanged(String key, String description) {
        setItemValue(key, description);
    }

    private boolean showGestureDialog(Context context, String key) {
        // A null context or an empty key opens nothing, yet the method returns true either way.
        if (context != null && !TextUtils.isEmpty(key)) {
            LauncherGestureDialog dialog = new LauncherGestureDialog(context, key);
            dialog.setListener(this);
            dialog.show();
        }

        return true;
    }

    private void setItemValue(String key, String description) {
        if (this.gestureItems != null && !TextUtils.isEmpty(key)) {
            int i = 0;

            // Every row whose tag equals the key is updated, not only the first match.
            for (int size = this.gestureItems.size(); i < size; ++i) {
                final SettingAreaItemViewV2 item = (SettingAreaItemViewV2) this.gestureItems.get(i);
                final String itemKey = (String) item.getTag();
                if (key.equals(itemKey)) {
                    item.setDescription(description);
                }
            }
        }
    }

    /**
     * Returns the tip shown after a private folder password is set. If some gesture's configured
     * action text equals the private_folder_name string, that gesture's label is formatted into
     * set_password_success_tips; otherwise the default tip is returned.
     */
    public static String wasRecentlyTriggered() {
		String ret = "";
		
		final Context context = LauncherApp.getInstance();
		
		final String privateFolder = context.getString(R.string.private_folder_name);
		final String keyArray[] = {"key_upglide",
		                           "key_downglide",
								   "key_long_click",
								   "key_double_click",
								   "key_triple_click"
		};
		// When several gestures map to the private folder, the last one in keyArray order wins;
		// for example, if upglide and long_click both match, the long-click label is used.
		for (String key : keyArray) {
			GestureItemInfo info = createItemInfoForKey(key);
			if(privateFolder.equals(info.configValue)) {
				ret = info.label;
			}
		}

		if(!TextUtils.isEmpty(ret)) {
			ret = context.getString(R.string.set_password_success_tips, ret);
		} else {
			ret = context.getString(R.string.set_password_success_default_tips);
		}

		return ret;
    }
	
	/**
	 * Builds the same label and action pair as createItemInfo, resolving the gesture index from
	 * the key itself.
	 */
	private static GestureItemInfo createItemInfoForKey(String key) {
		final GestureItemInfo itemInfo = new GestureItemInfo();

		int index = LauncherGestureHelper.getGestureIndex(key);
		
		itemInfo.label = getGestureLabel(key);
		itemInfo.configValue = getGestureConfig(index);
		return itemInfo;
	}

}
