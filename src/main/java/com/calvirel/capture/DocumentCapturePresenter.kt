/*
 * Turns camera bitmaps for document and face captures into stored JPEG bytes, and drives the
 * capture screen through a CaptureCallback. Front and face images enter through onImageReceived,
 * and back or full-page images through processCapturedBitmap. Each rotates and compresses the
 * image, writes it to ImageStore, ScanResultStore or CapturedDataStore by frame number, then
 * pushes a CapturedImage into one of two PublishSubjects. initPipelines merges both subjects into
 * a single-result chain that checks and compresses images on the io scheduler and reports on the
 * main thread. That chain reports only after both subjects complete and then finishes, so reset
 * must be called before another capture can be reported.
 */
package com.calvirel.capture

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.view.WindowManager
import com.calvirel.app.AppState
import com.calvirel.app.ImageConfig
import com.calvirel.helpers.RxUtils
import com.calvirel.data.model.CapturedDataStore
import com.calvirel.data.model.ImageStore
import com.calvirel.data.model.ScanResultStore
import com.calvirel.model2.DocumentType
import com.calvirel.model2.Placeholder
import com.calvirel.repository.CacheRepository
import com.calvirel.repository.ModelLoader
import com.calvirel.presenter.exception.DocumentNotDetectedException
import com.calvirel.util.AppUtils
import com.calvirel.util.CrashReporter
import java.io.ByteArrayOutputStream

class DocumentCapturePresenter {

    interface CaptureCallback {
        fun onShowPreview()
        fun onHideProgress()
        fun onShowSuccess()
        fun onShowHint()
        fun onShowError(throwable: Throwable)
        fun onRetake()
        fun onDismiss()
        fun onShowNextStep()
        fun setBusy(busy: Boolean)
    }

    /**
     * Carries one capture through the merged pipeline. It holds the frame number, the possibly
     * rotated bitmap, the scaled flag passed in by the caller, the DocumentType derived from them,
     * and frames, the JPEG bytes that the pipeline fills in.
     */
    inner class CapturedImage {

        val frame: Int
        val bitmap: Bitmap?
        val scaled: Boolean
        val kind: DocumentType
        var frames: ByteArray? = null;

        constructor(frame: Int, bitmap: Bitmap?, crop: Boolean) {
            this.frame = frame
            this.bitmap = bitmap
            this.scaled = crop
            this.kind = findDocFrame()
        }

        /**
         * With done true, the kind is a full-document type: frame 0 gives DRIVING_LICENSE_FULL and
         * any other frame gives PASSPORT_FULL. The filter in initPipelines drops these kinds, so
         * items from processCapturedBitmap, which uses this form, never reach onImageCaptured.
         */
        constructor(frame: Int, bitmap: Bitmap?, crop: Boolean, done: Boolean) {
            this.frame = frame
            this.bitmap = bitmap
            this.scaled = crop
            if (done) {
                this.kind = if(frame == 0) DocumentType.DRIVING_LICENSE_FULL else DocumentType.PASSPORT_FULL
            } else {
                this.kind = findDocFrame()
            }
        }

        /**
         * Frame 0 maps to DRIVING_LICENSE_FRONT when scaled is true and to DRIVING_LICENSE_BACK
         * when it is false. Frame 2 maps to PASSPORT, frame 3 to FACIAL_RECOGNITION, and any other
         * frame, such as 1, to UNKNOWN.
         */
        private fun findDocFrame(): DocumentType {
            if (frame == 0) {
                return if (scaled) DocumentType.DRIVING_LICENSE_FRONT else DocumentType.DRIVING_LICENSE_BACK
            }
            if (frame == 2) {
                return DocumentType.PASSPORT
            } else if (frame == 3) {
                return DocumentType.FACIAL_RECOGNITION
            }
            return DocumentType.UNKNOWN

        }
    }

    lateinit var context: Context
    lateinit var captureUseCase: ModelLoader
    lateinit var captureRepository: CacheRepository
    /**
     * This field is lateinit, so setCallback must run before any image, start or error hook fires;
     * otherwise the first access throws UninitializedPropertyAccessException.
     */
    private lateinit var callback: CaptureCallback

    /**
     * Holds the merged pipeline subscription and the capture-start subscriptions.
     */
    private var disposables: io.reactivex.disposables.CompositeDisposable? = null

