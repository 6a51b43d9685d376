/*
 * Six-digit password entry view: a single EditText takes keystrokes while six TextViews display
 * the digits. The password and displayText buffers are kept in step; updateDigits redraws the
 * boxes from displayText and calls the filled listener when six characters are present. The key
 * listener removes the last digit on Delete and forwards Enter to the enter listener. Tapping any
 * box or attaching the view to a window brings up the soft keyboard, and detaching removes the
 * queued handler message.
 */
package com.tencent.qlauncher.folder;

import android.content.Context;
import android.os.Looper;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qqlauncher.R;

public class SixNumberPasswordView extends FrameLayout {
    private EditText editText;
    private OnPasswordFilledListener filledListener;

    /**
     * password holds the entered digits and displayText what the boxes show; deleteLast and clear
     * cut both at the same positions, so they must stay the same length.
     */
    StringBuilder password = new StringBuilder();
    StringBuilder displayText = new StringBuilder();

    /**
     * Called by PasswordKeyListener on an Enter key release; while null, Enter does nothing.
     */
    OnEnterListener enterListener = null;

    /**
     * One box per digit, filled in initViews in layout order t1 to t6.
     */
    TextView[] digitViews = new TextView[6];

    private static final int DISPLAY_MODE = 1;
    private static final int INPUT_MODE = 2;

    /**
     * Starts in display mode; setMode moves it to input mode.
     */
    int state = SixNumberPasswordView.DISPLAY_MODE;

    public SixNumberPasswordView(Context context) {
        super(context);
        initViews();
    }

    public SixNumberPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initViews();
    }

    public SixNumberPasswordView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public SixNumberPasswordView(Context context, AttributeSet attrs,
            int defStyle, int defStyleRes) {
        // defStyleRes is accepted but not passed on to FrameLayout.
        super(context, attrs, defStyle);
        initViews();
    }

    // Always switches to input mode; the argument is not used.
    public final void setMode(final int mode) {
        state = SixNumberPasswordView.INPUT_MODE;
    }

    public final void setOnPasswordFilledListener(
            final OnPasswordFilledListener filledListener) {
        this.filledListener = filledListener;
    }

    public final void setOnEnterListener(final OnEnterListener listener) {
        this.enterListener = listener;
    }

    private void initViews() {
        // Inflated with no parent, so the layout root's layout_ attributes are dropped and addView
        // supplies default params.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.private_folder_six_number_password, null);
        addView(view);
        digitViews[0] = (TextView) view.findViewById(R.id.t1);
        digitViews[1] = (TextView) view.findViewById(R.id.t2);
        digitViews[2] = (TextView) view.findViewById(R.id.t3);
        digitViews[3] = (TextView) view.findViewById(R.id.t4);
        digitViews[4] = (TextView) view.findViewById(R.id.t5);
        digitViews[5] = (TextView) view.findViewById(R.id.t6);
        // clickListener and keyListener are field initializers, which run before the constructor
        // body calls initViews, so they are already set here; each box brings up the keyboard when
        // tapped.
        for (int i = 0; i < 6; i++) {
            digitViews[i].setOnClickListener(clickListener);
            digitViews[i].setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        editText = (EditText) view.findViewById(R.id.realText);
        editText.setOnKeyListener(keyListener);
        editText.addTextChangedListener(new SixNumberPasswordTextWatcher(this));
    }

    public final EditText getEditText() {
        return editText;
    }

    public final String getPassword() {
        String str = password.toString();
        return str;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bringing up the keyboard on attach lets the user type without tapping a box first.
        showKeyboard();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Marks the view detached and drops any queued messageId message from handler.
        detached = true;
        handler.removeMessage(this.messageId);
    }

    /**
     * Bound to the main looper, so its messages run on the UI thread whatever thread builds the
     * view.
     */
    MessageHandler handler = new SixNumberPasswordHandler(this, Looper.getMainLooper());
    final private int delayMs = 300;
    boolean detached = false;
    private final int messageId = 88298442;

    /**
     * The field is made focusable, including in touch mode, and focused first, because the input
     * method is shown for the focused view.
     */
    final void showKeyboard() {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Uses password's length to cut both buffers; e.g. length 4 deletes index 3 from each, then
     * redraws. An empty password returns without redrawing.
     */
    final void deleteLast() {
        int length = password.toString().length();
        if (length == 0) {
            return;
        }
        if (length > 0 && length <= 6) {
            password.delete(length - 1, length);
            displayText.delete(length - 1, length);
        }
        updateDigits();
    }

    private final String maskString = "●";

    /**
     * Box i shows character i of displayText and the remaining boxes are blanked; e.g. a
     * 3-character text fills boxes 0 to 2 and clears 3 to 5, and length 0 blanks all six.
     * displayText must not exceed six characters, or the first loop runs past digitViews.
     */
    final void updateDigits() {
        String text = displayText.toString();
        int length = text.length();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                digitViews[i].setText("" + text.charAt(i));
            }
            for (int j = length; j < 6; j++) {
                digitViews[j].setText("");
            }
        } else {
            for (int k = 0; k < 6; k++) {
                digitViews[k].setText("");
            }
        }

        // Fires on every redraw that finds exactly six characters, not only the first.
        if (length == 6 && filledListener != null) {
            filledListener.onPasswordFilled();
        }
    }

    /**
     * Accepts only non-null strings of exactly six characters in the '0' to '9' range; e.g.
     * "012345" passes, while "12345" and "12a456" fail, as do other Unicode digits.
     */
    public static boolean isValidPassword(String input) {
        if ((input != null) && (input.length() == 6)) {
            char[] chars = input.toCharArray();

            int i = 0;
            for (; i < chars.length; i++) {
                //如果不在0-9之间，即非法
                if (chars[i] > '9' || chars[i] < '0') {
                    break;
                }
            }
            // The loop reaches chars.length only when no character broke out, so every character was a
            // digit.
            if (i == chars.length) {
                return true;
            }
        }
        return false;
    }

    private final char maskChar = '●';

    public final void clear() {
        // Empties both buffers and blanks all six boxes; the filled listener does not fire, since
        // the length is then 0.
        password.delete(0, password.length());
        displayText.delete(0, displayText.length());
        updateDigits();
    }

    private android.view.View.OnClickListener clickListener = new PasswordClickListener(this);
    private OnKeyListener keyListener = new PasswordKeyListener(this);
}
