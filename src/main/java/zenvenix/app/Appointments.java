/*
 * Shows an estimates web page in an embedded WebView, or an inline offline notice, above the same
 * tappable ad banner. onCreate reads connectivity once, picks the page language, then starts
 * loadingTask, which fetches the ad feed in the background and fills new_link for onClick. Both
 * the hardware back key and the on-screen back button step back through the WebView history first.
 * The activity only closes when there is no earlier page.
 */
package zenvenix.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import zenvenix.app.connectiondetector.ConnectionDetector;
import zenvenix.app.gallery.Utils;

public class Appointments extends Activity implements View.OnClickListener{
	Button bRetour;
	WebView wvAppointments;
	ImageView imPub; //banner du pub
	String new_link = ""; //url du pub
	Document doc;
	Elements link;
	Elements banner;
	Boolean isInternetPresent;
	ConnectionDetector cd;
	String new_link2 = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointments);
		bRetour = (Button)findViewById(R.id.bRetour);
		wvAppointments = (WebView)findViewById(R.id.wvAppointments);
		imPub = (ImageView)findViewById(R.id.imPub);
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		String planguage = Locale.getDefault().getLanguage();
		// When offline, neither JavaScript nor the client is set up, and the page comes from the
		// inline HTML through loadData instead of the network.
		if (isInternetPresent){
			// Installing a WebViewClient keeps link taps inside this WebView instead of handing
			// them to an external browser.
			wvAppointments.setWebViewClient(new MyWebClient());
			wvAppointments.getSettings().setJavaScriptEnabled(true);
			// Only a French locale gets lang=fr; every other language, English or not, requests
			// lang=en.
			if (planguage.equalsIgnoreCase("fr"))
				wvAppointments.loadUrl("http://test.devstudio.example/shop_bo/mix/estimates.php?lang=fr");
			else
				wvAppointments.loadUrl("http://test.devstudio.example/shop_bo/mix/estimates.php?lang=en");
		}else{
			String customHtml = "<html><body><h1>Hello, User</h1><h1>Sorry</h1><p> You need to have acces to the internet to view this page.</p></body></html>";
			wvAppointments.loadData(customHtml, "text/html", "UTF-8");
		}
		bRetour.setOnClickListener(this);
		imPub.setOnClickListener(this);
		new loadingTask().execute();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
	// Back steps through the pages visited in the WebView. On the first page it falls through to
	// super, which applies the default back handling.
	if (keyCode == KeyEvent.KEYCODE_BACK && wvAppointments.canGoBack()) {
	    wvAppointments.goBack();
		ret = true;
	} else {
		ret = super.onKeyDown(keyCode, event);
	}
	    return ret;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bRetour:
			// Mirrors onKeyDown so the on-screen button and the hardware key behave the same way.
			if (wvAppointments.canGoBack()==true){
				wvAppointments.goBack();
			}
			else
				finish();
		break;
		
		case R.id.imPub:				
			if(isInternetPresent==true){
				System.out.println("QQQQQQQQ"+new_link);
				if(!(new_link.startsWith("http://") || new_link.startsWith("https://"))){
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
	
	/**
	 * Every override only calls super. shouldOverrideUrlLoading returns the default false, which
	 * lets the WebView load each URL itself.
	 */
	public class MyWebClient extends WebViewClient 
	{
	    @Override
	    public void onPageFinished(WebView view, String url)
	    {
	        super.onPageFinished(view, url);

	    }

	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon)
	    {
	        super.onPageStarted(view, url, favicon);
	    }

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url)
	    {
	        return super.shouldOverrideUrlLoading(view, url);
	       
	    }
	}
	
	class loadingTask extends AsyncTask<Void, Void, Void> {
	

		@Override
		protected void onPreExecute() {
			imPub.setEnabled(false);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			try{
				if(isInternetPresent==true && banner.text() != null){
					// The callback passes only freshly downloaded images to Utils.fadeInImageView;
					// cached images appear as soon as they are set.
					UrlImageViewHelper.setUrlDrawable(imPub, banner.text(), new UrlImageViewCallback()  {
		            	@Override  
		                public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache) {  
		            		if (!loadedFromCache) {
		                        Utils.fadeInImageView(imageView);  
		                    }
		                }  
		            });
					imPub.setScaleType(ImageView.ScaleType.FIT_XY);
					// the ad URL is the text between the empty "<link />" tag and "</ads>"
					int position = doc.toString().indexOf("<link />");
					int position2 = doc.toString().indexOf("</ads>");
					// The +8 skips the "<link />" text. With the tag at 50 and "</ads>" at 90,
					// new_link is characters 58 through 89.
					new_link  = doc.toString().substring(position+8,position2);
					
					System.out.println("doc.toString(): "+position);
					System.out.println("doc.toString(): banner element"+position2);
					System.out.println("doc.toString(): link element "+new_link);
				}
				imPub.setEnabled(true);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		@Override
		public Void doInBackground(Void... params) {
			// When offline, doc and banner stay null, and onPostExecute stops at its connectivity
			// check before reading them.
			if (isInternetPresent == true) {
				//Connect to the url and parse the html content
				try {
					doc = Jsoup.connect("http://test.devstudio.example/shop_bo/ws/RandomAds.php").get();
					banner = doc.select("banner");
					link = doc.select("link");
					System.out.println("link: "+link);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	
	}
}
