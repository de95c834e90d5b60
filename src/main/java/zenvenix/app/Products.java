/*
 * Shows a catalogue page in a WebView, in French when the device language is "fr" and otherwise in
 * English, or a local offline message when there is no connection. A background jsoup fetch loads
 * a random ad document; the ad's banner text becomes the image URL of imPub, and the text after
 * its link tag becomes the URL that a click on imPub opens in a browser. The connection state is
 * sampled once in onCreate and gates the page, the ad fetch and the ad click. Both the back key
 * and bRetour step back through the WebView's history before leaving the screen.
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

public class Products extends Activity implements View.OnClickListener{
	
	Products activity;
	Button bRetour;
	WebView wvCatalogue;
	ConnectionDetector cd;
    Document doc;
    Elements banner,link;
    /**
     * Sampled once in onCreate and never refreshed, even if connectivity changes later.
     */
    Boolean isInternetPresent;
    ImageView imPub;
    /**
     * Empty until the ad task finishes; imPub stays disabled until then, so a click cannot read it
     * early.
     */
    String new_link = "";
    String new_link2 = "";
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.products);
		activity = this;
		bRetour = (Button)findViewById(R.id.bRetour);
		wvCatalogue = (WebView)findViewById(R.id.wvCatalogue);
		imPub = (ImageView)findViewById(R.id.imPub);
		
		cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        String planguage = Locale.getDefault().getLanguage();
        
        if(isInternetPresent){
        	wvCatalogue.setWebViewClient(new MyWebClient());
        	// Only "fr" selects the French page; every other language, including an empty one,
        	// gets English.
        	if(planguage.equalsIgnoreCase("fr")) {
        		wvCatalogue.loadUrl("http://test.backoffice.example/zenvenix_bo/mix/list_vehicule_en.php?lang=fr");
        	}
        	else {
        		wvCatalogue.loadUrl("http://test.backoffice.example/zenvenix_bo/mix/list_vehicule_en.php?lang=en");
        	}
        	}
        else {
        	String customHtml = "<html><body><h1>Hello, User</h1>" +
        			"<h1>Sorry</h1>" +
        			"<p> You need to have acces to the internet to view this page.</p></body></html>";
        	wvCatalogue.loadData(customHtml, "text/html",  "UTF-8");
        	wvCatalogue.reload();
        }
        
        imPub.setOnClickListener(this);
        // execute runs onPreExecute synchronously on this thread, so imPub is disabled before any
        // click can reach it.
        new loadingTask().execute();
        
        bRetour.setOnClickListener(this);
	 }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // When the WebView has no history left, the key falls through to the default handling,
	    // which leaves the activity.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && wvCatalogue.canGoBack()){
	        wvCatalogue.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) {
		case R.id.bRetour:
		    if (wvCatalogue.canGoBack()) {
		    	wvCatalogue.goBack();
		    } else {
		        super.onBackPressed();
		    }
			break;

		case R.id.imPub:

			if(isInternetPresent){
				System.out.println("QQQQQQQQ"+new_link);
				if(!new_link.startsWith("http://") && !new_link.startsWith("https://"))
			         new_link = "http://" + new_link;

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(new_link));
				startActivity(i);
			
			}
			break;



		default:
			break;

		}

	}
	
	public class MyWebClient extends WebViewClient
	{

	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        super.onPageStarted(view, url, favicon);

	    }

	    @Override
	    public void onPageFinished(WebView view, String url) {
	        super.onPageFinished(view, url);
	         // Clearing the cache after each page forces the next load to fetch fresh content.
	         wvCatalogue.clearCache(true);

	    }

	     @Override
	     public boolean shouldOverrideUrlLoading(WebView wvCatalogue, String url) {

	          if (url.startsWith("tel:")) {
	               Intent intent = new Intent(Intent.ACTION_DIAL,
	                         Uri.parse(url));
	               startActivity(intent);
	          } else if (url.startsWith("http:") || url.startsWith("https:")) {
	        	  wvCatalogue.loadUrl(url);
	          }
	          return true;
	     }

	}
	
	 class loadingTask extends AsyncTask<Void, Void, Void> {
	     
	        @Override
	        protected void onPreExecute() {
	            // Stays disabled until new_link is extracted in onPostExecute.
	            imPub.setEnabled(false);
	        }
	 
	        @Override
	        protected void onPostExecute(Void result) {
	             super.onPostExecute(result);
	             try {
					
					if(isInternetPresent){
						// Elements.text joins the text of every matched banner element; that text
						// is used as the image URL.
						if(banner.text() != null){
						UrlImageViewHelper.setUrlDrawable(
								imPub,  banner.text() , new UrlImageViewCallback() {
								    @Override     
								    public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache) {
								       if (!loadedFromCache) {
								          Utils.fadeInImageView(imageView);
								       }
								    }
								});
						}
						
						imPub.setScaleType(ImageView.ScaleType.FIT_XY);
						
						// The serialized document shows link as an empty tag with its text after
						// it; new_link is the text between the first "<link />" and "</ads>", and
						// +8 skips the eight characters of "<link />". If any step here throws,
						// the catch skips setEnabled, and the ad stays unclickable.
						int position = doc.toString().indexOf("<link />");
						int position2 = doc.toString().indexOf("</ads>");
						new_link = doc.toString().substring(position+8, position2);
						System.out.println("doc.toString(): " + position);
						System.out.println("doc.toString(): banner element" + position2);
						System.out.println("doc.toString(): link element "  + new_link);
						
						}
											
					imPub.setEnabled(true);
				  		     
				} catch (Exception e) {
	                e.printStackTrace();
				}		     
	           
	        }
	 
	        @Override
	        public Void doInBackground(Void... params) {
	            
	            // Offline, doc and banner stay null; onPostExecute tests isInternetPresent before
	            // touching them.
	            if(isInternetPresent){
	            try {
	            
	            	// The network call runs here because Android forbids network access on the
	            	// main thread.
	            	doc = Jsoup.connect("http://test.backoffice.example/zenvenix_bo/ws/RandomAds.php").get();
	            	banner=doc.select("banner");	            	
	            	link = doc.select("link");
	            	System.out.println("link: " + link);
		            
				}catch (Exception ex) {
					ex.printStackTrace();
				}
	            }
	            return null;
	        }
	    }

}
