/*
 * Adapts a list of integer switch types to views in two modes chosen by the constructor: with a
 * DesktopQuickSwitch row it lays out vertical icon-over-name cells sized by the row and appends
 * the customize type; with a DesktopQuickSwitchCustom page it builds horizontal rows ending in a
 * drag handle. getView reads each switch's live state through isOn, getTitle and getIcon every
 * time it runs, so refreshState only needs to ask for a redraw. moveItem reorders the in-memory
 * list and writes it back as a comma-joined string under key_quick_switch_order.
 */
package com.tencent.qlauncher.preference;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.tms.yiya.FlashlightManager;
import com.tencent.settings.SettingsCloudManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick switches in the user's order (DesktopQuickSwitch.getQuickSwitchOrder). In the desktop
 * menu row each shows its icon and name in its current state, with the customize item (15) last;
 * on the customize page each is a row with a drag handle, and moving one stores the new order.
 */
final class QuickSwitchAdapter extends BaseAdapter {
    /**
     * Appended after the stored order in the menu row; isOn, getTitle and getIcon handle it
     * through their default branches, so it counts as on and shows the customize text and icon.
     */
    private static final int TYPE_CUSTOMIZE = 15;

    /**
     * Null on the customize page; that null is what selects page mode in reload and getView.
     */
    private final DesktopQuickSwitch row;
    private final Context context;
    /**
     * Switch types in display order; an adapter position is an index into this list.
     */
    private final List<Integer> types = new ArrayList<Integer>();

    QuickSwitchAdapter(DesktopQuickSwitch row) {
        this.row = row;
        this.context = row.getContext();
        reload();
    }

    QuickSwitchAdapter(DesktopQuickSwitchCustom page) {
        this.row = null;
        this.context = page.getActivity();
        reload();
    }

    /** Reads the stored order again. */
    final void reload() {
        types.clear();
        // Empty entries are skipped and the rest trimmed, so entries "1", " 0", "" and "3" give
        // types 1, 0, 3; an entry that isn't a number makes Integer.valueOf throw
        // NumberFormatException.
        for (String index : DesktopQuickSwitch.getQuickSwitchOrder()) {
            if (!TextUtils.isEmpty(index)) {
                types.add(Integer.valueOf(index.trim()));
            }
        }
        // Only the menu row gets the customize cell, always last; on the customize page types
        // holds just the stored switches, so an order written by moveItem there contains no 15.
        if (row != null) {
            types.add(TYPE_CUSTOMIZE);
        }
    }

    final int getItemType(int position) {
        return types.get(position);
    }

    /** Shows the current state of the switch of the given type. */
    final void refreshState(int type) {
        // Types not shown are ignored; for a shown one, notifyDataSetChanged rebuilds every cell,
        // not only that switch's.
        if (types.contains(type)) {
            notifyDataSetChanged();
        }
    }

    /** Moves a switch on the customize page and stores the new order. */
    final void moveItem(int from, int to) {
        // remove(int) removes by index and returns the Integer, which add then inserts at to,
        // counted after the removal; moving 0 to 2 in [1, 0, 3] gives [0, 3, 1].
        types.add(to, types.remove(from));
        StringBuilder order = new StringBuilder();
        for (Integer type : types) {
            // Joins with commas and no spaces, so [0, 3, 1] is stored as "0,3,1".
            order.append(order.length() > 0 ? "," : "").append(type);
        }
        // The list already holds the new order, so the redraw that follows needs no reload.
        SettingsCloudManager.getInstance().launcherHandler.setStringBackup("key_quick_switch_order", order.toString(), 1);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return types.size();
    }

