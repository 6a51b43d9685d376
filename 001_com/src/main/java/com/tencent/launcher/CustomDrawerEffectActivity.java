/*
 * Shows a picker of twelve drawer scroll effects, where each row's title comes from a string array
 * and all rows share one click listener. onCreate loads the layout and the names, then setupViews
 * wires the rows, reads the saved effect index from HomeSettings and marks the matching row with
 * the selected image. RemoveSelectedImage puts the unselected image back on the row for the
 * current index. It reads currentEffectIndex, so the old mark must be cleared before that field is
 * overwritten with a new index.
 */
package com.tencent.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.launcher.home.HomeSettings;
import com.tencent.qqlauncher.R;

public class CustomDrawerEffectActivity extends Activity {
    /**
     * Index of the chosen effect, 0 to 11 for a marked row; it is package-visible, so other code
     * in this package can read and change it.
     */
    int currentEffectIndex;
    /**
     * Names loaded from resources; setupViews reads indexes 0 to 11, so the array needs at least
     * twelve entries, or an ArrayIndexOutOfBoundsException is thrown.
     */
    private String[] darwerEffectNames;

    /**
     * Title rows 1 to 12 in order; row n shows name n-1 and stands for effect index n-1.
     */
    private TextView effectTitle01;
    private TextView effectTitle02;
    private TextView effectTitle03;
    private TextView effectTitle04;
    private TextView effectTitle05;
    private TextView effectTitle06;
    private TextView effectTitle07;
    private TextView effectTitle08;
    private TextView effectTitle09;
    private TextView effectTitle10;
    private TextView effectTitle11;
    private TextView effectTitle12;

    /**
     * A single listener instance, built with this activity as its argument when the field is
     * initialized, serves all twelve titles.
     */
    View.OnClickListener titleClickListener = new SearchAppAdapter(this);

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.setContentView(R.layout.custom_drawer_effect_activity);

        darwerEffectNames = getResources().getStringArray(
                R.array.setting_switchdesktop_specialeffects_entries);

