package com.tencent.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.tencent.tms.device.DeviceUtils;
import com.tencent.qqlauncher.R;
import com.tencent.qrcode.PostUpdateRunnable;

import java.io.IOException;

import qrom.component.log.QRomLog;

/**
 * This object wraps the Camera service object and expects to be the only one talking to it. The
 * implementation encapsulates the steps needed to take preview-sized images, which are used for
 * both preview and decoding.
 *
 */
public final class CameraManager
{


    /** The constant "logTag", for logging.*/
    private static final String logTag = CameraManager.class.getSimpleName();


    /** The "com.tencent.qrcode.camera.CameraManager" context object.*/
    private final Context context;

    /** When camera is successfully opened, the object is inited.
     * The camera configs are stored in the object.
     */
    private final ConfigManager configManager;

    /** The camera instance.*/
    private Camera camera;

    /** The instance passes preview frames to the decode handler.*/
    private final PreviewHandler previewHandler;

    /** The instance controls the autoFocus of the camera.*/
    private AutoFocusManager autoFocusManager;

    /** Whether the camera is successfully open and it's configured.*/
    private boolean initialized;

    /**
     * Records the state of the preview.
     * It's true after camera.startPreview and false after camera.stopPreview.
     */
    private boolean previewing;


    /** The constant represents the width of preview scan frame.*/
    private int framingRectWidth;

    /** The constant represents the height of preview scan frame.*/
    private int framingRectHeight;




    /**
     * The scan frame's position and dimension on the screen. It's cached in the object after
     * first calculation. The user interface will be drawn in this rectangle and the
     * framingRect is used for calculating the decode-rectangle.
     *
     * @see #getFramingRect()
     */
    private Rect framingRect;

    /**
     * The displayed rectangle on screen may not be the same as the real preview rectangle that
     * the camera framed. So the framingRect can not be used for the decode cropping.
     *
     * The code calculates the previewFramingRect according to the real preview size and
     * caches it. The "image luminance buffer" is cropped using this previewFramingRect.
     * @see #getFramingRectInPreview()
     */
    private Rect previewFramingRect;


    /**
     * Using Constructor to create the instance.
     *
     * @param newContext The context of the "android.app.Activity". 
     */
    public CameraManager(Context newContext)
    {
        // The frame size is read once here from dimension resources, already in pixels;
        // setManualFramingRect replaces the rect but never these two fields.
        this.context = newContext;
        configManager = new ConfigManager(newContext);
        previewHandler = new PreviewHandler(configManager);

        framingRectWidth = newContext.getResources().getDimensionPixelSize(R.dimen.qrcode_rect_width);
        framingRectHeight = newContext.getResources().getDimensionPixelSize(R.dimen.qrcode_rect_height);

    }


