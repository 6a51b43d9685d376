/*
 * Shows one recognized voice query as text and lets the user edit and resend it; bind must come
 * first, since every click path uses the manager. Tapping the text swaps it for an editor inflated
 * from a ViewStub and filled with the current text. Confirming, by button or editor action, stops
 * recording, hides the keyboard and has the handler deliver message 0 after 400 ms; cancelling
 * delivers message 1. Message 0 keeps the edited text, shows it again and resends it: views below
 * this one in the manager's container are removed, pending data and the voice service are
 * cancelled, and a text request goes out or no-network tips are shown.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.NetworkManager;
import com.tencent.yiya.manager.YiyaManager;

/**
 * 显示语音信息
 */
public class YiyaVoiceMessageView extends FrameLayout implements Handler.Callback, TextWatcher,
        View.OnClickListener, TextView.OnEditorActionListener {
    private YiyaManager manager;

    /**
     * A non-zero mode shows the view in the selected state.
     */
    private int voiceMode;
    private CharSequence voiceContent;

    private TextView voiceText;
    private View modifyRoot;
    private TextView confirmButton;
    private View cancelButton;
    private EditText editText;

    private ViewRemoveListener callback;

    private Handler handler;

    public YiyaVoiceMessageView(Context context) {
        super(context);
    }

    public YiyaVoiceMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YiyaVoiceMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        voiceText = (TextView) findViewById(R.id.yiya_voice_text);
        voiceText.setOnClickListener(this);

        // Bound to the main looper so the delayed messages change views on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yiya_voice_text:
                // Editing prepares the manager for input and resets the view helper before the
                // editor appears.
                manager.prepareInput();
                manager.getViewHelper().reset();
                voiceText.setVisibility(View.GONE);
                showModifyLayout();
                editText.setText(voiceContent);
                // When the current text equals the no-input placeholder it is selected whole, so
                // typing replaces it.
                if (manager.context.getResources().getString(R.string.yiya_no_input)
                        .equals(voiceContent)) {
                    editText.selectAll();
                }
                InputMethodManager imm = (InputMethodManager) manager.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
                manager.getStatisticsManager().report(32);
                break;
            case R.id.yiya_voice_congfig_button:
                // Empty text is not sent; afterTextChanged also disables the button in that case.
                if (!TextUtils.isEmpty(editText.getText())) {
                    manager.getVoiceController().stopRecording();
                    hideKeyboard();
                    // The switch back and the send happen 400 ms later, after the keyboard hide is
                    // requested.
                    handler.sendEmptyMessageDelayed(0, 400);
                    manager.getStatisticsManager().report(33);
                }
                break;
            case R.id.yiya_voice_cancel_button:
                hideKeyboard();
                handler.sendEmptyMessageDelayed(1, 400);
                break;
            default:
                break;
        }
    }

    /**
     * Removes every child after this view in the manager's container. For example, at index 2 of 5
     * children it removes indexes 3 and 4; as the last child, or when not in the container, it
     * removes nothing.
     */
    private void removeFollowingViews() {
        ViewGroup container = manager.getContainer();
        int index = container.indexOfChild(this);
        if (index != -1) {
            // 依次删除自己下面的view
            int count = container.getChildCount();
            if ((index < count - 1)) {
                container.removeViews(index + 1, count - 1 - index);
            }
        }

    }

    /**
     * Clears what followed this query, tells the callback to cancel its data and cancels the voice
     * service before checking the network. Without a network only tips are shown; with one the
     * manager is prepared and a request built from the text and poster size is sent with id 3.
     */
    private void sendVoiceText(String text) {
        removeFollowingViews();
        if (null != callback) {
            callback.cancelData();
        }
        Context context = manager.context;
        manager.getVoiceService().cancel();
        boolean isConnected = NetworkManager.isNetworkAvailable(context);
        if (!isConnected) {
            Resources res = context.getResources();
            String title = res.getString(R.string.yiya_no_net_tips_print);
            String content = res.getString(R.string.yiya_no_net_tips_read);
            manager.getViewHelper().showTips(title, content);
        } else {
            manager.prepareRequest();
            com.qq.jce.wup.UniPacket voiceRequest = PosterPreloader.buildTextRequest(text, manager.getPosterSize(), 10000, 0);
            manager.sendRequest(3, voiceRequest);
        }
    }

    /**
     * Keeps the manager, text and mode, installs the caller's long-click listener and shows the
     * text in the matching selected state.
     */
    public final void bind(YiyaManager context, String text, int mode, View.OnLongClickListener listener) {
        manager = context;
        voiceContent = text;
        voiceMode = mode;
        voiceText.setOnLongClickListener(listener);
        showText(text);
    }

    /**
     * The stub is found only on the first call, since inflating replaces it; later calls reuse the
     * fields set then, and the editor's listeners are attached once.
     */
    private void showModifyLayout() {
        View inflated;

        ViewStub stub = (ViewStub) findViewById(R.id.yiya_voice_modify_Stub);
        if (stub != null) {
            inflated = stub.inflate();

            modifyRoot = inflated.findViewById(R.id.yiya_voice_modify_root);
            cancelButton = inflated.findViewById(R.id.yiya_voice_cancel_button);
            cancelButton.setOnClickListener(this);

            confirmButton = (TextView) inflated.findViewById(R.id.yiya_voice_congfig_button);
            confirmButton.setOnClickListener(this);

            editText = (EditText) inflated.findViewById(R.id.yiya_voice_modify_edit);
            editText.setOnEditorActionListener(this);
            editText.addTextChangedListener(this);
        }

        modifyRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the editor's window token, so the editor must already be inflated.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) manager.context
                .getSystemService("input_method");
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void showText(CharSequence text) {
        boolean selected = voiceMode != 0;
        setSelected(selected);

        voiceText.setText(text);
    }

    /**
     * Freezes the view as plain text: the stored content is shown again, the click listener on the
     * text is removed and the editor, if ever inflated, is hidden.
     */
    public final void resetToText() {
        voiceText.setText(voiceContent);
        setEnabled(false);
        setClickable(false);
        voiceText.setOnClickListener(null);
        voiceText.setVisibility(View.VISIBLE);
        if (modifyRoot != null) {
            modifyRoot.setVisibility(View.GONE);
        }
    }

    public final String getText() {
        // Null content gives null rather than a string.
        return voiceContent == null ? null : voiceContent.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Handler.Callback#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Message 0 adopts the editor's text as the content and sends it; message 1 only restores
        // the text view. Every message is reported handled.
        switch (msg.what) {
            case 0:
                voiceContent = editText.getText();
                showText(voiceContent);
                voiceText.setVisibility(View.VISIBLE);
                modifyRoot.setVisibility(View.GONE);
                sendVoiceText(voiceContent.toString());
                break;
            case 1:
                voiceText.setVisibility(View.VISIBLE);
                modifyRoot.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    public final int getVoiceMode() {
        return voiceMode;
    }

    /**
     * 设置回调
     *
     * @param l callback
     */
    public final void setCallback(ViewRemoveListener l) {
        callback = l;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
     * int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int,
     * int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /*
     * (non-Javadoc)
     *
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the confirm button in step with the editor: disabled with the empty-text colors
        // when empty, enabled otherwise. The setText in onClick also triggers this, so the button
        // matches the prefilled text.
        if (confirmButton != null) {
            boolean enabled = (s.length() > 0);
            confirmButton.setEnabled(enabled);
            int resId = enabled ? R.color.yiya_button_text_selector
                    : R.color.yiya_voice_button_empty_text_selector;
            ColorStateList colorList = getResources().getColorStateList(resId);
            confirmButton.setTextColor(colorList);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.TextView.OnEditorActionListener#
     * onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action ids 0 and 6 are EditorInfo.IME_ACTION_UNSPECIFIED and IME_ACTION_DONE; either
        // submits like the confirm button. It returns true only when non-empty text was submitted,
        // leaving other actions to default handling.
        boolean success = false;
        switch (actionId) {
            case 0:
            case 6:
                if (!TextUtils.isEmpty(editText.getText())) {
                    manager.getVoiceController().stopRecording();
                    hideKeyboard();
                    handler.sendEmptyMessageDelayed(0, 400);
                    manager.getStatisticsManager().report(33);
                    success = true;
                }
                break;
        }
        return success;
    }
}
