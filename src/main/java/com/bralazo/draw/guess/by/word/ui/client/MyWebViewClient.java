/*
 * Intercepts every link the WebView tries to follow. A mailto link becomes an ACTION_SENDTO intent
 * with its cc, subject and body copied in, and any other URL is consumed without loading. The
 * activity is held through a weak reference, so this client does not keep a closed screen alive.
 */
package com.bralazo.draw.guess.by.word.ui.client;

import android.app.Activity;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

public class MyWebViewClient extends WebViewClient {
	private final WeakReference<Activity> mActivityRef;
	
	public MyWebViewClient(Activity activity){
		mActivityRef = new WeakReference<>(activity);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(url.startsWith("mailto:")){
			Activity activity = mActivityRef.get();
			// If the activity is gone, the link is still reported as handled, so the WebView does
			// not load it.
			if(activity == null)
				return true;

			MailTo mailTo = MailTo.parse(url);
			try{
				Uri mailUri = Uri.parse(url);				
				Intent intent = new Intent(Intent.ACTION_SENDTO,mailUri);
				// A cc string such as "a@x,b@y" becomes a two-element array, the form EXTRA_CC
				// takes.
				intent.putExtra(Intent.EXTRA_CC, mailTo.getCc() == null ? null : mailTo.getCc().split(","));
				intent.putExtra(Intent.EXTRA_SUBJECT,
						mailTo.getSubject());
				intent.putExtra(Intent.EXTRA_TEXT,
						mailTo.getBody());			
				activity.startActivity(intent);
			}catch(Exception e){
			}
			return true;
			
		}
		
		// Returning true for non-mail URLs as well means the WebView itself never navigates.
		return true;
	}
	
	
	
}
