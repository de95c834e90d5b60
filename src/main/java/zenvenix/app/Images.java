/*
 * Downloads the wallpapers RSS feed on a background thread, parses it with SAX into PostList2 and
 * shows one list row per post through WallpapersAdapter. When clickedMediaPhotoItem is called with
 * a row position, the list is hidden, the rlMatch2 panel is shown, and that post's image text is
 * split on ';' into URLs that fill the grid through GallAdapter. Tapping a grid cell opens
 * NextImage with the whole URL array and the tapped index. The static fields (me, gv,
 * lvWallpapers, rlMatch2) are assigned in onCreate, so the static methods work only after onCreate
 * has run, and Gallery_tabs reads lvWallpapers and rlMatch2 to undo the switch.
 */
package zenvenix.app;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import zenvenix.app.adapters.Post;
import zenvenix.app.gallery.GallAdapter;
import zenvenix.app.gallery.NextImage;
import zenvenix.app.gallery.XMLParser;

public class Images extends Activity implements OnClickListener {

	/**
	 * Static so that Gallery_tabs' back button can show it again while hiding rlMatch2.
	 */
	static ListView lvWallpapers;

	/**
	 * Panel holding the grid; it is visible only while one post's images are shown.
	 */
	public static RelativeLayout rlMatch2;

	XMLParser parser;
	String xml; // raw XML text

	String url = ""; // link to wallpapers RSS

	/**
	 * One Post per feed item, in feed order, so a list row position indexes the same post here.
	 */
	public static ArrayList<Post> PostList2;

