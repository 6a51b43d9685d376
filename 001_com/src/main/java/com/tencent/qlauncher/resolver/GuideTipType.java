/*
 * Defines the guide-tip variants. Each one carries up to two steps of guide text, an optional
 * last-choose text, and flags for removal and last-choose checking. Each constant resolves its
 * text once, while the enum class initializes, through getString or getIconString. Both helpers
 * read resources from the application instance, so that instance must already exist when
 * GuideTipType is first touched. getIconString builds a SpannableString that joins a first string,
 * a scaled icon drawable and appended strings, with the icon drawn over a single space between
 * them. The four constructors differ in which step takes a raw resource id and which takes
 * prebuilt text.
 */
package com.tencent.qlauncher.resolver;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;

public enum GuideTipType {
    TYPE_LIST(
            R.string.resolver_float_guide_list_step1,
            getIconString(R.string.resolver_float_guide_list_step2, R.drawable.splash_logo, R.string.application_name),
            true),
    TYPE_XIAOMI(
            R.string.resolver_float_guide_xiaomi_step1,
            getIconString(R.string.resolver_float_guide_xiaomi_step2, R.drawable.splash_logo, R.string.application_name),
            true),
    TYPE_5X(
            getIconString(R.string.resolver_float_guide_5X_step1, R.drawable.splash_logo, R.string.application_name),
            R.string.resolver_float_guide_5X_step2,
            true),
    TYPE_SAMSUNG_SINGLE_LINE(
            getIconString(R.string.resolver_float_guide_click_set_default_one_line_first_half, R.drawable.splash_logo, R.string.resolver_float_guide_click_set_default_one_line_second_half),
            null,
            true),
    TYPE_HOME_SELECT_PAGE(
            getIconString(R.string.resolver_float_guide_setting_home_select_page_step1, R.drawable.splash_logo, R.string.application_name),
            R.string.resolver_float_guide_setting_home_select_page_step2,
            false),
    TYPE_SETTING_DEFAULT_PAGE(
            R.string.resolver_float_guide_setting_default_list_step1,
            getIconString(R.string.resolver_float_guide_setting_default_list_step2, R.drawable.splash_logo, R.string.application_name),
            false),
    TYPE_LIST_NOT_ASK(
            R.string.resolver_float_guide_list_not_ask_step1,
            getIconString(R.string.resolver_float_guide_list_not_ask_step2, R.drawable.splash_logo, R.string.application_name),
            true),
    TYPE_LIST_EMUI_3_1(
            getIconString(R.string.resolver_float_guide_emui_3_1_step1, R.drawable.splash_logo, R.string.application_name),
            R.string.resolver_float_guide_emui_3_1_step2,
            true,
            true,
            R.string.resolver_float_guide_is_emui_3_1_last_choose),
    TYPE_FLYME_OS_DIALOG(
            R.string.resolver_float_guide_flyme_os_step1,
            getIconString(R.string.resolver_float_guide_flyme_os_step2, R.drawable.splash_logo, R.string.application_name),
            true),
    TYPE_5X_IS_LAST_CHOOSE(
            R.string.resolver_float_guide_is_last_choose,
            null,
            true),
    TYPE_EMUI_30_PAGE(
            getIconString(R.string.resolver_float_guide_setting_home_emui30_select_page_step1, R.drawable.splash_logo, R.string.application_name),
            R.string.resolver_float_guide_setting_home_emui30_select_page_step2,
            false),
    TYPE_LIST_NOT_ASK_ZTE(
            R.string.resolver_float_guide_list_not_ask_zte_step1,
            getIconString(R.string.resolver_float_guide_list_not_ask_zte_step2, R.drawable.splash_logo, R.string.application_name),
            true),
    TYPE_LIST_NOT_ASK_LENOVO_VIBEUI(
            R.string.resolver_float_guide_list_not_ask_lenovo_vibeui_step1,
            getIconString(R.string.resolver_float_guide_list_not_ask_lenovo_vibeui_step2, R.drawable.splash_logo, R.string.application_name),
            true),
    TYPE_SETTING_EMUI_5_PAGE(
            R.string.resolver_float_guide_setting_default_list_step1,
            getIconString(R.string.resolver_float_guide_setting_default_list_step2, R.drawable.splash_logo, R.string.application_name, R.string.resolver_float_guide_setting_home_emui50_select_page_step2),
            false),
    TYPE_NUBIA_4(
            getIconString(R.string.resolver_float_guide_nubia4_step1_pre
                    , R.drawable.beautify_wallpaper_more_default, R.string.resolver_float_guide_nubia4_step1_post),
            getIconString(R.string.resolver_float_guide_nubia4_step2_pre, R.drawable.splash_logo, R.string.application_name, R.string.resolver_float_guide_nubia4_step2_post),
            false),
    ;
    
