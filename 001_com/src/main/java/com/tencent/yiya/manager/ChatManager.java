/*
 * Builds the chat views and appends each to the speak container YiyaManager provides, all with the
 * same full-width layout and top margin, then scrolls the content to the bottom. Every answer goes
 * through showAnswerWithLinks. That method stores the text to read under the yiya_tag_read tag,
 * makes YiyaManager the click handler and hands the text to the TtsController. onSpeakStart and
 * onSpeakStop bracket speech and mark the newest view as speaking. There is a single cancel view:
 * each addCancelView replaces it, and dismiss and clear remove it.
 */
package com.tencent.yiya.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.util.FileHelper;
import com.tencent.yiya.view.CancelListener;
import com.tencent.yiya.view.SpanHolder;
import com.tencent.yiya.view.YiyaCancelView;
import com.tencent.yiya.view.YiyaSpeakView;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation in the panel: the user's words (YiyaSpeakView) and the assistant's answers
 * (text bubbles that read their text aloud on a tap), added to the panel's content in order. An
 * answer with a text to read is read when it appears (if reading is on). Runs on the main thread.
 */
public final class ChatManager {
    private final YiyaManager manager;
    /**
     * Lets showAnswerOnMain move work onto the main thread from any caller.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private YiyaCancelView cancelView;
    /**
     * The view marked at onSpeakStart and reset at onSpeakStop; null when the last child was not a
     * TextView.
     */
    private TextView speakingView;

    public ChatManager(YiyaManager manager) {
        this.manager = manager;
    }

    private Context context() {
        return manager.context;
    }

    private ViewGroup container() {
        return manager.getSpeakContainer();
    }

