/*
 * Draws a camera-scanning overlay: a darkened mask around the framing rectangle supplied by
 * CameraManager, an edged frame with corner brackets, a bitmap scan line that advances on each
 * draw, a centered hint above the frame, and a flash-light toggle button in the top-right corner.
 * onDraw reads the frame from the camera manager, so setCameraManager must be called before the
 * view first draws. While no result bitmap is set, onDraw reschedules itself every 30 ms for the
 * frame area, which animates the scan line. The button bounds computed in onDraw become the touch
 * area that onTouchEvent uses for pressed feedback and for toggling the light through
 * CompatibleClass, between prepareLightChange and finishLightChange. closeLight and
 * releaseResources are called from outside to switch the light off and drop references.
 */
package com.tencent.qrcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.tms.device.DeviceUtils;
import com.tencent.qqlauncher.R;
import com.tencent.qrcode.camera.CameraManager;
import com.tencent.qube.memory.BitmapCache;

/**
 * All state lives in fields that onDraw and onTouchEvent read and write on the UI thread.
 */
public final class ViewfinderView extends View {

    /**
     * Delay in milliseconds before repainting only the button area after a press, release or light
     * toggle.
     */
    private static final long ANIMATION_DELAY = 80L;

    /**
     * Alpha of 160 out of 255, used when drawing the result bitmap over the frame.
     */
    private static final int CURRENT_POINT_OPACITY = 0xA0;

    private static final int[] scannerAlphas = {0, 64, 128, 192, 255, 192, 128, 64};

    private final Paint paint;

    /**
     * When non-null, onDraw switches mode: the mask uses resultColor, this bitmap is stretched
     * over the frame, and the scan line, hint, button and repaint loop are all skipped; clearFrame
     * resets it.
     */
    private Bitmap frameBitmap;

    private final int maskColor;

    private final int resultColor;

    private final int cornerColor;

    /**
     * Length of each arm of a corner bracket, in pixels.
     */
    private final int cornerSize;

    /**
     * Width of each corner bracket arm, in pixels.
     */
    private final int cornerThickness;

    /**
     * Extra gap kept between the hint text and the top of the frame.
     */
    private final int hintMargin;

    private final int edgeColor;

    /**
     * Offset of the scan line from the frame top; it advances on each draw and wraps back to 0
     * near the bottom.
     */
    private int scanLinePos = 0;

    private final int laserColor;

    private final int resultPointColor;

    private String statusMessage;

    private String secondaryStatusMessage;

    private String lightOnText;

    private String lightOffText;

    private int statusTextSize;

    private int hintTextSize;

    private int lightTextSize;

    private final int textColor;

    private final int hintColor;

    private Context context;

    private Bitmap scanLineBitmap;

    /**
     * Whether the light is on; it changes only when a CompatibleClass call reports success.
     */
    private boolean lightOn = false;

    /**
     * True only while a down or move event is inside the button; selects the pressed background.
     */
    private boolean lightPressed;

    private CameraManager cameraManager;

    private Drawable lightOnIcon;

    private Drawable lightOnPressedIcon;

    private Drawable lightOffIcon;

    private Drawable lightOffPressedIcon;

    private Drawable buttonNormal;

    private Drawable buttonPressed;

    private int scanFrame;

    private int scanState = 2;

    private int scanCycle = 0;

    /**
     * Camera fetched from the manager on each release inside the button; closeLight reuses it.
     */
    private Camera camera;

    /**
     * Set only when the platform level check in the constructor passes; gates drawing and handling
     * of the light button.
     */
    private boolean lightSupported = false;

    /**
     * Both rects are rewritten in place on every draw, so the same objects are reused rather than
     * allocated per frame.
     */
    private Rect lightButtonRect = new Rect();

    private Rect lightIconRect = new Rect();

    /**
     * Null until onDraw has drawn the light button; while null, onTouchEvent just defers to View.
     */
    private Rect touchArea;

    /**
     * Created only when lightSupported is set; releaseResources nulls it, after which releases on
     * the button return false.
     */
    private CompatibleClass compat;

    /**
     * Reused on every draw to measure the hint text without allocating.
     */
    private Rect hintTextBounds = new Rect();