	/************ clicked photo url ************/
	public static String imageURL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_list);
		// Set before anything else so that the static methods and the grid listener have an
		// instance to use as a Context.
		me = this;

		/************ variables ************/
		lvWallpapers = (ListView) findViewById(R.id.lvPhotos);
		rlMatch2 = (RelativeLayout) findViewById(R.id.rlMatch);

		/**************
		 * show wallpapers RSS in List view
		 **************/
		url = "http://test.backend.example/app_bo/ws/flux-wallpapers.php";

		// Started empty before the task runs, because RSSHandler only appends to it.
		PostList2 = new ArrayList<Post>();
		new WallpapersloadingTask().execute(url);

		/**************
		 * extracting wallpapers images URL from RSS and view them in gridview
		 **************/
		gv = (GridView) findViewById(R.id.gridview);
		gv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent i = new Intent(me, NextImage.class);
				// Read at tap time, so it holds the array built by the latest fillGridView or
				// refreshUI call.
				i.putExtra("com.android.bbox.galleryview.IMAGES", storeurl);
				i.putExtra("com.android.bbox.galleryview.IMAGE_POSITION", position);
				me.startActivity(i);
			}
		});
	}

	static String[] storeurl;

	/**************
	 * fetch all wallpapers URL and add to array "storeurl"
	 **************/
	public static void fillGridView() {
		String seperator = ";";
		// For example, "a.jpg;b.jpg" gives two entries. Precondition: imageURL is non-null, which
		// clickedMediaPhotoItem ensures by setting it first.
		String[] seperated = imageURL.split(seperator);

		imgList = new ArrayList<HashMap<String, String>>();

		ArrayList<String> images = new ArrayList<String>();

		System.out.println("wazaaaaaaa>>>>>" + seperated[0]);

		for (int i = 0; i < seperated.length; i++) {
			System.out.println("wazaaaaaaa>>>>>" + seperated[i]);

			HashMap<String, String> map = new HashMap<String, String>();
			map.put(KEY_THUMB_URL, seperated[i]);
			imgList.add(map);

			// Index i always equals the current size, so this appends in order.
			images.add(i, seperated[i]);
		}
		storeurl = new String[images.size()];
		storeurl = images.toArray(storeurl);

		// Uses the static me as the Context, so this needs onCreate to have run.
		gp = new GallAdapter(me, imgList);
		gv.setAdapter(gp);

	}

	/**************
	 * get XML file
	 **************/
	private void getXML(String url) {
		imgList = new ArrayList<HashMap<String, String>>();
		parser = new XMLParser();
		xml = parser.getXmlFromUrl(url);
		try {
			// Re-decodes text whose UTF-8 bytes were read as ISO-8859-1. For example, "Ã©" becomes
			// "é" again.
			xml = new String(xml.getBytes("8859_1"), "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

	/**************
	 * refresh UI
	 **************/
	private void refreshUI() {
		// Reads the xml field, so getXML must have finished first.
		Document doc = parser.getDomElement(xml);
		NodeList nl = doc.getElementsByTagName(KEY_ITEM);
		ArrayList<String> images = new ArrayList<String>();

		for (int i = 0; i < nl.getLength(); i++) {

			HashMap<String, String> map = new HashMap<String, String>();
			Element e = (Element) nl.item(i);

			map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
			imgList.add(map);

			images.add(i, parser.getValue(e, KEY_THUMB_URL));
		}
		storeurl = new String[images.size()];
		storeurl = images.toArray(storeurl);

		for (String s : storeurl) {
			gp = new GallAdapter(this, imgList);
		}

		gv.setAdapter(gp);

	}

	/************ RSS XML Parser ************/
	class RSSHandler extends DefaultHandler {

		/**
		 * Builds one Post per <item>, started afresh at each <item>; each field keeps the first
		 * value seen inside it, so the channel's own title and link stay out of the first post.
		 */
		private Post currentPost = new Post();
		/**
		 * Collects element text across several characters() callbacks, because the parser may
		 * split one text node into several chunks.
		 */
		StringBuffer chars = new StringBuffer();

		public void startElement(String uri, String localName, String qName, Attributes atts) {
			// Reset at every start tag, so at the end tag the buffer holds only the text read
			// since the most recent start tag.
			chars = new StringBuffer();
			if (localName.equalsIgnoreCase("item")) {
				currentPost = new Post();
			}
		}

		public void endElement(String uri, String localName, String qName) throws SAXException {

			if (localName.equalsIgnoreCase("title"))
				if (currentPost.getTitle() == null)
					currentPost.setTitle(chars.toString());

			if (localName.equalsIgnoreCase("nombre"))
				if (currentPost.getNombre() == null)
					currentPost.setNombre(chars.toString());

			if (localName.equalsIgnoreCase("vignette"))
				if (currentPost.getVignette() == null)
					currentPost.setVignette(chars.toString());

			if (localName.equalsIgnoreCase("image"))
				if (currentPost.getThumbnail() == null) {
					currentPost.setThumbnail(chars.toString());
					Log.i("image", currentPost.getThumbnail());
				}

			if (localName.equalsIgnoreCase("link"))
				if (currentPost.getLink() == null)
					currentPost.setLink(chars.toString());

			if (localName.equalsIgnoreCase("item")) {
				// Called on the background thread. The list is only handed to an adapter later, in
				// onPostExecute.
				PostList2.add(currentPost);
				currentPost = new Post();
			}
		}

		public void characters(char ch[], int start, int length) {
			chars.append(new String(ch, start, length));

		}

	}

	class SAXHelper {

		private URL url2;

		/**
		 * Throws MalformedURLException for a string that is not a valid URL.
		 */
		public SAXHelper(String rssFeedURL) throws MalformedURLException {
			url2 = new URL(rssFeedURL);
		}

		/**
		 * Reads from url2. The string argument is not used. Exceptions are printed, and the
		 * handler is still returned after whatever posts were added before the failure.
		 */
		public RSSHandler parseContent(String parseContent) {
			RSSHandler df = new RSSHandler();
			try {

				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// Do not resolve external entities from the downloaded feed
				try {
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException ignored) {
				}
				xr.setContentHandler(df);
				InputStream in = url2.openStream();
				try {
					xr.parse(new InputSource(in));
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return df;
		}

		public HashMap<String, String> userList = new HashMap<String, String>();

	}

	class WallpapersloadingTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			SAXHelper sh = null;
			try {
				sh = new SAXHelper(urls[0]);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			sh.parseContent("");

			return "";
		}

		protected void onPostExecute(String s) {
			// Runs on the UI thread after parsing, so the adapter sees the complete PostList2.
			WallpapersAdapter adapter = new WallpapersAdapter(me, PostList2);

			lvWallpapers.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

	}

	static Images me;

	/************ Static Adapter Service ************/
	public static GallAdapter gp;

	/************ Static Gridview ************/
	public static GridView gv;

	/************ Static Image URL ************/
	public static final String KEY_THUMB_URL = "image";

	static final String KEY_ITEM = "item";

	/************ Static Arraylist image URL ************/
	static ArrayList<HashMap<String, String>> imgList;

	/**************
	 * Handle Gridview Items
	 **************/
	public static void clickedMediaPhotoItem(int position) {
		lvWallpapers.setVisibility(View.GONE);
		rlMatch2.setVisibility(View.VISIBLE);

		// For a post, the image element text holds several ';'-separated URLs that fillGridView
		// splits.
		imageURL = PostList2.get(position).getThumbnail();

		System.out.println("Clicked Event LvWallpapers");
		fillGridView();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * A DOM-based path: getXML fetches the text off the UI thread, then refreshUI builds the grid
	 * from each item's image value on the UI thread.
	 */
	private class XMLloadingTask extends AsyncTask<Void, Void, Void> {

		@Override
		public Void doInBackground(Void... params) {
			getXML(url);
			return null;
		}

		@Override
		public void onPreExecute() {

		}

		@Override
		public void onPostExecute(Void result) {
			refreshUI();
		}
	}
}
