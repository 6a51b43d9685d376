/*
 * Keeps the chat message column tall enough that its last message can be scrolled into place
 * inside the parent ScrollView. After each layout it stretches its own bottom edge. If the last
 * child is tagged "EditMessage", it grows by half that child's height. If requestScrollToBottom
 * set pendingScroll, it grows to a full viewport past the last child. Otherwise it grows just
 * enough for the last "VoiceMessage" to fill the viewport. Bottom changes go through
 * setBottomCompat, which calls View.setBottom or, before Honeycomb, writes the mBottom field found
 * by reflection in init. pendingScroll is cleared after every layout pass, so a request applies
 * once.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;

import java.lang.reflect.Field;

import qrom.component.log.QRomLog;

/**
 * 一言聊天会话Layout, 处理了增加或减少消息条目时ScrollView的自动滚动行为
 */
public class YiyaContentLayout extends LinearLayout {
    /**
     * Set by requestScrollToBottom, then consumed and reset by the next onLayout.
     */
    private boolean pendingScroll;
    /**
     * The top space dimension in pixels, used as an offset in both bottom calculations.
     */
    private int topSpace;
    /**
     * Looked up only on pre-Honeycomb devices. It stays null if the lookup fails, and then
     * setBottomCompat changes nothing there.
     */
    private Field bottomField;
    
    public YiyaContentLayout(Context context) {
        super(context);
        init(context);
    }

    public YiyaContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 标记在下一次布局时扩展布局高度并滚动到末尾
     */
    public final void requestScrollToBottom() {
        pendingScroll = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int scrollY;
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        // With no children there is nothing to scroll to, so a pending request is dropped.
        if (childCount <= 0) {
            pendingScroll = false;
            return;
        }
        View lastChild = getChildAt(childCount - 1);
        int curHeight = getBottom();
        // A last child tagged "EditMessage" takes precedence over a pending scroll request, which
        // is still cleared at the end.
        boolean hasNewView = "EditMessage".equals(lastChild.getTag());
        if (hasNewView) {
            setBottomCompat(curHeight + (lastChild.getHeight() / 2));
        }
        else {
            // The parent must be a ScrollView for this cast to succeed.
            ScrollView scrollView = (ScrollView) getParent();
            int deviceHeight = scrollView.getHeight(); // ScrollView的高度
            if (pendingScroll) {
                // 扩展布局高度并直接滚动到末尾位置
                scrollY = curHeight + (deviceHeight - (curHeight - lastChild.getBottom() - topSpace));
                setBottomCompat(scrollY);
                scrollView.scrollTo(0, scrollY);
            }
            else {
                adjustForVoiceMessage(childCount, curHeight, deviceHeight);
            }
        }
        pendingScroll = false;
    }

    /**
     * 如果显示的列表中包含VoiceMessage，需要重置布局高度, 使其能够完整显示在ScrollView中
     * @param childCount 子节点个数
     * @param scrollY 当前布局的底部坐标
     * @param deviceHeight ScrollView的高度
     */
    private void adjustForVoiceMessage(final int childCount, int scrollY, int deviceHeight) {
        int addedHeight;
        int idx = childCount - 1;

        while (idx >= 0) {
            // 倒序遍历查找列表中最后一个VoiceMessage
            if ("VoiceMessage".equals(getChildAt(idx).getTag())) {
                break;
            }
            idx--;
        }

        if (idx >= 0) {
            // 如果是VoiceMessage, 判断当前UI是否已经完全包含在屏幕中了
            View vmsgView = getChildAt(idx);
            // Example: a bottom of 2000, a voice message top of 1500 and topSpace 100 give diffTop
            // 600. With a viewport of 800, the bottom grows by 200 to 2200.
            int diffTop = scrollY - (vmsgView.getTop() - topSpace);
            if (diffTop < deviceHeight) {
                // 如果没有完全包含在屏幕中，则在高度上填充一个差值
                addedHeight = deviceHeight - diffTop;
                setBottomCompat(scrollY + addedHeight);
            }
        }
    }
    
    private void init(Context context) {
        topSpace = context.getResources().getDimensionPixelSize(R.dimen.mainview_top_space);
        if (LauncherApp.sLessHoneycomb) {
            try {
                bottomField = View.class.getDeclaredField("mBottom");
                bottomField.setAccessible(true);
            } catch (Exception e) {
                QRomLog.e(this.getClass().getName(), e);
            }
        }
    }
    
    /**
     * 用于高于Honeycomb的，可以直接调用setBottom方法重设，低于的，在java层处理Bottom数值的重设
     */
    private void setBottomCompat(int bottomLocation) {
        if (LauncherApp.sLessHoneycomb) {
            // The write is skipped when the bottom is unchanged, so onSizeChanged is not called
            // for nothing.
            if (bottomField != null && bottomLocation != getBottom()) {
                try {
                    int oldWidth = this.getWidth();
                    int oldHeight = this.getHeight();
                    bottomField.set(this, bottomLocation);
                    // Writing the field directly bypasses the normal size-change path, so
                    // onSizeChanged is invoked by hand with the new height, bottomLocation minus
                    // top.
                    onSizeChanged(oldWidth, (bottomLocation - this.getTop()), oldWidth, oldHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            setBottom(bottomLocation);
        }
    }
}
