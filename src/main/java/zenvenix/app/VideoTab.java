/*
 * Shows the gallery's videos page in a WebView when ConnectionDetector reports a connected
 * network, and an inline HTML notice otherwise. The check runs once, in onCreate, so a connection
 * that appears later is not picked up until the activity is created again.
 */
package zenvenix.app;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import zenvenix.app.connectiondetector.ConnectionDetector;

/**
 * The gallery's Videos tab: the back office's videos page, or a message without network.
 */
public class VideoTab extends Activity {

	WebView wvVideo;
	ConnectionDetector cd;
	Boolean isInternetPresent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_wvvideo_details);
		wvVideo = (WebView) findViewById(R.id.wv_Video);

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		// Only a default language of exactly fr, in any letter case, picks the French page; every
		// other language, such as de, gets the English one.
		String planguage = Locale.getDefault().getLanguage();

		if (isInternetPresent) {
			wvVideo.setWebViewClient(new WebViewClient());
			wvVideo.getSettings().setJavaScriptEnabled(true);
			if (planguage.equalsIgnoreCase("fr")) {
				wvVideo.loadUrl("http://test.backoffice.example/zenvenix_bo/mix/videos.php?lang=fr");
			} else {
				wvVideo.loadUrl("http://test.backoffice.example/zenvenix_bo/mix/videos.php?lang=en");
			}
		} else {
			String customHtml = "<html><body><h1>Hello, User</h1>" +
					"<h1>Sorry</h1>" +
					"<p> You need to have acces to the internet to view this page.</p></body></html>";
			wvVideo.loadData(customHtml, "text/html", "UTF-8");
		}
	}
}