    @Override
    public final Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The type doubles as the id, so ids are unique as long as each type appears once in the
        // stored order.
        return types.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Every call builds a fresh LinearLayout and ignores convertView, so each cell shows the
        // state read at this moment.
        int type = types.get(position);
        Resources res = context.getResources();
        LinearLayout view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        TextView title = new TextView(context);
        boolean on = isOn(type);
        title.setText(getTitle(type));
        title.setTextColor(res.getColor(on ? R.color.desktop_quick_setting_textcolor_on : R.color.desktop_quick_setting_textcolor_off));
        // mutate gives this drawable its own state, so the alpha set next doesn't dim other users
        // of the same resource drawable.
        Drawable drawable = res.getDrawable(getIcon(type)).mutate();
        // A switch that is off is drawn at about 30% opacity.
        drawable.setAlpha(on ? 255 : 77);
        icon.setImageDrawable(drawable);
        if (row != null) {
            view.setOrientation(LinearLayout.VERTICAL);
            // In the menu row each cell takes the row's itemWidth and itemHeight.
            view.setLayoutParams(new AbsListView.LayoutParams(row.itemWidth, row.itemHeight));
            view.addView(icon);
            view.addView(title);
        } else {
            view.setOrientation(LinearLayout.HORIZONTAL);
            view.addView(icon);
            // Zero width with weight 1 lets the title take all the space between the icon and the
            // drag handle.
            view.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            ImageView handle = new ImageView(context);
            handle.setId(R.id.switch_drag);
            handle.setImageResource(R.drawable.beautify_number_down_arrow_selector);
            view.addView(handle);
        }
        return view;
    }

    /**
     * Brightness (4), the customize type and any unknown type have no off state here and count as
     * on.
     */
    private static boolean isOn(int type) {
        switch (type) {
            case 0: return FlashlightManager.getInstance().isOn();
            case 1: return DesktopQuickSwitch.isWifiEnabled();
            case 2: return DesktopQuickSwitch.isMobileDataEnabled(false);
            // Sound counts as on only in the normal ringer mode; silent and vibrate both draw it
            // dimmed.
            case 3: return DesktopQuickSwitch.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
            case 5: return DesktopQuickSwitch.isAutoRotationOn();
            case 6: return DesktopQuickSwitch.isAirplaneModeOn();
            case 7: return DesktopQuickSwitch.isGpsEnabled();
            case 8: return DesktopQuickSwitch.isBluetoothEnabled();
            default: return true;
        }
    }

    private static int getTitle(int type) {
        switch (type) {
            case 0: return R.string.quick_switch_flashlight;
            case 1: return R.string.menu_quick_wifi;
            case 2: return R.string.menu_netwok_data;
            case 3:
                // The sound title follows the ringer mode: silent and vibrate have their own
                // strings, any other mode gets the normal one.
                int ringer = DesktopQuickSwitch.getRingerMode();
                return ringer == AudioManager.RINGER_MODE_SILENT ? R.string.menu_quick_sound_silent
                        : ringer == AudioManager.RINGER_MODE_VIBRATE ? R.string.menu_quick_sound_vibrat : R.string.menu_quick_sound_normal;
            case 4:
                // Levels 0, 1 and 2 pick the auto, low and mid titles; any other level gets the
                // high title.
                int level = DesktopQuickSwitch.getBrightnessLevel();
                return level == 0 ? R.string.menu_quick_auto_brightness : level == 1 ? R.string.menu_quick_manual_low_brightness
                        : level == 2 ? R.string.menu_quick_manual_mid_brightness : R.string.menu_quick_manual_high_brightness;
            case 5: return R.string.menu_quick_auto_rotate;
            case 6: return R.string.menu_airplane;
            case 7: return R.string.menu_gps_mode;
            case 8: return R.string.menu_bluetooth_mode;
            // Covers 15 and any unknown type, so an unexpected stored number shows as the
            // customize entry.
            default: return R.string.quick_switch_customize;
        }
    }

    /**
     * Mirrors getTitle type by type; sound and brightness read their state again here, separately
     * from getTitle's own read.
     */
    private static int getIcon(int type) {
        switch (type) {
            case 0: return R.drawable.launcher_quick_setting_flashlight;
            case 1: return R.drawable.launcher_quick_setting_wifi;
            case 2: return R.drawable.launcher_quick_setting_mobile_data;
            case 3:
                int ringer = DesktopQuickSwitch.getRingerMode();
                return ringer == AudioManager.RINGER_MODE_SILENT ? R.drawable.launcher_quick_setting_sound_silent
                        : ringer == AudioManager.RINGER_MODE_VIBRATE ? R.drawable.launcher_quick_setting_sound_vibrate : R.drawable.launcher_quick_setting_sound;
            case 4:
                int level = DesktopQuickSwitch.getBrightnessLevel();
                return level == 0 ? R.drawable.launcher_quick_setting_auto_brightness : level == 1 ? R.drawable.launcher_quick_setting_brightness_low
                        : level == 2 ? R.drawable.launcher_quick_setting_brightness_mid : R.drawable.launcher_quick_setting_brightness_high;
            case 5: return R.drawable.launcher_quick_setting_screen_rotate;
            case 6: return R.drawable.launcher_quick_setting_airplane;
            case 7: return R.drawable.launcher_quick_setting_gps;
            case 8: return R.drawable.launcher_quick_setting_bluetooth;
            default: return R.drawable.launcher_quick_setting_customize;
        }
    }
}
