/*
 * Sends recorded crash data to a server when a broadcast arrives, provided the device has a
 * connection and a report URL is set. onReceive calls goAsync so the broadcast stays alive, then
 * starts ReportSenderTask on a background thread. The task reads fields from AppState.accessor
 * into a JSONObject, turns it into a form-encoded body with toQueryString and POSTs it. It returns
 * the first response line on HTTP 200, "false : " plus the code on other statuses, an "Exception:
 * " message for the listed network errors, or null after recording any other exception;
 * onPostExecute then finishes the pending result.
 */
package com.calvirel.crashreport;

import android.accounts.NetworkErrorException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.calvirel.app.AppState;
import com.calvirel.app.ImageConstants;
import com.calvirel.ui.fragment.about.AboutFragment;
import com.calvirel.util.CrashReporter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

public class CrashReportReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String networkType = AboutFragment.getNetworkType(context);
		// Treats "No Connection" and "?" from getNetworkType as offline and sends nothing; any
		// other value counts as connected.
		if ((!networkType.equals("No Connection")) && (!networkType.equals("?"))) {
			if (!AppState.accessor.getUrl().isEmpty()) {
				// goAsync lets onReceive return while the task runs, but the PendingResult must be
				// finished later, which onPostExecute does.
				PendingResult goAsync = goAsync();
				// The thread pool executor runs this alongside other AsyncTasks instead of queuing
				// it on the serial executor; the empty array only fills the varargs, which
				// doInBackground ignores.
				new ReportSenderTask(goAsync, intent)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
			}
		}
	}

	/**
	 * Joins each key and value as key=value with "&" between pairs, both URL-encoded as UTF-8 and
	 * in keys() order; for example {"a":"x y","b":1} gives "a=x+y&b=1", and an empty object gives
	 * "".
	 */
	public static String toQueryString(JSONObject jsonObject) throws Exception {
		boolean first = true;
		Iterator<String> keys;
		StringBuilder sb = new StringBuilder();

		keys = jsonObject.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = jsonObject.get(key);

			// The flag keeps a "&" from appearing before the first pair.
			if (first) {
				first = false;
			} else {
				sb.append("&");
			}
			sb.append(URLEncoder.encode(key, "UTF-8"));
			sb.append("=");
			sb.append(URLEncoder.encode(value.toString(), "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * Class that sends crash report to server
	 */
	private static class ReportSenderTask extends AsyncTask<String, Integer, String> {
		private final PendingResult pendingResult;
		private final Intent intent;


		/**
		 * Constructor
		 * @param result Pending result of the broadcast
		 * @param intent Incoming Intent
		 */
		private ReportSenderTask(PendingResult result, Intent intent) {
			pendingResult = result;
			this.intent = intent;
		}

		@Override
		protected String doInBackground(String... strings) {
			try {
				// Gather the recorded crash data
				AppState.AppStateAccessor accessor = AppState.accessor;

				URL url = new URL(accessor.getUrl());

				JSONObject json = new JSONObject();

				// submission_id is sent as a string, and action_taken is always "app_killed" for
				// this path.
				json.put("submission_id",     String.valueOf(accessor.getSubmissionId()));
				json.put("incident_number",   accessor.getIncidentNumber());
				json.put("uuid",              accessor.getUuid());
				json.put("action_taken",      "app_killed");
				json.put("message",           accessor.getMessage());
				json.put("storage_available", accessor.getStorageAvailable());
				json.put("memory_available",  accessor.getMemoryAvailable());
				json.put("session_value",     accessor.getSessionValue());
				json.put("device_type",       accessor.getDeviceType());
				json.put("device_os",         "android");

				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				// The same TIMEOUT value in milliseconds bounds both connecting and each read, so
				// a stalled server ends in SocketTimeoutException.
				conn.setReadTimeout(ImageConstants.TIMEOUT);
				conn.setConnectTimeout(ImageConstants.TIMEOUT);
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);

				// The body must be written and the writer closed before getResponseCode, which
				// completes the request and reads the status.
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, StandardCharsets.UTF_8));

				String queryString = toQueryString(json);
				writer.write(queryString);

				writer.flush();
				writer.close();
				os.close();

				int responseCode=conn.getResponseCode();//Sending_Request
				if (responseCode == HttpURLConnection.HTTP_OK){
					BufferedReader in = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String output;
					// The break stops after the first line, so only that line is returned; an
					// empty body gives "".
					while ((output = in.readLine()) != null) {
						sb.append(output);
						break;
					}
					in.close();

					return  sb.toString();
				}else {
					// For example a 500 status returns "false : 500".
					return "false : "+responseCode;
				}
			}catch (SocketTimeoutException e) {
				// The known network errors return their message as text and are not recorded; only
				// the final catch reports to CrashReporter.
				return new String("Exception: " + e.getMessage());
			}catch (UnknownHostException e){
				return new String("Exception: " + e.getMessage());
			}catch (SSLHandshakeException e){
				return new String("Exception: " + e.getMessage());
			} catch (NetworkErrorException e) {
				return new String("Exception: " + e.getMessage());
			}catch (ConnectException e){
				return new String("Exception: " + e.getMessage());
			}catch (MalformedURLException e) {
				return new String("Exception: " + e.getMessage());
			} catch (Exception exception) {
				// Any other failure, including JSON or encoding errors, is recorded and yields
				// null.
				CrashReporter.recordException(exception);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread after doInBackground ends, whatever the result.
			super.onPostExecute(result);

			// Must call finish() so the BroadcastReceiver can be recycled.
			pendingResult.finish();
		}
	}
}
