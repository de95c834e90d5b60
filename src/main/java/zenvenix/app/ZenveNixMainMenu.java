/*
 * Main menu screen: each tile opens one screen through a switch on the view id in onClick, and an
 * advert banner is loaded in the background. loadingTask fetches an ads document with Jsoup on a
 * worker thread and keeps the document and its banner and link selections in fields. Its
 * onPostExecute loads the banner image into imPub and cuts the link text out of the document's
 * string form into new_link, which a tap on the banner opens in a browser. Connectivity is checked
 * once in onCreate, and both the fetch and the banner tap depend on that result. The back key asks
 * for confirmation before finishing.
 */
package zenvenix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import zenvenix.app.connectiondetector.ConnectionDetector;
import zenvenix.app.gallery.Utils;

public class ZenveNixMainMenu extends Activity implements View.OnClickListener {

		static ImageView bMentionLegales;
		Button bRetour;
		LinearLayout lyContact, lyGallery, lyAboutUs, lyTips,
			rlReminder, lyAppointment, lyQuote;
		ImageView imPub;

		Document doc;
	    Elements banner;
	    Elements link;
	    String url;
	    String new_link = "";
	    String new_link2 = "";
		

	    // Internet Connection detector
	    ConnectionDetector cd;
	    
	    // Boolean flag to check for internet connection
	    Boolean isInternetPresent;
	    

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			
			setContentView(R.layout.main_menu);

			url = "http://test.backoffice.example/zenvenix_bo/ws/RandomAds.php";
	        
			bMentionLegales = (ImageView) findViewById(R.id.bMentionLegales);

			lyAboutUs = (LinearLayout) findViewById(R.id.lyAboutUs);
			LinearLayout lyProducts = (LinearLayout) findViewById(R.id.lyProducts);
			LinearLayout lyCalculator = (LinearLayout) findViewById(R.id.lyCalculator);

			rlReminder = (LinearLayout) findViewById(R.id.lyReminder);
			lyContact = (LinearLayout) findViewById(R.id.lyContact);
			lyTips = (LinearLayout) findViewById(R.id.lyTips);
			lyAppointment = (LinearLayout) findViewById(R.id.lyAppointment);
			lyQuote = (LinearLayout) findViewById(R.id.lyQuote);
			lyGallery = (LinearLayout) findViewById(R.id.lyGallery);
			imPub = (ImageView) findViewById(R.id.imPub);

			bMentionLegales.setOnClickListener(this);
			lyAboutUs.setOnClickListener(this);
			lyProducts.setOnClickListener(this);
			lyCalculator.setOnClickListener(this);
			rlReminder.setOnClickListener(this);
			lyContact.setOnClickListener(this);
			lyTips.setOnClickListener(this);
			lyAppointment.setOnClickListener(this);
			lyQuote.setOnClickListener(this);
			lyGallery.setOnClickListener(this);
			
			cd = new ConnectionDetector(getApplicationContext());
			// Checked once here and not updated later. It is set before the task runs, since
			// doInBackground reads it.
			isInternetPresent = cd.isConnectingToInternet();

			imPub.setOnClickListener(this);
			