    /**
     * Text of the first step; it can be null when getIconString produced no text because its first
     * string was empty or could not be loaded.
     */
    public CharSequence step1Text;
    /**
     * Text of the second step; TYPE_SAMSUNG_SINGLE_LINE and TYPE_5X_IS_LAST_CHOOSE pass null here,
     * so readers must allow for it.
     */
    public CharSequence step2Text;
    boolean removeWhenLauncherStop = false;
    /**
     * Set only by the five-argument constructor, so it stays null for every constant except
     * TYPE_LIST_EMUI_3_1.
     */
    public CharSequence lastChooseText;
    /**
     * True only for TYPE_LIST_EMUI_3_1, the one constant built through the five-argument
     * constructor.
     */
    boolean needCheckLastChoose = false;
    /**
     * No constructor assigns this, so every constant keeps true.
     */
    boolean ignoreClick = true;

    /**
     * Used when step one is a plain string resource and step two is prebuilt text, which may be
     * null.
     */
    GuideTipType(int step1StringId, CharSequence step2, boolean removeWhenLauncherStop) {
        this.step1Text = getString(step1StringId);
        this.step2Text = step2;
        this.removeWhenLauncherStop = removeWhenLauncherStop;
    }

    /**
     * Used when step one is prebuilt text and step two is a plain string resource.
     */
    GuideTipType(CharSequence step1, int step2TextId, boolean removeWhenLauncherStop) {
        this.step1Text = step1;
        this.step2Text = getString(step2TextId);
        this.removeWhenLauncherStop = removeWhenLauncherStop;
    }

    /**
     * The only overload that also fills the last-choose text and turns on the last-choose check.
     */
    GuideTipType(CharSequence step1, int step2TextId, boolean removeWhenLauncherStop, boolean needCheckLastChoose, int lastChooseStringId) {
        this.step1Text = step1;
        this.step2Text = getString(step2TextId);
        this.lastChooseText = getString(lastChooseStringId);
        this.removeWhenLauncherStop = removeWhenLauncherStop;
        this.needCheckLastChoose = needCheckLastChoose;
    }

    /**
     * Chosen when both steps are prebuilt; a literal null second argument selects this overload
     * because null cannot convert to int.
     */
    GuideTipType(CharSequence step1, CharSequence step2Text, boolean removeWhenLauncherStop) {
        this.step1Text = step1;
        this.step2Text = step2Text;
        this.removeWhenLauncherStop = removeWhenLauncherStop;
    }

    /**
     * Looks the id up through the application instance and turns an empty or null result into an
     * empty string, so text from this helper is never null.
     */
    private static CharSequence getString(int stringId) {
        String stringSource = LauncherApp.getInstance().getString(stringId);
        return TextUtils.isEmpty(stringSource) ? "" : stringSource;
    }

    /**
     * Returns null when no append ids are given or when the first string ends up empty, which is
     * how a step field can become null.
     */
    private static CharSequence getIconString(int firstTextId, int resIdOrBgId, Integer... appendTextId) {
        CharSequence charSequence = null;

        String s1Source = "";
        Resources res = LauncherApp.getInstance().getResources();

        // Ids of zero or below are skipped, and a failed lookup is printed and skipped; either way
        // the first part stays empty and the method returns null.
        if (firstTextId > 0) {
            try {
                s1Source = res.getString(firstTextId);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        ImageSpan iconSpan = null;
        if (resIdOrBgId > 0) {
            try {
                Drawable btn = res.getDrawable(resIdOrBgId);
                if (btn != null) {
                    int height = btn.getBounds().height();
                    int width = btn.getBounds().width();
                    // If the drawable reports zero width, a fixed ratio of 0.66 replaces the
                    // height-to-width division so nothing divides by zero.
                    float scale = width == 0 ? 0.66f : ((float)height / (float)width);//高度和宽度的比率
                    // Icon width is twice the referenced text size. For example, a 20px size gives
                    // a 40px-wide icon and, at ratio 0.66, a height of (int)26.4 = 26.
                    int scaledSize = (int)(2 * res.getDimension(R.dimen.clean_result_toast_single_text_size));
                    btn.setBounds(0, 0, scaledSize, (int)((float)scaledSize * scale));
                    iconSpan = new ImageSpan(btn, ImageSpan.ALIGN_BOTTOM);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (appendTextId != null && appendTextId.length > 0) {
            int count = appendTextId.length;
            String s2Source = "";

            // Appended strings are joined in argument order. A null id or failing lookup is
            // skipped silently, because the unboxing comparison and the lookup both sit inside the
            // try.
            for (int i = 0; i < count; ++ i) {
                Integer id = appendTextId[i];
                try {
                    if (id > 0) {
                        s2Source += res.getString(id);
                    }
                } catch (Exception e) {
                }
            }

            if (iconSpan != null) {
                // This leading space is the placeholder character that the icon span will cover;
                // without an icon, no space is added.
                s2Source = " " + s2Source;
            }
            if(!TextUtils.isEmpty(s1Source)) {
                charSequence = new SpannableString(s1Source + s2Source);
                // The span covers exactly the placeholder space. With a first string of length 4,
                // indices 4 to 5 are drawn as the icon, so the icon sits between the two texts.
                if (iconSpan != null) {
                    ((SpannableString)charSequence).setSpan(iconSpan, s1Source.length(), s1Source.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return charSequence;
    }
}