    /**
     * Reads every color, size, string and drawable once from resources so that onDraw only reuses
     * fields.
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.qrcode_bg_color);
        resultColor = resources.getColor(R.color.barcode_result_view);
        cornerColor = resources.getColor(R.color.qrcode_rect_corner_color);
        cornerSize = resources.getDimensionPixelSize(R.dimen.qrcode_rect_corner_size);
        cornerThickness = resources.getDimensionPixelSize(R.dimen.qrcode_rect_corner_height);
        hintMargin = resources.getDimensionPixelSize(R.dimen.qrcode_info_margin_rect);
        edgeColor = resources.getColor(R.color.qrcode_rect_edge_color);
        laserColor = resources.getColor(R.color.barcode_viewfinder_laser);
        resultPointColor = resources.getColor(R.color.barcode_result_points);
        statusMessage = resources.getString(R.string.msg_default_status);
        secondaryStatusMessage = resources.getString(R.string.msg_default_status2);
        lightOnText = resources.getString(R.string.button_light_on);
        lightOffText = resources.getString(R.string.button_light_off);
        statusTextSize = resources.getDimensionPixelSize(R.dimen.barcode_view_status_message_text_size);
        hintTextSize = resources.getDimensionPixelSize(R.dimen.barcode_view_hint_text_size);
        lightTextSize = resources.getDimensionPixelSize(R.dimen.zxing_light_text_size);
        textColor = resources.getColor(R.color.barcode_viewfinder_text);
        hintColor = resources.getColor(R.color.input_hint_text);

        lightPressed = false;

        // The pressed icons load from the same resources as the normal ones, so pressing only
        // changes the button background.
        lightOnIcon = resources.getDrawable(R.drawable.barcode_light_on_normal);
        lightOnPressedIcon = resources.getDrawable(R.drawable.barcode_light_on_normal);
        lightOffIcon = resources.getDrawable(R.drawable.barcode_light_off_normal);
        lightOffPressedIcon = resources.getDrawable(R.drawable.barcode_light_off_normal);

        buttonNormal = resources.getDrawable(R.drawable.barcode_btn_normal);
        buttonPressed = resources.getDrawable(R.drawable.barcode_btn_press);

        scanFrame = 0;
        // Build.VERSION.SDK holds the API level as a string; only levels above 6 get the
        // CompatibleClass helper and the light button.
        if (Integer.parseInt(Build.VERSION.SDK) > 6) {
            compat = new CompatibleClass(context);
            lightSupported = true;
        }
    }

    /**
     * Must be set before the first draw, because onDraw dereferences it without a null check.
     */
    public final void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // With no framing rect yet, nothing at all is drawn, not even the mask.
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(frameBitmap != null ? resultColor : maskColor);
        // The four rectangles cover the areas above, left of, right of and below the frame; the +1
        // on right and bottom treats those frame edges as inclusive, so the mask stops just
        // outside the frame pixels.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (frameBitmap != null) {
            // Draw the result bitmap semi-transparently over the scanning rectangle
            paint.setAlpha(CURRENT_POINT_OPACITY);
            canvas.drawBitmap(frameBitmap, null, frame, paint);
        } else {
            // Draw the frame edges, the corners and the moving scan line

            paint.setColor(edgeColor);
            // Two-pixel edge lines along the top, left, right and bottom, kept inside the frame's
            // inclusive bounds.
            canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
            canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
            canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
            canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);

            // Each corner is an L of two rectangles: one arm cornerSize long and cornerThickness
            // wide, and a second arm that starts after the first so the overlap is painted only
            // once.
            paint.setColor(cornerColor);
            // Top-left corner
            canvas.drawRect(frame.left, frame.top, frame.left + cornerSize, frame.top + cornerThickness,
                    paint);
            canvas.drawRect(frame.left, frame.top + cornerThickness, frame.left + cornerThickness,
                    frame.top + cornerSize, paint);

            // Top-right corner
            canvas.drawRect(frame.right - cornerSize, frame.top, frame.right + 1, frame.top
                    + cornerThickness, paint);
            canvas.drawRect(frame.right - cornerThickness, frame.top + cornerThickness, frame.right
                    + 1, frame.top + cornerSize, paint);

            // Bottom-left corner
            canvas.drawRect(frame.left, frame.bottom - cornerSize, frame.left + cornerThickness,
                    frame.bottom - cornerThickness, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerThickness, frame.left + cornerSize,
                    frame.bottom + 1, paint);

            // Bottom-right corner
            canvas.drawRect(frame.right - cornerSize, frame.bottom - cornerThickness, frame.right + 1,
                    frame.bottom, paint);
            canvas.drawRect(frame.right - cornerThickness, frame.bottom - cornerSize, frame.right,
                    frame.bottom - cornerThickness, paint);

            // Decoded on the first draw only, then scaled to the frame width plus 4 pixels and the
            // scan-line height dimension; the original is recycled whenever scaleBitmap returns
            // non-null, and a later change in frame width does not rescale it.
            if (scanLineBitmap == null) {
                scanLineBitmap = BitmapCache.getInstance().decodeResource(context.getResources(), R.drawable.barcode_scan_line);
                if (scanLineBitmap != null) {
                    Bitmap bitmap = BitmapCache.getInstance().scaleBitmap(scanLineBitmap, frame.right - frame.left + 4, (int) context
                            .getResources().getDimension(R.dimen.zxing_scan_width));
                    if (bitmap != null) {
                        scanLineBitmap.recycle();
                        scanLineBitmap = bitmap;
                    }
                }

            }
            // This draws the cached bitmap. If decoding failed above, scanLineBitmap is still
            // null at this point and the scan line is skipped.
            if (scanLineBitmap != null) {
                // Drawn 2 pixels above the frame top plus the current offset, so at offset 0 it
                // lies over the top edge.
                canvas.drawBitmap(scanLineBitmap, frame.left, frame.top - 2 + scanLinePos, null);
            }

            // The scan line moves faster through the middle third of the frame
            if (scanLinePos >= (frame.bottom - frame.top) / 3
                    && scanLinePos <= (frame.bottom - frame.top) * 2 / 3) {
                if (frame.bottom - frame.top > 360) {
                    scanLinePos += 4;
                } else if (frame.bottom - frame.top > 240) {
                    scanLinePos += 3;
                } else {
                    scanLinePos += 2;
                }

            } else {
                if (frame.bottom - frame.top > 360) {
                    scanLinePos += 3;
                } else if (frame.bottom - frame.top > 240) {
                    scanLinePos += 2;
                } else {
                    scanLinePos += 1;
                }
            }

            // The line restarts from the top once it is within 10 pixels of the bottom, e.g. at
            // offset 290 for a 300-pixel frame; scanState and scanCycle are reset alongside.
            if (scanLinePos >= frame.bottom - frame.top - 10) {
                scanState = 2;
                scanLinePos = 0;
                scanCycle = 0;
            }

            // The hint is measured into the reused bounds and centered on the measured view width;
            // its baseline sits the text height plus hintMargin above the frame top.
            paint.setColor(hintColor);
            paint.setAlpha(0xFF);
            paint.setTextSize(hintTextSize);
            paint.getTextBounds(statusMessage, 0, statusMessage.length(), hintTextBounds);

            final int hintTextWidth = hintTextBounds.width();
            final int hintTxtHeight = hintTextBounds.height();
            int hintY = frame.top - hintTxtHeight - hintMargin;
            int hintX = getMeasuredWidth() / 2 - (hintTextWidth >> 1);
            canvas.drawText(statusMessage, hintX, hintY, paint);

            // The button layout is recomputed on every draw: the button sits lightMargin from the
            // top and right edges, and the icon shares its top-left corner but uses its own width
            // and height.
            if (lightSupported) {
                Resources res = context.getResources();
                int lightMargin = res.getDimensionPixelSize(R.dimen.zxing_light_margin);
                int lightIconWdith = res.getDimensionPixelSize(R.dimen.zxing_light_width);
                int lightIconHeight = res.getDimensionPixelSize(R.dimen.zxing_light_hight);
                int buttonWdith = res.getDimensionPixelSize(R.dimen.zxing_btn_width);
                int buttonHeight = res.getDimensionPixelSize(R.dimen.zxing_btn_hight);

                lightButtonRect.left = getMeasuredWidth() - lightMargin - buttonWdith;
                lightButtonRect.top = lightMargin;
                lightButtonRect.right = lightButtonRect.left + buttonWdith;
                lightButtonRect.bottom = lightButtonRect.top + buttonHeight;

                lightIconRect.left = getMeasuredWidth() - lightMargin - buttonWdith;
                lightIconRect.top = lightMargin;
                lightIconRect.right = lightIconRect.left + lightIconWdith;
                lightIconRect.bottom = lightIconRect.top + lightIconHeight;

                paint.setColor(textColor);
                paint.setAlpha(0xFF);
                paint.setTextSize(lightTextSize);
                int lightTxtWidth = hintTextBounds.width();
                int lightTxtHeight = hintTextBounds.height();

                // The label starts right where the icon ends.
                int lightTxtX = lightIconRect.right;

                // 灯字
                int lightTxtY = lightIconRect.bottom - (buttonHeight - lightTextSize) / 2 - 3;
                if (DeviceUtils.NEEDS_TEXT_SHIFT) {
                    lightTxtY = lightTxtY + 2;
                }

                // With the light on, the button offers switching it off (off icon and off text),
                // and the reverse when it is off; lightPressed only picks the background drawable.
                if (lightOn) { // 灯打开状态
                    if (lightPressed) {
                        buttonPressed.setBounds(lightButtonRect);
                        buttonPressed.draw(canvas);
                        lightOffPressedIcon.setBounds(lightIconRect);
                        lightOffPressedIcon.draw(canvas);
                        canvas.drawText(lightOffText, lightTxtX, lightTxtY, paint);
                    } else {
                        buttonNormal.setBounds(lightButtonRect);
                        buttonNormal.draw(canvas);
                        lightOffIcon.setBounds(lightIconRect);
                        lightOffIcon.draw(canvas);
                        canvas.drawText(lightOffText, lightTxtX, lightTxtY, paint);
                    }
                } else { // 灯关闭状态

                    if (lightPressed) {

                        buttonPressed.setBounds(lightButtonRect);
                        buttonPressed.draw(canvas);
                        lightOnPressedIcon.setBounds(lightIconRect);
                        lightOnPressedIcon.draw(canvas);
                        canvas.drawText(lightOnText, lightTxtX, lightTxtY, paint);
                    } else {
                        buttonNormal.setBounds(lightButtonRect);
                        buttonNormal.draw(canvas);
                        lightOnIcon.setBounds(lightIconRect);
                        lightOnIcon.draw(canvas);
                        canvas.drawText(lightOnText, lightTxtX, lightTxtY, paint);

                    }
                }
                // touchArea refers to the same object as lightButtonRect, so it follows later
                // layout changes without being reassigned.
                touchArea = lightButtonRect;
            }
            // Request another update shortly, but only repaint the framing rect,
            // not the entire viewfinder mask.
            postInvalidateDelayed(30L, frame.left, frame.top, frame.right, frame.bottom);

        }
    }

    /**
     * Returns the view to scanning mode; invalidate restarts the repaint loop, which stops while a
     * result bitmap is shown.
     */
    public final void clearFrame() {
        frameBitmap = null;
        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Before the button has been drawn there is nothing to hit-test.
        if (touchArea == null) {
            return super.onTouchEvent(event);
        }

        // Pressed state is set only for a down or move inside the button, and any other event,
        // including the up, clears it. Repaints happen only on a change and cover only the button,
        // because the 30 ms loop repaints just the frame.
        if (touchArea.contains(x, y)
                && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
            if (!lightPressed && lightSupported) {
                lightPressed = true;
                postInvalidateDelayed(ANIMATION_DELAY, touchArea.left, touchArea.top, touchArea.right, touchArea.bottom);
            }
        } else {
            if (lightPressed && lightSupported) {
                lightPressed = false;
                postInvalidateDelayed(ANIMATION_DELAY, touchArea.left, touchArea.top, touchArea.right, touchArea.bottom);
            }
        }

        // A release inside the button toggles the light, using a camera fetched fresh from the
        // manager; a missing manager or a released compat helper returns false without toggling.
        if (event.getAction() == MotionEvent.ACTION_UP && lightSupported) {
            if (touchArea.contains(x, y)) {
                if (cameraManager == null) {
                    return false;
                }
                camera = cameraManager.getCamera();

                if (compat == null) {
                    return false;
                }

                // Each switch is wrapped in prepareLightChange and finishLightChange, and lightOn
                // flips only when the CompatibleClass call reports success, so a failed call
                // leaves the button showing the previous state.
                if (lightOn) {
                    cameraManager.prepareLightChange();
                    if (CompatibleClass.turnOffFlash(camera, cameraManager)) {
                        lightOn = false;
                    }
                    cameraManager.finishLightChange();
                    postInvalidateDelayed(ANIMATION_DELAY, touchArea.left, touchArea.top, touchArea.right, touchArea.bottom);
                } else {
                    cameraManager.prepareLightChange();
                    if (CompatibleClass.turnOnTorch(camera, cameraManager)) {
                        lightOn = true;
                    }
                    cameraManager.finishLightChange();
                    postInvalidateDelayed(ANIMATION_DELAY, touchArea.left, touchArea.top, touchArea.right, touchArea.bottom);
                }
            }
        }
        // Every path that does not return early, including a successful toggle, returns the
        // superclass result.
        return super.onTouchEvent(event);
    }

    /**
     * Acts only if this view switched the light on; lightOn can only have become true in
     * onTouchEvent after a tap fetched the camera from a non-null manager, and that same camera
     * reference is reused here.
     */
    public final void closeLight() {
        if (lightOn) {
            cameraManager.prepareLightChange();
            if (CompatibleClass.turnOffFlash(camera, cameraManager)) {
                lightOn = false;
            }
            cameraManager.finishLightChange();
        }
    }

    /**
     * Drops the references to the scan-line bitmap, result bitmap, light icons and compat helper
     * without recycling any of them; with compat null, later releases on the button return false
     * before the camera is touched.
     */
    public final void releaseResources() {
        scanLineBitmap = null;
        frameBitmap = null;
        lightOnIcon = null;
        lightOnPressedIcon = null;
        lightOffIcon = null;
        lightOffPressedIcon = null;
        compat = null;
    }
}