			// async task for Publicity picture 
		    new loadingTask().execute();
		}

		
		@Override
		public void onClick(View v) {
			Intent intentLegales, intentCalculatorNatif, intentReminder, intentContact, intentAboutUs;
			Intent intentTips, intentProducts, intentGallery, intentQuote, intentAppointment;
			switch (v.getId()) {
			case (R.id.imPub):
				// The banner opens a link only if a connection was found at startup.
				if (isInternetPresent) {
				System.out.println("QQQQQQQQ"+new_link);
				
				if(!new_link.startsWith("http://") && !new_link.startsWith("https://"))
					 new_link = "http://" + new_link;

					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(new_link));
					startActivity(i);
				}
				break;
			case R.id.bMentionLegales:
				 intentLegales = new Intent(this, MentionLegales.class);
				startActivity(intentLegales);
				// Hidden once opened, and stays hidden while this activity instance lives.
				bMentionLegales.setVisibility(View.GONE);
				break;
			case R.id.lyAboutUs:
				 intentAboutUs = new Intent(this, AboutUs.class);
				startActivity(intentAboutUs);
				break;
			case R.id.lyProducts:
				 intentProducts = new Intent(this, Products.class);
				startActivity(intentProducts);

				break;
			case R.id.lyTips:
				 intentTips = new Intent(this, Tips.class);
				startActivity(intentTips);
				break;
			case R.id.lyGallery:
				 intentGallery = new Intent(this, Gallery_tabs.class);
				startActivity(intentGallery);
				break;
			case R.id.lyCalculator:
				 intentCalculatorNatif = new Intent(this, CalculatorNatif.class);
					startActivity(intentCalculatorNatif);
				break;
			
			case R.id.lyReminder:
				 intentReminder = new Intent(this, Reminder.class);
				startActivity(intentReminder);
				break;
			case R.id.lyQuote:
				 intentQuote = new Intent(this, Quote.class);
				startActivity(intentQuote);
				break;

			case R.id.lyAppointment:
				 intentAppointment = new Intent(this, Appointments.class);
				startActivity(intentAppointment);

				break;
			case R.id.lyContact:
				 intentContact = new Intent(this, Contactsnatif.class);
				startActivity(intentContact);
				break;

			default:
				break;
			}
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {

			boolean handled = false;
			// The back key is consumed here. "Yes" finishes the activity, and "No" only closes the
			// dialog.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Application Exiting")
						.setMessage("Are you sure you want to exit?")
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										finish();

									}
								}).setNegativeButton("No", null).show();

				// Returning true keeps the default back handling from closing the screen at once.
				handled = true;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}

			return handled;
		}
		
		class loadingTask extends AsyncTask<Void, Void, Void> {

	        @Override
	        protected void onPreExecute() {
	            // before making http calls        
	        	imPub.setEnabled(false);
	        }            
	            
	        @Override
	        protected void onPostExecute(Void result) {
	            super.onPostExecute(result);
	            try {
	            	if (isInternetPresent) {
	            	if((banner.text()!=null)){
	            		
						// The joined text of the banner elements is used as the image URL. The
						// fade-in runs only for images fetched over the network, not cache hits.
						UrlImageViewHelper.setUrlDrawable(imPub,
								banner.text(), new UrlImageViewCallback() {
		
									@Override
									public void onLoaded(ImageView imageView, Bitmap loadedBitmap,
											String url, boolean loadedFromCache) {
										if (!loadedFromCache) {
											Utils.fadeInImageView(imageView);
										}
										
									}
								});
						imPub.setScaleType(ImageView.ScaleType.FIT_XY);
						// Parsing the link
						
						int position = doc.toString().indexOf(   "<link />" );
						int position2 = doc.toString().indexOf(   "</ads>" );
						
						new_link = doc.toString().substring(position+8, position2);
						
						System.out.println("doc.toString(): "+position);
						System.out.println("doc.toString(): banner element"+position2);
						System.out.println("doc.toString(): link element "+new_link);
	            	}
		            }
					// Re-enabled even when offline, but an exception thrown earlier in this block
					// leaves the banner disabled.
					imPub.setEnabled(true);
					
	            }         
	            catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
			@Override
			public Void doInBackground(Void... params) {
				// When offline, doc, banner and link stay null, and onPostExecute skips them
				// because it checks the same flag.
				if (isInternetPresent) {
					try {
						
						// A network or parse failure is printed and leaves doc and the selections
						// unset.
						doc = Jsoup
								.connect(
										"http://test.backoffice.example/zenvenix_bo/ws/RandomAds.php")
								.get();
						
						// Each call selects elements by tag name across the whole parsed document.
						banner=doc.select("banner");
						link=doc.select("link");

						System.out.println("link: "+link);

						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return null;
				}

        }
	}