    /**
     * Opens the "android.hardware.Camera" and configs it. There should in only one
     * process in the running state. So the method is in "synchronized" mode.
     *
     * @param holder The surface object which can receive notification of changes to surface box.
     * @throws IOException Cannot creates the operation instance for opening camera.
     *                     Cannot call the "android.hardware.Camera#setPreviewDisplay(SurfaceHolder)"
     *                     method to show on the UI.
     */
    public final synchronized void openDriver(SurfaceHolder holder) throws IOException
    {
        // Reuses an already open camera, so calling this again only rebinds the preview surface
        // and reapplies parameters.
        android.hardware.Camera theCamera = camera;

        if (theCamera == null)
        {
            CameraWrapper cameraWrapper = (CameraWrapper) new CameraOpener().open();
            theCamera = cameraWrapper.getCamera();

            // The wrapper can hand back no camera; that is reported as IOException, and the field
            // stays null so isOpen() stays false.
            if (theCamera == null)
                throw new IOException();

            camera = theCamera;

        }
        theCamera.setPreviewDisplay(holder);

        if (!initialized)
        {
            // The flag is set before reading parameters, so initFromCameraParameters runs at most
            // once per manager, even if it throws. Closing the driver does not reset it, so a
            // reopened camera keeps the first configuration.
            initialized = true;
            configManager.initFromCameraParameters(theCamera);
        }

        Camera.Parameters parameters = theCamera.getParameters();
        // The current parameters are flattened before any change so that a rejected set can be
        // rolled back to exactly this state.
        String parametersFlattened = parameters == null ? null : parameters.flatten(); // Save these, temporarily
        try
        {
            configManager.setDesiredParameters(theCamera, false);

        }
        catch (RuntimeException re)
        {
            // Reset:
            QRomLog.d(logTag, "Camera rejected parameters. Setting only minimal safe-mode parameters");
            QRomLog.d(logTag, "Resetting to saved camera params: " + parametersFlattened);
            // If no snapshot was taken there is nothing to restore, and the camera keeps whatever
            // state the failed call left.
            if (parametersFlattened != null)
            {
                parameters = theCamera.getParameters();
                parameters.unflatten(parametersFlattened);

                try
                {
                    theCamera.setParameters(parameters);
                    // The second attempt passes true, the safe-mode variant named in the log
                    // message. A failure here is only logged, and openDriver still returns
                    // normally.
                    configManager.setDesiredParameters(theCamera, true);

                }
                catch (RuntimeException retryException)
                {
                    QRomLog.d(logTag, "Camera rejected even safe-mode parameters! No configuration");
                }

            }
        }

    }


    /**
     * Decides the camera is whether opened. There should in only one
     * process in the running state. So the method is in "synchronized" mode.
     *
     * @return The state that causes the camera to be open.
     */
    public final synchronized boolean isOpen()
    {
        return camera != null;
    }


    /**
     * Closes the "android.hardware.Camera#release()" and clears the object's
     * variable. There should in only one process in the running state.
     * So the method is in "synchronized" mode.
     */
    public final synchronized void closeDriver()
    {
        if (camera != null)
        {
            camera.release();
            camera = null;
        }

    }




    /**
     * Asks the camera hardware to begin drawing preview frames to the screen. In most cases,
     * it's called before the method "com.tencent.qrcode.camera.CameraManager#requestPreviewFrame(Handler, int)".
     *
     * There should in only one process in the running state.
     * So the method is in "synchronized" mode.
     */
    public final synchronized void startPreview()
    {
        Camera theCamera = camera;

        // The previewing flag makes repeated calls no-ops, so only one AutoFocusManager exists per
        // started preview.
        if (theCamera != null && !previewing)
        {
            theCamera.startPreview();
            // Below SDK 5 autoFocusManager stays null, so pauseAutoFocus and startAutoFocus do
            // nothing there.
            previewing = true;

            //Only create the autoFocusManager from SDK level 5 up.
            if (DeviceUtils.getSdkInt() >= Build.VERSION_CODES.ECLAIR)
                autoFocusManager = new AutoFocusManager(context, camera);

        }

    }

    /**
     * Stops displaying preview screen. The method is often invoked when the camera is not
     * used temporarily.
     *
     * There should in only one process in the running state.
     * So the method is in "synchronized" mode.
     */
    public final synchronized void stopPreview()
    {
        // Autofocus is stopped before the preview, and it is cleared even when no preview is
        // running.
        if (autoFocusManager != null)
        {
            autoFocusManager.stop();
            autoFocusManager = null;
        }

        // Actually asks the camera to stop drawing preview frames.
        if (camera != null && previewing)
        {
            camera.stopPreview();

            /** Clears the handler that receives the preview frames.*/
            previewHandler.setHandler(null, 0);

            // After this, requestPreviewFrame does nothing until startPreview is called again.
            previewing = false;

        }

    }


    /**
     * Asks the camera hardware to stop auto-focus.
     *
     * There should in only one process in the running state.
     * So the method is in "synchronized" mode.
     */
    public final synchronized void pauseAutoFocus()
    {
        if ((camera != null) && (autoFocusManager != null))
            autoFocusManager.stop();

    }

