/*
 * Renders each ImageUpload as one PDF page with header bands, the upload's checksum, a submission
 * id footer and the image in a central box, and keeps the document in the static pdfBytes. Nothing
 * runs until the returned Flowable is subscribed, and the callable returns TRUE whether or not an
 * exception was caught and reported. generateReport sets the static page size that drawPage reads,
 * so drawPage is only valid after it. Afterwards the bytes go either to the picture cache or into
 * the scan results along with an upload, depending on AppState flags.
 */
package com.calvirel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfDocument;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.calvirel.R;
import com.calvirel.UploadService;
import com.calvirel.app.AppState;
import com.calvirel.data.model.CaptureResult;
import com.calvirel.data.model.ImageUpload;
import com.calvirel.data.model.ScanSession;
import com.calvirel.ui.HomeActivity;

import io.reactivex.Flowable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class PdfReportGenerator {
    /**
     * Shared with drawPage, which sizes the picture from pageWidth; these are written again on
     * each generateReport run.
     */
    static float pageWidth = 0;
    static float pageHeight = 0;
    private static ByteArrayOutputStream pdfStream;
    public static byte[] pdfBytes;

    public static Flowable<Boolean> generateReport(ArrayList<ImageUpload> uploads, Context context) {
        return Flowable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    UploadService.logProcess(context, "nontechnical_pdf_function_called");
                    // Width and height are fixed multiples of labelC(); for example, with 72 the
                    // page is 595.44 by 841.68, which the PageInfo below truncates to 595×841.
                    pageWidth = (float) (8.27 * AppState.accessor.labelC());
                    pageHeight = (float) (11.69 * AppState.accessor.labelC());

                    pdfStream = new ByteArrayOutputStream();
                    PdfDocument pdfMyReport = new PdfDocument();

                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder((int) pageWidth, (int) pageHeight, 1).create();
                    for (int i = 0; i < uploads.size(); i++) {
                        // drawPage starts a page and returns it still open. Finishing it here,
                        // before the next startPage, keeps the order PdfDocument requires.
                        pdfMyReport.finishPage(drawPage(context, pdfMyReport, pageInfo, uploads.get(i)));
                    }

                    try {
                        // A write failure is only printed, leaving the stream short or empty; the
                        // empty case then reaches the non_technical_pdf_bytes_null branch below.
                        pdfMyReport.writeTo(pdfStream);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (pdfStream.size() > 0)
                        pdfMyReport.close();

                    pdfBytes = pdfStream.toByteArray();
                    // When sdkVersion() is true the bytes are only stored in the picture cache;
                    // otherwise they are placed in the scan results and uploaded.
                    if (!AppState.accessor.sdkVersion()) {

                        UploadService.logProcess(context, "nontechnical_pdf_created");

                        // removing the old picture from view result if already present
                        if (pdfBytes != null && pdfBytes.length != 0) {
                            // Earlier results whose file name equals startIndex() are removed, so
                            // the new PDF replaces them instead of adding a duplicate.
                            for (int i = 0; i < ScanSession.instance.getResults().size(); i++) {
                                if (ScanSession.instance.getResults().get(i).getFileName().equals(AppState.accessor.startIndex())) {
                                    ScanSession.instance.getResults().remove(i);
                                }
                            }

                            CaptureResult captureResult = new CaptureResult();
                            captureResult.setImageBytes(pdfBytes);

                            // Additional documents use confirmFlag() as the file name when
                            // keepScreenOn() is positive and startIndex() otherwise; any other
                            // document type is labelled ProofOfAddress with startIndex().
                            if (AppState.accessor.documentType() != null && AppState.accessor.documentType().equalsIgnoreCase("AdditionalDocument")) {
                                captureResult.setMimeType("AdditionalDocument");

                                if (AppState.accessor.keepScreenOn() > 0) {
                                    captureResult.setFileName(AppState.accessor.confirmFlag());
                                } else {
                                    captureResult.setFileName(AppState.accessor.startIndex());
                                }
                            } else {
                                captureResult.setMimeType("ProofOfAddress");
                                captureResult.setFileName(AppState.accessor.startIndex());
                            }

                            ScanSession.instance.getResults().add(captureResult);
                        }
                        if (pdfBytes != null && pdfBytes.length != 0) {

                            if (AppState.accessor.documentType() != null && AppState.accessor.documentType().equalsIgnoreCase("AdditionalDocument")) {
                                AppState.accessor.autoSync(true);
                                UploadService.logProcess(context, "additional_doc_upload_called");
                                if (AppState.accessor.keepScreenOn() > 0) {
                                    // The upload is started with the same file name chosen for the
                                    // stored result above, so the two stay paired.
                                    HomeActivity.startNonTechnicalUpload(AppState.accessor.confirmFlag());
                                } else {
                                    HomeActivity.startNonTechnicalUpload(AppState.accessor.startIndex());
                                }
                            } else {
                                UploadService.logProcess(context, "poa_doc_upload_called");
                                HomeActivity.startNonTechnicalUpload(AppState.accessor.startIndex());
                            }

                        } else {
                            UploadService.logProcess(context, "non_technical_pdf_bytes_null");
                            // With no bytes, an additional document clears the picture cache's
                            // ready flag and a proof-of-address document disables the flag holder;
                            // any other type changes nothing.
                            if (AppState.accessor.documentType() != null && AppState.accessor.documentType().equalsIgnoreCase("AdditionalDocument")) {
                                ScanSession.PictureCache.instance.setReady(false);
                            } else if (AppState.accessor.documentType() != null && AppState.accessor.documentType().equalsIgnoreCase("ProofOfAddress")) {
                                ScanSession.FlagHolder.instance.setEnabled(false);
                            }
                        }
                    } else {
                        ScanSession.PictureCache.instance.setPictureBytes(pdfBytes);
                    }
                } catch (Exception ex) {
                    // A failure anywhere, including in drawPage, skips all the remaining steps, so
                    // no upload is started for that run.
                    CrashReporter.recordException(ex);
                }

                return Boolean.TRUE;
            }
        });
    }

    /**
     * Draws the page in horizontal bands from the top down, each band's top taken from the
     * previous band's bottom, so changing one height shifts everything below it.
     */
    private static PdfDocument.Page drawPage(Context context, PdfDocument pdfMyReport, PdfDocument.PageInfo pageInfo, ImageUpload upload) {
        PdfDocument.Page page = pdfMyReport.startPage(pageInfo);
        Canvas canvas = page.getCanvas();

        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);
        borderPaint.setColor(Color.WHITE);

        canvas.drawRect(new Rect(0, 0, pageInfo.getPageWidth(), pageInfo.getPageHeight()), borderPaint);

        // Header
        Paint paint = new Paint();
        // When tracked() is true no colour is set, so the header bands use Paint's default black
        // instead of the header colour.
        if (!AppState.accessor.tracked())
            paint.setColor(ContextCompat.getColor(context, R.color.idpal_pdf_header));
        paint.setStyle(Paint.Style.FILL);

        Paint whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.FILL);

        Rect canvasRect = new Rect(0, 0, pageInfo.getPageWidth(), 60);
        canvas.drawRect(canvasRect, paint);

        // Header
        if (!AppState.accessor.tracked()) {
            Bitmap generalLogoBitmap = ((BitmapDrawable) AppCompatResources.getDrawable(context, R.drawable.idpal_report_logo)).getBitmap();
            // The logo is scaled to 80×60 and centred; for example, on a 595-wide page the offset
            // is (595-80)/2 = 257, giving a box from 257 to 338.
            Bitmap logoBitmap = Bitmap.createScaledBitmap(generalLogoBitmap, 80, 60, true);
            int offset = (canvasRect.width() - logoBitmap.getWidth()) / 2;
            Rect canvasRectOfWidth = new Rect(offset, 0, canvasRect.width() - offset, 60);
            canvas.drawRect(canvasRectOfWidth, paint);

            // Add the logo
            Paint generalPaint = new Paint();
            generalPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawBitmap(logoBitmap, null, canvasRectOfWidth, generalPaint);
        }

        Rect canvasRectAddLine = new Rect(0, canvasRect.bottom, canvasRect.width(), canvasRect.bottom + 8);
        canvas.drawRect(canvasRectAddLine, paint);

        // Main title
        Paint titlePaint = new Paint();
        titlePaint.setTextSize(18);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        // The bands so far are header 0–60, rule 60–68 and title 68–86, since the title text size
        // is 18.
        Rect canvasRectOfTitle = new Rect(0, canvasRectAddLine.bottom, canvasRectAddLine.width(), (int) (canvasRectAddLine.bottom + titlePaint.getTextSize()));
        canvas.drawRect(canvasRectOfTitle, paint);

        // Title
        canvas.drawText(AppUtils.getLocalizedString("idpal_client_due_diligence_report"), canvasRectOfTitle.centerX(), canvasRectOfTitle.centerY(), titlePaint);

        Rect canvasRectAddLine2 = new Rect(0, canvasRectOfTitle.bottom, canvasRectOfTitle.width(), canvasRectOfTitle.bottom + 8);
        canvas.drawRect(canvasRectAddLine2, whitePaint);

        // Checksum
        Rect canvasRectOfChecksum = new Rect(0, canvasRectAddLine2.bottom, canvasRectAddLine2.width(), canvasRectAddLine2.bottom + (int) titlePaint.getTextSize() + 10);
        canvas.drawRect(canvasRectOfChecksum, paint);
        // The checksum band runs from 94 to 122 (18 + 10 high), and the +5 lowers the text
        // baseline below the band centre so the text sits roughly centred.
        canvas.drawText(upload.getChecksum(), canvasRectOfChecksum.centerX(), canvasRectOfChecksum.centerY() + 5, titlePaint);

        // Footer
        Rect canvasRectOfFooter = new Rect(0, pageInfo.getPageHeight() - 8, pageInfo.getPageWidth(), pageInfo.getPageHeight());
        canvas.drawRect(canvasRectOfFooter, whitePaint);

        // Submission id
        titlePaint.setTextSize(16);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        // With the text size now 16, this band is 26 high and sits directly above the 8-pixel
        // footer; on an 841-high page the footer is 833–841 and this band 807–833.
        Rect canvasRectOfCheskum = new Rect(0, (int) (canvasRectOfFooter.top - (titlePaint.getTextSize() + 10)), pageInfo.getPageWidth(), canvasRectOfFooter.top);
        canvas.drawRect(canvasRectOfCheskum, paint);
        if (AppState.accessor.sdkVersion())
            canvas.drawText(AppUtils.getLocalizedString("idpal_submission_id") + ": " + AppState.accessor.maxPages(),
                    canvasRectOfCheskum.centerX(), canvasRectOfCheskum.centerY() + 5, titlePaint);
        else
            canvas.drawText(AppUtils.getLocalizedString("idpal_submission_id") + ": " + AppState.accessor.focused(),
                    canvasRectOfCheskum.centerX(), canvasRectOfCheskum.centerY() + 5, titlePaint);

        // Content
        Rect contentRect = new Rect(30
                , canvasRectOfChecksum.bottom + 30,
                canvasRectOfChecksum.width() - 30, canvasRectOfCheskum.top - 30);
        // The content box is inset 30 from the page sides, the checksum band and the submission
        // band; on a 595×841 page it spans 30–565 across and 152–777 down.
        canvas.drawRect(contentRect, whitePaint);

        Rect contentRect2 = new Rect(contentRect);
        canvas.drawRect(contentRect2, borderPaint);

        // Picture content
        Bitmap bitmap = BitmapFactory.decodeByteArray(upload.getData(), 0, upload.getData().length);

        // This is width over height. decodeByteArray gives null for bytes it cannot decode, which
        // makes this line throw into generateReport's catch.
        float scale = (float) bitmap.getWidth() / (float) bitmap.getHeight();

        float newWidth = (float) (pageWidth * 0.97);

        int newHeight = (int) (newWidth / scale);

        Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, (int) newWidth, newHeight, true);

        // The scaled copy keeps the aspect ratio at 97% of the page width, but drawing into
        // contentRect2 stretches it to fill the box; for example, 1000×500 becomes 577×288 and is
        // then drawn at 535×625.
        canvas.drawBitmap(bitmap2, null, contentRect2, null);

        // return page
        return page;
    }
}
