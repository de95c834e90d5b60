/*
 * Shows a fixed company description and a tappable ad banner, with buttons to leave, open a maps
 * route and open a developer site. onCreate checks connectivity once into isInternetPresent, sends
 * every clickable view to onClick, then starts loadingTask. That task fetches an ads document off
 * the UI thread and, back on the UI thread, loads the banner image and pulls the ad URL out into
 * new_link. onClick reads new_link and isInternetPresent, so a banner tap only opens a browser
 * after the task has finished and re-enabled the banner.
 */
package zenvenix.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import zenvenix.app.connectiondetector.ConnectionDetector;

public class AboutUs extends Activity implements View.OnClickListener{
	Button bRetour;
	Button bDevelop;
	ImageButton ibItineraire;
	ImageView imPub; // banner du pub
	/**
	 * Ad target URL. It starts empty and only onPostExecute fills it, so a tap before a successful
	 * load sees the empty string.
	 */
	String new_link = ""; // url du pub
	Document doc;
	Elements link;
	Elements banner;
	/**
	 * Connectivity snapshot taken once in onCreate. Both the fetch and the banner click depend on
	 * it, and it is not refreshed if the network changes later.
	 */
	Boolean isInternetPresent;
	ConnectionDetector cd;
	String new_link2 = "";
	TextView txText;
	AboutUs activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		activity = this;
		bRetour = (Button)findViewById(R.id.bRetour);
		
		bDevelop = (Button)findViewById(R.id.bDevelop);
		ibItineraire = (ImageButton)findViewById(R.id.ibItineraire);
		imPub = (ImageView)findViewById(R.id.imPub);
		bRetour.setOnClickListener(this);
		bDevelop.setOnClickListener(this);
		ibItineraire.setOnClickListener(this);
		
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		imPub.setOnClickListener(this);
		
		// Started before the text is set. Because the fetch runs in the background, the
		// description appears without waiting for it.
		new loadingTask().execute();

		txText = (TextView)findViewById(R.id.txText);
		// Only an English device language gets the English text; every other language, not just
		// French, falls through to the French copy.
		String planguage = Locale.getDefault().getLanguage();
		if (planguage.equals("en")) {
			// Html.fromHtml turns the p and b tags into styled spans, so the paragraphs and bold
			// headings render in a plain TextView.
			txText.setText(Html.fromHtml("<p><b>ROADGRIP </b>specializes in the importation and distribution of tyres and is the exclusive distributor of several well established brands like Hankook, Vredestein and Evergreen. We also sell Armor all Car Care Products and Hankook batteries.</p>" +
										"<p>Having more than 15 years experience in the tyre industry, we are committed offering you the best service possible including tyre mounting, balancing and wheel alignment through our dedicated Tyre Center. We constantly stock a large range of new tyres and batteries for all makes and models of vehicles. Should you require quality tyres and batteries at reasonable prices for either Passenger cars, pick-ups, S.U.Vs, trucks and buses, we are the team to help you out.</p>"+
										"<p><b>Mission</b></p>Advancement to Driving Emotion and Safety by delivering pleasure , and  providing trustful Performance Tyres by our Passionate Tyre Experts."+
										"<p><b>Vision</b>" +
										"<p/>Be the Special One  in the Tire Industry With our Fandom Customers and Employees at the Heart of our Success."));
		} else
			txText.setText(Html.fromHtml("<p><b>ROADGRIP </b>se sp\u017dcialise dans l'importation et la distribution de pneumatiques et est le distributeur exclusif de plusieurs marques bien \u017dtablies comme Hankook, Vredestein et Evergreen. Nous vendons \u017dgalement les produits d'entretien pour voiture de la marque Armorall et les batteries Hankook.</p>" +
										"<p>\nAyant plus de 15 ans d'exp\u017drience dans l'industrie du pneumatique, nous sommes engag\u017ds \u02c6 vous offrir le meilleur service possible, y compris le montage, l\u00d5\u017dquilibrage des pneus et le parall\u017dlisme par l'interm\u017ddiaire de notre centre de pneumatique d\u017ddi\u017d. Nous avons constamment en stock une large gamme de pneus neufs et batteries pour toutes les marques et mod\ufffdles de v\u017dhicules. Si vous avez besoin de pneu de qualit\u017d et les batteries \u02c6 des prix raisonnables pour votre  voiture, pick-up, S.U.V, ou autre camion et autobus, nous sommes l'\u017dquipe pour vous d\u017dpanner.</p>"+
										"<p><b>Mission</b></p>Procurer de l'\u017dmotion et de la la s\u017dcurit\u017d lors de la conduite, en offrant \u02c6 la fois le plaisir et la garantie d'avoir des pneus de performance par nos experts passionn\u017ds."+
										"<p><b>Vision</b>" +
										"<p/>Sortir du lot dans l'industrie des pneus avec nos d\u017dvou\u017ds clients et employ\u017ds qui sont au coeur de notre succ\ufffds.\n"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bRetour:
			finish();
		break;
		
		case R.id.ibItineraire:
			// Opens a directions URL to fixed coordinates with ACTION_VIEW, handled by whichever
			// maps app or browser accepts it.
			startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
				    Uri.parse("https://maps.google.com/maps?f=d&daddr=-20.000000, 57.000000")));
		break;
		
		case R.id.bDevelop:
			startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
				    Uri.parse("http://www.devstudio.example")));
		break;
		
		case R.id.imPub:
			// When offline, a banner tap does nothing.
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
	 * Fetches the ad feed in doInBackground and applies it in onPostExecute. The fields doc and
	 * banner are handed from one thread to the other, and AsyncTask runs the UI step only after
	 * the fetch returns.
	 */
	class loadingTask extends AsyncTask<Void, Void, Void> {
	

		@Override
		protected void onPreExecute() {
			// A disabled banner does not fire onClick, which holds off taps until onPostExecute
			// has had a chance to set new_link.
			imPub.setEnabled(false);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			try{
				// When offline, the condition stops before touching banner, so the banner is
				// re-enabled and keeps its layout image. If the fetch threw, banner is still null,
				// banner.text() throws into the catch, and the re-enable below is skipped.
				if(isInternetPresent==true && banner.text() != null){
					// R.drawable.pub is the placeholder shown until the remote image named by the
					// banner element's text has loaded.
					UrlImageViewHelper.setUrlDrawable(imPub, banner.text(), R.drawable.pub);
					imPub.setScaleType(ImageView.ScaleType.FIT_XY);
					// the ad URL is the text between the empty "<link />" tag and "</ads>"
					int position = doc.toString().indexOf("<link />");
					int position2 = doc.toString().indexOf("</ads>");
					// The +8 skips the eight characters of "<link />" itself. For example, the tag
					// at 200 and "</ads>" at 230 give substring(208, 230), the 22 characters in
					// between. Jsoup's HTML parser treats link as a void element, which is why the
					// URL sits after the tag rather than inside it.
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
			// When offline, nothing is fetched, and doc, banner and link stay null.
			if (isInternetPresent == true) {
				//Connect to the url and parse the html content
				try {
					// This call blocks on the network and parses the reply as HTML, which is why
					// it runs here rather than on the UI thread.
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
