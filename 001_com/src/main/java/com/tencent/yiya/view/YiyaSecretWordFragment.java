/*
 * Lets the user add or change one secret word paired with a real word: the secret word is spoken
 * and shown in the status text, and the real word is typed into the edit box. Recorded voice goes
 * out as a command-1 request, and its dictated text comes back as op 66 to fill the status text;
 * check, add and modify requests go out as command 2 and come back as op 65. Recorder and network
 * callbacks reach the views by sending messages to a main-looper Handler, while recordState moves
 * between idle, recording and dealing. When the view is destroyed, the listener is told to save
 * the submitted pair if the server confirmed it, and to clear its selection otherwise.
 */
package com.tencent.yiya.view;

import TIRI.SecretWordPair;
import TIRI.SecretWordRsp;
import TIRI.YiyaRsp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;
import com.tencent.remote.wup.model.WupConfigModel;
import com.tencent.settings.SettingPagedView;
import com.tencent.yiya.YiyaLoadingDialog;
import com.tencent.yiya.manager.WupErrorCallback;
import com.tencent.yiya.manager.YiyaWupManager;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.voice.VoiceRecordCallback;
import com.tencent.yiya.voice.VoiceRecorder;

import qrom.component.log.QRomLog;

/**
 * Implements Runnable so this same instance can be posted and removed as the status blink loop,
 * and Handler.Callback so every MSG_* code goes through handleMessage.
 */
