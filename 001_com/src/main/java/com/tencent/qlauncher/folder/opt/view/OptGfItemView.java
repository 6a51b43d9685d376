/*
 * A message row with a title, a highlighted count line, content text, an icon and a "get" button.
 * create inflates the row layout, and onFinishInflate binds the subviews and attaches a
 * GfButtonClickListener to the button. setMsg fills the texts and requests the icon by URL through
 * the folder manager, which reports back via the shared GfImageLoadCallback. The icon, msg and
 * listener fields are package-private, so other classes in this package can reach them.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.folder.opt.FolderOptManager;
import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.ImageLoadCallback;

public class OptGfItemView extends RelativeLayout {
    private final Object lock = new Object();
    ImageView icon;
    private TextView titleView;
    private TextView gfNumView;
    private TextView contentView;
    private Button btnGet;
    private String iconUrl;

    FolderOptMsg msg;
    OptMsgListener listener;

    private ImageLoadCallback imageCallback = new GfImageLoadCallback(this);

    public OptGfItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OptGfItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptGfItemView(Context context) {
        this(context, null);
    }

    public static OptGfItemView create(Context context) {
        // Inflated with a null root, so the layout's root element must be an OptGfItemView for the
        // cast to succeed.
        return (OptGfItemView) inflate(context, R.layout.layout_folder_opt_gf_item_view, null);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();

        icon = (ImageView) findViewById(R.id.iv);
        titleView = (TextView) findViewById(R.id.tv_title);
        gfNumView = (TextView) findViewById(R.id.tv_gf_num);
        contentView = (TextView) findViewById(R.id.tv_content);
        btnGet = (Button) findViewById(R.id.btn_get);
        // The listener is created once per inflated row; setListener only swaps the listener field
        // it can read.
        btnGet.setOnClickListener(new GfButtonClickListener(this));
    }

    public final void setMsg(FolderOptMsg msg) {
        // Comparison is by identity: passing the same message object again skips all rebinding,
        // even if its fields changed since.
        if (this.msg != msg) {
            this.msg = msg;
            titleView.setText(this.msg.getTitle());

            Resources resources = getResources();
            // The count text is the task count followed by the unit string; the prefix and suffix
            // strings wrap it.
            String numStr =
                    this.msg.getTaskCount() + resources
                            .getString(R.string.folder_opt_gf_num_unit_text);
            String numStrPre = resources.getString(R.string.folder_opt_gf_num_text_pre);
            String numStrPost = resources.getString(R.string.folder_opt_gf_num_text_post);
            // Span offsets select only the count and its unit. With a 3-char prefix and a numStr
            // of "12" plus a 1-char unit, the span covers indices 3 to 6.
            int numStrPreLen = numStrPre.length();
            int numStrLen = numStr.length();

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(numStrPre);
            builder.append(numStr);
            builder.append(numStrPost);

            ForegroundColorSpan span =
                    new ForegroundColorSpan(resources
                            .getColor(R.color.folder_opt_gf_item_num_text_color));

            builder.setSpan(span, numStrPreLen, numStrPreLen + numStrLen,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            gfNumView.setText(builder);

            contentView.setText(this.msg.getContent());

            // The icon loads only when the URL differs from the last one. An unchanged URL keeps
            // the current image, and an empty URL is stored but loadIcon skips it.
            if (!TextUtils.equals(iconUrl, this.msg.getIconUrl())) {
                iconUrl = this.msg.getIconUrl();
                loadIcon();
            }
        }
    }

    public final void setListener(OptMsgListener listener) {
        this.listener = listener;
    }

    private void loadIcon() {
        synchronized (lock) {
            if (!TextUtils.isEmpty(iconUrl)) {
                FolderOptManager.getInstance(getContext()).loadIcon(iconUrl, imageCallback);
            }
        }
    }
}
