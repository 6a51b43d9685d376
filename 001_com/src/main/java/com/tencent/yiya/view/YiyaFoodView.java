/*
 * Shows a list of shops from a food or place search response; tapping a row expands it in place,
 * switching its arrow and background and moving a single shared detail view under it. bindData
 * stores the shops, the source type and the click listener, sets the source label and the title
 * style, and refreshes the adapter. The nested adapter builds a fresh row per position and
 * reattaches the detail view to whichever row matches selectedPosition. onClick updates
 * selectedPosition and selectedView, and run, posted after an expansion, scrolls the list to that
 * row. bindData must run before rows are built, since they read dataManager.
 */
package com.tencent.yiya.view;

import TIRI.YiyaMeishiRsp;
import TIRI.YiyaMeishiShopInfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.util.TabLayoutUtils;

import java.util.ArrayList;

public class YiyaFoodView extends LinearLayout implements View.OnClickListener, Runnable {
    private YiyaFoodAdapter adapter;
    private YiyaSubListView listView;
    /**
     * One detail view shared by all rows, created on the first expansion and moved between rows;
     * it can have only one parent at a time.
     */
    private View childView;
    /**
     * Clickable group of the expanded row; a click on this same view collapses it.
     */
    private View selectedView;
    /**
     * Position of the expanded row, or -1 when none; the adapter compares each position against
     * it.
     */
    int selectedPosition = -1;

    ArrayList shopList;
    int dataType;
    boolean isFoodType;

    YiyaManager dataManager;

    OnClickListener clickListener;

