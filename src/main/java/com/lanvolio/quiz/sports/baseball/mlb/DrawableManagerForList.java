/*
 * Downloads an image over HTTP with the Apache client and wraps it in a BitmapDrawable.
 * fetchDrawableOnThread runs the download on a new thread, and a Handler then hides the progress
 * bar and sets the result as a layout's background. The static bitmapDrawable holds the last
 * fetched image for all instances, and the constructor clears it.
 */
package com.lanvolio.quiz.sports.baseball.mlb;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class DrawableManagerForList {
	/**
	 * fetch returns this value unchanged for an empty URL, so that call yields the previous image
	 * or null.
	 */
	public static BitmapDrawable bitmapDrawable = null; // variable for hold
														// bitmapDrawable
	int i = 0;

	public DrawableManagerForList() {
		DrawableManagerForList.bitmapDrawable = null;
	}

	public synchronized Drawable fetchDrawable(String urlString) {
		Drawable drawable = null;
		Log.d(this.getClass().getSimpleName(), "image url:" + urlString);
		try {// fetch image
			drawable = fetch(urlString);
			// This happens only when the URL is empty and no earlier image is stored, because
			// fetch wraps even a null bitmap in a new BitmapDrawable.
			if (drawable == null) {
				drawable = Resources.getSystem().getDrawable(
						android.R.drawable.gallery_thumb);
			}
		} catch (MalformedURLException e) {
			Log.e(this.getClass().getSimpleName(), "fetchDrawable failed",
					e);
			// On failure null is returned, and the handler in fetchDrawableOnThread then sets a
			// null background.
			drawable = null;
		} catch (IOException e) {
			Log.e(this.getClass().getSimpleName(), "fetchDrawable failed",
					e);
			drawable = null;
		}
		return drawable;
	}

	// Fetch image on the thread
	public void fetchDrawableOnThread(final String urlString,
			final LinearLayout l, final int w, final ProgressBar progressView) {
		// A Handler built with no Looper argument is bound to the calling thread's Looper, so this
		// method must be called from a thread with one, normally the UI thread; that is where
		// handleMessage touches the views.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				progressView.setVisibility(View.INVISIBLE);
				l.setBackgroundDrawable((Drawable) message.obj);
			}
		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				Drawable drawable = fetchDrawable(urlString);
				Message message = handler.obtainMessage(1, drawable);
				handler.sendMessage(message);
			}
		};
		thread.start();

	}

	public BitmapDrawable fetch(String urlString) throws MalformedURLException,
			IOException {
		if (!urlString.equalsIgnoreCase("")) {
			HttpGet httpRequest = new HttpGet(URI.create(urlString));
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			// Buffering reads the whole response body into memory before it is decoded.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);

			InputStream instream = bufHttpEntity.getContent();
			// decodeStream returns null for data it cannot decode.
			Bitmap bitmap = BitmapFactory.decodeStream(instream);
			bitmapDrawable = new BitmapDrawable(bitmap);
		}

		return bitmapDrawable;
	}

}