    /**
     * Asks the camera hardware to start a auto-focus.
     *
     * There should in only one process in the running state.
     * So the method is in "synchronized" mode.
     */
    public final synchronized void startAutoFocus()
    {
        if ((camera != null) && (autoFocusManager != null))
            autoFocusManager.start();

    }




    /**
     * Focusing stops while the flash mode changes (prepareLightChange) and starts again after it
     * (finishLightChange).
     */
    public final synchronized void prepareLightChange()
    {
        pauseAutoFocus();
    }

    public final synchronized void finishLightChange()
    {
        startAutoFocus();
    }

    /**
     * One frame photograph will be retrieved and send to the handler object to decode
     * barcode image data.
     *
     * The preview must have been started with the "startPreview" method first, then
     * the one frame photograph is got by using "one shot preview" method.
     *
     * @see #startPreview()
     *
     * @param handler A handler object to send the message to.
     * @param message Ignored; the message ID is always R.id.decode.
     */
    public final synchronized void requestPreviewFrame(Handler handler, int message)
    {
        Camera theCamera = camera;

        // Without a running preview no callback is set, and the caller's handler gets no frame.
        if (theCamera != null && previewing)
        {
            //Resets the com.tencent.qrcode.camera.CameraManager#previewHandler's handler and message ID.
            previewHandler.setHandler(handler, R.id.decode);
            // A one-shot callback delivers at most one frame, so each further frame to decode
            // needs another call to this method.
            theCamera.setOneShotPreviewCallback(previewHandler);

        }

    }



    /**
     * Returns the rectangle representing the frame to scan in the camera preview; also can be used
     * to find the crop of the image if you're using the camera preview data directly.
     *
     * There should in only one process in the running state.
     * So the method is in "synchronized" mode.
     *
     * @return The rectangle representing the scan frame.
     */
    public final synchronized Rect getFramingRect()
    {
    	Rect ret = null;
    	
        // Camera is not turned on if frame from here.
        if (framingRect == null)
        {
            // Null results are not cached, so the rect is computed again once the camera is open
            // and the screen size is known.
            if (camera == null)
                return ret;

            Point screenResolution = configManager.getScreenResolution();

            if (screenResolution == null)
                return ret;


            // Calculate other constants:
            int screenWidth  = screenResolution.x;
            int screenHeight = screenResolution.y;

            /**
             * On these devices the height stays the screen height as well.
             **/
            if ((DeviceUtils.isUnrotatedPreviewDevice) || (DeviceUtils.isLandscapePreviewDevice) ||
                    (DeviceUtils.isSensorAlignedDevice) || (DeviceUtils.isFixedOrientationDevice) || (DeviceUtils.getSdkInt() < Build.VERSION_CODES.ECLAIR))
                screenHeight = screenResolution.y;


            /**
             * Centers the scan frame horizontally.
             * The top margin is 2/5 of the screen height minus a third of the frame height.
             */
            int width = framingRectWidth;
            int height = framingRectHeight;
            int leftOffset = (screenWidth - width) / 2;
            // Example: screen 1080x1920 with a 600x600 frame gives left (1080-600)/2 = 240 and top
            // 1920*2/5 - 600/3 = 768 - 200 = 568, so Rect(240, 568, 840, 1168).
            int topOffset = (screenHeight * 2 / 5) - (height / 3);

            // Cached from here on; only setManualFramingRect replaces it.
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
            QRomLog.d(logTag, "Calculated framing rect: " + framingRect);

        }

        return framingRect;
    }

