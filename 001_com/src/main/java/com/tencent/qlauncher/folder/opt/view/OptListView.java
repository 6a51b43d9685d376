/*
 * Wraps a non-scrolling list of messages. onFinishInflate creates the OptRecommHolder adapter over
 * the items list. appendItems and clearItems then change that list in place and notify the
 * adapter. Only the leading run of type-2 messages from each appended batch is kept. The list
 * becomes visible once it holds any item and is hidden again by clearItems. The adapter exists
 * only after inflation, so every other method needs onFinishInflate to have run.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

public class OptListView extends FrameLayout {
    /**
     * The same list instance is handed to the adapter, so changes here must be followed by
     * notifyDataSetChanged.
     */
    private List items = new ArrayList();
    private UnScrollListView listView;
    private OptRecommHolder adapter;

    public OptListView(Context context) {
        super(context);
    }

    public OptListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (UnScrollListView) findViewById(R.id.lvGf);
        Context context = getContext();
        adapter = new OptRecommHolder(context, items);
        listView.setAdapter(adapter);
    }

    public final void appendItems(List list) {
        if (list != null && !list.isEmpty()) {
            FolderOptMsg msg;

            // count the leading messages of type 2
            int countBefore = 0;
            // Every scanned element is cast to FolderOptMsg. Scanning stops at the first message
            // whose type is not 2. For types [2, 2, 1, 2] this gives countBefore 2, and the
            // trailing type-2 message is not added.
            for (Object obj : list) {
                msg = (FolderOptMsg) obj;
                if (msg.getType() == 2) {
                    countBefore++;
                    continue;
                } else {
                    break;
                }
            }

            if (countBefore > 0) {
                // addAll copies the elements of the subList view into items.
                items.addAll(list.subList(0, countBefore));
                adapter.notifyDataSetChanged();
            }

            // Visibility depends on the total held items, so the list is shown even when this call
            // added nothing but earlier calls did.
            if (!items.isEmpty()) {
                listView.setVisibility(VISIBLE);
            }
        }
    }

    public final void clearItems() {
        items.clear();
        adapter.notifyDataSetChanged();
        listView.setVisibility(GONE);
    }

    public final int getItemCount() {
        return items.size();
    }

    public final void setListener(OptMsgListener listener) {
        adapter.setListener(listener);
        adapter.notifyDataSetChanged();
    }
}