public class YiyaSecretWordFragment extends YiyaBaseFragment implements DialogInterface.OnCancelListener,
        Handler.Callback, View.OnClickListener, TextView.OnEditorActionListener, VoiceRecordCallback, WupErrorCallback, Runnable {
    /**
     * Callbacks send these codes so that view changes run in handleMessage on the main looper.
     */
    private static final int MSG_STOP_RECORDING = 2;
    private static final int MSG_QUIT = 3;
    private static final int MSG_CLEAR_STATUS = 4;
    private static final int MSG_SHOW_STATUS = 5;
    private static final int MSG_TOAST = 6;
    private static final int MSG_UPDATE_DISPLAY = 7;
    private static final int MSG_START_DEALING = 8;
    /**
     * A recording moves from IDLE to RECORDING on start. When the audio is finished,
     * MSG_STOP_RECORDING resets it to IDLE and MSG_START_DEALING then sets DEALING while the voice
     * request is pending. Any stop returns it to IDLE.
     */
    private static final int RECORD_STATE_IDLE = 0;
    private static final int RECORD_STATE_RECORDING = 1;
    private static final int RECORD_STATE_DEALING = 2;
    private Handler handler;

    private EditText wordEdit;
    private TextView statusText;
    private TextView titleView;
    View clearButton;

    /**
     * Flipped on each run() tick; it starts true, so the first tick paints the normal colour.
     */
    private boolean blinkOn = true;
    private YiyaWupManager wupManager;
    private VoiceRecorder voiceRecorder;
    private YiyaLoadingDialog loadingDialog;

    /**
     * The host window's soft input mode from before adjust-pan was set; onDestroyView puts it
     * back.
     */
    private int originalSoftInputMode;
    private SecretWordCallback listener;
    private SettingViewHolder settingViewHolder;
    private int recordState = RECORD_STATE_IDLE;

    /**
     * 0 means add, 1 means modify, and -1 means the type is unknown until the check response; case
     * 5 of handleSecretWordRsp rewrites it.
     */
    private int operType = 0;
    /**
     * Read from the views at submit time, and these are what the listener receives on save.
     * secretWord and realWord keep the pair the screen was opened or checked with, which the
     * modify request sends as the old pair.
     */
    private String inputSecretWord;
    private String inputRealWord;
    private String secretWord;
    private String realWord;
    /**
     * Set only when the server answers an add or modify with iSubCmd 0; onDestroyView uses it to
     * choose between saveSecretWord and clearSelection.
     */
    private boolean resultSaved = false;

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle savedInstanceState) {
        View root = li.inflate(R.layout.yiya_secret_word_modify, null);
        settingViewHolder = new SettingViewHolder(root);
        clearButton = root.findViewById(R.id.yiya_secret_clear_btn);
        root.findViewById(R.id.yiya_secret_word_commit_button).setOnClickListener(this);
        clearButton.setOnClickListener(this);
        View titleContainer = root.findViewById(R.id.yiya_setting_title_view);
        titleContainer.findViewById(R.id.yiya_setting_back).setOnClickListener(this);
        titleView = (TextView) titleContainer.findViewById(R.id.yiya_setting_title);
        bindHints(root);
        Activity activity = getActivity();
        Window window = activity.getWindow();
        // Saved before the mode is changed so that onDestroyView can restore it.
        originalSoftInputMode = window.getAttributes().softInputMode;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        wordEdit = (EditText) root.findViewById(R.id.yiya_secret_word_eidt);
        wordEdit.setOnClickListener(this);
        wordEdit.setOnEditorActionListener(this);
        wordEdit.addTextChangedListener(new SecretWordTextWatcher(this));
        statusText = (TextView) root.findViewById(R.id.yiya_secret_word_add_text);
        statusText.setOnClickListener(this);
        loadingDialog = new YiyaLoadingDialog(activity);
        loadingDialog.setOnCancelListener(this);
        // Bound to the main looper, so messages sent from recorder or network callbacks are
        // handled on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
        WupConfigModel config = WupConfigModel.getInstance();
        wupManager = new YiyaWupManager();
        // This fragment is passed as the callback, so results arrive in onResponse and onError
        // below.
        wupManager.start(config.getServerList(6), config.getGuid(), LauncherApp.getInstance(), this);
        voiceRecorder = new VoiceRecorder();
        voiceRecorder.setCallback(this);
        Bundle arguments = getArguments();
        // Missing strings become empty. Without arguments, both words stay null and operType stays
        // 0, which means add.
        if (arguments != null) {
            secretWord = arguments.getString("secret_word_key");
            if (secretWord == null) {
                secretWord = "";
            }
            realWord = arguments.getString("real_word_key");
            if (realWord == null) {
                realWord = "";
            }
            operType = arguments.getInt("oper_type_key", 0);
        }
        attachContentView(root);
        // -1 means the current secret word has to be queried first
        if (operType == -1) {
            sendCheckRequest();
        } else {
            // The type is already known, so the screen is filled straight from the arguments: real
            // word in the edit box, secret word in the status text.
            titleView.setText(getTitleForType(operType));
            wordEdit.setText(realWord);
            statusText.setText(secretWord);
        }
        return rootView;
    }

    /**
     * Each hint string and its example share one appearance span over the whole text.
     */
    private void bindHints(View root) {
        Activity activity = getActivity();
        // bind command hint
        String hint = getString(R.string.yiya_secret_word_hint_command);
        SpannableStringBuilder placeHolder = new SpannableStringBuilder(hint);
        placeHolder.append(getString(R.string.yiya_secret_word_edit_example));
        placeHolder.setSpan(new TextAppearanceSpan(activity, R.style.YiyaSecretHintOneApperance),
                0, placeHolder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) root.findViewById(R.id.yiya_secret_word_edit_hint)).setText(placeHolder);
        // bind add hint
        hint = getString(R.string.yiya_secret_word_hint_add);
        placeHolder = new SpannableStringBuilder(hint);
        placeHolder.append(getString(R.string.yiya_secrte_word_add_example));
        placeHolder.setSpan(new TextAppearanceSpan(activity, R.style.YiyaSecretHintOneApperance), 0, placeHolder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) root.findViewById(R.id.yiya_secret_word_add_hint)).setText(placeHolder);
        TextView tipsView = (TextView) root.findViewById(R.id.yiya_secret_word_tips);
        placeHolder = new SpannableStringBuilder(getString(R.string.yiya_secret_word_note));
        placeHolder.setSpan(new TextAppearanceSpan(activity, R.style.YiyaSecretWordTipsTextAppearance), 0, placeHolder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Appended after setSpan, so the tips text keeps the default style; the span's exclusive
        // end keeps it from growing over the appended part.
        placeHolder.append(getString(R.string.yiya_secret_word_tips));
        tipsView.setText(placeHolder);
    }

    /**
     * The title is chosen from the operType field; any type other than 0 or 1 gives null.
     */
    private String getTitleForType(int oper) {
        String title = null;
        switch (operType) {
        case 0:
            title = getString(R.string.yiya_secret_word_add_title);
            break;
        case 1:
            title = getString(R.string.yiya_secret_word_modify_title);
            break;
        default:
            break;
        }
        return title;
    }

    /**
     * Asks the server which pair, if any, exists for secretWord. The answer returns as op 65 with
     * iOperCmd 5, and the loading dialog stays up until then; cancelling the dialog leaves the
     * screen.
     */
    private void sendCheckRequest() {
        com.qq.jce.wup.UniPacket reqStruct = PosterPreloader.buildCheckRequest(secretWord, wupManager.getClientId());
        wupManager.pushOperation(2, reqStruct, 0L);
        loadingDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Activity activity = getActivity();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(wordEdit.getWindowToken(), 0);
        // restore the original soft input mode
        activity.getWindow().setSoftInputMode(originalSoftInputMode);
        // The reported pair is the one read at submit time, which may differ from what the views
        // show now.
        if (listener != null) {
            if (resultSaved) {
                listener.saveSecretWord(inputSecretWord, inputRealWord, operType);
            } else {
                listener.clearSelection();
            }
        }
        if (voiceRecorder != null) {
            voiceRecorder.cancel();
            voiceRecorder.release();
        }
        if (wupManager != null) {
            wupManager.stop();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Drops pending status updates and stops the blink loop before the views go away.
        if (handler != null) {
            handler.removeMessages(MSG_SHOW_STATUS);
            handler.removeCallbacks(this);
        }
    }

    /**
     * A null listener skips the save or clear report in onDestroyView.
     */
    public final void setListener(SecretWordCallback listener) {
        this.listener = listener;
    }

    private void showStatus(String status, int color) {
        statusText.setTextColor(color);
        statusText.setText(status);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.yiya_secret_word_eidt:
            // Tapping the edit box ends any voice capture. When idle, only the blink loop is
            // stopped; otherwise the status text is also wiped.
            if (recordState == RECORD_STATE_IDLE) {
                // stop the blinking status text
                handler.removeCallbacks(this);
            } else {
                clearStatus();
            }
            stopRecording();
            break;
        case R.id.yiya_secret_clear_btn:
            wordEdit.setText("");
            break;
        case R.id.yiya_secret_word_add_text:
            toggleRecording();
            break;
        case R.id.yiya_secret_word_commit_button:
            // While recording or waiting for dictation, the commit button cancels instead of
            // submitting.
            if (recordState != RECORD_STATE_IDLE) {
                stopRecording();
                clearStatus();
            } else {
                submit();
            }
            break;
        case R.id.yiya_setting_back:
            Activity activity = getActivity();
            if (activity != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(wordEdit.getWindowToken(), 0);
                // Quitting is delayed 400 ms so the keyboard can hide first. The back view becomes
                // unclickable so repeated taps do not queue more quit messages.
                handler.sendEmptyMessageDelayed(MSG_QUIT, 400L);
                v.setClickable(false);
            }
            break;
        default:
            break;
        }
    }

    // start/stop recording
    private void toggleRecording() {
        // Tapping the status text starts recording when idle and cancels it in any other state.
        if (recordState == RECORD_STATE_IDLE) {
            Activity activity = getActivity();
            if (activity != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(wordEdit.getWindowToken(), 0);
                startRecording();
                showRecordingTip();
            }
        } else {
            // In the dealing state the voice request is already queued, so pending requests are
            // cancelled along with the recorder.
            if (recordState == RECORD_STATE_DEALING) {
                wupManager.cancelPendingMessages();
            }
            stopRecording();
            clearStatus();
        }
    }

    /**
     * Both texts must be non-empty; for example, a typed real word with no spoken secret word only
     * shows the input-tip toast. Type 0 sends an add, and type 1 sends a modify carrying both the
     * old and the new pair. Any other type, such as -1 after a check that found nothing, returns
     * without a request or dialog.
     */
    private void submit() {
        inputSecretWord = statusText.getText().toString();
        inputRealWord = wordEdit.getText().toString();
        if (TextUtils.isEmpty(inputSecretWord) || TextUtils.isEmpty(inputRealWord)) {
            String tip = getString(R.string.yiya_secret_word_input_tip);
            handler.sendMessage(Message.obtain(handler, MSG_TOAST, tip));
            return;
        }
        com.qq.jce.wup.UniPacket reqStruct;
        switch (operType) {
        case 0:
            reqStruct = PosterPreloader.buildAddRequest(inputSecretWord, inputRealWord, wupManager.getClientId());
            wupManager.pushOperation(2, reqStruct, 0L);
            break;
        case 1:
            reqStruct = PosterPreloader.buildModifyRequest(secretWord, realWord, inputSecretWord,
                    inputRealWord, wupManager.getClientId());
            wupManager.pushOperation(2, reqStruct, 0L);
            break;
        default:
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * When the recorder is gone, this does nothing and leaves the state unchanged.
     */
    private void startRecording() {
        if (voiceRecorder != null) {
            recordState = RECORD_STATE_RECORDING;
            voiceRecorder.startRecord();
        }
    }

    /**
     * Called from several paths; whenever a recorder exists it resets the state to IDLE, even if
     * nothing was recording.
     */
    private void stopRecording() {
        if (voiceRecorder != null) {
            recordState = RECORD_STATE_IDLE;
            voiceRecorder.stopRecord();
        }
    }

    /**
     * Starts the blink loop in run(). The loop keeps reposting itself until clearStatus, a
     * dictation result, a tap on the edit box or teardown removes it.
     */
    private void showRecordingTip() {
        statusText.setText(getString(R.string.yiya_voice_recording_tip));
        handler.post(this);
    }

    private void clearStatus() {
        statusText.setText("");
        handler.removeCallbacks(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (actionId) {
        // IME_NULL is what the Enter key on a hardware keyboard reports. Both actions hide the
        // keyboard and are consumed.
        case EditorInfo.IME_NULL:
        case EditorInfo.IME_ACTION_DONE:
            Activity activity = getActivity();
            if (activity != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(wordEdit.getWindowToken(), 0);
            }
            handled = true;
            break;
        default:
            break;
        }
        return handled;
    }

    @Override
    public final void onRecordFinished(byte[] data) {
        // The order matters: STOP sets IDLE and then START_DEALING sets DEALING, so the state ends
        // as DEALING while the request runs.
        handler.sendEmptyMessage(MSG_STOP_RECORDING);
        handler.sendEmptyMessage(MSG_START_DEALING);
        // Sent as command 1; the reply arrives in handleRsp as op 66 dictation text.
        com.qq.jce.wup.UniPacket reqStruct = PosterPreloader.buildVoiceRequest(null, data, wupManager.getClientId(), 25);
        wupManager.pushOperation(1, reqStruct, 0L);
    }

    @Override
    public final void onRecordError(int errorType) {
        // Every error type resets the state, but only codes 10 and 12 clear the status and show a
        // toast; other codes leave the tip and the blink loop running.
        stopRecording();
        // clear the status and display a tip for timeout and too long speech
        Activity activity = getActivity();
        if (activity != null) {
            String tip;
            switch (errorType) {
            case 10:
                handler.sendEmptyMessage(MSG_CLEAR_STATUS);
                tip = getString(R.string.yiya_system_voice_timeout);
                handler.obtainMessage(MSG_TOAST, tip).sendToTarget();
                break;
            case 12:
                handler.sendEmptyMessage(MSG_CLEAR_STATUS);
                tip = getString(R.string.yiya_system_voice_speech_too_long);
                handler.obtainMessage(MSG_TOAST, tip).sendToTarget();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Volume, start and cancel events need no handling on this screen.
     */
    @Override
    public final void onVolumeChanged(int volume) {}

    @Override
    public final void onRecordStarted() {}

    @Override
    public final void onRecordCanceled() {}

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after the fragment has left its activity are dropped. True is
        // returned in every case, so the Handler does no further dispatch.
        Activity activity = getActivity();
        if (activity != null) {
            switch (msg.what) {
            case MSG_STOP_RECORDING:
                stopRecording();
                break;
            case MSG_SHOW_STATUS:
                showStatus((String) msg.obj, getResources().getColor(R.color.yiya_content_text_color));
                break;
            case MSG_CLEAR_STATUS:
                clearStatus();
                break;
            case MSG_TOAST:
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case MSG_QUIT:
                activity.onBackPressed();
                break;
            case MSG_START_DEALING:
                recordState = RECORD_STATE_DEALING;
                statusText.setText(getString(R.string.yiya_voice_deal_tip));
                break;
            // The title is null when the check found nothing, and that leaves the title view
            // empty.
            case MSG_UPDATE_DISPLAY:
                wordEdit.setText(realWord);
                statusText.setText(secretWord);
                titleView.setText((String) msg.obj);
                break;
            default:
                break;
            }
        }
        return true;
    }

    @Override
    public void run() {
        if (statusText != null) {
            Resources res = getResources();
            if (blinkOn) {
                statusText.setTextColor(res.getColor(R.color.yiya_content_text_color));
            } else {
                statusText.setTextColor(res.getColor(R.color.yiya_button_disabled_color));
            }
            blinkOn = !blinkOn;
            handler.postDelayed(this, 400L);
        }
    }

    @Override
    public final void onResponse(byte[] data, int command) {
        // Only commands 1 (voice) and 2 (secret word) are handled, and only when the decoded
        // packet has a positive request id and a YiyaRsp under "stRsp"; anything else is ignored.
        com.qq.jce.wup.UniPacket respStruct = YiyaWupManager.decodeResponse(data);
        if (respStruct != null) {
            switch (command) {
            case 1:
            case 2:
                if (respStruct.getRequestId() > 0) {
                    YiyaRsp rsp = (YiyaRsp) respStruct.get("stRsp");
                    if (rsp != null) {
                        handleRsp(rsp);
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public final void onError(int requestLabel, int command) {
        // The dialog is dismissed for every command; only commands 1 and 2 reset the status and
        // show the network error.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        switch (command) {
        case 1:
        case 2:
            // stop recording and display common error tip
            handler.sendEmptyMessageDelayed(MSG_CLEAR_STATUS, 400L);
            handler.sendEmptyMessageDelayed(MSG_STOP_RECORDING, 400L);
            Activity activity = getActivity();
            if (activity != null) {
                handler.obtainMessage(MSG_TOAST, activity.getString(R.string.error_network)).sendToTarget();
            }
            break;
        default:
            break;
        }
    }

    private void handleRsp(YiyaRsp rsp) {
        // Op 65 carries a secret-word result and op 66 carries dictated text.
        switch (rsp.iOpCMD) {
        case 65:
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            handleSecretWordRsp(rsp);
            break;
        case 66:
            QRomLog.d(getClass().getSimpleName(), "dictate mode : " + rsp.sOStr);
            stopRecording();
            // The blink loop is removed here directly and the text is set through the handler. An
            // empty result still replaces the recording tip with an empty status before the toast.
            handler.removeCallbacks(this);
            if (!TextUtils.isEmpty(rsp.sOStr)) {
                handler.sendMessage(Message.obtain(handler, MSG_SHOW_STATUS, rsp.sOStr));
            } else {
                handler.sendMessage(Message.obtain(handler, MSG_SHOW_STATUS, ""));
                String tip = getString(R.string.yiya_secret_word_input_empty);
                handler.obtainMessage(MSG_TOAST, tip).sendToTarget();
            }
            break;
        default:
            break;
        }
    }

    private void handleSecretWordRsp(YiyaRsp rsp) {
        SecretWordRsp swRsp = new SecretWordRsp();
        // If decoding fails, nothing happens beyond the dialog already being dismissed.
        boolean decodeRet = PosterPreloader.decode(swRsp, rsp.vcRes);
        if (decodeRet) {
            String title;
            switch (swRsp.iOperCmd) {
            case 1:
            case 2:
                // show tip and exit if request succeeded
                handler.sendMessage(Message.obtain(handler, MSG_TOAST, swRsp.sTips));
                // iSubCmd 0 marks success, and only then is resultSaved set and the screen closed,
                // so onDestroyView reports the pair. On failure the tip is still shown and the
                // user can edit and retry.
                if (swRsp.iSubCmd == 0) {
                    resultSaved = true;
                    handler.sendEmptyMessage(MSG_QUIT);
                }
                break;
            // Check result. iSubCmd 0 with an entry loads the existing pair and switches to
            // modify. Any other iSubCmd with an entry switches to add, putting that entry's
            // sSecretWord into the real-word box and leaving the secret word blank. With no
            // entries, operType keeps its value, which is -1 when the screen was opened for a
            // check.
            case 5:
                title = null;
                int size = swRsp.vecSecretWord.size();
                if (swRsp.iSubCmd == 0) {
                    if (size > 0) {
                        SecretWordPair pair = swRsp.vecSecretWord.get(0);
                        secretWord = pair.sSecretWord;
                        realWord = pair.sRealWord;
                        operType = 1;
                        title = getString(R.string.yiya_secret_word_modify_title);
                    }
                } else {
                    if (size > 0) {
                        realWord = swRsp.vecSecretWord.get(0).sSecretWord;
                        secretWord = "";
                        operType = 0;
                        title = getString(R.string.yiya_secret_word_add_title);
                    }
                }
                // update display
                handler.sendMessage(Message.obtain(handler, MSG_UPDATE_DISPLAY, title));
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (wupManager != null) {
            wupManager.cancelPendingMessages();
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

}
