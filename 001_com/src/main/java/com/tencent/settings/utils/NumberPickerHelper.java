package com.tencent.settings.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.NumberPicker.Formatter;
import android.widget.NumberPicker.OnValueChangeListener;

import com.tencent.qqlauncher.R;
import com.tencent.tms.remote.util.BuildConstants;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * helpers to style and drive a {@link NumberPicker},
 * using reflection below sdk 11
 */
public final class NumberPickerHelper {
	
	/**
	 * set number picker style
	 * 
	 * @param mPicker the target picker
	 * @param res the resources
	 * @param tag name of the inner edit text field in number picker
	 * @throws ClassNotFoundException {@see Class#forName}
	 * @throws IllegalAccessException {@see Field#get}
	 * @throws NoSuchFieldException {@see Class#getDeclaredField}
	 * 
	 */
	public static void applyNumberPickerStyle(Object mPicker, Resources res, String tag) throws ClassNotFoundException, 
																						        IllegalAccessException, 
																						        NoSuchFieldException{
		// The inner field is named by the caller; a wrong name throws NoSuchFieldException to the
		// caller instead of being caught here.
		Class<?> clazz = Class.forName("android.widget.NumberPicker");
		Field mInputText = clazz.getDeclaredField(tag);
		mInputText.setAccessible(true); 
		
		// The inner text becomes display-only, so the value can change only through the buttons or
		// the wheel.
		EditText editText = (EditText) mInputText.get(mPicker);
		lockEditText(editText, res.getColor(R.color.yiya_current_alarm_content_text), res.getDimensionPixelSize(R.dimen.yiya_txt_size_14));

		/*style the increment and decrement buttons*/
		styleButton(clazz, mPicker, "mIncrementButton", R.drawable.beautify_number_up_arrow_selector);
		styleButton(clazz, mPicker, "mDecrementButton", R.drawable.beautify_number_down_arrow_selector);
		
	}
	
	/**
	 * lock the inner editText
	 * set style, text color and text size
	 * 
	 * @param editText the edit text
	 * @param color text color
	 * @param textSize attached text size with px
	 */
	private static void lockEditText(
				EditText editText, int color, float textSize
			){
		editText.setEnabled(false);
		editText.setFocusable(false);   
		editText.setClickable(false);
		editText.setCursorVisible(false);
		editText.setFocusableInTouchMode(false);

		editText.setTextColor(color);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		editText.setBackgroundColor(Color.TRANSPARENT);	
	}
	
	/**
	 * set style for inner button {@link NumberPicker}
	 * 
	 * @param clazz NumberPicker class
	 * @param mPicker the target picker
	 * @param tagName name of the inner button field
	 * @param bkResId image resource for the button
	 * @throws IllegalAccessException {@see Field#get}
	 * @throws NoSuchFieldException {@see Class#getDeclaredField}
	 */
	private static void styleButton(
				Class<?> clazz, Object mPicker, String tagName, int bkResId
			) throws IllegalAccessException, NoSuchFieldException{
		Field increBtnField = clazz.getDeclaredField(tagName);
		increBtnField.setAccessible(true);
		ImageButton imageBtn = (ImageButton) increBtnField.get(mPicker);
		LayoutParams params = imageBtn.getLayoutParams();
		// Only the height in the existing layout params is changed. Without a later layout pass
		// the new height does not take effect.
		params.height = imageBtn.getResources().getDimensionPixelSize(R.dimen.yiya_date_time_button_height);
		imageBtn.setImageResource(bkResId);
		imageBtn.setBackgroundColor(Color.TRANSPARENT);			//color bkground
	}
	
	/**
	 * delegate func. to setRange for number picker
	 * prev sdk, use reflect
	 * 
	 * @param mPicker the target picker
	 * @param minValue not used, use for reserve
	 * @param maxValue range
	 */
	public static void setPickerRange(Object mPicker, int minValue, int maxValue){
		// The minimum is always forced to 0 and the minValue argument is ignored, on both paths.
		if(BuildConstants.belowSdk11){
			setPickerRangeReflective(mPicker, 0, maxValue);
		} else {
			setPickerRangeDirect((NumberPicker)mPicker, 0, maxValue);
		}
	}
	
