/*
 * Opens the legacy android.hardware.Camera, picks preview and picture sizes, an fps range,
 * rotation, focus and flash, and feeds NV21 preview frames to a detector on a separate thread.
 * CameraSourceBuilder collects the options, and build() attaches the FrameProcessor, so start or
 * startWithDisplay work only after build. Frames flow from FramePreviewCallback into
 * FrameProcessor.onFrameAvailable, which keeps only the newest buffer; run() takes it, builds a
 * frame for the detector and hands the byte array back to the camera. The outer lock guards the
 * camera lifecycle, while FrameProcessor uses its own lock for the pending buffer; stop tears
 * everything down and release also releases the detector.
 */
package com.calvirel.norrilin.acuantcamera.camera.document.cameraone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import b.c.a.d.i.b_2;
import b.c.a.d.i.d_2;

import com.google.android.gms.common.images.Size;
import com.calvirel.util.CrashReporter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Manages the camera together with a detector.  Preview frames received from the camera are
 * passed to the detector on a separate processing thread.
 */
@SuppressWarnings("deprecation")
public class CameraSource {

    //==============================================================================================
    // Member variables
    //==============================================================================================

    private Context context;
    /**
     * Guards camera, running and processingThread across start, stop, flash changes, capture and
     * autofocus; PictureForwarder also takes it to restart the preview.
     */
    private final Object lock = new Object();
    /**
     * True while the preview is live; takePicture clears it so a second capture request is ignored
     * until PictureForwarder sets it again.
     */
    private boolean running = false;
    private Camera camera;
    private int cameraFacing = CAMERA_FACING_BACK;
    private float requestedFps = 30.0f;
    private int requestedWidth = 1600;
    private int requestedHeight = 1200;
    private String focusMode = null;
    private String flashMode = null;
    private Size previewSize;
    private Thread processingThread;
    private FrameProcessor frameProcessor;
    /**
     * Quarter turns from 0 to 3, computed in setCameraRotation and attached to every frame given
     * to the detector.
     */
    private int displayRotation;
    private ScheduledExecutorService autoFocusExecutor;
    private boolean autoFocusEnabled = false;
    private SurfaceTexture dummyTexture;
    /**
     * Links each preview byte array to its wrapping ByteBuffer; arrays compare by identity, so
     * only the exact arrays made by createPreviewBuffer are recognised, and frames for any other
     * array are dropped.
     */
    private Map<byte[], ByteBuffer> bufferMap = new HashMap<>();

    /**
     * Pairs a preview size with a picture size of about the same aspect ratio; pictureSize stays
     * null when the pair was built without a matching picture size.
     */
    private static class SizePair {
        private Size previewSize;
        private Size pictureSize;

        public SizePair(Camera.Size previewSize, Camera.Size pictureSize) {
            this.previewSize = new Size(previewSize.width, previewSize.height);
            if (pictureSize != null) {
                this.pictureSize = new Size(pictureSize.width, pictureSize.height);
            }
        }

        public Size getPictureSize() {
            return pictureSize;
        }

        public Size getPreviewSize() {
            return previewSize;
        }
    }

    /**
     * Scores every supported range and keeps the first one with the lowest score; e.g. at 24 fps,
     * (15000, 30000) scores 9000 + 6000 = 15000 and (24000, 24000) scores 0. Returns null when the
     * camera lists no ranges.
     */
    private int[] selectPreviewFpsRange(Camera camera, float desiredPreviewFps) {
        // The camera API uses integers scaled by a factor of 1000 instead of floating-point frame
        // rates.
        int desiredPreviewFpsScaled = (int) (desiredPreviewFps * 1000.0f);

        // The method for selecting the best range is to minimize the sum of the differences between
        // the desired value and the upper and lower bounds of the range.  This may select a range
        // that the desired value is outside of.  For example, if the desired frame rate is 29.97,
        // the range (30, 30) is selected over the range (15, 30).
        int[] selectedFpsRange = null;
        int minDiff = Integer.MAX_VALUE;
        List<int[]> previewFpsRangeList = camera.getParameters().getSupportedPreviewFpsRange();
        for (int[] range : previewFpsRangeList) {
            int deltaMin = desiredPreviewFpsScaled - range[CAMERA_PREVIEW_FPS_MIN_INDEX];
            int deltaMax = desiredPreviewFpsScaled - range[CAMERA_PREVIEW_FPS_MAX_INDEX];
            int diff = Math.abs(deltaMin) + Math.abs(deltaMax);
            if (diff < minDiff) {
                selectedFpsRange = range;
                minDiff = diff;
            }
        }
        return selectedFpsRange;
    }

