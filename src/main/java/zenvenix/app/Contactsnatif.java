/*
 * Lists contact buttons that either place a phone call or open an email composer addressed to a
 * fixed address, plus the shared ad banner. onCreate binds the views, registers each button with
 * onClick, takes a connectivity snapshot and starts loadingTask, whose background fetch fills
 * new_link for the banner tap. onClick sends each button id to call or shareToGMail with that
 * row's number or address. Each of those builds its own intent and starts it at once.
 */
package zenvenix.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import zenvenix.app.connectiondetector.ConnectionDetector;
import zenvenix.app.gallery.Utils;

public class Contactsnatif extends Activity implements View.OnClickListener {
	Button bRetour;
	Button bAMobile;
	Button bAEmail;
	Button bCMobile;
	Button bCEmail;
	Button bDMobile;
	Button bDEmail;
	Button bLMobile;
	Button bLEmail;
	Button bMMobile;
	TextView tvAName;
	TextView tvAJob;
	TextView tvCName;
	TextView tvCJob;
	TextView tvDName;
	TextView tvDJob;
	TextView tvLName;
	TextView tvLJob;
	ImageView imPub; //banner du pub
	String new_link = ""; //url du pub
	Document doc;
	Elements link;
	Elements banner;
	/**
	 * Read once in onCreate; both the ad fetch and the banner click check it.
	 */
	Boolean isInternetPresent;
	ConnectionDetector cd;
	String new_link2 = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactsnatif);
		
		tvAName = (TextView)findViewById(R.id.tvAName);
		tvAJob = (TextView)findViewById(R.id.tvAJob);
		tvCName = (TextView)findViewById(R.id.tvCName);
		tvCJob = (TextView)findViewById(R.id.tvCJob);
		tvDName = (TextView)findViewById(R.id.tvDName);
		tvDJob = (TextView)findViewById(R.id.tvDJob);
		tvLName = (TextView)findViewById(R.id.tvLName);
		tvLJob = (TextView)findViewById(R.id.tvLJob);
		bAMobile = (Button)findViewById(R.id.bAMobile);
		bAEmail = (Button)findViewById(R.id.bAEmail);
		bCMobile = (Button)findViewById(R.id.bCMobile);
		bCEmail = (Button)findViewById(R.id.bCEmail);
		bDMobile = (Button)findViewById(R.id.bDMobile);
		bDEmail = (Button)findViewById(R.id.bDEmail);
		bLMobile = (Button)findViewById(R.id.bLMobile);
		bLEmail = (Button)findViewById(R.id.bLEmail);
		bRetour = (Button)findViewById(R.id.bRetour);
		imPub = (ImageView)findViewById(R.id.imPub);
		bAMobile.setOnClickListener(this);
		bAEmail.setOnClickListener(this);
		bCMobile.setOnClickListener(this);
		bCEmail.setOnClickListener(this);
		bDMobile.setOnClickListener(this);
		bDEmail.setOnClickListener(this);
		bLMobile.setOnClickListener(this);
		bLEmail.setOnClickListener(this);
		bRetour.setOnClickListener(this);
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		imPub.setOnClickListener(this);
		new loadingTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bRetour:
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
		case R.id.bAMobile:
			// ACTION_CALL starts the call directly, without the dialer's step of showing the
			// number first.
			call("tel:55550101");
			break;
		case R.id.bAEmail:
		    // Subject and body are passed empty, so the composer opens with only the recipient
		    // filled in.
		    shareToGMail(new String[]{"agent@shop.example"}, "", "");
			break;
		case R.id.bCMobile:
			call("tel:55550102");
			break;
		case R.id.bCEmail:
		    shareToGMail(new String[]{"marketing@shop.example"}, "", "");
			break;
		case R.id.bDMobile:
			call("tel:55550103");
			break;
		case R.id.bDEmail:
			shareToGMail(new String[]{"sales@shop.example"}, "", "");
			break;
		case R.id.bLMobile:
			call("tel:55550104");
			break;
		// bDEmail and bLEmail both send to the same address.
		case R.id.bLEmail:
			shareToGMail(new String[]{"sales@shop.example"}, "", "");
			break;
		default:
			break;
		}
	}
	/**
	 * Only ActivityNotFoundException is caught and logged, so when no app accepts ACTION_CALL the
	 * tap shows nothing to the user.
	 */
	private void call(String telUri) {
	    try {
	        Intent callIntent = new Intent(Intent.ACTION_CALL);
	        callIntent.setData(Uri.parse(telUri));
	        startActivity(callIntent);
	    } catch (ActivityNotFoundException activityException) {
	        Log.e("dialing-example", "Call failed", activityException);
	    }
	}
	
	/**
	 * Builds a plain-text ACTION_SEND and pins it to a Gmail activity if one is found. Otherwise
	 * the intent stays implicit and the system resolves it. The email array goes into EXTRA_EMAIL
	 * as the recipients, and subject and content are passed as given.
	 */
	public void shareToGMail(String[] email, String subject, String content) {
		  
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, email);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		// queryIntentActivities matches against this type, so it must be set before the query
		// below.
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
		
		// Set package name of gmail
		final PackageManager pm = getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
		
		ResolveInfo best = null;
		// The loop never breaks, so when several activities match, the last one in the list wins.
		// Either a package ending in .gm or a class name containing gmail counts as a match.
		for (final ResolveInfo info : matches)
			if (info.activityInfo.packageName.endsWith(".gm") || 
					info.activityInfo.name.toLowerCase().contains("gmail"))
				best = info;
		
		// With no match, setClassName is skipped and startActivity resolves the implicit intent as
		// usual, which may show a chooser when several mail apps qualify.
		if (best != null)  
			emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
		startActivity(emailIntent);	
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
				// When offline, the check stops before banner is read. A failed fetch leaves
				// banner null; its exception goes to the catch, which skips the re-enable below.
				if(isInternetPresent==true && banner.text() != null){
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
					// For example, "<link />" at 120 and "</ads>" at 145 give substring(128, 145),
					// the 17 characters that hold the ad URL.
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
			if (isInternetPresent == true) {
				//Connect to the url and parse the html content
				try {
					// This network call blocks, so AsyncTask keeps it off the UI thread. Any
					// failure is printed and leaves doc and banner null.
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
