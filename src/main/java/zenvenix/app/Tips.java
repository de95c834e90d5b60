/*
 * Shows a tips page in a WebView, loading the French list when the device language is "fr" and the
 * English one otherwise, or a fixed notice when there is no connection. The back key and the
 * bRetour button both step back through the WebView's history before leaving the screen. A
 * background task fetches an ad document and, on the UI thread, loads its banner image into imPub
 * and extracts new_link, which a tap opens in a browser. All network decisions rest on one
 * connectivity check made in onCreate.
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

public class Tips extends Activity implements View.OnClickListener {
    Button bRetour;
    Elements banner, link;
    /**
     * Read once in onCreate; page loading, the ad fetch and the banner click all use this
     * snapshot.
     */
    Boolean isInternetPresent;
    ConnectionDetector cd;
    /**
     * Ad target written by loadingTask.onPostExecute; empty until then.
     */
    String new_link = "", new_link2 = "";
    ImageView imPub;
    Document doc;
    WebView wvTips;
    Tips activity;

    private int count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tips);
        activity = this;

        bRetour = (Button) findViewById(R.id.bRetour);
        wvTips = (WebView) findViewById(R.id.wvTips);

        wvTips.setHorizontalScrollBarEnabled(false);
 
        imPub = (ImageView) findViewById(R.id.imPub);

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        // Only the two-letter language code is compared, so any French locale selects the French
        // list.
        String planguage = Locale.getDefault().getLanguage();

        if (isInternetPresent == true) {

            // The custom client keeps navigation inside this WebView; JavaScript is enabled for
            // the loaded page.
            wvTips.setWebViewClient(new MyWebClient());
            wvTips.getSettings().setJavaScriptEnabled(true);
            if (planguage.equalsIgnoreCase("fr")) {
                wvTips.loadUrl("http://backend.example/bo/mix/list-tip-en.php?lang=fr");
            } else {
                wvTips.loadUrl("http://backend.example/bo/mix/list-tip-en.php?lang=en");
            }

        } else {
            // Offline fallback rendered from a string, so no network request is made.
            String customHtml = "<html><body><h1>Hello, User</h1><h1>Sorry</h1><p> You need to have acces to the internet to view this page.</p></body></html>";
            wvTips.loadData(customHtml, "text/html", "UTF-8");

            wvTips.reload();
        }

        imPub.setOnClickListener(this);

        // imPub stays disabled from onPreExecute until onPostExecute finishes without error.
        new loadingTask().execute();

        bRetour.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, the back key pages back instead of closing the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvTips.canGoBack()) {
            wvTips.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onPageFinished clears the cache, disk files included, after every load, so each visit
     * fetches the page again.
     */
    public class MyWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            wvTips.clearCache(true);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        /**
         * The default result is false, which lets the WebView load the link itself rather than
         * handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return super.shouldOverrideUrlLoading(view, url);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bRetour:
                // Mirrors onKeyDown: page back first, close the activity only at the start of the
                // history.
                if (wvTips.canGoBack()) {
                    wvTips.goBack();
                } else {
                    super.onBackPressed();
                }
                break;

            case R.id.imPub:
                if (isInternetPresent) {
                    System.out.println("QQQQQQQQ" + new_link);
                    if (!new_link.startsWith("http://")
                            && !new_link.startsWith("https://"))
                        new_link = "http://" + new_link;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(new_link));
                    startActivity(i);
                }
                break;

        }
    }

    /** This Background Process Use for Image From Server **/
    class loadingTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            imPub.setEnabled(false);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // If the fetch failed while online, banner is null and this throws; the catch then
                // skips setEnabled(true) and imPub stays disabled.
                if (isInternetPresent && banner.text() != null) {

                    UrlImageViewHelper.setUrlDrawable(imPub, banner.text(),
                            new UrlImageViewCallback() {
                                @Override
                                public void onLoaded(ImageView imageView,
                                                     Bitmap loadedBitmap, String url,
                                                     boolean loadedFromCache) {
                                    // Fading in only network loads lets cached images appear at
                                    // once.
                                    if (!loadedFromCache) {
                                        Utils.fadeInImageView(imageView);
                                    }
                                }
                            });
                    imPub.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The target is cut from the serialized document between "<link />" (8
                    // characters, hence +8) and "</ads>"; a missing marker makes substring throw
                    // into the catch.
                    int position = doc.toString().indexOf("<link />");
                    int position2 = doc.toString().indexOf("</ads>");
                    new_link = doc.toString().substring((position+8), position2);
                    System.out.println("doc.toString(): "+position);
                    System.out.println("doc.toString(): "+"banner element" + position2);
                    System.out.println("doc.toString(): "+"link element " + new_link);

                }
                imPub.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public Void doInBackground(Void... params) {

            // Offline, nothing is fetched and doc and banner stay null.
            if (isInternetPresent) {
                try {

                    // connect to URL
                    doc = Jsoup
                            .connect(
                                    "http://backend.example/bo/ws/RandomAds.php")
                            .get();
                    // banner element
                    banner = doc.select("banner");

                    // Link element
                    link = doc.select("link");
                    System.out.println("link: "+link);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
