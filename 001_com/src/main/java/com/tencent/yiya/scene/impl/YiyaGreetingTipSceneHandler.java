/*
 * Turns greeting, reminder and new-function responses from the server into tip cards in the speak
 * container. handleScene picks a case by iOpCMD, decodes the payload, sets the shared tipType
 * field and posts a message to mHandler. handleMessage then builds the card through
 * showGreetingTip, setNewFunctionTips or showAlarmTip. tipTitle and tipIconRes are set while
 * decoding and read when the greeting card is built, so they hold the values of the latest decode.
 * Each card's menu button stores tipType in its tag; onClick shows a single reused YiyaTipMenu for
 * that type, and onBackPressed dismisses it.
 */
package com.tencent.yiya.scene.impl;

import TIRI.GreetingTipNode;
import TIRI.GreetingTipRsp;
import TIRI.ReminderInfo;
import TIRI.YiyaFaqNode;
import TIRI.YiyaFaqRsp;
import TIRI.YiyaRsp;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.YiyaConfigManager;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.manager.ThemeManager;
import com.tencent.yiya.YiyaTipMenu;
import com.tencent.yiya.provider.AlarmDatabase;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;
import com.tencent.yiya.view.YiyaNewTipTitle;
import com.tencent.yiya.view.AlarmClickSpan;
import com.tencent.yiya.view.MediaLinkSpan;
import com.tencent.yiya.view.FaqLinkListener;
import com.tencent.yiya.view.LikeLinkSpan;
import com.tencent.yiya.view.SpanHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import qrom.component.log.QRomLog;

@SceneId(value = 29)
public class YiyaGreetingTipSceneHandler extends SceneHandler implements View.OnClickListener {
    /**
     * Drawable id for the greeting card icon. It is 0 until a known content type is decoded, and
     * while it is 0 showGreetingTip skips setIcon.
     */
    private int tipIconRes;
    private String tipTitle = null;
    /**
     * Starts at -1. handleScene sets 0 for new-function tips, 4 for reminders, and 1 to 3 from the
     * greeting content type; each card copies the current value into its menu button tag.
     */
    private int tipType = -1;
    /**
     * Created on the first menu click and reused after that, so at most one instance is shown.
     */
    private YiyaTipMenu tipMenu = null;

    public YiyaGreetingTipSceneHandler(YiyaManager manager) {
        super(manager);
    }

