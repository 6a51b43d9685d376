/*
 * Route entry panel with start and end text fields and bus, car, plane and train search buttons
 * that pass the trimmed field texts to a PathSearchListener. The buttons come from two ViewStubs,
 * inflated by inflateBusAndCarButtons or inflateRemoteButtons. A tap on any search button disables
 * the buttons that are present and posts enableSearchRunnable for 5000 ms later.
 * planeSearchEnabled and trainSearchEnabled keep those two buttons off during that re-enable step
 * when they were turned off at inflation. Text watchers show each field's clear button only while
 * the field has text, and a swap button exchanges the two fields.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.util.FileHelper;

public class YiyaMapPathView extends RelativeLayout implements View.OnClickListener, TextView.OnEditorActionListener {

    private PathSearchListener pathSearchListener;
    private EditText startPointEdit = null;
    private EditText endPointEdit = null;

    private View busSearchBtn;
    private View carSearchBtn;

    /**
     * Null until inflateRemoteButtons runs; setSearchButtonsEnabled checks for null before using
     * either button.
     */
    View planeSearchBtn;
    View trainSearchBtn;

    /**
     * Whether the plane button may come back on. setSearchButtonsEnabled(true) leaves the button
     * disabled while this is false; trainSearchEnabled works the same way for the train button.
     */
    boolean planeSearchEnabled;
    boolean trainSearchEnabled;

    TextView startPointClearBtn = null;
    TextView endPointClearBtn = null;

    /**
     * A single instance is shared by every delayed re-enable that setSearchButtonsEnabled(false)
     * posts.
     */
    private Runnable enableSearchRunnable = new EnableSearchRunnable(this);

    public YiyaMapPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setPathSearchListener(PathSearchListener listener) {
        pathSearchListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Typeface face = FileHelper.getIconTypeface(getContext());

        startPointClearBtn = (TextView) findViewById(R.id.startpoint_clear_btn);
        endPointClearBtn = (TextView) findViewById(R.id.endpoint_clear_btn);
        startPointClearBtn.setOnClickListener(this);
        // The label is drawn with the icon typeface from FileHelper, set on the next line, not
        // with the default font.
        startPointClearBtn.setText("z");
        startPointClearBtn.setTypeface(face);
        endPointClearBtn.setOnClickListener(this);
        endPointClearBtn.setText("z");
        endPointClearBtn.setTypeface(face);

        startPointEdit = (EditText) findViewById(R.id.startPointEdit);
        startPointEdit.setOnEditorActionListener(this);
        endPointEdit = (EditText) findViewById(R.id.endPointEdit);
        endPointEdit.setOnEditorActionListener(this);

        // Each watcher reads its clear button from this view when it is constructed. It must be
        // created after the clear buttons are looked up above, or it would hold null.
        startPointEdit.addTextChangedListener(new StartPointTextWatcher(this));
        endPointEdit.addTextChangedListener(new EndPointTextWatcher(this));

        TextView switchBtn = (TextView) findViewById(R.id.traffic_switch_btn);
        switchBtn.setOnClickListener(this);
        switchBtn.setTypeface(face);
        switchBtn.setText("\"");
    }

    /**
     * The null check makes repeat calls harmless, because an inflated ViewStub can no longer be
     * found by id.
     */
    public final void inflateBusAndCarButtons() {
        ViewStub localButtonStub = (ViewStub) findViewById(R.id.yiya_map_path_local_button);
        if (localButtonStub != null) {
            localButtonStub.inflate();
            busSearchBtn = findViewById(R.id.bus_search_btn);
            busSearchBtn.setOnClickListener(this);
            carSearchBtn = findViewById(R.id.car_search_btn);
            carSearchBtn.setOnClickListener(this);
        }
    }

    /**
     * Each flag is stored before the button is disabled. A disabled button is turned off through
     * post, on a later pass of the UI thread's message queue, and the runnable writes the same
     * flag again.
     */
    public final void inflateRemoteButtons(final boolean isPlaneEnabled, final boolean isTrainEnabled) {
        ViewStub remoteButtonStub = (ViewStub) findViewById(R.id.yiya_map_path_remote_button);
        if (remoteButtonStub != null) {
            remoteButtonStub.inflate();
            planeSearchBtn = findViewById(R.id.plane_search_btn);
            planeSearchBtn.setOnClickListener(this);
            planeSearchEnabled = isPlaneEnabled;
            if (!isPlaneEnabled) {
                post(new PlaneButtonStateRunnable(this, isPlaneEnabled));
            }
            trainSearchBtn = findViewById(R.id.train_search_btn);
            trainSearchBtn.setOnClickListener(this);
            trainSearchEnabled = isTrainEnabled;
            if (!isTrainEnabled) {
                post(new TrainButtonStateRunnable(this, isTrainEnabled));
            }
            // The car button is looked up and given a listener here as well, so it is wired when
            // only this stub is inflated.
            carSearchBtn = findViewById(R.id.car_search_btn);
            carSearchBtn.setOnClickListener(this);
        }
    }

    /**
     * setText also fires the text watchers, so the clear buttons match the new texts.
     */
    public final void setPoints(String start, String end) {
        startPointEdit.setText(start);
        endPointEdit.setText(end);
    }

    @Override

    public void onClick(View view) {
        String start;
        String end;

        switch (view.getId()) {
            case R.id.bus_search_btn:
                // The buttons are disabled even when the input turns out to be empty and no search
                // is sent; they come back after the 5000 ms delay.
                setSearchButtonsEnabled(false);
                hideKeyboard();

                // 把首尾空格去掉
                start = startPointEdit.getText().toString().trim();
                end = endPointEdit.getText().toString().trim();

                // A search goes out only when a listener is set and isInputEmpty is false; the
                // other three search cases repeat this pattern.
                if (pathSearchListener != null && !isInputEmpty(start, end)) {
                    pathSearchListener.onClickBusSearch(start, end);
                }
                break;
            case R.id.car_search_btn:
                setSearchButtonsEnabled(false);
                hideKeyboard();

                // 把首尾空格去掉
                start = startPointEdit.getText().toString().trim();
                end = endPointEdit.getText().toString().trim();

                if (pathSearchListener != null && !isInputEmpty(start, end)) {
                    pathSearchListener.onClickDrivingSearch(start, end);
                }
                break;
            case R.id.plane_search_btn:
                setSearchButtonsEnabled(false);
                hideKeyboard();

                // 把首尾空格去掉
                start = startPointEdit.getText().toString().trim();
                end = endPointEdit.getText().toString().trim();

                if (pathSearchListener != null && !isInputEmpty(start, end)) {
                    pathSearchListener.onClickPlaneSearch(start, end);
                }
                break;
            case R.id.train_search_btn:
                setSearchButtonsEnabled(false);
                hideKeyboard();

                // 把首尾空格去掉
                start = startPointEdit.getText().toString().trim();
                end = endPointEdit.getText().toString().trim();

                if (pathSearchListener != null && !isInputEmpty(start, end)) {
                    pathSearchListener.onClickTrainSearch(start, end);
                }
                break;
            case R.id.traffic_switch_btn:
                // 交换起点终点
                Editable text = startPointEdit.getText();
                startPointEdit.setText(endPointEdit.getText());
                endPointEdit.setText(text);
                break;
            case R.id.startpoint_clear_btn:
                // Clearing the field triggers its watcher, which hides the clear button again.
                startPointEdit.setText("");
                break;
            case R.id.endpoint_clear_btn:
                endPointEdit.setText("");
                break;
        }
    }

    /**
     * Returns true only when both fields are either empty or equal to the "my location" string,
     * and then shows a toast. Example: start "" and end "Airport" gives false and the search
     * proceeds. Start equal to my location and end "" gives true.
     */
    private boolean isInputEmpty(String start, String end) {
        String my_location = getResources().getString(R.string.yiya_map_my_location);

        boolean isEmpty = TextUtils.isEmpty(start) || my_location.equals(start);

        isEmpty = isEmpty && ((TextUtils.isEmpty(end) || my_location.equals(end)));

        if (isEmpty) {
            Toast.makeText(getContext(), R.string.yiya_tips_please_input, Toast.LENGTH_SHORT).show();
        }

        return isEmpty;
    }

    private void setSearchButtonsEnabled(boolean enabled) {
        // Disabling applies to every present button. Enabling skips plane or train while its flag
        // is false, so a button turned off at inflation stays off.
        if (planeSearchBtn != null && ((enabled && planeSearchEnabled) || !enabled)) {
            planeSearchBtn.setEnabled(enabled);
        }
        if (trainSearchBtn != null && ((enabled && trainSearchEnabled) || !enabled)) {
           trainSearchBtn.setEnabled(enabled);
        }
        if (carSearchBtn != null) {
            carSearchBtn.setEnabled(enabled);
        }
        if (busSearchBtn != null) {
            busSearchBtn.setEnabled(enabled);
        }
        // Only a disable schedules the re-enable, 5000 ms later. Each search tap posts one more
        // run of the shared runnable.
        if (!enabled) {
            postDelayed(enableSearchRunnable, 5000);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through both fields' window tokens, whichever field had focus.
        imm.hideSoftInputFromWindow(startPointEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(endPointEdit.getWindowToken(), 0);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_NULL:
            case EditorInfo.IME_ACTION_DONE:
                hideKeyboard();
                return true;
        }
        return false;
    }

    /** Gives the search buttons back after a search (or its time-out). */
    static final class EnableSearchRunnable implements Runnable {
        private final YiyaMapPathView view;

        EnableSearchRunnable(YiyaMapPathView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.setSearchButtonsEnabled(true);
        }
    }

    /** Keeps the plane button's state and whether it may come back. */
    static final class PlaneButtonStateRunnable implements Runnable {
        private final YiyaMapPathView view;
        private final boolean enabled;

        PlaneButtonStateRunnable(YiyaMapPathView view, boolean enabled) {
            this.view = view;
            this.enabled = enabled;
        }

        @Override
        public void run() {
            // The flag is written together with the button state, so a later
            // setSearchButtonsEnabled(true) respects it.
            view.planeSearchEnabled = enabled;
            view.planeSearchBtn.setEnabled(enabled);
        }
    }

    /** Keeps the train button's state and whether it may come back. */
    static final class TrainButtonStateRunnable implements Runnable {
        private final YiyaMapPathView view;
        private final boolean enabled;

        TrainButtonStateRunnable(YiyaMapPathView view, boolean enabled) {
            this.view = view;
            this.enabled = enabled;
        }

        @Override
        public void run() {
            view.trainSearchEnabled = enabled;
            view.trainSearchBtn.setEnabled(enabled);
        }
    }

    /** Shows a field's clear button only while the field holds text. */
    private static class ClearButtonWatcher implements android.text.TextWatcher {
        private final TextView clearButton;

        ClearButtonWatcher(TextView clearButton) {
            this.clearButton = clearButton;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the field does
            // not shift as text comes and goes.
            clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Binds the clear-button behaviour to the start field's clear button; EndPointTextWatcher does
     * the same for the end field.
     */
    static final class StartPointTextWatcher extends ClearButtonWatcher {
        StartPointTextWatcher(YiyaMapPathView view) {
            super(view.startPointClearBtn);
        }
    }

    static final class EndPointTextWatcher extends ClearButtonWatcher {
        EndPointTextWatcher(YiyaMapPathView view) {
            super(view.endPointClearBtn);
        }
    }
}
