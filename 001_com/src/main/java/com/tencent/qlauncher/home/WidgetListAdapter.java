/*
 * List adapter for the widget picker that shows each WidgetItem as a single TextView, with the
 * label as text and the icon as a left compound drawable. Rows are built in code the first time
 * and reused afterwards. Text colors come from the current theme, with color resources as
 * fallbacks. Each row gets a press-state background filled with the theme's pressed list color.
 * The last row uses a variant whose bottom corners are rounded.
 */
package com.tencent.qlauncher.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qqlauncher.R;

import java.util.List;

final class WidgetListAdapter extends BaseAdapter {
    private final Context context;
    private final List items;
    final WidgetPickerActivity activity;

    public WidgetListAdapter(WidgetPickerActivity widgetPickerActivity, Context context, List list) {
        this.activity = widgetPickerActivity;
        this.context = context;
        this.items = list;
    }

    public final int getCount() {
        // A null list behaves as an empty one, so the list shows no rows.
        return (this.items != null) ? this.items.size() : 0;
    }

    public final Object getItem(int position) {
        return (this.items != null) ? this.items.get(position) : null;
    }

    public final long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        // Only a new row is styled here. A reused view already carries these settings, and the
        // code below updates just its text, icon and background.
        if (null == view) {
            Context context = LauncherApp.getInstance();
            TextView textview = new TextView(context);
            view = textview;
            textview.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            textview.setMinHeight((int) context.getResources().getDimension(R.dimen.syswidget_item_minheight));
            textview.setGravity(Gravity.CENTER_VERTICAL);
            textview.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.syswidget_icon_text_margin));
            int padding = (int) context.getResources().getDimension(R.dimen.alertdialog_v2_shortcut_item_padding);
            textview.setPadding((int) context.getResources().getDimension(R.dimen.syswidget_icon_paddingleft), padding, padding, padding);
            // The dimension is already in pixels, so it is set with COMPLEX_UNIT_PX to keep it
            // from being scaled a second time.
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.syswidget_text_size));
            textview.setTextColor(createTextColors());
        }
        WidgetItem item = (WidgetItem) getItem(position);
        TextView textview = (TextView) view;
        textview.setText(item.label);
        textview.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
        // The background is chosen on every bind because a reused row can move between the last
        // position and the others. With 5 items, position 4 gets type 2 and positions 0 to 3 get
        // type 1.
        if (items != null && position == this.items.size() - 1) {
            view.setBackgroundDrawable(createBackground(2));
        } else {
            view.setBackgroundDrawable(createBackground(1));
        }
        return view;
    }

    private ColorStateList createTextColors() {
        // Each color is looked up first by its theme key, with the resource id as the default.
        int normalColor = getThemeColor("launcher_theme_pop_menu_color_text_normal", R.color.launcher_theme_pop_menu_color_text_normal);
        int pressedColor = getThemeColor("launcher_theme_pop_menu_color_text_pressed", R.color.launcher_theme_pop_menu_color_text_pressed);
        int disabledColor = getThemeColor("launcher_theme_pop_menu_color_text_disable", R.color.launcher_theme_pop_menu_color_text_disable);
        // ColorStateList returns the color of the first state set that matches, so the first entry
        // is checked before the second. The last entry is used only when neither earlier set
        // matches.
        int[][] states = new int[][]{new int[]{16842919}, new int[]{-16842910}, new int[]{0}};
        // The entries line up by index with the state sets above.
        int colors[] = new int[3];
        colors[0] = pressedColor;
        colors[1] = disabledColor;
        colors[2] = normalColor;
        return new ColorStateList(states, colors);
    }

    private int getThemeColor(String key, int defId) {
        return ThemeManager.getInstance().getTheme(context).getColor(key, defId, true);
    }

    /**
     * Type 0 rounds the top corners, type 2 rounds the bottom corners, and any other value,
     * including the 1 used for ordinary rows, leaves a plain rectangle. The radius is 8 times the
     * density, for example 16 px at density 2.
     */
    private static StateListDrawable createBackground(int type) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        GradientDrawable gradientDrawable = new GradientDrawable();

        ThemeResources themeResources = ThemeManager.getInstance().getTheme(LauncherApp.getInstance());
        if (type == 0) {
            float radius = 8.0F * themeResources.density;
            // setCornerRadii takes x,y pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so the first four values shape the top corners.
            float[] radii = new float[8];
            radii[0] = radius;
            radii[1] = radius;
            radii[2] = radius;
            radii[3] = radius;
            radii[4] = 0;
            radii[5] = 0;
            radii[6] = 0;
            radii[7] = 0;
            gradientDrawable.setCornerRadii(radii);
        } else if (type == 2) {
            float radius = 8.0F * themeResources.density;
            float[] radii = new float[8];
            radii[0] = 0;
            radii[1] = 0;
            radii[2] = 0;
            radii[3] = 0;
            // The last four values set the bottom-right and bottom-left corners.
            radii[4] = radius;
            radii[5] = radius;
            radii[6] = radius;
            radii[7] = radius;
            gradientDrawable.setCornerRadii(radii);
        }
        int color = themeResources.getColor("launcher_theme_dialog_list_item_color_bg_pressed", R.color.launcher_theme_dialog_list_item_color_bg_pressed, true);
        gradientDrawable.setColor(color);
        // The pressed state shows the themed fill. The empty state set matches every state, so it
        // must come last, or it would hide the pressed entry.
        stateListDrawable.addState(new int[]{16842919}, gradientDrawable);
        stateListDrawable.addState(new int[0], colorDrawable);
        return stateListDrawable;
    }
}
