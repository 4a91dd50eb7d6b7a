/*
 * Downloads an image from a URL on a background thread, decodes it into a Bitmap, and on the UI
 * thread hands it to a ClickListenerCallback as Base64 text of its PNG encoding. doInBackground
 * sets either bitmap or the failed flag, and onPostExecute checks failed first.
 */
package com.calvirel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

import com.calvirel.ui.ClickListenerCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

public class ImageDownloadTask extends AsyncTask<Void, Void, Void> {

    Context context;
    /**
     * Variable to assign bitmap.
     */
    private Bitmap bitmap = null;
    /**
     * Variable to check failed status.
     */
    private boolean failed = false;
    /**
     * Variable to assign the image url.
     */
    private String url;
    private ClickListenerCallback callback;

    /**
     * Constructor to create instance.
     */
    public ImageDownloadTask(Context context, String portraitString, ClickListenerCallback callback) {

        url = portraitString;
        this.context = context;
        this.callback = callback;

    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // The field string is parsed here, so a malformed URL lands in the
            // MalformedURLException catch.
            URL url = new URL(this.url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            int responseCode = connection.getResponseCode();

            // A non-200 code, or a stream that BitmapFactory cannot decode, leaves bitmap null and
            // failed false, so onPostExecute makes no callback.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                // Convert InputStream to Bitmap
                Bitmap image = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                this.bitmap = image;
            }
        } catch (SocketTimeoutException e) {
            // These network, TLS and URL errors set failed, which makes onPostExecute call
            // onMessage with null.
            failed = true;
        } catch (UnknownHostException e) {
            failed = true;
        } catch (SSLHandshakeException e) {
            failed = true;
        } catch (ConnectException e) {
            failed = true;
        } catch (MalformedURLException e) {
            failed = true;
        } catch (SSLException e) {
            failed = true;
        } catch (Exception ex) {
            // Other exceptions are only reported and set nothing, so no callback follows.
            CrashReporter.recordException(ex);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void bitmapBase64) {
        super.onPostExecute(bitmapBase64);
        if (failed) {
            callback.onMessage(null);
        } else if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 is ignored; Base64.DEFAULT inserts line
            // breaks into the encoded text.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] bytes = byteArrayOutputStream.toByteArray();

            String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
            callback.onMessage(encoded);
        }
    }
}
