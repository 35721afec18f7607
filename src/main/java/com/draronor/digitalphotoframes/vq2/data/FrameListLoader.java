/*
 * doInBackground does the blocking network read and returns a string, which AsyncTask passes to
 * onPostExecute. The callback therefore never sees an exception and must treat an empty string as
 * failure.
 */
package com.draronor.digitalphotoframes.vq2.data;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the URL given to execute() and hands the body to the callback on the main thread. A failed
 * request or a status other than 200 gives an empty string.
 */
public class FrameListLoader extends AsyncTask<String, Void, String> {

	public interface Callback {
		void onResult(String result);
	}

	private final Callback callback;

	public FrameListLoader(Callback callback) {
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			// Only the first URL passed to execute() is used.
			HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return "";
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Reads in 4 KB chunks until read returns -1 at the end of the body.
				for (int n; (n = in.read(buffer)) != -1; )
					out.write(buffer, 0, n);
				in.close();
				return out.toString("UTF-8");
			} finally {
				// Runs on every path out of the inner try, including the early return for a
				// non-200 status.
				connection.disconnect();
			}
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// onPostExecute runs on the main thread, so the callback may touch views directly.
		callback.onResult(result);
	}
}
