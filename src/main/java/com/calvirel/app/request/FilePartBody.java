/*
 * OkHttp takes the part's size from contentLength() and sends it with writeTo(). writeTo pushes
 * the bytes in 8192-byte chunks and, after each chunk, pushes the written percentage into a
 * BehaviorSubject that getPart() exposes. The subject starts at 0.0 and completes once the write
 * ends.
 */
package com.calvirel.app.request;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file part of a multipart API request that reports how much of it has been written.
 * SubmissionRepository averages the progress of all file parts of a request into one value.
 */
public class FilePartBody extends RequestBody {

    private static final int CHUNK = 8192;

    private final byte[] bytes;
    private final MediaType contentType;
    private final BehaviorSubject<Double> progress = BehaviorSubject.createDefault(0.0);

    public FilePartBody(byte[] bytes, MediaType contentType) {
        this.bytes = bytes;
        this.contentType = contentType;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return bytes.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        int written = 0;
        while (written < bytes.length) {
            // Example: 20000 bytes go out as 8192, 8192 and 3616 bytes, reporting 40.96, 81.92 and
            // 100.0.
            int count = Math.min(CHUNK, bytes.length - written);
            sink.write(bytes, written, count);
            written += count;
            progress.onNext(100.0 * written / bytes.length);
        }
        // An empty array skips the loop, so 100 is reported here before completion.
        if (bytes.length == 0) {
            progress.onNext(100.0);
        }
        progress.onComplete();
    }

    /**
     * The percentage of this part written so far, from 0 to 100; completes once it is all sent.
     */
    public Flowable<Double> getPart() {
        // LATEST keeps only the newest value for a slow subscriber. Subscribe before the body is
        // written, because a completed BehaviorSubject gives new subscribers only the completion.
        return progress.toFlowable(BackpressureStrategy.LATEST);
    }
}
