/*
 * List adapter for the detail conversation: each row inflates one of two item layouts by the
 * message's sendType, then fills in the content and a formatted timestamp. The count comes from
 * the list passed in, while rows are read from the fragment's feedbackItems; the fragment passes
 * that same list, so both agree while it keeps that reference.
 */
package com.tencent.qlauncher.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qlauncher.preference.FeedbackMessage;
import com.tencent.qqlauncher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class FeedbackDetailAdapter extends BaseAdapter
{
    private List items;
    private LayoutInflater inflater;
    final FeedbackDetailFragment detailFragment;
    
    FeedbackDetailAdapter(FeedbackDetailFragment fragment, Context context, List data)
    {  
        this.detailFragment = fragment;
        this.items = data;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public final int getCount()
    {
        return items.size();
    }
    
    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }
    
    @Override
    public final long getItemId(int position) 
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // A new view is inflated on each call; convertView is not reused.
        View view = null;
        
        final FeedbackMessage feedbackItem = (FeedbackMessage) detailFragment.feedbackItems.get(position);
        if (feedbackItem != null)
        {
            final int sendType = feedbackItem.sendType;
            holder = new FeedbackItemHolder(this);
            // sendType 1 uses the owner layout; any other value uses the user layout.
            if (sendType == 1)
            {
                view = inflater.inflate(R.layout.launcher_user_feedback_detail_item_owner, null);
            } 
            else 
            {
                view = inflater.inflate(R.layout.launcher_user_feedback_detail_item_user, null);
            }
              
             
            holder.contentView = (TextView) view.findViewById(R.id.feed_content);
            holder.dateView = (TextView) view.findViewById(R.id.feed_date);
           
            view.setTag(holder);
            
            // Whitespace is trimmed for display only; the message object keeps its content.
            holder.contentView.setText(feedbackItem.content.trim());
            
            holder.dateView.setText(formatTime(feedbackItem.time));
            
        }
        
        return view;
    }
    
    private FeedbackItemHolder holder;
    private static String formatTime(final long timeInMillis) 
    {
        // time is in seconds and is scaled to milliseconds for Date, e.g. 60 becomes 60000 ms. The
        // pattern prints year, month, day, then 24-hour time in the default time zone.
        Date feedbackDate = new Date(timeInMillis * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat ("yyyy年MM月dd日 HH:mm", Locale.getDefault());
        return sdf.format(feedbackDate);
    }
}
