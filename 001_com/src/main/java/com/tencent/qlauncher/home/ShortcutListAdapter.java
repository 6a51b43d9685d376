/*
 * Backs the shortcut picker list with ShortcutItem rows. getView builds a themed TextView when no
 * recycled row is given, then binds the label and puts the icon on the left. It also picks a
 * pressed background whose corners depend on the row's place in the list. Colors come from the
 * current launcher theme, with resource colors as fallbacks.
 */
package com.tencent.qlauncher.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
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

final class ShortcutListAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Raw list expected to hold ShortcutItem objects; a null list is treated as empty by getCount
     * and getItem.
     */
    private final List items;

    public ShortcutListAdapter(Context context, List items) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return items != null ? (ShortcutItem) items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        // Styling is applied only when a view is created; a recycled row keeps its styling and
        // only gets new text, icon and background below.
        if (convertView == null) {
            final Context context = LauncherApp.getInstance();
            view = new TextView(context);
            TextView textView = (TextView) view;
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            textView.setMinHeight((int) context.getResources().getDimension(R.dimen.alertdialog_v2_shortcut_item_min_height));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.alertdialog_v2_shortcut_item_drawable_padding));

            int padding = (int) context.getResources().getDimension(R.dimen.alertdialog_v2_shortcut_item_padding);
            textView.setPadding(padding, padding, padding, padding);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.launcher_theme_dialog_size_title_text));
            textView.setTextColor(createTextColors());
        } else {
            view = convertView;
        }

        final ShortcutItem shortcutItem = (ShortcutItem) getItem(position);

        final TextView textView = (TextView) view;
        textView.setText(shortcutItem.label);
        // Shows the icon at its intrinsic size, on the left of the text.
        textView.setCompoundDrawablesWithIntrinsicBounds(shortcutItem.icon, null, null, null);

        // The last row gets style 2, which rounds the bottom corners of its pressed background;
        // every other row gets style 1, which leaves all corners square.
        if (items != null && position == items.size() - 1) {
            view.setBackgroundDrawable(createItemBackground(2));
        } else {
            view.setBackgroundDrawable(createItemBackground(1));
        }

        return view;
    }

    private ColorStateList createTextColors() {
        int textColorNormal = getThemeColor("launcher_theme_pop_menu_color_text_normal",
                R.color.launcher_theme_pop_menu_color_text_normal);
        int textColorPressed = getThemeColor("launcher_theme_pop_menu_color_text_pressed",
                R.color.launcher_theme_pop_menu_color_text_pressed);
        int textColorDisable = getThemeColor("launcher_theme_pop_menu_color_text_disable",
                R.color.launcher_theme_pop_menu_color_text_disable);
        // Rows are checked in order and the first match wins: pressed first, then not enabled (the
        // minus sign means the state must be absent), then the {0} row, which matches any state
        // and so must stay last.
        return new ColorStateList(new int[][]{ { android.R.attr.state_pressed },
                                               { -android.R.attr.state_enabled },
                                               { 0 } },
                                  new int[]{ textColorPressed,
                                             textColorDisable,
                                             textColorNormal });
    }

    /**
     * Looks up a color by key in the theme of the adapter's context, falling back to the given
     * resource color.
     */
    private int getThemeColor(String key, int defId) {
        return ThemeManager.getInstance().getTheme(context).getColor(key, defId, true);
    }

    /**
     * Builds a row background that is transparent normally and filled with a theme color while
     * pressed. The argument selects the pressed shape: 0 rounds the top corners, 2 the bottom
     * corners, and any other value keeps square corners.
     */
    private static StateListDrawable createItemBackground(int position) {
        final StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable drawableNormal = new ColorDrawable(Color.TRANSPARENT);

        GradientDrawable drawablePressed = new GradientDrawable();
        ThemeResources theme = ThemeManager.getInstance().getTheme(LauncherApp.getInstance());

        if (position == 0) {
            // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // the first four values round the top; at density 2.0 the radius is 16 pixels.
            float radius = 8 * theme.density;
            drawablePressed.setCornerRadii(new float[] {
                    radius, radius, radius, radius,
                    0, 0, 0, 0 });
        } else if (position == 2) {
            float radius = 8 * theme.density;
            // Here the last four values round the bottom-right and bottom-left corners.
            drawablePressed.setCornerRadii(new float[] {
                    0, 0, 0, 0,
                    radius, radius, radius, radius });
        }
        int color = theme.getColor("launcher_theme_dialog_list_item_color_bg_pressed",
                R.color.launcher_theme_dialog_list_item_color_bg_pressed,
                true);
        drawablePressed.setColor(color);

        // The pressed state is added first because the empty state set matches every state and
        // would otherwise always win.
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, drawablePressed);
        stateListDrawable.addState(new int[0], drawableNormal);
        return stateListDrawable;
    }

}
