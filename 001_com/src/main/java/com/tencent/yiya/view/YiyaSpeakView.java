/*
 * Displays one spoken utterance. While listening, a four-frame voice icon cycles at the end of the
 * text every 300 ms as an image span over a placeholder; when recognition is done, the text with
 * its tag spans is shown instead. Tag spans arrive through appendText with flags, and clearSpans
 * and getPlainText strip them, also removing the tagged text when the flags fit a mask. Links are
 * clickable through LinkMovementMethod, and a private View field is read by reflection to tell
 * whether a long press fired.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import qrom.component.log.QRomLog;

// 语音动画、语音转文字显示
public class YiyaSpeakView extends TextView implements Runnable {
    /**
     * 播放动画的图标列表
     */
    private final static int[] VOICE_ICONS = {R.drawable.yiya_speak_voice_1,
            R.drawable.yiya_speak_voice_2, R.drawable.yiya_speak_voice_3, R.drawable.yiya_speak_voice_4};
    /**
     * 记录当前位于VOICE_ICONS中的哪张
     */
    private int frameIndex;
    /**
     * 在动画时，当前应该绘制icon；语音转文字完成后，存储所有文字与语义标签
     */
    private SpannableStringBuilder textBuilder;
    /**
     * The ImageSpan over the icon placeholder, or null when no icon is shown.
     */
    private Object iconSpan;
    /**
     * 文字上的语义标签
     */
    private List spans;

    private boolean speaking;

    public YiyaSpeakView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public YiyaSpeakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YiyaSpeakView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 启动循环逻辑
     */
    public final void startAnimation() {
        post(this);
    }

    /**
     * 停止循环逻辑,设置到第一帧的icon
     */
    public final void resetAnimation() {
        removeCallbacks(this);
        frameIndex = 0;
        showIcon(VOICE_ICONS[0]);
    }

    /**
     * 去掉图标，显示文字并取消点击监听
     */
    public final void finishSpeaking() {
        // 去掉前面的图标
        flushIcon();
        // 刷新显示
        setText(textBuilder);
        // 取消点击监听
        setOnClickListener(null);
    }

    /**
     * 追加结果文字
     */
    public final void appendText(CharSequence item, List spans, List partition) {
        // 记录下spans
        this.spans = spans;
        // Offsets in partition index the whole builder, not item: span i covers partition[2i] to
        // partition[2i+1], so partition needs two entries per span.
        textBuilder.append(item);
        if (spans != null) {
            for (int i = 0, cnt = spans.size(); i < cnt; i++) {
                SpanHolder sh = (SpanHolder) spans.get(i);
                textBuilder.setSpan(sh.span, (Integer) partition.get(i * 2), (Integer) partition.get(i * 2 + 1),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        setText(textBuilder);
    }

    public final void showFirstFrame() {
        showIcon(VOICE_ICONS[0]);
    }

    /**
     * 移除标志位只含2的语义标签及其文字
     */
    public final void clearSpans(int direction, int source) {
        if (spans == null || spans.size() == 0) {
            return;
        }
        int flag;
        for (Iterator itr = spans.iterator(); itr.hasNext(); ) {
            SpanHolder sh = (SpanHolder) itr.next();
            flag = sh.flags;
            if ((flag & 2) == flag) {
                // A mask of 2 deletes the text for flags 0 and 2 together with the tag. The holder
                // is dropped from spans in either case.
                removeSpan(textBuilder, sh.span, flag, 2);
                itr.remove();
            }
        }
        setText(textBuilder);
    }

    /**
     * 返回去掉图标与部分语义标签文字后的内容
     */
    public final String getPlainText() {
        // Works on a copy of the shown text, so the view itself is untouched.
        SpannableStringBuilder sb = new SpannableStringBuilder(getText());
        if (iconSpan != null) {
            removeSpan(sb, iconSpan, -1, -1);
        }
        if (spans != null) {
            SpanHolder holder;
            for (int i = 0, cnt = spans.size(); i < cnt; i++) {
                holder = (SpanHolder) spans.get(i);
                // Mask 5 deletes the text of tags with flags 0, 1, 4 or 5 and keeps it for any
                // flag with another bit set, such as 2; the tag itself is removed either way.
                removeSpan(sb, holder.span, holder.flags, 5);
            }
        }
        return sb.toString().trim();
    }

    public final void setSpeaking(boolean flag) {
        speaking = flag;
    }

    public final boolean isSpeaking() {
        return speaking;
    }

    private Field longPressField;

    public final boolean isLongPressPerformed() {
        try {
            // Returns false when the field was not found in init or cannot be read.
            return longPressField != null && longPressField.getBoolean(this);
        } catch (Exception e) {
            return false;
        }
    }

    private void init(Context context) {
        textBuilder = new SpannableStringBuilder();
        setMovementMethod(LinkMovementMethod.getInstance());

        try {
            // The lookup runs once per view; if the field is missing, only an error is logged and
            // isLongPressPerformed stays false.
            longPressField = View.class.getDeclaredField("mHasPerformedLongPress");
            longPressField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            QRomLog.e(getClass().getName(), e.getMessage());
        }
        setHighlightColor(getResources().getColor(R.color.yiya_clickable_bg_color));
    }

    @Override
    public void run() {
        // frameIndex % 4 cycles through 0 to 3; the task reposts itself every 300 ms until
        // resetAnimation removes it.
        showIcon(VOICE_ICONS[frameIndex % 4]);
        postDelayed(this, 300);
        frameIndex += 1;
    }

    /**
     * 在文字末尾显示指定图标
     */
    private void showIcon(int res) {
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // 在每次绘制时,都要清掉之前的icon
        flushIcon();
        int start = textBuilder.length();
        // Two placeholder characters hold the ImageSpan, which draws the drawable on the baseline
        // in their place.
        textBuilder.append("[]");
        iconSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        textBuilder.setSpan(iconSpan, start, textBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(textBuilder);
    }

    /**
     * 移除当前显示的图标
     */
    private void flushIcon() {
        if (iconSpan != null) {
            removeSpan(textBuilder, iconSpan, -1, -1);
            iconSpan = null;
        }
    }

    /**
     * 移除span；flags的所有位都在mask中时，连同其文字一起删除
     */
    private static void removeSpan(SpannableStringBuilder sb, Object span, int flags, int mask) {
        // flags -1 with mask -1 always match, which is how the icon is removed together with its
        // placeholder. The span itself is removed in every case.
        if ((flags & mask) == flags) {
            int start = sb.getSpanStart(span);
            int end = sb.getSpanEnd(span);
            // A span not attached to this builder reports -1 positions, and then no text is cut.
            if (start != -1 && end != -1) {
                sb.replace(start, end, "", 0, 0);
            }
        }
        sb.removeSpan(span);
    }

}
