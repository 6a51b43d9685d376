/*
 * Text view for the detail screen that draws a horizontal rule under every line of text, in the
 * line color, after the normal text drawing.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

/**
 * 文本详情界面的文字列表绘制容器
 */
public class YiyaDetailTextView extends TextView {
    
    public YiyaDetailTextView(Context context) {
        super(context);
        initPaint();
    }

    public YiyaDetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }
    
    public YiyaDetailTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private TextPaint linePaint;

    private void initPaint() {
        linePaint = new TextPaint();
        linePaint.setColor(this.getResources().getColor(R.color.yiya_line_color));
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = this.getWidth();
        int linesOfTxt = this.getLineCount();
        Resources res = this.getResources();
        int paddingTop = res.getDimensionPixelSize(R.dimen.yiya_detail_padding_top);
        for (int i = 0; i < linesOfTxt; i ++){
            // 在每行文字的基线下方画一条分隔线
            int baseLine = paddingTop + this.getLineBounds(i, null);
            canvas.drawLine(0, baseLine, width, baseLine, linePaint);
        }
    }
}