    /**
     * Selects the most suitable preview and picture size, given the desired width and
     * height.
     * <p/>
     * The preview size and the picture size are chosen together, so that both have about the
     * same aspect ratio.
     *
     * @param camera        the camera to select a preview size from
     * @param desiredWidth  the desired width of the camera preview frames
     * @param desiredHeight the desired height of the camera preview frames
     * @return the selected preview and picture size pair
     */
    private static SizePair choosePictureSize(Camera camera, int desiredWidth, int desiredHeight) {
        List<SizePair> validPreviewSizes = generateSizePairs(camera);

        // The picture size is scaled (by at most 2x) to fit inside the desired size; the pair whose
        // scaled picture size is closest to the desired size wins, provided it fits and its picture
        // area is at least 60% of the desired area.
        int minPictureDiff = Integer.MAX_VALUE;
        // With the default 1600x1200 the desired area is 1,920,000, so a picture must have at
        // least 1,152,000 pixels to be selected.
        long desiredArea = desiredWidth * desiredHeight;
        int desiredMinorLength = Math.min(desiredHeight, desiredWidth);
        int desiredMajorLength = Math.max(desiredHeight, desiredWidth);
        SizePair selectedPair = null;
        for (SizePair sizePair : validPreviewSizes) {
            if (sizePair.getPictureSize() == null) {
                continue;
            }
            int minorPictureLength, majorPictureLength;
            minorPictureLength =
                    Math.min(sizePair.getPictureSize().getWidth(), sizePair.getPictureSize().getHeight());
            majorPictureLength =
                    Math.max(sizePair.getPictureSize().getWidth(), sizePair.getPictureSize().getHeight());

            float maxMultiplier = 2.0f;
            // Example with desired 1600x1200: a 4000x3000 picture gets multiplier 0.4, scales to
            // exactly 1600x1200, has a diff of 0 and passes the area test. A 640x480 picture is
            // capped at 2.0, scales to 1280x960, has a diff of 560, but fails the area test.
            float multiplier =
                    Math.min(Math.min(desiredMinorLength / (float) minorPictureLength, desiredMajorLength / (float) majorPictureLength), maxMultiplier);
            int rationalMajor = (int) (multiplier * (float) majorPictureLength);
            int rationalMinor = (int) (multiplier * (float) minorPictureLength);
            int pictureDiff = Math.abs(rationalMinor - desiredMinorLength)
                    + Math.abs(rationalMajor - desiredMajorLength);
            if (rationalMajor <= desiredMajorLength && rationalMinor <= desiredMinorLength && pictureDiff < minPictureDiff && sizePair.getPictureSize().getWidth() * sizePair.getPictureSize().getHeight() >= desiredArea * .6f) {
                minPictureDiff = pictureDiff;
                selectedPair = sizePair;
            }
        }

        // With no qualifying pair the first generated pair is used, and its picture size may be
        // null; null is returned only when the camera gave no preview sizes.
        if (selectedPair != null) {
            return selectedPair;
        } else if (validPreviewSizes.size() > 0) {
            return validPreviewSizes.get(0);
        }

        return null;
    }