        setupViews();
    }

    /**
     * Each title is found by id, labelled and given the shared listener; findViewById gives null
     * for an id missing from the layout, and the following setText would then throw.
     */
    private void setupViews() {

        // Row 1 gets name 0, and the pairing continues the same way up to row 12 with name 11.
        effectTitle01 = (TextView) findViewById(R.id.drawer_effect_01);
        effectTitle01.setText(darwerEffectNames[0]);
        effectTitle01.setOnClickListener(titleClickListener);

        effectTitle02 = (TextView) findViewById(R.id.drawer_effect_02);
        effectTitle02.setText(darwerEffectNames[1]);
        effectTitle02.setOnClickListener(titleClickListener);

        effectTitle03 = (TextView) findViewById(R.id.drawer_effect_03);
        effectTitle03.setText(darwerEffectNames[2]);
        effectTitle03.setOnClickListener(titleClickListener);

        effectTitle04 = (TextView) findViewById(R.id.drawer_effect_04);
        effectTitle04.setText(darwerEffectNames[3]);
        effectTitle04.setOnClickListener(titleClickListener);

        effectTitle05 = (TextView) findViewById(R.id.drawer_effect_05);
        effectTitle05.setText(darwerEffectNames[4]);
        effectTitle05.setOnClickListener(titleClickListener);

        effectTitle06 = (TextView) findViewById(R.id.drawer_effect_06);
        effectTitle06.setText(darwerEffectNames[5]);
        effectTitle06.setOnClickListener(titleClickListener);

        effectTitle07 = (TextView) findViewById(R.id.drawer_effect_07);
        effectTitle07.setText(darwerEffectNames[6]);
        effectTitle07.setOnClickListener(titleClickListener);

        effectTitle08 = (TextView) findViewById(R.id.drawer_effect_08);
        effectTitle08.setText(darwerEffectNames[7]);
        effectTitle08.setOnClickListener(titleClickListener);

        effectTitle09 = (TextView) findViewById(R.id.drawer_effect_09);
        effectTitle09.setText(darwerEffectNames[8]);
        effectTitle09.setOnClickListener(titleClickListener);

        effectTitle10 = (TextView) findViewById(R.id.drawer_effect_10);
        effectTitle10.setText(darwerEffectNames[9]);
        effectTitle10.setOnClickListener(titleClickListener);

        effectTitle11 = (TextView) findViewById(R.id.drawer_effect_11);
        effectTitle11.setText(darwerEffectNames[10]);
        effectTitle11.setOnClickListener(titleClickListener);

        effectTitle12 = (TextView) findViewById(R.id.drawer_effect_12);
        effectTitle12.setText(darwerEffectNames[11]);
        effectTitle12.setOnClickListener(titleClickListener);

        // The setting is stored as a string and parsed with Integer.valueOf; it defaults to "0",
        // the first effect, when absent and throws NumberFormatException for a non-numeric value.
        currentEffectIndex = Integer.valueOf(HomeSettings.getInstance().getString(
                "setting_grid_effect", "0"));

        // The saved effect is marked only after all rows exist.
        InitialImage();
    }

    /**
     * Sets the selected image on the one row numbered currentEffectIndex + 1, so index 3 marks
     * drawer_effect_image_04. Other rows keep whatever image the layout gives them, and an index
     * outside 0 to 11 marks none.
     */
    private void InitialImage() {

        // The cases differ only in the ImageView id, and the drawable is loaded again from
        // resources on every call.
        switch (currentEffectIndex) {
        case 0:
            ((ImageView) findViewById(R.id.drawer_effect_image_01))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_selected));
            break;
        case 1:
            ((ImageView) findViewById(R.id.drawer_effect_image_02))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_selected));
            break;
        case 2:
            ((ImageView) findViewById(R.id.drawer_effect_image_03))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_selected));
            break;
        case 3:
            ((ImageView) findViewById(R.id.drawer_effect_image_04))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_selected));
            break;
        case 4:
            ((ImageView) findViewById(R.id.drawer_effect_image_05))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_selected));
            break;
        case 5:
            ((ImageView) findViewById(R.id.drawer_effect_image_06))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_selected));
            break;
        case 6:
            ((ImageView) findViewById(R.id.drawer_effect_image_07))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_selected));
            break;
        case 7:
            ((ImageView) findViewById(R.id.drawer_effect_image_08))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_selected));
            break;
        case 8:
            ((ImageView) findViewById(R.id.drawer_effect_image_09))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_selected));
            break;
        case 9:
            ((ImageView) findViewById(R.id.drawer_effect_image_10))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_selected));
            break;
        case 10:
            ((ImageView) findViewById(R.id.drawer_effect_image_11))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_selected));
            break;
        case 11:
            ((ImageView) findViewById(R.id.drawer_effect_image_12))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_selected));
            break;
        }
    }

    /**
     * Mirror of InitialImage using the unselected image. To move the mark, call it while
     * currentEffectIndex still holds the old index, then change the index and set the selected
     * image on the new row.
     */
    final void RemoveSelectedImage() {
        // An index outside 0 to 11 matches no case, and no image changes.
        switch (currentEffectIndex) {
        case 0:
            ((ImageView) findViewById(R.id.drawer_effect_image_01))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_unselected));
            break;
        case 1:
            ((ImageView) findViewById(R.id.drawer_effect_image_02))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_unselected));
            break;
        case 2:
            ((ImageView) findViewById(R.id.drawer_effect_image_03))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_unselected));
            break;
        case 3:
            ((ImageView) findViewById(R.id.drawer_effect_image_04))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_unselected));
            break;
        case 4:
            ((ImageView) findViewById(R.id.drawer_effect_image_05))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_unselected));
            break;
        case 5:
            ((ImageView) findViewById(R.id.drawer_effect_image_06))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_unselected));
            break;
        case 6:
            ((ImageView) findViewById(R.id.drawer_effect_image_07))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_unselected));
            break;
        case 7:
            ((ImageView) findViewById(R.id.drawer_effect_image_08))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_unselected));
            break;
        case 8:
            ((ImageView) findViewById(R.id.drawer_effect_image_09))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_unselected));
            break;
        case 9:
            ((ImageView) findViewById(R.id.drawer_effect_image_10))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_unselected));
            break;
        case 10:
            ((ImageView) findViewById(R.id.drawer_effect_image_11))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_unselected));
            break;
        case 11:
            ((ImageView) findViewById(R.id.drawer_effect_image_12))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.theme_custom_scroll_animation_unselected));
            break;
        }
    }

}