    /**
     * Front images from onImageReceived feed this subject. It is completed after one item, and a
     * completed subject ignores later onNext calls, so initPipelines must create a new subject for
     * the next capture.
     */
    private lateinit var frontSubject: io.reactivex.subjects.PublishSubject<CapturedImage>
    /**
     * Back and full-page images from processCapturedBitmap feed this subject. It must also
     * complete, through processCapturedBitmap or completeBackStream, before the merged pipeline
     * can emit anything.
     */
    private lateinit var backSubject: io.reactivex.subjects.PublishSubject<CapturedImage>

    init {
        initPipelines()
    }

    private fun onFinishedReset(captured: CapturedImage) {
        callback.onHideProgress()
    }

    private fun onResetError(error: Throwable) {
        callback.onHideProgress()
    }

    /**
     * Success path: picks the next screen from the frame and scaled flag of the single capture
     * that passed the filter.
     */
    private fun onImageCaptured(captured: CapturedImage) {
        captured.kind.getTypeName()
        routeNavigation(captured.frame, captured.scaled)
    }

    /**
     * Error path of the merged pipeline, reached for example through DocumentNotDetectedException
     * when a fallback decode in onImageReceived returned null. It also clears the busy state.
     */
    private fun onCaptureFailed(error: Throwable) {
        callback.onShowError(error)
        callback.setBusy(false)
    }

    /**
     * Marks capture as finished and shows the preview on the thread that pushed the image. It then
     * moves to the io scheduler to reject captures without a bitmap and to fill frames with a
     * quality-100 JPEG. BUFFER keeps every item, because a subject cannot be slowed down.
     */
    private fun buildFrontPipeline(): io.reactivex.Flowable<CapturedImage> {
        return frontSubject
            .doOnNext { onFrontCaptured(it) }
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map { captured: CapturedImage ->
                // a capture without a bitmap means no document was found
                if (captured.bitmap == null) {
                    throw DocumentNotDetectedException(AppUtils.getLocalizedString("idpal_document_not_detected"))
                }
                captured
            }
            .map { captured: CapturedImage ->
                val stream = ByteArrayOutputStream()
                captured.bitmap!!.compress(ImageConfig.COMPRESS_FORMAT, 100, stream)
                captured.frames = stream.toByteArray()
                captured
            }
            .toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
    }

    /**
     * Same steps as buildFrontPipeline, applied to items pushed on backSubject.
     */
    private fun buildBackPipeline(): io.reactivex.Flowable<CapturedImage> {
        return backSubject
            .doOnNext { onBackCaptured(it) }
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map { captured: CapturedImage ->
                // a capture without a bitmap means no document was found
                if (captured.bitmap == null) {
                    throw DocumentNotDetectedException(AppUtils.getLocalizedString("idpal_document_not_detected"))
                }
                captured
            }
            .map { captured: CapturedImage ->
                val stream = ByteArrayOutputStream()
                captured.bitmap!!.compress(ImageConfig.COMPRESS_FORMAT, 100, stream)
                captured.frames = stream.toByteArray()
                captured
            }
                .toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
    }

    private fun onFrontCaptured(captured: CapturedImage) {
        AppState.capturing = false
        callback.onShowPreview()
    }

    private fun onBackCaptured(captured: CapturedImage) {
        AppState.capturing = false
        callback.onShowPreview()
    }

    /**
     * Frame 0 shows success when scaled and a hint otherwise. Frames 2 and 3 always show a hint,
     * and any other frame triggers no callback.
     */
    private fun routeNavigation(frame: Int, scaled: Boolean) {
        when(frame) {
            0 -> {
                if (!scaled) {
                    callback.onShowHint()
                } else {
                    callback.onShowSuccess()
                }
            }
            2 -> callback.onShowHint()
            3 -> callback.onShowHint()
        }
    }

    /**
     * Creates fresh subjects and wires them into one chain. merge completes only once both
     * subjects complete, and singleOrError then emits the one item left after full-document kinds
     * are dropped. For example, a frame 0 front capture plus a processCapturedBitmap item of kind
     * DRIVING_LICENSE_FULL leave one item, which succeeds. If nothing passes the filter, the chain
     * takes the error path instead.
     */
    private fun initPipelines() {
        frontSubject = io.reactivex.subjects.PublishSubject.create()
        backSubject = io.reactivex.subjects.PublishSubject.create()
        disposables = RxUtils.renew(disposables)
        val disposable = io.reactivex.Flowable.merge(buildBackPipeline(), buildFrontPipeline())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            // full-document captures are not routed to the next screen
            .filter {
                it.kind.getTypeName()
                it.kind != DocumentType.PASSPORT_FULL && it.kind != DocumentType.DRIVING_LICENSE_FULL
            }
            .singleOrError()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSuccess { onFinishedReset(it) }
            .doOnError { onResetError(it) }
            .subscribe({ onImageCaptured(it) }, { onCaptureFailed(it) })
        disposables!!.add(disposable)
    }