    @Override // com.tencent.yiya.scene.SceneHandler
    public void handleScene(int sceneType, int operator, YiyaRsp yiyaRsp) {
        // Only opcodes 77, 99 and 100 are handled; any other response is ignored.
        switch (yiyaRsp.iOpCMD) {
            case 77:
                decodeGreetingTip(yiyaRsp);
                return;
            case 99:
                ReminderInfo reminderInfo = new ReminderInfo();
                // If the reminder fails to decode, nothing is posted and tipType keeps its old
                // value.
                if (PosterPreloader.decode(reminderInfo, yiyaRsp.vcRes)) {
                    // tipType is set here, but showAlarmTip reads the field only when message 3 is
                    // handled.
                    this.tipType = 4;
                    this.mHandler.sendMessage(Message.obtain(this.mHandler, 3, reminderInfo));
                    return;
                }
                return;
            case 100:
                YiyaConfigManager configManager = LauncherApp.getInstance().getYiyaConfigManager();
                int times = configManager.getNewFunctionRemindTimes();
                this.tipType = 0;
                // The count read before the increment is the index shown. With a stored count of
                // 0, this card shows entry 0 and 1 is saved for the next time.
                this.mHandler.sendMessage(Message.obtain(this.mHandler, 1, times, 0));
                configManager.setNewFunctionRemindTimes(times + 1);
                // On a first show, message 2 refreshes the main view 500 ms later, after the card
                // message posted above.
                if (configManager.isFirstShow()) {
                    this.mHandler.sendEmptyMessageDelayed(2, 500L);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Decodes the greeting payload and takes its title and icon. It then builds one FAQ card for
     * each node of type 1; nodes of other types are skipped. Several type 1 nodes give several
     * cards that share the same title and icon.
     */
    private void decodeGreetingTip(YiyaRsp yiyaRsp) {
        GreetingTipRsp rsp = new GreetingTipRsp();
        if (!PosterPreloader.decode(rsp, yiyaRsp.vcRes)) {
            QRomLog.e(getClass().getName(), "Couldn't decode GreetingTipRsp.");
            return;
        }
        this.tipTitle = rsp.sTitle;
        // For an unknown content type, tipType keeps its previous value and tipIconRes stays at 0
        // or at the last icon set. showGreetingTip then loads that icon id if it is not 0.
        switch (rsp.iContentType) {
            case 1:
                this.tipType = 1;
                this.tipIconRes = R.drawable.yiya_new_history_tip_icon;
                break;
            case 2:
                this.tipType = 2;
                this.tipIconRes = R.drawable.yiya_new_like_tip_icon;
                break;
            case 3:
                this.tipType = 3;
                this.tipIconRes = R.drawable.yiya_new_useful_tip_icon;
                break;
        }
        // A null node list leaves the title and icon set but posts no card.
        if (rsp.vGTNode != null) {
            int size = rsp.vGTNode.size();
            for (int i = 0; i < size; i++) {
                GreetingTipNode node = rsp.vGTNode.get(i);
                switch (node.iNodeType) {
                    case 1:
                        buildFaqContent(node);
                        continue;
                }
            }
        }
    }

    /**
     * Flattens the FAQ nodes into plain text plus clickable ranges, then posts message 0 with the
     * array {text, read text, spans, bounds}.
     */
    private void buildFaqContent(GreetingTipNode node) {
        YiyaFaqRsp rsp = new YiyaFaqRsp();
        if (!PosterPreloader.decode(rsp, node.vNode)) {
            QRomLog.e(getClass().getName(), "Couldn't decode YiyaFaqRsp.");
        } else if (rsp.vecFaqNode != null) {
            StringBuilder res = new StringBuilder();
            StringBuilder builder = new StringBuilder();
            List<SpanHolder> spans = new ArrayList<>();
            List<Integer> bounds = new ArrayList<>();
            int size = rsp.vecFaqNode.size();
            for (int i = 0; i < size; i++) {
                YiyaFaqNode faqNode = rsp.vecFaqNode.get(i);
                // sReadInfo is gathered from every node, including node types that add no visible
                // text.
                res.append(faqNode.sReadInfo);
                QRomLog.d("YiyaGreetingTipSceneHandler", "node type = " + faqNode.iNodeType + "node print=" + faqNode.sTextInfo);
                // Type 1 adds plain text. Types 2, 3 and 5 add clickable ranges, each with its own
                // span object built from sExtraInfo and tipTitle. Any other type adds nothing to
                // the visible text.
                switch (faqNode.iNodeType) {
                    case 1:
                        builder.append(faqNode.sTextInfo);
                        break;
                    case 2:
                        appendLinkSpan(builder, faqNode.sTextInfo, spans, bounds, new LikeLinkSpan(this.mYiyaManager, faqNode.sExtraInfo, true, this.tipTitle), 2);
                        break;
                    case 3:
                        appendLinkSpan(builder, faqNode.sTextInfo, spans, bounds, new MediaLinkSpan(this.mYiyaManager, faqNode.sExtraInfo, true, this.tipTitle), 2);
                        break;
                    case 5:
                        appendLinkSpan(builder, faqNode.sTextInfo, spans, bounds, new FaqLinkListener(this.mYiyaManager, faqNode.sExtraInfo, rsp.iRequestType, true, this.tipTitle), 2);
                        break;
                }
            }
            // A decode failure or a null vecFaqNode posts nothing. An empty list still posts a
            // card, with empty text.
            this.mHandler.obtainMessage(0, new Object[]{builder.toString(), res.toString(), spans, bounds}).sendToTarget();
        }
    }

    // Appends the text and records its start and end offsets for the span.
    private static void appendLinkSpan(StringBuilder builder, String text, List<SpanHolder> spans, List<Integer> bounds, Object span, int priority) {
        // Offsets are taken before and after the append, so span i owns bounds 2i and 2i+1. For
        // example, after the plain text "Try ", appending "weather" records the pair 4 and 11.
        bounds.add(Integer.valueOf(builder.length()));
        builder.append(text);
        bounds.add(Integer.valueOf(builder.length()));
        spans.add(new SpanHolder(span, 2));
    }

    /**
     * Builds the greeting card from the decoded text and ranges, then adds it to the speak
     * container with the base mItemParams.
     */
    private void showGreetingTip(String text, List<SpanHolder> spans, List<Integer> bounds) {
        View root = View.inflate(this.mYiyaManager.context, R.layout.yiya_new_tip, null);
        YiyaNewTipTitle title = (YiyaNewTipTitle) root.findViewById(R.id.yiya_new_tip_title);
        title.setTipText(this.tipTitle);
        if (this.tipIconRes != 0) {
            title.setIcon(this.mYiyaManager.context.getResources().getDrawable(this.tipIconRes));
        }
        View tipMenuView = root.findViewById(R.id.yiya_tip_menu_view);
        tipMenuView.setOnClickListener(this);
        // The tag carries the tipType that was current when the view was built. onClick reads the
        // tag, not the field.
        tipMenuView.setTag(Integer.valueOf(this.tipType));
        TextView tip = (TextView) root.findViewById(R.id.yiya_new_tip_content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        if (spans != null) {
            int size = spans.size();
            for (int i = 0; i < size; i++) {
                // Spans are applied in list order using their paired offsets; bounds must hold two
                // entries per span. Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                builder.setSpan(spans.get(i).span, bounds.get(i * 2).intValue(), bounds.get((i * 2) + 1).intValue(), 17);
            }
        }
        // Without LinkMovementMethod, taps on the text are not passed to click spans. The
        // highlight color tints a link while it is pressed.
        tip.setMovementMethod(LinkMovementMethod.getInstance());
        tip.setHighlightColor(this.mYiyaManager.context.getResources().getColor(R.color.yiya_clickable_bg_color));
        tip.setText(builder);
        this.mYiyaManager.setPendingTextView(tip);
        this.mYiyaManager.getThemeManager().applyTheme(root);
        this.mYiyaManager.getSpeakContainer().addView(root, this.mItemParams);
    }

    /**
     * Shows the new-function card using entry times of new_function_tips. When times reaches the
     * array length, setText is skipped and the view keeps its layout text; with three entries,
     * times 0 to 2 show text and 3 or more do not.
     */
    public void setNewFunctionTips(int times) {
        Resources resources = this.mYiyaManager.context.getResources();
        String title = resources.getString(R.string.yiya_new_fun_title);
        Drawable icon = resources.getDrawable(R.drawable.yiya_new_fun_tip_icon);
        View root = View.inflate(this.mYiyaManager.context, R.layout.yiya_new_tip, null);
        YiyaNewTipTitle tipTitle = (YiyaNewTipTitle) root.findViewById(R.id.yiya_new_tip_title);
        tipTitle.setTipText(title);
        tipTitle.setIcon(icon);
        View tipMenuView = root.findViewById(R.id.yiya_tip_menu_view);
        tipMenuView.setOnClickListener(this);
        tipMenuView.setTag(Integer.valueOf(this.tipType));
        TextView tip = (TextView) root.findViewById(R.id.yiya_new_tip_content);
        String[] contents = resources.getStringArray(R.array.new_function_tips);
        if (times < contents.length) {
            tip.setText(contents[times]);
        }
        this.mYiyaManager.setPendingTextView(tip);
        this.mYiyaManager.getThemeManager().applyTheme(root);
        // Margins come from the main view dimensions, whereas showGreetingTip uses mItemParams.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int mainview_item_left_space = resources.getDimensionPixelSize(R.dimen.mainview_item_left_space);
        int top = resources.getDimensionPixelSize(R.dimen.mainview_top_space);
        int mainview_item_right_space = resources.getDimensionPixelSize(R.dimen.mainview_item_right_space);
        lp.setMargins(mainview_item_left_space, top, mainview_item_right_space, 0);
        this.mYiyaManager.getSpeakContainer().addView(root, lp);
    }

    @Override // com.tencent.yiya.scene.SceneHandler
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Object[] faqData = (Object[]) msg.obj;
                showGreetingTip((String) faqData[0], (List) faqData[2], (List) faqData[3]);
                return true;
            case 1:
                setNewFunctionTips(msg.arg1);
                return true;
            case 2:
                this.mYiyaManager.getMainView().refreshContent();
                return true;
            case 3:
                showAlarmTip((ReminderInfo) msg.obj);
                return true;
            default:
                return true;
        }
    }

    /**
     * Shows the reminder card: a clickable line with the time and reminder text, followed by a
     * date line that is not clickable.
     */
    private void showAlarmTip(ReminderInfo info) {
        Resources resources = this.mYiyaManager.context.getResources();
        String title = resources.getString(R.string.yiya_alarm_tip_title);
        Drawable icon = resources.getDrawable(R.drawable.yiya_new_history_tip_icon);
        View root = View.inflate(this.mYiyaManager.context, R.layout.yiya_new_tip, null);
        YiyaNewTipTitle yiyaNewTipTitle = (YiyaNewTipTitle) root.findViewById(R.id.yiya_new_tip_title);
        yiyaNewTipTitle.setTipText(title);
        yiyaNewTipTitle.setIcon(icon);
        View tipMenuView = root.findViewById(R.id.yiya_tip_menu_view);
        tipMenuView.setOnClickListener(this);
        tipMenuView.setTag(Integer.valueOf(this.tipType));
        TextView tip = (TextView) root.findViewById(R.id.yiya_new_tip_content);
        Calendar calendar = Calendar.getInstance();
        // tTime is in seconds; multiplying by 1000L gives milliseconds in long arithmetic, so 90
        // becomes 90000.
        calendar.setTimeInMillis(info.tTime * 1000L);
        // 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE, read in the default time zone.
        int hour24 = calendar.get(11);
        int minute = calendar.get(12);
        SpannableStringBuilder builder = new SpannableStringBuilder(AlarmDatabase.formatTime(hour24, minute));
        builder.append("  ").append(info.sRemindInfo);
        // The span is set before the newline and the date are appended. With flag 17, text added
        // at its end stays outside it, so only the first line is clickable.
        builder.setSpan(new AlarmClickSpan(this.mYiyaManager), 0, builder.length(), 17);
        builder.append("\n");
        builder.append(DateFormat.format(this.mYiyaManager.context.getString(R.string.yiya_alarm_date_format), info.tTime * 1000L));
        tip.setText(builder);
        tip.setMovementMethod(LinkMovementMethod.getInstance());
        this.mYiyaManager.setPendingTextView(tip);
        this.mYiyaManager.getThemeManager().applyTheme(root);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int mainview_item_left_space = resources.getDimensionPixelSize(R.dimen.mainview_item_left_space);
        int top = resources.getDimensionPixelSize(R.dimen.mainview_top_space);
        int mainview_item_right_space = resources.getDimensionPixelSize(R.dimen.mainview_item_right_space);
        lp.setMargins(mainview_item_left_space, top, mainview_item_right_space, 0);
        this.mYiyaManager.getSpeakContainer().addView(root, lp);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yiya_tip_menu_view:
                if (this.tipMenu != null) {
                    this.tipMenu.dismiss();
                } else {
                    this.tipMenu = new YiyaTipMenu(this.mYiyaManager);
                }
                this.tipMenu.setTipType(((Integer) v.getTag()).intValue());
                View action = (View) v.getParent().getParent();
                this.tipMenu.showAt(this.mYiyaManager.getSpeakContainer(), action);
                return;
            default:
                return;
        }
    }

    @Override // com.tencent.yiya.scene.SceneHandler
    public boolean onBackPressed() {
        if (this.tipMenu == null || !this.tipMenu.isShowing()) {
            return false;
        }
        this.tipMenu.dismiss();
        return true;
    }
}
