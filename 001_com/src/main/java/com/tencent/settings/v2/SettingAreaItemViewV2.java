/*
 * Builds a clickable settings row in code, from either constructor arguments or XML attributes. A
 * row can have an optional left icon, a title, an optional description, and a right-hand accessory
 * chosen by itemType: an arrow image, SwitchV2, RadioButtonV2, plain or underlined text, or an
 * inflated custom layout. Every constructor except the one-argument one ends in setupLayout. That
 * method adds children in a fixed order, because later children's RelativeLayout rules check
 * whether iconView and accessoryView already exist. Public methods update texts, checked state and
 * a badge placed left of the accessory, and onDraw paints a bottom divider.
 */
package com.tencent.settings.v2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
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

public class SettingAreaItemViewV2 extends RelativeLayout {

    /**
     * Fixed child ids that the RelativeLayout rules use to refer to siblings. Rules resolve only
     * among this row's own children, so every row can reuse the same numbers.
     */
    final int iconId = 1;
    final int titleId = 2;
    final int accessoryId = 3;
    final int moreId = 4;
    final int descId = 5;

    /**
     * For itemHeight, iconWidth, iconHeight and titlePaddingLeft, a value of 0 makes the matching
     * getter below use the dimension resource instead.
     */
    private int paddingLeft;
    private int paddingRight;
    private int titlePaddingLeft;
    private int itemHeight;
    private int iconWidth;
    private int iconHeight;

    private String title;
    // 0 normal, 1 description, 2 switch, 3 radio, 4 arrow, 5 plain text, 6 web link, 7 custom
    private int itemType;
    // 8 right, 9 bottom
    private int align;

    private String description;
    private int accessoryLayoutRes;
    private int iconRes;

    /**
     * When true, the divider in onDraw starts at paddingLeft; when false, it runs from the left
     * edge.
     */
    private boolean dividerIndented;

    /**
     * Changed only by showMoreIcon and hideMoreIcon. The new-version badge methods share moreView
     * but leave this flag alone.
     */
    private boolean moreVisible = false;

    private ImageView iconView = null;
    private TextView titleView = null;

    private View accessoryView = null;
    private ImageView moreView = null;
    private TextView descView = null;

    private boolean showDivider = true;

    /**
     * Builds no children and leaves itemType at 0, so the row stays empty and the accessory
     * methods do nothing.
     */
    public SettingAreaItemViewV2(Context context) {
        super(context);
    }

    /**
     * An argument of 0 means the value was not given, and the field keeps its default: null title
     * and description, itemType 0, align 0. Title and description resource ids are resolved to
     * strings right away.
     */
    public SettingAreaItemViewV2(Context context, int id, int type, int icon, int title, int align,
            int description, int accessoryLayoutRes, boolean dividerIndented) {

        super(context);
        setId(id);

        if (title != 0) {
            this.title = getResources().getString(title);
        }
        if (icon != 0) {
            this.iconRes = icon;
        }

        if (type != 0) {
            this.itemType = type;
        }

        if (align != 0) {
            this.align = align;
        }

        if (description != 0) {
            this.description = getResources().getString(description);
        }

        if (accessoryLayoutRes != 0) {
            this.accessoryLayoutRes = accessoryLayoutRes;
        }

        this.dividerIndented = dividerIndented;
        setupLayout();
    }

    /**
     * A null or empty title or description stays null, so addTitleView and addDescriptionView skip
     * that view.
     */
    public SettingAreaItemViewV2(Context context, int id, int type, int icon, String title, int align,
            String description, int accessoryLayoutRes, boolean dividerIndented) {

        super(context);

        setId(id);

        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }

        if (icon != 0) {
            this.iconRes = icon;
        }

        if (type != 0) {
            this.itemType = type;
        }

        if (align != 0) {
            this.align = align;
        }

        if (!TextUtils.isEmpty(description)) {
            this.description = description;
        }

        if (accessoryLayoutRes != 0) {
            this.accessoryLayoutRes = accessoryLayoutRes;
        }

