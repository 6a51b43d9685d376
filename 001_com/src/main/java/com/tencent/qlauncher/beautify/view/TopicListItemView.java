/*
 * One topic tile: an image and a title inflated from a layout into this frame. bind loads the
 * topic's banner image at the given size through an ImageLoader and sets the topic name. setItem
 * stores the topic that clicks report, so both calls are needed for a tile that shows and reports
 * the same topic. Touches highlight the image while a finger is down or moving and clear the
 * highlight on up or cancel.
 */
package com.tencent.qlauncher.beautify.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qlauncher.beautify.common.BeautifyUtils;
import com.tencent.qlauncher.beautify.topic.model.TopicEntity;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.ImageLoader;

public class TopicListItemView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    private OnTopicClickListener listener;
    private TextView titleView;
    private TopicEntity item;
    private TopicListItemImageView imageView;

    public TopicListItemView(Context context) {
        this(context, null);
    }

    public TopicListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicListItemView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    private void init(Context context) {
        this.context = context;
        inflate(this.context, R.layout.beautify_topic_item_views, this);
        titleView = (TextView)findViewById(R.id.topic_item_view_text);
        imageView = (TopicListItemImageView)findViewById(R.id.topic_item_view_imageview);
        // The whole tile is the click target, not only the image.
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The reported topic is the one given to setItem, not the one passed to bind.
            listener.onTopicClick(v, item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The highlight is reapplied on every move event. The call to super afterwards
                // keeps the normal click and long-press detection.
                setImageHighlight(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setImageHighlight(false);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public final void bind(int width, int height, TopicEntity item,
            ImageLoader provider) {
        // A null item leaves the image and title as they were.
        if (item != null) {
            provider.display(BeautifyUtils.buildImageRequest(width, height, item.getBannerIcon()), imageView);
            titleView.setText(item.getName());
        }
    }

    private void setImageHighlight(boolean flag) {
        imageView.setHighlighted(flag);
    }

    public final void setItem(TopicEntity item) {
        this.item = item;
    }

    public final void setListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so the framework still performs a
        // click when the finger lifts.
        return false;
    }

}