    private fun buildCaptureFlow(frame: Int, placeholder: Placeholder): org.reactivestreams.Publisher<Any> {
        throw NullPointerException()
    }

    fun retryCapture(frame: Int) {
        disposables = RxUtils.renew(disposables)
        val disposable = captureUseCase.load(frame)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMap { buildCaptureFlow(frame, it) }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe { onSubscribed(it) }
            .doOnError { onErrorReset(it) }
            .doOnComplete { onCompleteReset() }
            .subscribe(
                { },
                { onCaptureError(frame, it) }, { retake() }
            )
        disposables!!.add(disposable)
    }

    private fun onSubscribed(subscription: org.reactivestreams.Subscription) {
        AppState.capturing = true
        callback.onShowPreview()
    }

    private fun onErrorReset(error: Throwable) {
        callback.onHideProgress()
    }

    private fun onCompleteReset() {
        callback.onHideProgress()
    }

    /**
     * A frame 3 failure goes straight to a retake. Failures on other frames close the screen and
     * then show the error.
     */
    private fun onCaptureError(frame: Int, error: Throwable) {
        if (frame == 3) {
            callback.onRetake()
        } else {
            callback.onDismiss()
            callback.onShowError(error)
        }
    }

    private fun retake() {
        callback.onRetake()
    }

    /**
     * Must be called between captures, since the subjects and the single-result chain are finished
     * after one capture. It disposes them and builds new ones.
     */
    fun reset() {
        disposeSubscriptions()
        initPipelines()
    }

    fun setCallback(callback: CaptureCallback) {
        this.callback = callback;
    }

