/*
 * Builds one settings row as a RelativeLayout in code: a multi-line text view on the left and an
 * optional accessory on the right, chosen by the kind byte (arrow image, switch, radio button,
 * text label or inflated layout). Every constructor ends in configure, which builds the accessory
 * before the text so the text can be anchored left of it and padded for it. Switch and radio
 * accessories are not clickable themselves: taps go to the row, and callers set their state
 * through setAccessoryChecked or the typed getters. The listener is told about visibility changes.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.widget.v2.RadioButtonV2;
import com.tencent.qlauncher.widget.v2.SwitchV2;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.CacheableImageView;

public class WallpaperSettingAreaItemViewV2 extends RelativeLayout {
    /**
     * These are the kind values the code compares against; kinds 6 and 7 appear as bare numbers,
     * where 6 shows an underlined text accessory and 7 hosts an inflated layout.
     */
    final int TYPE_DESCRIPTION = 1;
    final int TYPE_SWITCH = 2;
    final int TYPE_RADIO = 3;
    final int TYPE_ARROW = 4;
    final int TYPE_TEXT = 5;
    /**
     * Explicit left padding for the text; getResolvedPaddingLeft treats 0 as "use the dimension if
     * an icon exists".
     */
    private int paddingLeft;
    private boolean enabledFlag;

    private byte kind;
    /**
     * Style 9 or 10 drops the title's bottom padding and its vertical centering, so the text sits
     * at the top of the row.
     */
    private byte titleStyle;
    private CacheableImageView iconView;
    private TextView textView;
    private View accessoryView;
    private ImageView arrowView;
    private TextView summaryView;
    private WallpaperSettingAreaListener listener;

    public WallpaperSettingAreaItemViewV2(Context context) {
        // Tag null, kind 0 and no description produce an empty row: kind 0 falls through
        // setAccessory without creating a view, and resid 0 creates no text.
        this(context, null, (byte) 0, 0);
    }

    public WallpaperSettingAreaItemViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        enabledFlag = false;
        iconView = null;
        textView = null;
        accessoryView = null;
        arrowView = null;
        summaryView = null;
        listener = null;
        // Same empty row as the one-argument constructor, but with attributes passed to the
        // superclass.
        configure((byte) 0, 0, 0, 0);
    }

    public WallpaperSettingAreaItemViewV2(Context context, Object tag, byte kind, int descriptionResId) {
        this(context, tag, kind, 0, descriptionResId);
    }

    private WallpaperSettingAreaItemViewV2(Context context, Object tag, byte kind, int iconId, int descriptionResId) {
        this(context, tag, kind, 0, descriptionResId, 0);
    }

    private WallpaperSettingAreaItemViewV2(Context context, Object tag, byte kind, int iconId, int descriptionResId, int paddingRight) {
        super(context);
        enabledFlag = false;
        iconView = null;
        textView = null;
        accessoryView = null;
        arrowView = null;
        summaryView = null;
        listener = null;
        // The row as a whole takes taps; children follow its pressed state through
        // duplicateParentState.
        setClickable(true);
        setTag(tag);
        configure(kind, 0, descriptionResId, 0);
    }

    private void configure(byte kind, int iconId, int descriptionResId, int paddingRight) {
        // Stored first because initAccessory and addDescriptionView both read this.kind.
        this.kind = kind;
        // The layout id is always 0 here, so a kind-7 row gets no accessory; no other caller
        // passes a real id.
        initAccessory(kind, 0);
        // Must run after initAccessory: addDescriptionView checks accessoryView for its LEFT_OF
        // rule and its right padding.
        setDescriptionResId(descriptionResId);
    }

    public final void setListener(WallpaperSettingAreaListener settingAreaListener) {
        this.listener = settingAreaListener;
    }

    private void setDescriptionResId(int resid) {
        // A resid of 0 or below yields null text, so no text view is added and textView stays
        // null.
        addDescriptionView(resid > 0 ? getResources().getString(resid) : null);
    }

    private void addDescriptionView(CharSequence desc) {
        // Null text adds nothing, leaving textView null so a later setDescription creates the
        // view.
        if (desc != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            Resources res = getResources();
            int dimension = res.getDimensionPixelSize(R.dimen.v2_setting_area_item_des_margin_bottom);

            textView = new TextView(getContext());
            // Id 2 is the text; id 3 is the accessory and id 1 the icon, which the RIGHT_OF and
            // LEFT_OF rules below refer to.
            textView.setId(2);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // Let child has the same pressed state as it's parent
            textView.setDuplicateParentStateEnabled(true);
            textView.setSingleLine(false);
            textView.setIncludeFontPadding(false);
            if (this.kind == TYPE_DESCRIPTION) {
                // A description-only row is disabled; kind 1 has no switch, so the setEnabled
                // override leaves the accessory alone.
                setEnabled(false);
                int textSize = res.getDimensionPixelSize(R.dimen.v2_setting_area_item_description_textSize);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setTextColor(res.getColor(R.color.setting_area_item_description_color));
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                // Equal top and bottom padding from the same dimension, with the text centered
                // vertically.
                textView.setPadding(getResolvedPaddingLeft(), dimension, getResolvedPaddingRight(), dimension);
            } else {
                int titleSize = res.getDimensionPixelSize(R.dimen.v2_setting_area_item_title_textSize);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                textView.setTextColor(this.getResources().getColorStateList(R.color.v2_setting_area_item_title_color));
                if (this.titleStyle == 9 || this.titleStyle == 10) {
                    // No bottom padding and no CENTER_VERTICAL rule for these styles, so the title
                    // hugs the top.
                    textView.setPadding(getResolvedPaddingLeft(), dimension, getResolvedPaddingRight(), 0);
                } else {
                    textView.setPadding(getResolvedPaddingLeft(), dimension, getResolvedPaddingRight(), dimension);
                    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                }
            }

            textView.setText(desc);
            // With an icon, the text starts right of view id 1; otherwise it aligns to the
            // parent's left edge.
            if (this.iconView != null) {
                params.addRule(RelativeLayout.RIGHT_OF, 1);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            }
            if (this.accessoryView != null) {
                // Keeps long text from running under the accessory; getResolvedPaddingRight adds
                // the inner padding in this case.
                params.addRule(RelativeLayout.LEFT_OF, 3);
            }
            addView(textView, params);
        }
    }

    private void initAccessory(int type, int layoutId) {
        // Every branch passes null text, so kinds 5 and 6 end up with no accessory here, because
        // setAccessory returns early without text.
        if (type == TYPE_TEXT || type == 6) {
            setAccessory(type, null, null);
        } else if (type == 7 && layoutId != 0) {
            // Inflated with no root, so the layout params set in setAccessory are the ones used.
            setAccessory(type, null, LayoutInflater.from(getContext()).inflate(layoutId, null));
        } else {
            setAccessory(type, null, null);
        }
    }

    private void setAccessory(int type, CharSequence text, View view) {
        if (type == 4) {
            accessoryView = new ImageView(getContext());
            ((ImageView) accessoryView).setImageResource(R.drawable.v2_setting_area_item_arrow);
        } else if (type == 2) {
            accessoryView = new SwitchV2(getContext());
            // Not clickable, so a tap on the switch reaches the row's click listener instead.
            accessoryView.setClickable(false);
        } else if (type == 3) {
            accessoryView = new RadioButtonV2(getContext());
            accessoryView.setClickable(false);
        } else if (type == 5 || type == 6) {
            // Without text no view is made and accessoryView stays null.
            if (text == null) {
                return;
            }

            accessoryView = new TextView(getContext());
            int textSize = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_title_textSize);
            ((TextView) accessoryView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            ColorStateList colorList = getResources().getColorStateList(R.color.v2_setting_area_item_type_text_color);
            ((TextView) accessoryView).setTextColor(colorList);
            // accessoryView is already set, so setAccessoryText takes its set-text branch instead
            // of calling back into setAccessory.
            setAccessoryText(text);
        } else {
            // Kind 7 without a view, and kinds such as 0 and 1, end here with no accessory.
            if (type != 7 || view == null) {
                return;
            }
            accessoryView = view;
        }
        // Id 3 is the anchor that addDescriptionView's LEFT_OF rule points at.
        accessoryView.setId(3);
        // Let child has the same pressed state as it's parent
        accessoryView.setDuplicateParentStateEnabled(true);
        RelativeLayout.LayoutParams params = null;
        // An inflated kind-7 layout spans the full width; other accessories are pinned to the
        // right edge and centered vertically.
        if (type == 7) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        addView(accessoryView, params);
    }

    private int getResolvedPaddingLeft() {
        // Example: with paddingLeft 0 and an icon present, the title padding dimension is used;
        // with no icon, 0 is returned unchanged.
        if (paddingLeft == 0 && iconView != null) {
            return this.getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_title_paddingLeft);
        }

        return paddingLeft;
    }

    private int getResolvedPaddingRight() {
        // The text gets right padding only when an accessory sits beside it.
        return accessoryView != null ? this.getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_inner_padding) : 0;
    }

    public final void setDescription(CharSequence description) {
        // The first call builds the text view with full styling and layout rules; later calls only
        // replace its text.
        if (textView == null) {
            addDescriptionView(description);
        } else {
            textView.setText(description);
        }
    }

    private void setAccessoryText(CharSequence text) {
        if (accessoryView == null) {
            setAccessory(this.kind, text, null);
        } else {
            // Kind 6 wraps the text in underline tags and parses it with Html.fromHtml, so any
            // markup in the text is interpreted too.
            if (this.kind == TYPE_TEXT) {
                ((TextView) accessoryView).setText(text);
            } else if (this.kind == 6) {
                ((TextView) accessoryView).setText(Html.fromHtml("<u>" + text + "</u>"));
            }
        }
    }

    public final byte getKind() {
        return this.kind;
    }

    public final void setAccessoryChecked(boolean isChecked) {
        // setAccessory always creates a SwitchV2 for kind 2 and a RadioButtonV2 for kind 3, so
        // these casts match; other kinds are ignored.
        if (this.kind == TYPE_SWITCH) {
            ((SwitchV2) accessoryView).setChecked(isChecked);
        } else if (this.kind == TYPE_RADIO) {
            ((RadioButtonV2) accessoryView).setChecked(isChecked);
        }
    }

    public final SwitchV2 getSwitch() {
        // Null for any other kind, so callers check getKind first, as setItems does for radios.
        return this.kind == TYPE_SWITCH ? (SwitchV2) accessoryView : null;
    }

    public final RadioButtonV2 getRadioButton() {
        return this.kind == TYPE_RADIO ? (RadioButtonV2) accessoryView : null;
    }

    @Override
    public void setVisibility(int visibility) {
        // Returning early on an unchanged value means the listener fires only on a real visibility
        // change.
        if (getVisibility() == visibility) {
            return;
        }
        super.setVisibility(visibility);
        if (this.listener != null) {
            this.listener.onSettingAreaItemSelected(this);
        }
    }

    @Override
    public void setEnabled(boolean isEnable) {
        super.setEnabled(isEnable);
        // Mirrors the enabled state onto the switch so it follows the row.
        if (this.kind == TYPE_SWITCH) {
            accessoryView.setEnabled(isEnable);
        }
    }
}
