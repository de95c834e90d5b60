/*
 * Shows full-screen pages for image URLs passed in the launching intent, opening at the given
 * index, with an ad banner. onCreate reads the URLs and start index, installs the pager adapter,
 * then starts loadingTask. That task fetches an ads document with Jsoup off the main thread; back
 * on the UI thread it loads the banner image and extracts the link the banner opens. The fields
 * doc, banner, new_link and isInternetPresent are shared by the task, its onPostExecute and
 * onClick. A failed fetch clears isInternetPresent, so the banner load and the banner click are
 * both skipped.
 */
package zenvenix.app.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.squareup.picasso.Picasso;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import zenvenix.app.R;
import zenvenix.app.connectiondetector.ConnectionDetector;

public class NextImage extends baseact implements View.OnClickListener {
	String[] imageUrls;
	private DisplayImageOptions options;
	private ViewPager pager;
	/**
	 * image_size stays 0 until the pager first calls the adapter's getCount.
	 */
	int pagerPosition, current_position, image_size = 0;

	View imageLayout;
	ImageView imageView, phPub;

	Button btLeftArrow, btRightArrow, bRetour;
	String indx;
	TextView txIndex;
	ImageView imPub;
	Elements banner;
	Elements link;
	Document doc;
	SetList itemlist;
	ConnectionDetector connectionDetector;
	Boolean isInternetPresent;
	/**
	 * new_link stays empty until onPostExecute extracts it; new_link2 is the same link with a
	 * scheme added.
	 */
	String new_link = "", new_link2 = "";
	private NextImage context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.next_image);
		// Kept so the inner adapter can pass the activity to Picasso.
		context = this;
		imPub = (ImageView) findViewById(R.id.imPub);
		connectionDetector = new ConnectionDetector(getApplicationContext());
		// Connectivity is checked once here and then gates the fetch, the banner load and the
		// banner click.
		isInternetPresent = connectionDetector.isConnectingToInternet();

		
		// gestion des images
		Bundle bundle = getIntent().getExtras();
		imageUrls = bundle.getStringArray("com.android.bbox.galleryview.IMAGES");
		// The start index defaults to 0 when the extra is absent.
		pagerPosition = bundle.getInt("com.android.bbox.galleryview.IMAGE_POSITION", 0);
		bRetour = (Button) findViewById(R.id.bRetour);
		bRetour.setOnClickListener(this);
		// process images
		current_position = pagerPosition;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher).cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACT).build();

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(imageUrls));
		pager.setCurrentItem(current_position);
		// The counter is zero-based, e.g. the first of five images reads "0 Of 5".
		indx = current_position + " Of " + imageUrls.length;

		imPub.setOnClickListener(this);

		// Started after imPub is found, because onPreExecute disables it.
		new loadingTask().execute();

	}

	@Override
	protected void onStop() {
		// Stops imageLoader when the activity is no longer visible.
		imageLoader.stop();
		super.onStop();
	}

	class loadingTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// The banner is disabled until the fetch finishes, so onClick can't read banner or
			// new_link before they are set.
			imPub.setEnabled(false);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// doInBackground may have cleared this flag after a failed fetch, so this branch runs
			// only when doc and banner were filled.
			if (isInternetPresent) {
				// Elements.text() joins the text of every banner element, and that text is used as
				// the image URL.
				UrlImageViewHelper.setUrlDrawable(imPub, banner.text(), new UrlImageViewCallback() {
					// fade in banners that were not served from the cache
					@Override
					public void onLoaded(ImageView imageView,
							Bitmap loadedBitmap, String url,
							boolean loadedFromCache) {

						// Only images fetched over the network fade in; cached ones appear at
						// once.
						if (!loadedFromCache) {

							Utils.fadeInImageView(imageView);
						}

					}
				});
				imPub.setScaleType(ImageView.ScaleType.FIT_XY);

				// The link is cut out of the serialized document as the text between the marker
				// "<link />" (8 characters, hence + 8) and "</ads>".
				int position = doc.toString().indexOf("<link />");
				int position2 = doc.toString().indexOf("</ads>");
				new_link = doc.toString().substring(position + 8, position2);
				System.out.println("doc.toString(): " + position);
				System.out.println("doc.toString(): " + "banner element"
						+ position2);
				System.out.println("doc.toString(): " + "link element "
						+ new_link);

			}
			// The banner is re-enabled either way; after a failed fetch a click does nothing,
			// because isInternetPresent is false.
			imPub.setEnabled(true);
		}

		@Override
		public Void doInBackground(Void... params) {
			// Runs on a worker thread, since Android refuses network calls on the main thread.
			if (isInternetPresent) {
				try {

					// Connect to the web site

					doc = Jsoup
							.connect(
									"http://ads.example/bo/ws/RandomAds.php")
							.get();

					// Selects elements by tag name; onPostExecute and onClick read these later.
					banner = doc.select("banner");
					link = doc.select("link");
					System.out.println("link: " + link);

				} catch (Exception e) {
					e.printStackTrace();
					// no ad came: the banner then stays as it is offline
					isInternetPresent = false;
				}

			}

			// The result carries nothing; onPostExecute reads the shared fields instead.
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bRetour:
			finish();
			break;
		case R.id.imPub:
			// creating intent to redirect user to intended url
			if (isInternetPresent) {
				System.out.println("wwwww" + banner);
				System.out.println("QQQQQQQQ" + new_link);
				if (!new_link.startsWith("http://")) {
					new_link2 = "http://" + new_link;
				} else {
					new_link2 = new_link;
				}

				// ACTION_VIEW with an http URI hands the link to whatever app views web pages.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(new_link2));
				startActivity(i);
			}

			break;

		case R.id.btRightArrow:
			current_position = current_position + 1;
			indx = current_position + " Of " + imageUrls.length;
			txIndex.setText(indx);

			// This wraps to the first page: with five images, moving from 4 to 5 fails the check,
			// so the index resets to 0.
			if (current_position < image_size) {

				pager.setCurrentItem(current_position);
			} else {
				current_position = 0;
				pager.setCurrentItem(current_position);
			}
			break;
		case R.id.btLeftArrow:
			current_position = current_position - 1;
			indx = current_position + " Of " + imageUrls.length;
			txIndex.setText(indx);
			// Moving from 1 to 0 fails the check, so the index jumps to image_size (5 for five
			// images).
			if (current_position > 0) {

				pager.setCurrentItem(current_position);
			} else {
				current_position = image_size;
				pager.setCurrentItem(current_position);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Builds one page per URL using the View-based PagerAdapter callbacks.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		String[] images;
		private LayoutInflater inflater;
		private ProgressBar spinner;

		ImagePagerAdapter(String[] images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// Also records image_size, which the arrow handlers use for wrapping.
			image_size = images.length;

			return image_size;
		}

		@Override
		public Object instantiateItem(View view, int position) {

			// The inflated layout is both the page added to the pager and the key object that
			// isViewFromObject later compares.
			imageLayout = inflater.inflate(R.layout.item_pager_image, null);
			imageView = (ImageView) imageLayout.findViewById(R.id.im_pager);
			spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loadinprogress);

			spinner.setVisibility(View.GONE);
			current_position = position;

			imageLoader.init(ImageLoaderConfiguration
					.createDefault(getApplicationContext()));
			String image_url = images[position].replaceAll(" ", "%20");
			// The raw entry is checked because Picasso rejects an empty path.
			if (!images[position].isEmpty()) {
				Picasso.with(context)
						.load(image_url)
						.error(R.drawable.ic_launcher)
						.noFade()
						.into(imageView);

			}

			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page matches its key only when it is the very layout that instantiateItem
			// returned.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores whatever it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

}