	/**
	 * delegate func. by sdk to set value
	 * 
	 * @param mPicker the target picker
	 * @param val to set
	 */
	public static void setPickerValue(Object mPicker, int val){
		if(BuildConstants.belowSdk11){
			setPickerValueReflective(mPicker, val);
		} else {
			setPickerValueDirect((NumberPicker)mPicker, val);
		}
	}
	
	/**
	 * delegate func. to get value
	 * 
	 * @param mPicker the target picker
	 * @return current picker value
	 */
	public static int getPickerValue(Object mPicker){
		// The reflective path returns 0 when getCurrent cannot be called, which cannot be told
		// apart from a real value of 0.
		return BuildConstants.belowSdk11
				? getPickerValueReflective(mPicker)
				: getPickerValueDirect((NumberPicker)mPicker);
	}
	
	/**
	 * apply formatter, by reflection below sdk 11
	 * 
	 * @param mPicker the target picker
	 */
	@SuppressLint("NewApi")
	public static void applyFormatter(
				Object mPicker
			){
		if(BuildConstants.belowSdk11){
			applyFormatterReflective(mPicker);
		} else {
			applyFormatterDirect((NumberPicker)mPicker);
		}
	}
	
	/**
	 * disable the editing-text content with target the {@link NumberPicker}
	 * 
	 * @param picker the target picker
	 * @param mname name of the inner edit text field in the NumberPicker
	 * @param resources to get color
	 */
	public static void disableEditText(
				NumberPicker picker, String mname, Resources resources
			){
		Class<? extends NumberPicker> clazz = picker.getClass();
		try {
			Field editField = clazz.getDeclaredField(mname);
			editField.setAccessible(true);
			EditText text = (EditText) editField.get(picker);
			text.setEnabled(false);
			text.setFocusable(false);
			text.setClickable(false);
			text.setCursorVisible(false);
			text.setFocusableInTouchMode(false);
			text.setTextColor(resources.getColor(R.color.setting_btn_hightlight_text_color));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * on value change for the target
	 * 
	 * @param picker the target piker
	 * @param listener value change listener
	 */
	@SuppressLint("NewApi")
	public static void setValueChangeListener(
				NumberPicker picker, OnValueChangeListener listener
			){
		picker.setOnValueChangedListener(listener);
	}
	
	/**
	 * set selection divider drawable of the {@link NumberPicker}
	 * 
	 * @param picker the target picker
	 * @param resources to get the drawable
	 */
	public static void setDividerDrawable(
				NumberPicker picker, Resources resources
			){
		Class<? extends NumberPicker> clazz = picker.getClass();
		Field decorateField;
		try {
			// The divider is replaced through the private field; on a picker class without that
			// field this does nothing but print the exception.
			decorateField = clazz.getDeclaredField("mSelectionDivider");
			decorateField.setAccessible(true);
			// A color resource is loaded as a drawable, giving a solid-color divider.
			decorateField.set(picker, resources.getDrawable(R.color.launcher_style_dialog_line));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * used only below sdk 11
	 * variance in {@link NumberPicker}
	 * 
	 * @param mPicker the target picker
	 * @param minValue be abandon
	 * @param maxValue the top range for the picker
	 */
	private static void setPickerRangeReflective(
				Object mPicker, int minValue, int maxValue
			){
		// getDeclaredMethod looks only at the runtime class itself, so a subclass of the picker
		// will not find setRange and the call silently does nothing.
		Class<? extends Object> clazz = mPicker.getClass();
		try {
			Method setRangeMethod = clazz.getDeclaredMethod("setRange", new Class<?>[]{int.class,int.class});
			setRangeMethod.invoke(mPicker, 0, maxValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * set picker range by sdk-build-in
	 * 
	 * @param mPicker the target picker
	 * @param minValue be abandon
	 * @param maxValue the top range for picker
	 */
	@SuppressLint("NewApi")
	private static void setPickerRangeDirect(
				NumberPicker mPicker, int minValue, int maxValue
			){
		mPicker.setMinValue(0);
		mPicker.setMaxValue(maxValue);
	}
	
	/**
	 * set value by reflection
	 * 
	 * @param mPicker the target picker
	 */
	private static void setPickerValueReflective(
				Object mPicker, int val
			){
		Class<? extends Object> clazz = mPicker.getClass();
		Method setCurrent;
		try {
			// Below sdk 11 the value is set through setCurrent instead of setValue.
			setCurrent = clazz.getDeclaredMethod("setCurrent", new Class<?>[]{int.class});
			setCurrent.invoke(mPicker, val);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * set value by sdk
	 * 
	 * @param mPicker the target picker
	 */
	@SuppressLint("NewApi")
	private static void setPickerValueDirect(NumberPicker mPicker, int val){
		mPicker.setValue(val);
	}
	
	/**
	 * get inner-{@link NumberPicker} value below sdk 11
	 * 
	 * @param mPicker the target picker instance must below sdk11
	 */
	private static int getPickerValueReflective(Object mPicker){
		Class<? extends Object> clazz = mPicker.getClass();
		int result = 0;
		Method setCurrent;
		try {
			setCurrent = clazz.getDeclaredMethod("getCurrent");
			result = (Integer) setCurrent.invoke(mPicker);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return result;
	}
	
	/**
	 * get picker value by sdk
	 * 
	 * @param mPicker the target picker
	 */
	@SuppressLint("NewApi")
	private static int getPickerValueDirect(NumberPicker mPicker){
		return mPicker.getValue();
	}
	
	/**
	 * format value reflective
	 * 
	 * @param picker the target picker, the instance must below sdk 11
	 */
	private static void applyFormatterReflective(Object picker){
		try {
			Class<?> cls = picker.getClass();
			// The Formatter interface is loaded by name and implemented through a dynamic proxy,
			// so this path does not link against an API level 11 type.
			Class<?> forCls = Class.forName("android.widget.NumberPicker$Formatter");
			
			Method method = cls.getDeclaredMethod("setFormatter", forCls);
			
			ClassLoader loader = forCls.getClassLoader();
			Class<?>[] interfaces = new Class[] { forCls };
			InvocationHandler ih = new FormatterProxyHandler();
			Object formatter = Proxy.newProxyInstance(loader, interfaces, ih);
			method.invoke(picker, formatter);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * format value directly
	 * 
	 * @param picker the target picker
	 */
	@SuppressLint("NewApi")
	private static void applyFormatterDirect(NumberPicker picker){
		Formatter formatter = new NumberPickerFormatter();
		picker.setFormatter(formatter);
	}
	
	/**
	 * set picker selcted color on the paint of picker.
	 * 
	 * @param numPicker 
	 * 			the target picker with the class type 
	 * @param color 
	 * 			the selected color
	 */
	public static void setSelectorPaintColor(NumberPicker numPicker,
												int color){
		final int count = numPicker.getChildCount();
		for(int i = 0; i < count; i++){
			View childView = numPicker.getChildAt(i);
			// Only the first EditText child is handled. The wheel paint and that text get the same
			// color, so the selected row and the wheel match, then the method returns.
			if(childView instanceof EditText){
				try{
					Field selectorWheelPaintField = numPicker.getClass()
																.getDeclaredField("mSelectorWheelPaint");
					selectorWheelPaintField.setAccessible(true);
					((Paint)selectorWheelPaintField.get(numPicker)).setColor(color);
					((EditText)childView).setTextColor(color);
					numPicker.invalidate();
					// Reflection failures are swallowed without logging and the loop tries the
					// next EditText child.
					return;
				} catch(NoSuchFieldException e){
				} catch(IllegalAccessException e){
				} catch(IllegalArgumentException e){
				}
			}
		}
	}

	
	/**
	 * set the selection divider height to 1
	 * 
	 * @param numPicker 		the target picker with the class type 
	 * @param divider 			not used
	 */
	public static void setDividerHeight(NumberPicker numPicker, int divider) {
		// The divider argument is ignored; the height is always set to 1 pixel.
		Class<? extends NumberPicker> clazz = numPicker.getClass();
		Field decorateField;
		try {
			decorateField = clazz.getDeclaredField("mSelectionDividerHeight");
			decorateField.setAccessible(true);
			decorateField.set(numPicker, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