        this.dividerIndented = dividerIndented;
        setupLayout();
    }


    public SettingAreaItemViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
        setupLayout();
    }

    public SettingAreaItemViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        setupLayout();
    }

    /**
     * Attributes are read by literal index into the SettingAreaItemViewV2 styleable, so these
     * positions must match the order of that array.
     */
    private void readAttributes(AttributeSet attrs) {
    	TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.SettingAreaItemViewV2);

        title = arr.getString(0);
        iconRes = arr.getResourceId(1, 0);

        String type = arr.getString(2);
        // Maps the type string to an itemType code. For example, "switch" gives 2; a missing or
        // unknown string gives 0.
        if (!TextUtils.isEmpty(type)) {
            if ("normal".equals(type)) {
                itemType = 0;
            } else if ("description".equals(type)) {
                itemType = 1;
            } else if ("switch".equals(type)) {
                itemType = 2;
            } else if ("radio".equals(type)) {
                itemType = 3;
            } else if ("arrow".equals(type)) {
                itemType = 4;
            } else if ("plain_text".equals(type)) {
                itemType = 5;
            } else if ("web_link".equals(type)) {
                itemType = 6;
            } else if ("custom".equals(type)) {
                    itemType = 7;
            } else {
                itemType = 0;
            }
        } else {
            itemType = 0;
        }

        String alignType = arr.getString(3);
        // "align_right" gives 8 and "align_bottom" gives 9. A missing or unrecognised value leaves
        // align at 0.
        if (!TextUtils.isEmpty(alignType)) {
            if ("align_right".equals(alignType)) {
                align = 8;
            } else if ("align_bottom".equals(alignType)) {
                align = 9;
            } else {
                align = 0;
            }
        } else {
            align = 0;
        }

        description = arr.getString(4);

        accessoryLayoutRes = arr.getResourceId(5, 0);

        // Both divider flags default to true when the XML omits them. The code constructors pass
        // dividerIndented explicitly and keep showDivider's default of true.
        dividerIndented = arr.getBoolean(6, true);

        showDivider = arr.getBoolean(7, true);

    	// The TypedArray must not be used after recycle, so every value has been copied into a
    	// field above.
    	arr.recycle();
    }

    /**
     * Order matters. The icon goes first so the title can be RIGHT_OF it. setupType adds the
     * accessory before the title and description so their LEFT_OF rules and getInnerPadding see
     * it. The description comes last because the bottom alignment places it BELOW the title.
     */
    private void setupLayout() {
        setClickable(true);

        // setup layout padding
        Resources res = getResources();
        paddingLeft = res.getDimensionPixelSize(R.dimen.v2_setting_area_item_paddingLeft);
        paddingRight = res.getDimensionPixelSize(R.dimen.v2_setting_area_item_paddingRight);
        // Vertical padding is 0, so the row's height comes from its children's padding and
        // content.
        setPadding(paddingLeft, 0, paddingRight, 0);

        addIconView();
        setupType();

        addTitleView();
        addDescriptionView();
    }

    /**
     * invalidate is needed because the divider is drawn only in onDraw, which reads this flag.
     */
    public final void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        invalidate();
    }

    /**
     * Runs only when an icon resource was given. Duplicating the parent's state lets a state-aware
     * drawable follow the row's pressed and enabled states.
     */
    private void addIconView() {
        if (iconRes != 0) {
            iconView = new ImageView(getContext());
            iconView.setId(iconId);
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iconView.setDuplicateParentStateEnabled(true);
            iconView.setImageResource(iconRes);
            iconView.setBackgroundDrawable(null);
            LayoutParams lp = new LayoutParams(getIconWidth(), getIconHeight());
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            addView(iconView, lp);
        }
    }

    /**
     * Runs only when the description is non-empty. It is laid out by align: 8 places the
     * description left of the accessory, vertically centred; 9 places it under the title, starting
     * at the left.
     */
    private void addDescriptionView() {
        if (!TextUtils.isEmpty(description)) {
            descView = new TextView(getContext());
            descView.setId(descId);
            descView.setGravity(Gravity.CENTER_VERTICAL);
            descView.setSingleLine(false);
            descView.setIncludeFontPadding(false);
            int color = getResources().getColor(R.color.setting_area_item_description_color);
            descView.setTextColor(color);
            descView.setText(description);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            float textSize = 0;
            Resources res = getResources();
            if (align == 8) {
                textSize = res.getDimensionPixelSize(R.dimen.v2_setting_area_item_right_description_textSize);
                int margin = res.getDimensionPixelSize(R.dimen.v2_setting_area_item_des_margin_right);
                lp.addRule(LEFT_OF, accessoryId);
                descView.setPadding(0, 0, margin, 0);
                // MATCH_PARENT is -1, the same value as RelativeLayout.TRUE, so passing it here
                // and in the later addRule calls switches the rule on.
                lp.addRule(CENTER_VERTICAL, LayoutParams.MATCH_PARENT);
            } else if (align == 9) {
                textSize = res.getDimensionPixelSize(R.dimen.v2_setting_area_item_bottom_description_textSize);
                // These dimensions are named as margins but are applied as padding inside the
                // description text view.
                int paddingTop = res.getDimensionPixelSize(R.dimen.v2_setting_area_item_des_margin_top);
                int paddingBottom = res.getDimensionPixelSize(R.dimen.v2_setting_area_item_des_margin_bottom);
                lp.addRule(BELOW, titleId);
                lp.addRule(ALIGN_PARENT_LEFT);
                // accessoryView is already set at this point because setupType runs before
                // addDescriptionView.
                if (accessoryView != null) {
                    lp.addRule(LEFT_OF, accessoryView.getId());
                }
                descView.setPadding(0, paddingTop, 0, paddingBottom);
            }
            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            addView(descView, lp);
        }
    }

    /**
     * Runs only when the title is non-empty. Type 1 (description) rows disable the whole row
     * through the overridden setEnabled and style the title like description text. Other rows use
     * a colour state list that follows the row's state through duplicateParentState.
     */
    private void addTitleView() {
        if (!TextUtils.isEmpty(title)) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            Resources res = getResources();

            int padding = res.getDimensionPixelSize(R.dimen.v2_setting_area_item_des_margin_bottom);
            titleView = new TextView(getContext());
            titleView.setId(titleId);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setDuplicateParentStateEnabled(true);
            titleView.setSingleLine(false);
            titleView.setIncludeFontPadding(false);
            if( itemType == 1 ) {
                setEnabled(false);
                int textSize = res.getDimensionPixelSize( R.dimen.v2_setting_area_item_description_textSize);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                titleView.setTextColor(res.getColor(R.color.setting_area_item_description_color));
                lp.addRule(CENTER_VERTICAL, LayoutParams.MATCH_PARENT);
                titleView.setPadding(getTitlePaddingLeft(), padding, getInnerPadding(), padding);
            } else {
                int textSize = res.getDimensionPixelSize(R.dimen.v2_setting_area_item_title_textSize);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                titleView.setTextColor(getResources().getColorStateList(R.color.v2_setting_area_item_title_color));
                // For bottom alignment, the title keeps no bottom padding and is not vertically
                // centred, so the description placed BELOW it sits right under the text.
                if( align == 9 || align == 10 ) {
                    titleView.setPadding(getTitlePaddingLeft(), padding, getInnerPadding(), 0);
                } else {
                    titleView.setPadding(getTitlePaddingLeft(), padding, getInnerPadding(), padding);
                    lp.addRule(CENTER_VERTICAL, LayoutParams.MATCH_PARENT);

                }
            }

            // The title is parsed as HTML, so tags in the string are rendered. setTitle later sets
            // text without this parsing.
            titleView.setText(Html.fromHtml(title));

            // With no icon, the title starts at the row's left padding. getTitlePaddingLeft also
            // returns 0 in that case unless titlePaddingLeft has been set.
            if (iconView != null) {
                lp.addRule(RIGHT_OF, iconId);
            } else {
                lp.addRule(ALIGN_PARENT_LEFT, LayoutParams.MATCH_PARENT);
            }

            // Anchoring the title left of the accessory keeps long titles from running under it;
            // they wrap instead, since single-line mode is off.
            if (accessoryView != null) {
                lp.addRule(LEFT_OF, accessoryId);
            }

            addView(titleView, lp);
        }
    }

    /**
     * Types 5 and 6 show the description string as accessory text; that same string also produces
     * a description view later in setupLayout. Type 7 needs a valid accessoryLayoutRes, since
     * inflating an invalid id throws Resources.NotFoundException.
     */
    private void setupType() {
        if (itemType == 5
                || itemType == 6) {
            addAccessory(itemType, description, null);
        } else if (itemType == 7) {
            LayoutInflater lif = LayoutInflater.from(getContext());
            View v = lif.inflate(accessoryLayoutRes, null);
            addAccessory(itemType, null, v);
        } else {
            addAccessory(itemType, null, null);
        }

        // Switch and radio rows get a plain colour background. All other rows get the selector
        // drawable, which can show the pressed state.
        if (itemType == 2
                || itemType == 3) {
            setBackgroundResource(R.color.v2_setting_area_item_color_normal);
        } else {
            setBackgroundResource(R.drawable.v2_setting_area_item_selector);
        }
    }

    /**
     * Types 0 and 1 add no accessory, and neither do types 5 or 6 with null text or type 7 with a
     * null view. The switch and radio are made non-clickable so a touch reaches the clickable row
     * itself.
     */
    private void addAccessory(int type, CharSequence text, View v) {
        // setup accessory view
        if (type == 4) {
            accessoryView = new ImageView(getContext());
            ((ImageView)accessoryView).setImageResource(R.drawable.v2_setting_area_item_arrow );
        } else if (type == 2) {
            accessoryView = new SwitchV2(getContext());
            accessoryView.setClickable(false);
        } else if (type == 3) {
            accessoryView = new RadioButtonV2(getContext());
            accessoryView.setClickable(false);
        } else if (type == 5
                || type == 6) {
            if (text == null) {
                return;
            }

            accessoryView = new TextView(getContext());

            int textSize = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_title_textSize);
            ((TextView) accessoryView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            ColorStateList colors = getResources().getColorStateList(R.color.v2_setting_area_item_type_text_color);
            ((TextView) accessoryView).setTextColor(colors);
            // accessoryView was just assigned, so updateAccessoryText takes its setText branch and
            // does not call addAccessory again. For type 6 with text "Help", the view shows
            // Html.fromHtml("<u>Help</u>"), which is underlined.
            updateAccessoryText(text);
        } else if (type == 7) {
            if (v == null) {
                return;
            }

            accessoryView = v;
        } else {
            return;
        }

        // The fixed id lets the title, description and badge LEFT_OF rules find the accessory.
        accessoryView.setId(accessoryId);
        accessoryView.setDuplicateParentStateEnabled(true);

        // setup accessory layout parameters

        LayoutParams lp ;
        // A custom accessory takes the full width and is only vertically centred. Built-in
        // accessories wrap their content and sit against the right edge.
        if(type == 7) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_VERTICAL, LayoutParams.MATCH_PARENT);
        } else {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_VERTICAL, LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_RIGHT, LayoutParams.MATCH_PARENT);
        }
        addView(accessoryView, lp);
    }

    public final int getItemHeight() {
        return itemHeight == 0 ? getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_height) : itemHeight;
    }

    private int getIconWidth() {
        return iconWidth == 0 ? getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_icon_size) : iconWidth;
    }

    private int getIconHeight() {
        return iconHeight == 0 ? getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_icon_size) : iconHeight;
    }

    /**
     * && binds tighter than ?:, so the dimension is used only when no override is set and an icon
     * exists. Without an icon and with titlePaddingLeft 0, the result is 0.
     */
    private int getTitlePaddingLeft() {
        return titlePaddingLeft == 0 && iconView != null ? getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_title_paddingLeft) : titlePaddingLeft;
    }

    /**
     * Adds a gap on the title's right side only when an accessory sits next to it.
     */
    private int getInnerPadding() {
        if (accessoryView != null) {
            return getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_inner_padding);
        } else {
            return 0;
        }
    }

    public final boolean isMoreVisible() {
        return moreVisible;
    }

    private void setMoreVisible(boolean moreVisible) {
        this.moreVisible = moreVisible;
    }

    /**
     * Has no effect on a row built without a title, and the text is set as given, not parsed as
     * HTML.
     */
    public final void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Both description setters do nothing when the row was built without a description.
     */
    public final void setDescriptionRes(int descriptionRes) {
        if (descView != null) {
            descView.setText(descriptionRes);
        }
    }

    public final void setDescription(CharSequence description) {
        if (descView != null) {
            descView.setText(description);
        }
    }

    /**
     * If no accessory exists yet, addAccessory creates one and calls back here with the view set.
     * Once the view exists, only types 5 and 6 change its text.
     */
    private void updateAccessoryText(CharSequence text) {
        if (accessoryView == null) {
            addAccessory(itemType, text, null);
        } else {
            if (itemType == 5) {
                ((TextView) accessoryView).setText(text);
            } else if (itemType == 6) {
                ((TextView) accessoryView).setText(Html.fromHtml("<u>" + text + "</u>"));
            }
        }
    }

    /**
     * Each call creates and adds a new badge view. The title is re-anchored LEFT_OF the badge so
     * it does not run under it. With no accessory, the badge sits against the right edge.
     */
    public final void showMoreIcon() {
        moreView = new ImageView(getContext());
        moreView.setId(moreId);
        moreView.setImageResource(R.drawable.setting_default_more_blank);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL, LayoutParams.MATCH_PARENT);
        if (accessoryView != null) {
            lp.addRule(LEFT_OF, accessoryId);
            int padding = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_des_margin_right);
            moreView.setPadding(0, 0, padding, 0);
        } else {
            lp.addRule(ALIGN_PARENT_RIGHT, LayoutParams.MATCH_PARENT);
        }
        addView(moreView, lp);
        setMoreVisible(true);
        if (titleView != null) {
            LayoutParams titleLp = (LayoutParams) titleView.getLayoutParams();
            titleLp.addRule(LEFT_OF, moreId);
            titleView.setLayoutParams(titleLp);
        }
    }

    /**
     * Adding LEFT_OF again replaces the rule pointing at the badge. Without an accessory, the
     * title keeps its LEFT_OF rule pointing at the removed badge id.
     */
    public final void hideMoreIcon() {
        if (moreView != null) {
            removeView(moreView);
            moreView = null;
            setMoreVisible(false);
            if (titleView != null && accessoryView != null) {
                LayoutParams titleLp = (LayoutParams) titleView.getLayoutParams();
                titleLp.addRule(LEFT_OF, accessoryId);
                titleView.setLayoutParams(titleLp);
            }
        }
    }

    /**
     * Uses the same layout as showMoreIcon with a different image. It shares moreView and id 4, so
     * either hide method removes whichever badge was shown last, but moreVisible is not set here.
     */
    public final void showNewVersionBadge() {
        moreView = new ImageView(getContext());
        moreView.setId(moreId);
        moreView.setImageResource(R.drawable.launcher_setting_core_new_version);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL, LayoutParams.MATCH_PARENT);
        if (accessoryView != null) {
            lp.addRule(LEFT_OF, accessoryId);
            int padding = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_des_margin_right);
            moreView.setPadding(0, 0, padding, 0);
        } else {
            lp.addRule(ALIGN_PARENT_RIGHT, LayoutParams.MATCH_PARENT);
        }
        addView(moreView, lp);
        if (titleView != null) {
            LayoutParams titleLp = (LayoutParams) titleView.getLayoutParams();
            titleLp.addRule(LEFT_OF, moreId);
            titleView.setLayoutParams(titleLp);
        }
    }

    public final void hideNewVersionBadge() {
        if (moreView != null) {
            removeView(moreView);
            moreView = null;

           if (titleView != null && accessoryView != null) {
                LayoutParams titleLp = (LayoutParams) titleView.getLayoutParams();
                titleLp.addRule(LEFT_OF, accessoryId);
                titleView.setLayoutParams(titleLp);
            }
        }
    }

    /**
     * Only switch and radio rows respond; for every other type this is a no-op.
     */
    public final void setAccessoryChecked(boolean checked) {
        if (itemType == 2) {
            ((SwitchV2) accessoryView).setChecked(checked);
        } else if (itemType == 3) {
            ((RadioButtonV2) accessoryView).setChecked(checked);
        }
    }

    public final boolean isAccessoryChecked() {
        if (itemType == 2) {
            return ((SwitchV2) accessoryView).isChecked();
        } else if (itemType == 3) {
            return ((RadioButtonV2) accessoryView).isChecked();
        } else {
            return false;
        }
    }

    /**
     * For a switch row this calls setCheckedWithoutAnimation; for a radio row it calls plain
     * setChecked.
     */
    public final void setAccessoryCheckedAnimated(boolean checked) {
        if (itemType == 2) {
            ((SwitchV2) accessoryView).setCheckedWithoutAnimation(checked);
        } else if (itemType == 3) {
            ((RadioButtonV2) accessoryView).setChecked(checked);
        }
    }

    /**
     * Returns null for every type other than 3, the radio type.
     */
    public final RadioButtonV2 getRadioButton() {
        if (itemType == 3) {
            return (RadioButtonV2) accessoryView;
        } else {
            return null;
        }
    }

    /**
     * Only a switch row passes its enabled state on to the accessory. When addTitleView calls this
     * for a type 1 row, accessoryView is still null, but the itemType check skips it.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (itemType == 2) {
            accessoryView.setEnabled(enabled);
        }
    }

    /**
     * Draws the divider along the bottom edge of the drawing rect. For example, with
     * dividerIndented true and a paddingLeft of 32 px, the line runs from x = 32 to the right
     * edge.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDivider) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(getResources().getColor(R.color.v2_setting_area_divider_color));
            int strokeWidth = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_divider_height);
            paint.setStrokeWidth((float) strokeWidth);
            Rect r = new Rect();
            getDrawingRect(r);
            if (dividerIndented) {
                r.left += paddingLeft;
            }
            canvas.drawLine(r.left, r.bottom, r.right, r.bottom, paint);
        }
    }
}
