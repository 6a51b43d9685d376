/*
 * initFromCameraParameters must run before setDesiredParameters, because it records both
 * resolutions and the second call only applies the preview size once one has been recorded.
 * Preview sizes are matched on the screen's long and short sides, and portrait screens get a
 * 90-degree display rotation.
 */
package com.tencent.qrcode.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import com.tencent.qrcode.CompatibleClass;

import java.util.List;

/**
 * Reads the screen size and picks the preview size (the supported one closest to the screen) when
 * the camera opens, and sets them on the camera.
 */
final class ConfigManager {

    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;

    ConfigManager(Context context) {
        this.context = context;
    }

    void initFromCameraParameters(Camera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        // Preview sizes are given landscape (long side first).
        int longSide = Math.max(screenResolution.x, screenResolution.y);
        int shortSide = Math.min(screenResolution.x, screenResolution.y);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            int bestDiff = Integer.MAX_VALUE;
            for (Camera.Size size : sizes) {
                // Distance is the sum of both side differences: for a 1920×1080 screen, 1920×1080
                // scores 0 and 1280×720 scores 640+360 = 1000. On a tie, the earlier size in the
                // list is kept.
                int diff = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        // With no current and no supported size, the screen's own sides are used.
        cameraResolution = best != null ? new Point(best.width, best.height) : new Point(longSide, shortSide);
    }

    /** safeMode sets only the preview size. */
    void setDesiredParameters(Camera camera, boolean safeMode) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return;
        }
        // Any orientation that is not landscape, including undefined, counts as portrait.
        boolean portrait = context.getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;
        if (!safeMode) {
            CompatibleClass.applyFocusMode(parameters, portrait);
        }
        if (cameraResolution != null) {
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        }
        camera.setParameters(parameters);
        if (portrait) {
            // The rotation only affects display; preview frames keep the landscape size recorded
            // above.
            camera.setDisplayOrientation(90);
        }
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    Point getCameraResolution() {
        return cameraResolution;
    }
}
