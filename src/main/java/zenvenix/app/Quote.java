/*
 * Shows a feedback page in a WebView with JavaScript enabled, choosing French when the device
 * language is "fr" and English otherwise, or a local offline message when there is no connection.
 * bNote opens the Note activity and then hides itself, and bRetour closes the screen directly. As
 * in the catalogue screen, a background jsoup fetch loads a random ad whose banner text becomes
 * imPub's image and whose link text becomes the URL that a click on imPub opens. The connection
 * check made in onCreate gates the page, the fetch and the ad click.
 */
package zenvenix.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class Quote extends Activity implements View.OnClickListener{
	
	WebView wvQuote;
	static ImageView bNote;
	Button bRetour;
	ConnectionDetector cd;
    Document doc;
    Elements banner,link;
    /**
     * Sampled once in onCreate; later changes in connectivity are not seen.
     */
    Boolean isInternetPresent;
    ImageView imPub;
    String new_link = "";
    String new_link2 = "";
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quote);
		
		bRetour = (Button)findViewById(R.id.bRetour);
		bNote = (ImageView)findViewById(R.id.bNote);
		wvQuote = (WebView)findViewById(R.id.wvQuote);
		imPub = (ImageView)findViewById(R.id.imPub);
		
		String planguage = Locale.getDefault().getLanguage();
		
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if(isInternetPresent){
        	wvQuote.setWebViewClient(new MyWebClient());
        	// JavaScript is enabled only for the online page, not for the local offline HTML.
        	wvQuote.getSettings().setJavaScriptEnabled(true);
        	if(planguage.equalsIgnoreCase("fr")) {
        		wvQuote.loadUrl("http://test.backoffice.example/zenvenix_bo/mix/feedbacks.php?lang=fr");
        	}
        	else {
        		wvQuote.loadUrl("http://test.backoffice.example/zenvenix_bo/mix/feedbacks.php?lang=en");
        	}
        	}
        else {
        	String customHtml = "<html><body><h1>Hello, User</h1>" +
        			"<h1>Sorry</h1>" +
        			"<p> You need to have acces to the internet to view this page.</p></body></html>";
        	wvQuote.loadData(customHtml, "text/html",  "UTF-8");
        }
        
        bRetour.setOnClickListener(this);
        bNote.setOnClickListener(this);
        imPub.setOnClickListener(this);
        // onPreExecute runs synchronously here, so imPub is disabled before the first click is
        // possible.
        new loadingTask().execute();
	 }
	
	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) {
		case R.id.bRetour:
			// Closes the screen directly, without stepping back through the WebView's history.
			finish();

			break;
			
		case R.id.bNote:
			Intent intentNote = new Intent(Quote.this,
					Note.class);
			startActivity(intentNote);
			// Once hidden, the button stays gone for the rest of this activity instance, even
			// after returning from Note.
			bNote.setVisibility(android.view.View.GONE);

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

	    }

	     @Override
	     public boolean shouldOverrideUrlLoading(WebView wvQuote, String url) {
	          // The default returns false, so the WebView loads every link itself, including
	          // non-web schemes.
	          return super.shouldOverrideUrlLoading(wvQuote, url);
	     }

	}
	
	 class loadingTask extends AsyncTask<Void, Void, Void> {
	     
	        @Override
	        protected void onPreExecute() {
	        	imPub.setEnabled(false);
	        }
	 
	        @Override
	        protected void onPostExecute(Void result) {
	             try {
					
					// Short-circuit evaluation means that offline, the null banner is never read.
					if(isInternetPresent && banner.text() != null){
						super.onPostExecute(result);
						UrlImageViewHelper.setUrlDrawable(
								imPub,  banner.text() , new UrlImageViewCallback() {
								    @Override     
								    public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache) {
								       if (!loadedFromCache) {
								          Utils.fadeInImageView(imageView);
								       }
								    }
								});
						
						imPub.setScaleType(ImageView.ScaleType.FIT_XY);
						
						int position = doc.toString().indexOf("<link />");
						int position2 = doc.toString().indexOf("</ads>");
						// new_link is the text between "<link />" and "</ads>" in the serialized
						// document; +8 skips the empty tag itself.
						new_link = doc.toString().substring(position+8, position2);
						System.out.println("doc.toString(): " + position);
						System.out.println("doc.toString(): banner element" + position2);
						System.out.println("doc.toString(): link element "  + new_link);
						
					}
					
					// Re-enabled even offline, where a click does nothing because of the
					// isInternetPresent check in onClick.
					imPub.setEnabled(true);
					 		     
				} catch (Exception e) {
	                e.printStackTrace();
				}
	           
	        }
	 
	        @Override
	        public Void doInBackground(Void... params) {
	            
	            // Skipped offline, so doc and banner stay null.
	            if(isInternetPresent){
	            try {
	            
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