    /**
     * Likes the "com.tencent.qrcode.camera.CameraManager#getFramingRect()" method, but it maps the
     * rectangle from screen coordinates into camera preview coordinates.
     *
     * There should in only one process in the running state.
     * So the method is in "synchronized" mode.
     *
     * @return The rectangle representing the scan frame in camera buffer.
     */
    private synchronized Rect getFramingRectInPreview()
    {
        if (previewFramingRect == null)
        {
            /** Triggers the "com.tencent.qrcode.camera.CameraManager#framingRect" calculating.*/
            if (getFramingRect() == null)
                return null;


            Rect rect = new Rect(getFramingRect());
            Point cameraResolution = configManager.getCameraResolution();
            Point screenResolution = configManager.getScreenResolution();

            if ( (DeviceUtils.isUnrotatedPreviewDevice) || (DeviceUtils.isLandscapePreviewDevice) || (DeviceUtils.isSensorAlignedDevice)
                 || (DeviceUtils.isFixedOrientationDevice) || (DeviceUtils.getSdkInt() < Build.VERSION_CODES.ECLAIR) )
            {
                // Same orientation: each axis is scaled by its own ratio of preview size to screen
                // size. Multiplying before dividing keeps precision, and the result is truncated.
                rect.left = rect.left * cameraResolution.x / screenResolution.x;
                rect.right = rect.right * cameraResolution.x / screenResolution.x;
                rect.top = rect.top * cameraResolution.y / screenResolution.y;
                rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;

            }
            else // Just for 90 rotation.
            {
                // For a preview rotated 90 degrees, screen x is scaled by the preview height and
                // screen y by the preview width. Example: Rect(240, 568, 840, 1168) on a 1080x1920
                // screen with a 1280x720 preview gives left 240*720/1080 = 160, right 560, top
                // 568*1280/1920 = 378 and bottom 778.
                rect.left = rect.left * cameraResolution.y / screenResolution.x;
                rect.right = rect.right * cameraResolution.y / screenResolution.x;
                rect.top = rect.top * cameraResolution.x / screenResolution.y;
                rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;

            }

            // Cached; only setManualFramingRect clears it, so changes in resolution after this
            // point are not picked up.
            previewFramingRect = rect;
        }

        return previewFramingRect;
    }



    /**
     * Overrides the internal interactive frame's size. The frame is centered on the screen and
     * limited to the screen resolution.
     *
     * @param widthOverride The width dimension value of the frame. The unit is pixel.
     * @param heightOverride The height dimension value of the frame. The unit is pixel.
     */
    public final synchronized void setManualFramingRect(int widthOverride, int heightOverride)
    {
        Point screenResolution = configManager.getScreenResolution();

        // Each side is clamped to the screen and the frame is centred on both axes. Example:
        // screen 720x1280 with 800x400 requested gives width 720, left 0 and top (1280-400)/2 =
        // 440.
        if (widthOverride > screenResolution.x)
            widthOverride = screenResolution.x;

        if (heightOverride > screenResolution.y)
            heightOverride = screenResolution.y;


        int leftOffset = (screenResolution.x - widthOverride) / 2;
        int topOffset = (screenResolution.y - heightOverride) / 2;
        framingRect = new Rect(leftOffset, topOffset, leftOffset + widthOverride, topOffset + heightOverride);

        QRomLog.d(logTag, "Calculated manual framing rect: " + framingRect);
        // Dropped so the preview rect is recomputed from the new screen rect on the next decode.
        previewFramingRect = null;

    }





    /**
     * Uses the image byte informations and the interactive frame's coordinate informations to 
     * find the decoding area on the whole image, then creates the final image buffer that
     * only includes target.
     * 
     * @param data The image preview's byte data.
     * @param width Represents the width of the image preview.
     * @param height Represents the height of the image preview.
     * @return A new "com.tencent.qrcode.PostUpdateRunnable" object, or null if there is no frame.
     *
     * @see #getFramingRectInPreview()
     */
    public final PostUpdateRunnable buildLuminanceSource(byte[] data, int width, int height)
    {
        // Not synchronized itself; the locking is done inside getFramingRectInPreview. The result
        // is null while no framing rect can be computed, for example when the camera is closed.
        Rect rect = getFramingRectInPreview();
        if (rect == null)
            return null;

        // Go ahead and try
        return new PostUpdateRunnable(data, width, height, 
                                                                      rect.left, rect.top, rect.width(), rect.height(), 
                                                                      false);
    }


    /**
     * There should in only one process in the running state.
     * So the method is in "synchronized" mode.
     *
     * @return the device's camera.
     */
    public final synchronized Camera getCamera()
    {
        return camera;
    }



}