    public YiyaFoodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAdapter(context);
    }

    private void initAdapter(Context context) {
        this.adapter = new YiyaFoodAdapter(this);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.listView = (YiyaSubListView) this.findViewById(R.id.yiya_food_list);
        this.listView.setAdapter(this.adapter);
    }

    public final void bindData(YiyaManager dataManager, YiyaMeishiRsp data, OnClickListener listener) {
        if (data != null) {
            this.clickListener = listener;
            this.dataManager = dataManager;

            this.shopList = data.vecShopInfo;
            this.dataType = data.iDataFromType;
            YiyaContentScrollView scrollView = this.dataManager.getContentScrollView();
            this.listView.setScrollListener(scrollView);
            // Rows use the food style unless the first shop's SSid is "poi"; this reads element 0,
            // so the list must not be empty.
            this.isFoodType = !((YiyaMeishiShopInfo) this.shopList.get(0)).getSSid().equals("poi");

            View dataFrom = this.findViewById(R.id.yiya_food_from);
            // Any type other than 1 or 2 keeps this QQ food label with no icon.
            int textResId = R.string.yiya_food_from_qq_meishi;
            Drawable icon = null;
            // 1: data from Dianping, 2: data from Soso map
            switch (this.dataType) {
                case 1:
                    textResId = R.string.yiya_food_from_dianping;
                    icon = this.getResources().getDrawable(R.drawable.yiya_dianping);
                    break;

                case 2:
                    textResId = R.string.yiya_food_from_soso_map;
                    break;
            }
            TabLayoutUtils.setFromLabel(dataFrom, icon, this.getResources().getString(textResId));
            this.updateTitle(this.isFoodType);

            this.adapter.notifyDataSetChanged();
        }
    }

    private void updateTitle(boolean isFood) {
        // The title lives in the parent rather than in this layout, so the view must be attached
        // before bindData runs.
        ViewGroup parent = (ViewGroup) this.getParent();
        YiyaTitleTextView title = (YiyaTitleTextView) parent.findViewById(R.id.yiya_food_title);

        Typeface fontLib = this.dataManager.getChatManager().getTypeface(getContext());
        if (isFood) {
            // The food and place styles differ only in glyph, title string, and orange or light
            // blue colors.
            title.setTitleFromResources(fontLib, "J", R.string.yiya_food_title,
                    R.color.yiya_list_orange_title_dot_line_color, R.drawable.yiya_title_orange_bg);
        } else {
            title.setTitleFromResources(fontLib, "L", R.string.yiya_poi_title,
                    R.color.yiya_list_light_blue_title_dot_line_color, R.drawable.yiya_title_light_blue_bg);
        }
    }

    private void addChildView(ViewGroup group, YiyaMeishiShopInfo shop) {
        // Inflated once, with its layout chosen by isFoodType at that moment; later calls reuse it
        // and only rebind the shop.
        if (this.childView == null) {
            if (this.isFoodType) {
                this.childView = View.inflate(this.getContext(), R.layout.yiya_food_view_listchild, null);
            } else {
                this.childView = View.inflate(this.getContext(), R.layout.yiya_poi_view_listchild, null);
            }
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (this.isFoodType) {
            ((YiyaFoodListChildView)this.childView).bindShop(dataManager, shop, this.clickListener);
        } else {
            ((YiyaPoiChildListView)this.childView).bindShop(dataManager, shop, this.clickListener);
        }
        // addView needs the child to have no parent, so callers detach it from its previous row
        // first.
        group.addView(this.childView, params);
    }

    //
    // Event handler
    //

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.yiya_food_group :
                Resources resources = this.getResources();
                Typeface fontLib = this.dataManager.getChatManager().getTypeface(getContext());
                // 先收起之前的子页
                if (this.childView != null) {
                    // The detail view's parent is the previously expanded row, whose group and
                    // arrow go back to the collapsed look.
                    ViewGroup old = (ViewGroup) this.childView.getParent();
                    if (old != null) {
                        old.removeView(this.childView);

                        YiyaFoodListGroupView groupView = (YiyaFoodListGroupView) old.findViewById(R.id.yiya_food_list_item);
                        groupView.setBackgroundDrawable(
                                resources.getDrawable(R.drawable.yiya_expand_listitem_allround_bg_selector));

                        TextView arrow = (TextView) old.findViewById(R.id.yiya_food_arrow);
                        arrow.setTypeface(fontLib);
                        arrow.setText("S");
                    }
                }

                YiyaFoodListGroupView yiyaFoodListGroupView = (YiyaFoodListGroupView) v.findViewById(R.id.yiya_food_list_item);
                ViewGroup parent = (ViewGroup) v.getParent();
                // 如果点击已经展开列表项就收起
                if (this.selectedView == v)  {
                    // Collapsing only clears the selection, since the detail view was already
                    // detached above.
                    this.selectedPosition = -1;
                    this.selectedView = null;
                    yiyaFoodListGroupView.setBackgroundDrawable(
                            resources.getDrawable(R.drawable.yiya_expand_listitem_allround_bg_selector));

                    TextView arrow = (TextView) parent.findViewById(R.id.yiya_food_arrow);
                    arrow.setTypeface(fontLib);
                    arrow.setText("S");
                } else {  // 并展开点击的列表项
                    ViewGroup grandParent = (ViewGroup) v.getParent();
                    // getView tags each row with its position, so the tag gives the list index to
                    // store and scroll to.
                    this.selectedPosition = (Integer)grandParent.getTag();
                    this.selectedView = v;
                    yiyaFoodListGroupView.setBackgroundDrawable(
                            resources.getDrawable(R.drawable.yiya_expand_listitem_topround_bg_selector));

                    TextView arrow = (TextView) grandParent.findViewById(R.id.yiya_food_arrow);
                    arrow.setTypeface(fontLib);
                    arrow.setText("T");

                    this.addChildView(grandParent, yiyaFoodListGroupView.getShopInfo());
                    // The scroll is deferred through the message queue, so it runs after this
                    // click handling has returned.
                    this.post(this);

                    if (this.isFoodType) {
                        // Statistics are reported only for the food style.
                        this.dataManager.getStatisticsManager().report(0x11);
                    }
                }
                break;
        }
    }

    public void run() {
        // Pre-Honeycomb lists jump with setSelection; later ones use smoothScrollToPositionFromTop
        // to bring the row to the top.
        if (LauncherApp.sLessHoneycomb) {
            this.listView.setSelection(this.selectedPosition);
        } else {
            this.listView.smoothScrollToPositionFromTop(this.selectedPosition, 0);
        }
    }

    /**
     * The shops' rows: each row (tagged with its position) holds the clickable group (the shop's
     * drawn summary and the arrow); the expanded row also holds the shared detail view.
     */
    static final class YiyaFoodAdapter extends android.widget.BaseAdapter {
        private final YiyaFoodView owner;

        YiyaFoodAdapter(YiyaFoodView owner) {
            this.owner = owner;
        }

        @Override
        public int getCount() {
            // Zero rows until bindData supplies a list.
            return owner.shopList == null ? 0 : owner.shopList.size();
        }

        @Override
        public Object getItem(int position) {
            return owner.shopList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, and each call inflates a new row, so no recycled state
            // carries over.
            ViewGroup row = (ViewGroup) View.inflate(owner.getContext(), R.layout.yiya_food_list_group, null);
            row.setTag(position);
            YiyaMeishiShopInfo shop = (YiyaMeishiShopInfo) getItem(position);
            // Whenever a row is rebuilt, for example after scrolling, its expanded look, arrow
            // glyph and detail view are restored from selectedPosition.
            boolean expanded = position == owner.selectedPosition;
            View group = row.findViewById(R.id.yiya_food_group);
            group.setOnClickListener(owner);
            YiyaFoodListGroupView groupView = (YiyaFoodListGroupView) row.findViewById(R.id.yiya_food_list_item);
            groupView.bindShop(expanded, shop);
            groupView.setBackgroundDrawable(owner.getResources().getDrawable(expanded
                    ? R.drawable.yiya_expand_listitem_topround_bg_selector
                    : R.drawable.yiya_expand_listitem_allround_bg_selector));
            TextView arrow = (TextView) row.findViewById(R.id.yiya_food_arrow);
            arrow.setTypeface(owner.dataManager.getChatManager().getTypeface(owner.getContext()));
            arrow.setText(expanded ? "T" : "S");
            if (expanded) {
                // The new group becomes selectedView, so a later click on it collapses the row
                // rather than expanding it again.
                owner.selectedView = group;
                // The shared detail view is detached from any earlier row before addChildView adds
                // it here.
                if (owner.childView != null && owner.childView.getParent() != null) {
                    ((ViewGroup) owner.childView.getParent()).removeView(owner.childView);
                }
                owner.addChildView(row, shop);
            }
            return row;
        }
    }
}