    /**
     * Rotates a non-empty bitmap for display and stores its JPEG bytes in the slot for its frame.
     * It then pushes the image into frontSubject or, when no rotated bitmap exists, falls back to
     * stored bytes or moves to the next step.
     */
    fun onImageReceived(activity: Activity, frame: Int, bitmap: Bitmap?, scaled: Boolean) {
        var rotatedBitmap: Bitmap? = null
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            rotatedBitmap = rotateForDisplay(bitmap, activity)
        }
        val bitStream = ByteArrayOutputStream()
        var contentArray: ByteArray? = null
        var frameLength = 0
        // Frame 3 takes its bytes from the unrotated bitmap, while other frames use the rotated
        // one. A null bitmap leaves frameLength at 0, so nothing is stored.
        if(rotatedBitmap != null && frame != 3) {
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitStream)
            contentArray = bitStream.toByteArray()
            frameLength = contentArray.size
        } else if(bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitStream)
            contentArray = bitStream.toByteArray()
            frameLength = contentArray.size
        }
        if(frameLength != 0) {
            when(frame) {
                // For frame 0, the scaled flag picks the slot: true stores front bytes and
                // frontCropImage, and false stores back bytes and backCropImage. Both branches
                // replace the single ImageStore bitmap.
                0 -> {
                    if (scaled) {
                        ImageStore.setBitmap(rotatedBitmap)
                        ImageStore.setFrontBytes(contentArray)
                        AppState.selectedKeys.put("frontCropImage", rotatedBitmap)
                    } else {
                        ImageStore.setBitmap(rotatedBitmap)
                        ImageStore.setBackBytes(contentArray)
                        AppState.selectedKeys.put("backCropImage", rotatedBitmap)
                    }
                }
                2 -> {
                    ScanResultStore.setBitmap(rotatedBitmap)
                    ScanResultStore.setFrontBytes(contentArray)
                    AppState.selectedKeys.put("frontCropImage", rotatedBitmap)
                }
                // The face capture keeps the rotated bitmap as frontImage, clears every other
                // image key, and hands its bytes to CapturedDataStore.
                3 -> {
                    AppState.selectedKeys.put("frontImage", rotatedBitmap)
                    AppState.selectedKeys.put("frontCropImage", null)
                    AppState.selectedKeys.put("backImage", null)
                    AppState.selectedKeys.put("backCropImage", null)
                    AppState.selectedKeys.put("signatureImage", null)
                    AppState.selectedKeys.put("faceImage", null)
                    CapturedDataStore.setData(contentArray)
                }
            }
        }

        // Pushing and then completing ends the front side of the merged pipeline.
        if (rotatedBitmap != null) {

            frontSubject.onNext(CapturedImage(frame, rotatedBitmap, scaled));
            frontSubject.onComplete()
        } else {
            // The stored-bytes fallback runs only when both AppState.zoomEnabled and
            // AppState.paused are true. Otherwise crop is switched off and the flow skips to the
            // next step.
            if(!AppState.zoomEnabled || !AppState.paused) {
                AppState.cropEnabled = false
                AppState.captureState = 1
                disposeSubscriptions()
                callback.onHideProgress()
                callback.onShowNextStep()
            } else {
                // fall back to the bytes stored by an earlier capture
                if (frame == 2) {
                    // Example: frame 2 with no new bitmap decodes the ScanResultStore front bytes.
                    // If decoding returns null, the pipeline raises DocumentNotDetectedException.
                    val bytes = ScanResultStore.getFrontBytes()
                    if (bytes != null) {
                        val opt = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        frontSubject.onNext(CapturedImage(frame, opt, scaled))
                        frontSubject.onComplete()
                        return
                    }
                }
                // For frame 0, the front bytes are tried only when scaled. The back bytes are
                // tried next in either case. When no stored bytes are found, for any frame, the
                // flow moves to the next step.
                if (frame == 0) {
                    if (scaled) {
                        val bytes = ImageStore.getFrontBytes()
                        if (bytes != null) {
                            val opt = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                            frontSubject.onNext(CapturedImage(frame, opt, scaled))
                            frontSubject.onComplete()
                            return
                        }
                    }
                    val bytes = ImageStore.getBackBytes()
                    if (bytes != null) {
                        val opt = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        frontSubject.onNext(CapturedImage(frame, opt, scaled))
                        frontSubject.onComplete()
                        return
                    }
                }
                // Unlike the branch above, this path leaves AppState.cropEnabled unchanged.
                AppState.captureState = 1
                disposeSubscriptions()
                callback.onHideProgress()
                callback.onShowNextStep()
            }
        }
    }

    /**
     * Rotates only portrait bitmaps, where height is greater than width; square, landscape or null
     * input is returned as given. The angle depends on the display rotation value: 0 gives 270
     * degrees, so a 1080x1920 bitmap becomes 1920x1080. Values not matched below keep 180.
     */
    fun rotateForDisplay(bitmap: Bitmap?, activity: Activity): Bitmap? {
        var resultBitmap: Bitmap? = bitmap
        if (bitmap != null && bitmap.getHeight() > bitmap.getWidth()) {
            var rotation = 180
            val manager = activity.getSystemService("window") as WindowManager
            when (manager.getDefaultDisplay().getRotation()) {
                1 -> rotation = 180
                2 -> rotation = 90
                3 -> rotation = 0
                0 -> rotation = 270
            }
            val matrix = Matrix()
            matrix.postRotate(rotation.toFloat())
            resultBitmap = Bitmap.createBitmap(
                bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true
            )
        }
        return resultBitmap
    }

    /**
     * Compresses the original to measure it, scales the rotated bitmap when that size exceeds
     * AppState.rotated bytes, then recompresses and stores the result. It pushes the image on
     * backSubject in the done form, so the pipeline filters it out.
     */
    fun processCapturedBitmap(activity: Activity, frame: Int, bitmap: Bitmap?, scaled: Boolean) {
        val bitStream = ByteArrayOutputStream()
        var contentArray: ByteArray? = null
        var rotatedBitmap: Bitmap? = null
        var frameLength = 0
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitStream)
            rotatedBitmap = rotateForDisplay(bitmap, activity)
            contentArray = bitStream.toByteArray()
            val length = contentArray.size
            // The size test uses the first JPEG, taken from the unrotated bitmap. The bytes that
            // get stored come from the second compression below.
            if (length > AppState.rotated) {
                rotatedBitmap = AppUtils.scaleBitmap(rotatedBitmap)
            }
            if(rotatedBitmap !== null) {
                val scaledStream = ByteArrayOutputStream()
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, scaledStream)
                contentArray = scaledStream.toByteArray()
                frameLength = contentArray.size
            } else {
                CrashReporter.logMessage("Captured resized image is null")
            }
        } else {
            CrashReporter.logMessage("Captured orginal image is null")
        }
        // Frame 2 stores the passport back bytes. Frame 0 stores face bytes when scaled and
        // signature bytes otherwise. Nothing is stored when no rotated bitmap was produced.
        if (frame == 2 && frameLength != 0) {
            ScanResultStore.setBackBytes(contentArray)
        } else if(frame == 0 && frameLength > 0){
            if (scaled) {
                ImageStore.setFaceBytes(contentArray)
            } else {
                ImageStore.setSignatureBytes(contentArray)
            }
        }

        // Completing backSubject lets the merged pipeline finish once the front side has also
        // completed.
        if (rotatedBitmap != null) {
            backSubject.onNext(CapturedImage(frame, rotatedBitmap, false, true));
            backSubject.onComplete()
        } else {
            AppState.captureState = 1
            disposeSubscriptions()
            callback.onHideProgress()
            callback.onShowNextStep()
        }
    }

    /**
     * Passes scaled as the back flag, with face false. So startCapture(0, true) resets ImageStore
     * and maps to DRIVING_LICENSE_FRONT, while startCapture(0, false) only clears the back bytes
     * and the loaded flag.
     */
    fun startCapture(frame: Int, scaled: Boolean) {
        startCaptureWithFlags(frame, false, scaled)
    }

    fun startCaptureWithFlags(frame: Int, face: Boolean, back: Boolean) {
        disposables = RxUtils.renew(disposables)
        val disposable = mapDocumentType(frame, face, back)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe()
        disposables!!.add(disposable)
    }

    /**
     * Resets the store for the frame before a capture. This happens inside map, so it runs on the
     * io scheduler when the subscription starts. With face true, frame 2 keeps ScanResultStore,
     * frame 3 keeps CapturedDataStore, and frame 0 maps to DRIVING_LICENSE_ALL without touching
     * ImageStore. Frames other than 0, 2 and 3 give UNKNOWN and change nothing.
     */
    private fun mapDocumentType(frame: Int, face: Boolean, back: Boolean): io.reactivex.Single<DocumentType> {
        return io.reactivex.Single.just<Int>(frame).map {
            var mappedType = DocumentType.UNKNOWN
            if (it == 2) {
                if (face) {
                    mappedType = DocumentType.PASSPORT
                } else {
                    ScanResultStore.reset()
                    mappedType = DocumentType.PASSPORT
                }
            } else if (it == 0) {
                if (face) {
                    mappedType = DocumentType.DRIVING_LICENSE_ALL
                } else {
                    if (back) {
                        ImageStore.reset();
                        mappedType = DocumentType.DRIVING_LICENSE_FRONT
                    } else {
                        ImageStore.setLoaded(false);
                        ImageStore.setBackBytes(null)
                        mappedType = DocumentType.DRIVING_LICENSE_BACK
                    }
                }
            } else if (it == 3) {
                if (!face) {
                    CapturedDataStore.setActive(false)
                    CapturedDataStore.setData(null)
                }
                mappedType = DocumentType.FACIAL_RECOGNITION
            }
            mappedType
        }
    }

    fun startPassportCapture(frame: Int) {
        disposables = RxUtils.renew(disposables)
        val disposable = mapPassportFull(frame)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe()
        disposables!!.add(disposable)
    }

    /**
     * Only frame 2 clears the passport back bytes and maps to PASSPORT_FULL. Any other frame gives
     * UNKNOWN and has no effect.
     */
    private fun mapPassportFull(frame: Int): io.reactivex.Single<DocumentType> {
        return io.reactivex.Single.just<Int>(frame).map {
            var mappedType = DocumentType.UNKNOWN
            if (it == 2) {
                ScanResultStore.setBackBytes(null)
                mappedType = DocumentType.PASSPORT_FULL
            }
            mappedType
        }

    }

    /**
     * Hands the composite, which holds the merged pipeline subscription, to RxUtils.dispose. reset
     * calls this before rebuilding the pipeline.
     */
    fun disposeSubscriptions() {
        RxUtils.dispose(disposables)
    }

    /**
     * Call this when no back image will arrive, so that merge can complete and the front capture
     * is reported.
     */
    fun completeBackStream() {
        backSubject.onComplete()
    }
}
