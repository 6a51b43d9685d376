/*
 * Shows twelve screen-switch effects, each one a TextView labelled from a string array, and marks
 * the stored choice with a selected image. onCreate loads the labels and then calls setupViews.
 * setupViews wires the back button, attaches one shared click listener to every label, reads the
 * stored effect index from HomeSettings and calls InitialImage to mark that row. The index field
 * is package-private, so classes in the same package can read and change it. RemoveSelectedImage
 * clears the marker for whatever index the field holds when it is called.
 */
package com.tencent.module.theme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.launcher.home.HomeSettings;
import com.tencent.qqlauncher.R;

public class ThemeCustomScrollAnimationActivity extends Activity {
	/**
	 * Zero-based position of the effect currently marked as selected. Position n belongs to the
	 * views whose ids end in n+1, so 0 maps to the ..._01 views and 11 to the ..._12 views. This
	 * field is package-private, unlike the view fields.
	 */
	int nCurrentScrollAnimationIndex;
	
	private ImageView back;
	/**
	 * Labels from the effects string array. Entries 0 to 11 feed the twelve TextViews in order, so
	 * the array must hold at least twelve items or setupViews throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] scrollAnimationName;
	/**
	 * One TextView per effect row, numbered to match the layout ids, which are the array positions
	 * plus one.
	 */
	private TextView scrollAnimationText01, scrollAnimationText02, scrollAnimationText03, scrollAnimationText04, scrollAnimationText05,
	scrollAnimationText06, scrollAnimationText07, scrollAnimationText08, scrollAnimationText09, scrollAnimationText10,
	scrollAnimationText11, scrollAnimationText12;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_custom_scroll_animation_activity);
		// This is loaded before setupViews because setupViews indexes straight into this array.
		scrollAnimationName = getResources().getStringArray(R.array.setting_switchdesktop_specialeffects_entries);
		setupViews();
	}
	private void setupViews()
	{
		// The back image button gets its own listener, built around this activity; what a press
		// does is decided in ScrollAnimationBackListener.
		back = (ImageView) findViewById(R.id.effect_back);
        back.setOnClickListener(new ScrollAnimationBackListener(this));
        
		scrollAnimationText01 = (TextView) findViewById(R.id.theme_custom_scrollanimation_01);
		scrollAnimationText01.setText(scrollAnimationName[0]);
		// All twelve rows share the one textviewClick listener, so any per-row behaviour depends
		// on which View that listener receives.
		scrollAnimationText01.setOnClickListener(textviewClick);
		scrollAnimationText02 = (TextView) findViewById(R.id.theme_custom_scrollanimation_02);
		scrollAnimationText02.setText(scrollAnimationName[1]);
		scrollAnimationText02.setOnClickListener(textviewClick);
		scrollAnimationText03 = (TextView) findViewById(R.id.theme_custom_scrollanimation_03);
		scrollAnimationText03.setText(scrollAnimationName[2]);
		scrollAnimationText03.setOnClickListener(textviewClick);
		scrollAnimationText04 = (TextView) findViewById(R.id.theme_custom_scrollanimation_04);
		scrollAnimationText04.setText(scrollAnimationName[3]);
		scrollAnimationText04.setOnClickListener(textviewClick);
		scrollAnimationText05 = (TextView) findViewById(R.id.theme_custom_scrollanimation_05);
		scrollAnimationText05.setText(scrollAnimationName[4]);
		scrollAnimationText05.setOnClickListener(textviewClick);
		scrollAnimationText06 = (TextView) findViewById(R.id.theme_custom_scrollanimation_06);
		scrollAnimationText06.setText(scrollAnimationName[5]);
		scrollAnimationText06.setOnClickListener(textviewClick);
		scrollAnimationText07 = (TextView) findViewById(R.id.theme_custom_scrollanimation_07);
		scrollAnimationText07.setText(scrollAnimationName[6]);
		scrollAnimationText07.setOnClickListener(textviewClick);
		scrollAnimationText08 = (TextView) findViewById(R.id.theme_custom_scrollanimation_08);
		scrollAnimationText08.setText(scrollAnimationName[7]);
		scrollAnimationText08.setOnClickListener(textviewClick);
		scrollAnimationText09 = (TextView) findViewById(R.id.theme_custom_scrollanimation_09);
		scrollAnimationText09.setText(scrollAnimationName[8]);
		scrollAnimationText09.setOnClickListener(textviewClick);
		scrollAnimationText10 = (TextView) findViewById(R.id.theme_custom_scrollanimation_10);
		scrollAnimationText10.setText(scrollAnimationName[9]);
		scrollAnimationText10.setOnClickListener(textviewClick);
		scrollAnimationText11 = (TextView) findViewById(R.id.theme_custom_scrollanimation_11);
		scrollAnimationText11.setText(scrollAnimationName[10]);
		scrollAnimationText11.setOnClickListener(textviewClick);
		scrollAnimationText12 = (TextView) findViewById(R.id.theme_custom_scrollanimation_12);
		scrollAnimationText12.setText(scrollAnimationName[11]);
		scrollAnimationText12.setOnClickListener(textviewClick);
		// The setting is stored as a string, so it is parsed here. A missing key yields "0" and
		// selects the first effect, and a non-numeric value makes Integer.valueOf throw
		// NumberFormatException. For example, a stored "3" gives index 3, and InitialImage then
		// marks theme_custom_scrollanimation_image_04.
		nCurrentScrollAnimationIndex = Integer.valueOf(HomeSettings.getInstance().getString("setting_switchdesktop_specialeffects", "0"));
		// This must follow the index read above, since InitialImage looks only at the field.
		InitialImage();
	}
	
	/**
	 * As an instance field initializer, this runs when the activity object is constructed, before
	 * onCreate. It is therefore already set when setupViews attaches it, even though it is
	 * declared below that method.
	 */
	View.OnClickListener textviewClick = new ScrollAnimationItemClickListener(this);
	
	/**
	 * Sets the selected drawable on the one image that matches nCurrentScrollAnimationIndex. Any
	 * value outside 0 to 11 matches no case and leaves every image as the layout defined it.
	 */
	private void InitialImage()
	{
		switch (nCurrentScrollAnimationIndex)
		{
			case 0:
					{
						ImageView imageView01 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_01);
						imageView01.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_selected));
					}
					break;
			case 1:
				{
					ImageView imageView02 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_02);
					imageView02.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_selected));
				}
				break;
			case 2:
				{
					ImageView imageView03 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_03);
					imageView03.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_selected));
				}
				break;
			case 3:
				{
					ImageView imageView04 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_04);
					imageView04.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_selected));
				}
				break;
			case 4:
				{
					ImageView imageView05 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_05);
					imageView05.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_selected));
				}
				break;
			case 5:
				{
					ImageView imageView06 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_06);
					imageView06.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_selected));
				}
				break;
			case 6:
				{
					ImageView imageView07 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_07);
					imageView07.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_selected));
				}
				break;
			case 7:
				{
					ImageView imageView08 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_08);
					imageView08.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_selected));
				}
				break;
			case 8:
				{
					ImageView imageView09 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_09);
					imageView09.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_selected));
				}
				break;
			case 9:
				{
					ImageView imageView10 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_10);
					imageView10.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_selected));
				}
				break;
			case 10:
				{
					ImageView imageView11 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_11);
					imageView11.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_selected));
				}
				break;
			case 11:
				{
					ImageView imageView12 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_12);
					imageView12.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_selected));
				}
				break;
		}
	}
	
	/**
	 * Mirrors InitialImage and puts the unselected drawable back on the image for the current
	 * index. It reads the field at call time, so to move the marker a caller has to run this
	 * before changing nCurrentScrollAnimationIndex and then mark the new row. An index outside 0
	 * to 11 changes nothing.
	 */
	final void RemoveSelectedImage()
	{
		switch (nCurrentScrollAnimationIndex)
		{
			case 0:
					{
						ImageView imageView01 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_01);
						imageView01.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_unselected));
					}
					break;
			case 1:
				{
					ImageView imageView02 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_02);
					imageView02.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_unselected));
				}
				break;
			case 2:
				{
					ImageView imageView03 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_03);
					imageView03.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_unselected));
				}
				break;
			case 3:
				{
					ImageView imageView04 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_04);
					imageView04.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_unselected));
				}
				break;
			case 4:
				{
					ImageView imageView05 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_05);
					imageView05.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_unselected));
				}
				break;
			case 5:
				{
					ImageView imageView06 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_06);
					imageView06.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_unselected));
				}
				break;
			case 6:
				{
					ImageView imageView07 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_07);
					imageView07.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_unselected));
				}
				break;
			case 7:
				{
					ImageView imageView08 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_08);
					imageView08.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_unselected));
				}
				break;
			case 8:
				{
					ImageView imageView09 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_09);
					imageView09.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_unselected));
				}
				break;
			case 9:
				{
					ImageView imageView10 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_10);
					imageView10.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_unselected));
				}
				break;
			case 10:
				{
					ImageView imageView11 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_11);
					imageView11.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_unselected));
				}
				break;
			case 11:
				{
					ImageView imageView12 = (ImageView) findViewById(R.id.theme_custom_scrollanimation_image_12);
					imageView12.setImageDrawable(getResources().getDrawable(R.drawable.theme_custom_scroll_animation_unselected));
				}
				break;
		}
	}
}