    /**
     * Combines the display rotation with the sensor mounting angle. The front camera is mirrored,
     * so its display angle is reversed; e.g. back sensor 90 with display ROTATION_0 gives angle 90
     * and displayRotation 1, while front sensor 270 with ROTATION_0 gives angle 270, display angle
     * 90 and displayRotation 3.
     */
    private void setCameraRotation(Camera cam, Camera.Parameters parameters, int cameraId) {
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        // An unexpected rotation value leaves degrees at 0.
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                String message = "Bad rotation value: " + rotation;
                break;
        }

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        int angle;
        int displayAngle;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            angle = (cameraInfo.orientation + degrees) % 360;
            displayAngle = (360 - angle) % 360;
        } else {
            angle = (cameraInfo.orientation - degrees + 360) % 360;
            displayAngle = angle;
        }

        displayRotation = angle / 90;
        cam.setDisplayOrientation(displayAngle);
        // This is the rotation the camera applies to pictures from takePicture;
        // setDisplayOrientation above affects only the on-screen preview.
        parameters.setRotation(angle);
    }

    @SuppressLint("InlinedApi")
    private Camera openCamera() {
        int requestedCameraId = findCameraIdByFacing(cameraFacing);
        Camera open = Camera.open(requestedCameraId);
        SizePair sizePair = choosePictureSize(open, requestedWidth, requestedHeight);
        if (sizePair == null) {
            openCamera();
        } else {
            Size pictureSize = sizePair.getPictureSize();
            previewSize = sizePair.getPreviewSize();

            // A camera that lists no fps ranges makes opening fail with this exception.
            int[] previewFpsRange = selectPreviewFpsRange(open, requestedFps);
            if (previewFpsRange == null) {
                throw new RuntimeException("Could not find suitable preview frames per second range.");
            }

            Camera.Parameters parameters = open.getParameters();

            // A pair built without a picture size leaves the camera's own picture size unchanged.
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
            }

            parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
            parameters.setPreviewFpsRange(
                    previewFpsRange[CAMERA_PREVIEW_FPS_MIN_INDEX],
                    previewFpsRange[CAMERA_PREVIEW_FPS_MAX_INDEX]);
            // NV21 must match both the buffer sizing in createPreviewBuffer and the format
            // declared for every frame in FrameProcessor.run.
            parameters.setPreviewFormat(ImageFormat.NV21);

            setCameraRotation(open, parameters, requestedCameraId);

            // An unsupported focus mode is not applied, and the camera keeps whatever mode it
            // already had.
            if (focusMode != null) {
                if (parameters.getSupportedFocusModes().contains(focusMode)) {
                    parameters.setFocusMode(focusMode);
                } else {
                    String message = "Camera focus mode: " + focusMode + " is not supported on this device.";
                }
            }

            // setting focusMode to the one set in the params
            focusMode = parameters.getFocusMode();

            if (flashMode != null) {
                // getSupportedFlashModes is null on cameras without a flash, so the requested mode
                // is then skipped.
                if (parameters.getSupportedFlashModes() != null) {
                    if (parameters.getSupportedFlashModes().contains(
                            flashMode)) {
                        parameters.setFlashMode(flashMode);
                    } else {
                        String message = "Camera flash mode: " + flashMode + " is not supported on this device.";
                    }
                }
            }

            // Like focusMode, flashMode is read back from the parameters and can be null when the
            // camera has no flash.
            flashMode = parameters.getFlashMode();
            open.setParameters(parameters);
            // Preview callbacks arrive only while queued buffers remain; four are queued so one
            // can wait as pending and one can be processed while the camera still has spare
            // buffers to fill.
            open.setPreviewCallbackWithBuffer(new FramePreviewCallback());
            open.addCallbackBuffer(createPreviewBuffer(previewSize));
            open.addCallbackBuffer(createPreviewBuffer(previewSize));
            open.addCallbackBuffer(createPreviewBuffer(previewSize));
            open.addCallbackBuffer(createPreviewBuffer(previewSize));
        }
        return open;
    }

    /**
     * NV21 uses 12 bits per pixel; e.g. 1600x1200 gives 23,040,000 bits, which is 2,880,000 bytes
     * plus 1, so 2,880,001. The buffer is registered in bufferMap so frames delivered in it are
     * accepted.
     */
    private byte[] createPreviewBuffer(Size previewSize) {
        int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        long sizeInBits = (long) (previewSize.getHeight() * previewSize.getWidth()) * bitsPerPixel;
        int bufferSize = (int) Math.ceil(sizeInBits / 8.0) + 1;
        byte[] byteArray = new byte[bufferSize];
        ByteBuffer buffer = ByteBuffer.wrap(byteArray);
        // The byte array is later recovered with array() and handed back to the camera, so the
        // wrapper must expose that same array.
        if (!buffer.hasArray() || (buffer.array() != byteArray)) {
            throw new IllegalStateException("Failed to create valid buffer for camera source.");
        }
        bufferMap.put(byteArray, buffer);
        return byteArray;
    }

    /**
     * Each preview size is paired with the first picture size whose aspect ratio is within 0.1 of
     * it; e.g. 4:3 (1.333) and 16:9 (1.778) differ by 0.444 and are not paired. If no preview size
     * finds a partner, every preview size is added with a null picture size.
     */
    private static List<SizePair> generateSizePairs(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        List<SizePair> validPreviewSizes = new ArrayList<>();
        if (previewSizes != null) {
            for (final Camera.Size previewSize : previewSizes) {
                float previewAspectRatio = previewSize.width / (float) previewSize.height;

                for (Camera.Size pictureSize : pictureSizes) {
                    float pictureAspectRatio = pictureSize.width / (float) pictureSize.height;
                    if (Math.abs(previewAspectRatio - pictureAspectRatio) < 0.1f) {
                        validPreviewSizes.add(new SizePair(previewSize, pictureSize));
                        break;
                    }
                }
            }
            if (validPreviewSizes.size() == 0) {
                for (Camera.Size size : previewSizes) {
                    validPreviewSizes.add(new SizePair(size, null));
                }
            }
        }

        return validPreviewSizes;
    }


    /**
     * Returns the first camera id whose facing matches, or -1 when none matches.
     */
    private static int findCameraIdByFacing(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs on the autofocus executor thread 500 ms after requestAutoFocus, using whatever camera
     * the field holds at that moment.
     */
    private void triggerAutoFocus(AutoFocusForwarder autoFocusCallback) {
        camera.autoFocus(autoFocusCallback);
    }

    public void setAutoFocusEnabled(boolean enabled) {
        autoFocusEnabled = enabled;
    }

    /**
     * Returns true and records the mode only when a camera is open and reports that mode as
     * supported; in every other case the flash state is left unchanged.
     */
    public boolean setFlashMode(String modeName) {
        synchronized (lock) {
            if (camera != null && modeName != null) {

                Camera.Parameters parameters = camera.getParameters();
                // Cameras without a flash report no supported flash modes
                if (parameters.getSupportedFlashModes() != null
                        && parameters.getSupportedFlashModes().contains(modeName)) {
                    parameters.setFlashMode(modeName);
                    camera.setParameters(parameters);
                    flashMode = modeName;
                    return true;
                }
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * Does nothing if a camera is already open. Otherwise it previews into an offscreen
     * SurfaceTexture, so frames reach the detector without a visible view, and then starts the
     * processing thread; build() must have run, or frameProcessor is null.
     */
    public CameraSource start() throws IOException {
        synchronized (lock) {
            if (camera != null) {
                return this;
            }
            try {
                camera = openCamera();
                dummyTexture = new SurfaceTexture(100);
                camera.setPreviewTexture(dummyTexture);
                camera.startPreview();
                running = true;
            } catch (RuntimeException e) {
                throw e;
            }

            processingThread = new Thread(frameProcessor);
            frameProcessor.setActive(true);
            processingThread.start();
        }
        return this;
    }

    /**
     * Same sequence as start, but previews into the given surface and then asks the preview view
     * to lay out again once previewSize is known.
     */
    public CameraSource startWithDisplay(SurfaceHolder surfaceHolder, DocumentCameraSourcePreview preview) throws IOException {
        synchronized (lock) {
            if (camera != null) {
                return this;
            }

            try {
                camera = openCamera();
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                if (preview != null) {
                    preview.requestLayout();
                }
                running = true;
            } catch (RuntimeException e) {
                throw e;
            }

            processingThread = new Thread(frameProcessor);
            frameProcessor.setActive(true);
            processingThread.start();
        }
        return this;
    }

    /**
     * The processor is deactivated and joined before the camera is released, so no frame is being
     * handled when the camera goes away; setActive wakes the waiting thread so it can exit.
     * Clearing bufferMap makes any late callback ignore its frame, and a later start opens a fresh
     * camera.
     */
    public void stop() {
        synchronized (lock) {
            frameProcessor.setActive(false);
            if (processingThread != null) {
                try {
                    processingThread.join();
                } catch (InterruptedException e) {
                    CrashReporter.recordException(e);
                    processingThread.interrupt();
                }
                processingThread = null;
            }

            bufferMap.clear();

            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                try {
                    camera.setPreviewTexture(null);
                } catch (Exception e) {
                    CrashReporter.recordException(e);
                }
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Capture happens only while the preview runs, and running is cleared first so repeated
     * requests are dropped until the picture arrives; the raw and postview callbacks are not
     * requested, only the JPEG one.
     */
    public void takePicture(ShutterListener shutter, PictureListener jpeg) {
        synchronized (lock) {
            if (camera != null && running) {
                ShutterForwarder shutterForwarder = new ShutterForwarder();
                shutterForwarder.listener = shutter;
                PictureForwarder pictureForwarder = new PictureForwarder();
                pictureForwarder.listener = jpeg;
                running = false;
                camera.takePicture(shutterForwarder, null, null, pictureForwarder);
            }
        }
    }

    public void requestAutoFocus(AutoFocusListener autoFocusCallback) {
        synchronized (lock) {
            if (camera != null) {
                AutoFocusForwarder autoFocusForwarder = null;
                if (autoFocusCallback != null) {
                    autoFocusForwarder = new AutoFocusForwarder();
                    autoFocusForwarder.listener = autoFocusCallback;
                }
                final AutoFocusForwarder finalAutoFocusForwarder = autoFocusForwarder;
                // Requests share one single-thread scheduler, and each starts autofocus 500 ms
                // later.
                if (autoFocusExecutor == null) {
                    autoFocusExecutor = Executors.newScheduledThreadPool(1);
                }
                autoFocusExecutor.schedule(() -> triggerAutoFocus(finalAutoFocusForwarder), 500, TimeUnit.MILLISECONDS);
                // Every request clears the flag, and only setAutoFocusEnabled sets it again.
                autoFocusEnabled = false;
            }
        }
    }

    public String getFlashMode() {
        return flashMode;
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public boolean isAutoFocusEnabled() {
        return autoFocusEnabled;
    }

    /**
     * Stops everything and then calls the detector's d method and drops the detector reference, so
     * this CameraSource cannot process frames again afterwards.
     */
    public void release() {
        synchronized (lock) {
            stop();
            frameProcessor.release();
        }
    }

    /**
     * Instances come only from CameraSourceBuilder, which fills in context and frameProcessor.
     */
    private CameraSource() {
    }

    private class ShutterForwarder implements Camera.ShutterCallback {
        private ShutterListener listener;
        @Override
        public void onShutter() {
            // The listener is copied to a local before the null check, and the same pattern is
            // used by all three forwarders.
            ShutterListener listenerToCall = listener;
            if (listenerToCall != null) {
                listenerToCall.onShutter();
            }
        }
    }

    private class PictureForwarder implements Camera.PictureCallback {
        private PictureListener listener;
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            PictureListener listenerToCall = listener;
            if (listenerToCall != null) {
                listenerToCall.onPictureTaken2(data);
            }
            // The camera stops its preview after takePicture, so the preview is restarted here if
            // the camera is still open, and only then is capture allowed again.
            synchronized (lock) {
                if (CameraSource.this.camera != null) {
                    CameraSource.this.camera.startPreview();
                }
            }
            running = true;
        }
    }

    private class AutoFocusForwarder implements Camera.AutoFocusCallback {
        private AutoFocusListener listener;
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            AutoFocusListener listenerToCall = listener;
            if (listenerToCall != null) {
                listenerToCall.onFocus(success);
            }
        }
    }

    /**
     * Keeps at most one pending frame and processes it on the thread started by start. Its own
     * lock shadows the outer one, so frame handoff never waits on camera lifecycle calls.
     */
    private class FrameProcessor implements Runnable {

        private ByteBuffer pendingBuffer;
        private b_2<?> detector;
        /**
         * Set when the processor is built, so frame times count milliseconds from build(), not
         * from start().
         */
        private long startTime = SystemClock.elapsedRealtime();
        private final Object lock = new Object();
        private boolean active = true;
        private long frameTimeMillis;
        private int frameCount = 0;

        FrameProcessor(b_2<?> detector) {
            this.detector = detector;
        }

        @SuppressLint("Assert")
        void release() {
            detector.d();
            detector = null;
        }

        void setActive(boolean active) {
            synchronized (lock) {
                this.active = active;
                lock.notifyAll();
            }
        }

        void onFrameAvailable(byte[] data, Camera camera) {
            synchronized (lock) {
                // An unprocessed older frame is given back to the camera and replaced by the
                // newest one, so slow detection drops frames instead of queueing them.
                if (pendingBuffer != null) {
                    camera.addCallbackBuffer(pendingBuffer.array());
                    pendingBuffer = null;
                }

                // An array missing from bufferMap, such as one arriving after stop cleared the
                // map, is neither processed nor returned to the camera.
                if (!bufferMap.containsKey(data)) {
                    return;
                }
                // Timestamp and frame ID are maintained here, which will give downstream code some
                // idea of the timing of frames received and when frames were dropped along the way.
                frameTimeMillis = SystemClock.elapsedRealtime() - startTime;
                frameCount++;
                pendingBuffer = bufferMap.get(data);
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            d_2 outputFrame;
            ByteBuffer data;
                while (true) {
                    synchronized (lock) {
                        // Waits until a frame arrives or the processor is deactivated; the loop
                        // re-checks the condition after every wake-up.
                        while (active && (pendingBuffer == null)) {
                            try {
                                lock.wait();
                            } catch (InterruptedException e) {
                                CrashReporter.recordException(e);
                                Thread.currentThread().interrupt();
                                return;
                            }
                        }
                        // Deactivation ends the thread even when a frame is still pending.
                        if (!active) {
                            return;
                        }

                        // The builder receives the pending buffer together with the preview width,
                        // height and NV21 format, followed by frameCount, frameTimeMillis and
                        // displayRotation.
                        outputFrame =
                                new d_2.a_2().d(pendingBuffer, previewSize.getWidth(),
                                                previewSize.getHeight(), ImageFormat.NV21)
                                        .c(frameCount)
                                        .f(frameTimeMillis)
                                        .e(displayRotation).a();
                        data = pendingBuffer;
                        pendingBuffer = null;
                    }

                    // The detector runs outside the lock, so the camera callback can keep posting
                    // newer frames meanwhile. Any Throwable from the detector is swallowed, and
                    // the finally block always gives the array back, so the count of queued
                    // buffers is preserved.
                    try {
                        detector.c(outputFrame);
                    } catch (Throwable t) {
                    } finally {
                        camera.addCallbackBuffer(data.array());
                    }
                }
            }
    }

    private class FramePreviewCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            frameProcessor.onFrameAvailable(data, camera);
        }
    }

    /**
     * Context and detector are required up front. The builder owns a single CameraSource, so
     * calling build twice returns the same instance with a new FrameProcessor.
     */
    public static class CameraSourceBuilder {
        private CameraSource cameraSource = new CameraSource();
        private final b_2<?> detector;

        public CameraSourceBuilder(Context context, b_2<?> detector) {
            if (context == null) {
                throw new IllegalArgumentException("No context supplied.");
            }
            if (detector == null) {
                throw new IllegalArgumentException("No detector supplied.");
            }

            this.detector = detector;
            cameraSource.context = context;
        }

        public CameraSource build() {
            cameraSource.frameProcessor = cameraSource.new FrameProcessor(detector);
            return cameraSource;
        }

        public CameraSourceBuilder setFacing(int facing) {
            if ((facing != CAMERA_FACING_BACK) && (facing != CAMERA_FACING_FRONT)) {
                throw new IllegalArgumentException("Invalid camera: " + facing);
            }
            cameraSource.cameraFacing = facing;
            return this;
        }

        public CameraSourceBuilder setFlashModeName(String modeName) {
            cameraSource.flashMode = modeName;
            return this;
        }

        public CameraSourceBuilder setFocusModeName(String modeName) {
            cameraSource.focusMode = modeName;
            return this;
        }

        public CameraSourceBuilder setRequestedFps(float fps) {
            if (fps <= 0) {
                throw new IllegalArgumentException("Invalid fps: " + fps);
            }
            cameraSource.requestedFps = fps;
            return this;
        }

        /**
         * Each dimension must be between 1 and 1,000,000; the values only steer the search in
         * choosePictureSize.
         */
        public CameraSourceBuilder setRequestedPreviewSize(int width, int height) {
            final int MAX = 1000000;
            if ((width <= 0) || (width > MAX) || (height <= 0) || (height > MAX)) {
                throw new IllegalArgumentException(
                        "Invalid preview size: " + width + "x" + height);
            }
            cameraSource.requestedWidth = width;
            cameraSource.requestedHeight = height;
            return this;
        }

    }

    @SuppressLint("InlinedApi")
    private static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;

    @SuppressLint("InlinedApi")
    private static final int CAMERA_FACING_FRONT =
            Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * Index positions inside the two-element fps range arrays returned by Camera.Parameters.
     */
    private static final int CAMERA_PREVIEW_FPS_MIN_INDEX = 0;

    private static final int CAMERA_PREVIEW_FPS_MAX_INDEX = 1;

    public interface ShutterListener {
        void onShutter();
    }

    /**
     * Receives the JPEG bytes from takePicture before the preview is restarted.
     */
    public interface PictureListener {
       void onPictureTaken2(byte[] data);
    }

    public interface AutoFocusListener {
        void onFocus(boolean success);
    }
}
