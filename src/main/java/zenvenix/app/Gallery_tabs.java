package zenvenix.app;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import zenvenix.app.connectiondetector.ConnectionDetector;
import zenvenix.app.gallery.Utils;

/**
 * Hosts four tabs, each running its own activity, above an advertising banner that is fetched in
 * the background and opens its link when tapped.
 */
public class Gallery_tabs extends TabActivity implements OnClickListener {

	Button bRetour;

	TabHost tabHost;

	ImageView imPub;

	Document doc;
	/**
	 * new_link stays empty until the banner page has been read; a tap before then is blocked
	 * because the banner is disabled.
	 */
	String new_link = "", new_link2 = "";
	Elements banner;

	Elements link;

	/**
	 * Read once in onCreate and never refreshed, so both the banner fetch and banner clicks follow
	 * the state at creation.
	 */
	Boolean isInternetPresent;
	// Connection detector class
	ConnectionDetector cd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_tabs);

		/************ variables ************/
		bRetour = (Button) findViewById(R.id.bRetour);
		imPub = (ImageView) findViewById(R.id.imPub);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		// creating connection detector class instance
		cd = new ConnectionDetector(getApplicationContext());
		// get Internet status
		isInternetPresent = cd.isConnectingToInternet();

		/****************** Tab Activities Start **********************/
		// Tab for First
		TabSpec tab1 = tabHost.newTabSpec("First Tab");
		// Tab for Second
		TabSpec tab2 = tabHost.newTabSpec("Second Tab");
		// Tab for Third
		TabSpec tab3 = tabHost.newTabSpec("Third tab");
		// Tab for Fourth
		TabSpec tab4 = tabHost.newTabSpec("Fourth tab");


		// Setting Title for First Tab
		tab1.setIndicator("Photos");
		// Set Activity Intent for First Tab using Intent Class
		tab1.setContent(new Intent(this, Photos.class));

		// Setting Title for Second Tab
		tab2.setIndicator("Videos");
		// Set Activity Intent for Second Tab using Intent Class
		tab2.setContent(new Intent(this, VideoTab.class));

		// Setting Title for Third Tab
		tab3.setIndicator("Images");
		// Set Activity Intent for Third Tab using Intent Class
		tab3.setContent(new Intent(this, Images.class));

		// Setting Title for Fourth Tab
		tab4.setIndicator("Tones");
		// Set Activity Intent for Fourth Tab using Intent Class
		tab4.setContent(new Intent(this, Tones.class));
		// Adding all TabSpec to TabHost
		tabHost.addTab(tab1); // Adding First Tab
		tabHost.addTab(tab2); // Adding Second Tab
		tabHost.addTab(tab3); // Adding Third Tab
		tabHost.addTab(tab4); // Adding Fourth Tab

		// Opening the Images tab once creates its activity before returning to the first tab
		tabHost.setCurrentTab(2);
		// The back button handler reads Images.rlMatch2, which is assigned only in
		// Images.onCreate, so that activity has to exist before any click.
		tabHost.setCurrentTab(0);

		// Assumes each indicator view contains an android.R.id.title TextView, as the default
		// string indicator provides.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextSize(18);
			tv.setTextColor(Color.BLACK);
			tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.gray_background); 
		}
		/****************** Tab Activities end **********************/

		/************ set event click listner ************/
		bRetour.setOnClickListener(this);
		imPub.setOnClickListener(this);

		/************ run advertising in background ************/
		new loadingTask().execute();
	}

	@Override
	public void onClick(View v) {
		// The back button first closes an open detail view in Photos, then one in Images, and only
		// otherwise leaves the gallery.
		switch (v.getId()) {
		case R.id.bRetour:
			if (Photos.rlMatch.getVisibility() == View.VISIBLE) {
				Photos.rlMatch.setVisibility(View.GONE);
				Photos.lvPhotos.setVisibility(View.VISIBLE);
			} else {
				if (Images.rlMatch2.getVisibility() == View.VISIBLE) {
					Images.rlMatch2.setVisibility(View.GONE);
					Images.lvWallpapers.setVisibility(View.VISIBLE);
				} else {
					if (Photos.rlMatch.getVisibility() == View.GONE || Images.rlMatch2.getVisibility() == View.GONE)
						finish();
				}
			}
			break;

		case R.id.imPub:
			if (isInternetPresent) {
				System.out.println("QQQQQQQQ" + new_link);
				if (!(new_link.startsWith("http://")) && !(new_link.startsWith("https://"))) {
				    new_link = "http://" + new_link;
				}
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(new_link));
				startActivity(i);

			}
			break;

		default:
			break;
		}
	}

	/************ AsyncTask for advertising ************/
	class loadingTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Re-enabled only at the end of onPostExecute, after new_link is extracted.
			imPub.setEnabled(false);
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// If the fetch failed, banner and doc are null; the exception is caught here and the
			// banner stays disabled.
			try {

				if (isInternetPresent) {
					if (banner.text() != null) {
						/************ Set url image ************/
						UrlImageViewHelper.setUrlDrawable(imPub, banner.text(),
						new UrlImageViewCallback() {
							@Override
							public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache) {
								if (!loadedFromCache) {
									Utils.fadeInImageView(imageView);
								}
							}
						});
						imPub.setScaleType(ScaleType.FIT_XY);

						/********** Extracting and Purifying Banner Link *********/
						int position = doc.toString().indexOf("<link />");
						int position2 = doc.toString().indexOf("</ads>");
						new_link = doc.toString().substring(position + 8, position2);

						System.out.println("doc.toString(): " + position);
						System.out.println("doc.toString(): banner element" + position2);
						System.out.println("doc.toString(): link element " + new_link);

					}
				}

				/************ Enable Banner ************/
				imPub.setEnabled(true);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public Void doInBackground(Void... params) {
			// Runs off the UI thread; on failure doc, banner and link keep their previous values.
			if (isInternetPresent) {
				try {
					/************ Fetch image url and link url ************/
					doc = Jsoup.connect("http://test.backend.example/app_bo/ws/RandomAds.php").get();
					banner = doc.select("banner");
					link = doc.select("link");
					System.out.println("link: " + link);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

	}

	private void setBackgroundResource(int tabColor) {

	}
}
