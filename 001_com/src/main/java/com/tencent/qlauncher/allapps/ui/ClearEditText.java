/*
 * A text field that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text, and empties itself when a tap ends on that icon. Focus and text listeners
 * registered in init keep the icon's visibility current, and configure, called by the owner,
 * switches off the selection action mode and the full-screen input editor.
 */
package com.tencent.qlauncher.allapps.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.qqlauncher.R;

/**
 * 可清空输入内容的EditText
 * 
 */
public class ClearEditText extends EditText implements TextWatcher, ActionMode.Callback,
View.OnFocusChangeListener {
    // 删除按钮的引用
    private Drawable clearIcon;
    // 控件是否有焦点
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.launcher_all_apps_edit_text_delete_icon);
        }
        // setCompoundDrawables draws a drawable with its own bounds, so the bounds are set here
        // from the intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置 在 EditText的宽度 -
     * 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间，
     * 且竖直方向在图标范围内，我们就算点击了图标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {

                // The tap counts when its x lies between the start of the right padding area and
                // the inner edge of the plain padding, and its y lies within the icon's vertically
                // centered band. With width 400, total right padding 60 and plain right padding
                // 10, x from 341 to 389 is accepted.
                boolean touchable = (int) event.getX() > (getWidth() - getTotalPaddingRight()) && ((int) event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    int height = getCompoundDrawables()[2].getBounds().height();

                    int top = (getHeight() - height) / 2;

                    touchable = (int) event.getY() > top && (int) event.getY() < top + height;

                    if (touchable)
                        this.setText("");
                }
            }
        }

        // The event still goes to EditText after the text is cleared.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            // On gaining focus, the icon appears only if there is text; losing focus always hides
            // it.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     * 
     * @param visible
     */
    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // The other three slots are passed back as they are, so only the right one changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Text changes while unfocused, such as a setText call, leave the icon as it is.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    
    //设置一堆属性
    public final void configure() {
        // Because onCreateActionMode returns false, the selection action mode never starts, and
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening a full-screen editor.
        this.setCustomSelectionActionModeCallback(this);
        
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }
}
