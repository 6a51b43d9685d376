/*
 * Guide popup with one picture, a title, a body text and an action button. createContentView
 * inflates the layout and keeps references to those views. bindData then fills them from the
 * operation message and the first bitmap in the image list, and finishes with the shared button
 * binding.
 */
package com.tencent.qlauncher.popupguide.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qlauncher.popupguide.entity.GuidePopupOptMsg;
import com.tencent.qqlauncher.R;

import java.util.List;

public class NewUserGuidePopupView extends GuidePopupView {
    private TextView contentView;

    private ImageView imageView;

    public NewUserGuidePopupView(Context context) {
        this(context, null);
    }

    public NewUserGuidePopupView(Context context, AttributeSet attset) {
        super(context, attset);

    }

    public NewUserGuidePopupView(Context context, AttributeSet attset, int defStyle) {
        this(context, attset);
    }

    /**
     * A null message leaves the view unbound. Fields that come back empty keep the text or image
     * the layout already shows.
     */
    public final void bindData(GuidePopupOptMsg msg, List imageList) {
        if (msg == null) {
            return;
        }

        //绑定标题
        bindTitle(msg);

        //绑定内容
        String content = msg.getContent();
        if(!TextUtils.isEmpty(content)){
            // Turns the two-character sequence backslash-n into a real line break, so stored text
            // "Line1\nLine2" written with a literal backslash shows on two lines.
            content = content.replace("\\n", "\n");
            this.contentView.setText(content);
        }
              
        //绑定图片
        if(imageList != null && !imageList.isEmpty()){
            //取第一张图片进行显示
            Bitmap image = (Bitmap)imageList.get(0);
            // A recycled bitmap can no longer be drawn, so it is skipped. The cast above expects
            // every list element to be a Bitmap.
            if(image != null && !image.isRecycled()){
                this.imageView.setImageBitmap(image);
            }
        }
        
        bindButton(msg);
    }

     protected final View createContentView(Context context) {

        // Inflated with no parent; the superclass adds the returned view itself with MATCH_PARENT
        // layout params.
        View contentView = inflate(context, R.layout.launcher_guide_popup_views, null);

        //图片框
        this.imageView = (ImageView)contentView.findViewById(R.id.guide_popup_image);

        //标题
        this.titleView = (TextView)contentView.findViewById(R.id.guide_popup_title);

        //文字介绍
        this.contentView = (TextView)contentView.findViewById(R.id.guide_popup_content);

        //操作按钮
        this.button = (Button)contentView.findViewById(R.id.guide_popup_btn);
        // Default label; bindButton replaces it only when the message action supplies non-empty
        // text.
        this.button.setText(getResources().getString(R.string.old_launcher_guide_popup_btn_text));

        return contentView;
    }

}
