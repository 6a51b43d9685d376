/*
 * Runs a request-then-decode loop on the main looper. Each decode message carries one preview
 * frame, and a frame without a code asks for the next one, so only one frame is in flight at a
 * time. A found code ends the loop, and a restart_preview message starts it again. The running
 * flag, cleared by quit, makes any message that is still queued do nothing.
 */
package com.tencent.qrcode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tencent.qqlauncher.R;
import com.tencent.qrcode.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Starts the preview when made, then decodes preview frames one by one (R.id.decode) until one
 * holds a code of the requested formats, which goes to CaptureActivity.handleDecode.
 * R.id.restart_preview asks for frames again; quit() stops the preview.
 */
final class DecodeHandler extends Handler {

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    DecodeHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
            CameraManager cameraManager) {
        // Bound to the main looper, so decoding runs on the UI thread along with the activity's
        // own calls.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // Without formats the reader is free to try every format it supports; an empty vector is
        // treated like null.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        // The preview must be running before the first frame is requested in the next call.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode) {
            // arg1 and arg2 carry the frame width and height, as PreviewHandler sends them.
            decode((byte[]) message.obj, message.arg1, message.arg2);
        }
    }

    private void restartPreviewAndDecode() {
        cameraManager.requestPreviewFrame(this, R.id.decode);
        activity.drawViewfinder();
    }

    private void decode(byte[] data, int width, int height) {
        PostUpdateRunnable source = cameraManager.buildLuminanceSource(data, width, height);
        Result result = null;
        if (source != null) {
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // No code in this frame.
            } finally {
                // Reset after every attempt, found or not, so state kept by decodeWithState does
                // not carry into the next frame.
                reader.reset();
            }
        }
        if (result != null) {
            Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                    source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            activity.handleDecode(result.getText(), barcode);
        } else {
            // No code was found, so ask for exactly one more frame, which keeps the loop going.
            cameraManager.requestPreviewFrame(this, R.id.decode);
        }
    }

    void quit() {
        running = false;
        cameraManager.stopPreview();
        // Frames already queued are dropped, so none of them reaches decode after quit.
        removeMessages(R.id.decode);
        removeMessages(R.id.restart_preview);
    }
}