    private LinearLayout.LayoutParams itemParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = context().getResources().getDimensionPixelSize(R.dimen.mainview_top_space);
        return lp;
    }

    private void add(View view) {
        container().addView(view, itemParams());
        // The scroll is posted so it runs after the new child is laid out; scrolling at once would
        // stop short of it.
        manager.getContentScrollView().post(new Runnable() {
            @Override
            public void run() {
                manager.getContentScrollView().fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /** The user's words (textType: how they were given; 0 typed or spoken). */
    public YiyaSpeakView showMessage(String text, int textType) {
        YiyaSpeakView view = new YiyaSpeakView(context());
        view.setId(R.id.yiya_message);
        view.appendText(text, null, null);
        view.finishSpeaking();
        view.setTag(R.id.yiya_tag_read, text);
        add(view);
        return view;
    }

    /** The assistant's answer: print is shown, read (when given) is read aloud. */
    public TextView showAnswer(String print, String read) {
        return showAnswerWithLinks(print, read, null, null, false, true);
    }

    /** showAnswer from any thread. */
    public void showAnswerOnMain(final String print, final String read) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showAnswer(print, read);
            }
        });
    }

    /**
     * An answer with spans (SpanHolders) over the stretches in positions (start, end per span).
     * linksOnly: the text is only shown (not read); speak: read it when reading is on.
     */
    public TextView showAnswerWithLinks(String print, String read, List spans, List positions, boolean linksOnly,
            boolean speak) {
        TextView view = new TextView(context());
        view.setId(R.id.yiya_message);
        SpannableStringBuilder sb = new SpannableStringBuilder(print == null ? "" : print);
        if (spans != null && positions != null) {
            // Span i covers positions 2i to 2i+1, and the loop stops at whichever list runs out
            // first. Spans [s0, s1] with positions [0, 4, 6, 9] mark 0..4 and 6..9, while
            // positions [0, 4, 6] apply only s0. Positions beyond the text make setSpan throw
            // IndexOutOfBoundsException.
            for (int i = 0; i < spans.size() && 2 * i + 1 < positions.size(); i++) {
                SpanHolder h = (SpanHolder) spans.get(i);
                sb.setSpan(h.span, (Integer) positions.get(2 * i), (Integer) positions.get(2 * i + 1),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Set whenever both lists are given, even empty ones, so clickable spans respond to
            // taps.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        view.setText(sb);
        // A null or empty read falls back to the printed text: print "Sunny" with read null reads
        // "Sunny".
        String toRead = TextUtils.isEmpty(read) ? print : read;
        view.setTag(R.id.yiya_tag_read, toRead);
        view.setOnClickListener(manager);
        add(view);
        // Speech needs all four conditions: not linksOnly, speak requested, something to read, and
        // reading switched on. showAnswer passes speak true. The audio and voice views pass
        // linksOnly true and are never read.
        if (!linksOnly && speak && !TextUtils.isEmpty(toRead) && TtsController.isTtsEnabled()) {
            manager.getTtsController().speak(toRead);
        }
        return view;
    }

    /** An answer with one span over print[start, end). */
    public TextView showAnswerWithLinks(String print, String read, SpanHolder span, int start, int end,
            boolean linksOnly, boolean speak) {
        List<Object> spans = new ArrayList<Object>(1);
        spans.add(span);
        List<Integer> positions = new ArrayList<Integer>(2);
        positions.add(start);
        positions.add(end);
        return showAnswerWithLinks(print, read, spans, positions, linksOnly, speak);
    }

    // ---- as the scene handlers build their answers ----

    public View addTextMessage(String message, String voice) {
        return showAnswer(message, voice);
    }

    /** An answer that plays its voice (a recording's path) when tapped or shown. */
    public View addAudioMessage(String message, String audioPath) {
        TextView view = showAnswerWithLinks(message, null, null, null, true, false);
        // Clears the read tag the shared builder set from message, so this view carries only its
        // audio path.
        view.setTag(R.id.yiya_tag_read, null);
        view.setTag(R.id.yiya_tag_audio, audioPath);
        return view;
    }

    /** A recording of the given length (seconds), played on a tap. */
    public View createVoiceView(String title, int duration) {
        // The label puts two spaces and a double quote around the length: "Memo" with 12 gives
        // "Memo  12\"".
        TextView view = showAnswerWithLinks(title + "  " + duration + "\"", null, null, null, true, false);
        view.setTag(R.id.yiya_tag_read, null);
        return view;
    }

    public Typeface getTypeface(Context context) {
        return FileHelper.loadTypeface(context);
    }

    /** Fades a new card in (type 1: the scene's card). */
    public void animate(View view, int type) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(300L).start();
    }

    public YiyaCancelView addCancelView(int msgResId, CancelListener listener) {
        // Only one cancel view exists at a time, so an earlier one is taken off the panel first.
        dismissCancelView();
        cancelView = new YiyaCancelView(context());
        cancelView.setMessage(context().getString(msgResId));
        cancelView.setCancelListener(listener);
        add(cancelView);
        return cancelView;
    }

    public void dismissCancelView() {
        // The parent check covers a view that is already detached, for example after the container
        // was emptied.
        if (cancelView != null && cancelView.getParent() != null) {
            ((ViewGroup) cancelView.getParent()).removeView(cancelView);
        }
        cancelView = null;
    }

    // ---- reading aloud ----

    public void onSpeakStart() {
        int n = container().getChildCount();
        // Only the newest child is considered. A YiyaSpeakView gets the speaking state; any other
        // TextView is just remembered.
        speakingView = n > 0 && container().getChildAt(n - 1) instanceof TextView
                ? (TextView) container().getChildAt(n - 1) : null;
        if (speakingView instanceof YiyaSpeakView) {
            ((YiyaSpeakView) speakingView).setSpeaking(true);
        }
    }

    public void onSpeakStop() {
        if (speakingView instanceof YiyaSpeakView) {
            ((YiyaSpeakView) speakingView).setSpeaking(false);
        }
        speakingView = null;
    }

    /** The conversation is emptied. */
    public void clear() {
        // Runs before removeAllViews so the cancelView field is reset too, rather than left
        // pointing at a removed view.
        dismissCancelView();
        container().removeAllViews();
    }

    /** Whatever waits for the user's word (a pending action) goes away. */
    public void dismiss() {
        dismissCancelView();
    }
}
