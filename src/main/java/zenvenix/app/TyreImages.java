/*
 * Fetches a wallpaper feed in a background task, parses it with SAX into Post objects in the
 * static PostList2, and shows them in a ListView through WallpapersAdapter. When a post is picked
 * through clickedMediaPhotoItem, its image field is split on ';' into URLs that fill a GridView,
 * and tapping a grid cell starts NextImage with the whole URL array and the tapped index. State is
 * shared through static fields (me, PostList2, storeurl, gv, imgList), so the static methods work
 * only after onCreate has set them. XMLloadingTask pairs getXML on a worker thread with refreshUI
 * on the main thread to build the grid from a DOM parse instead.
 */
package zenvenix.app;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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

/*
 * 
 ***********************************************************************************************************
 * The purpose of this Activity is to fetch the wallpaper posts from the server and to output them 
 * to the User using a List View. When a post is clicked, its images are shown in a Gridview; clicking 
 * an image of the Gridview fires an Intent in order to open NextImage on that image.
 * 
 **************************************************************************************************************
 */

public class TyreImages extends Activity implements View.OnClickListener {
	// Variable Declaration Section

	public static String imageURL;
	/**
	 * Set in onCreate and read on a worker thread by XMLloadingTask, so it must be assigned before
	 * that task starts.
	 */
	String url = "";
	/**
	 * Filled by RSSHandler on the worker thread and read on the main thread by the adapter and
	 * clickedMediaPhotoItem; each onCreate replaces it with an empty list.
	 */
	public static ArrayList<Post> PostList2;
	/**
	 * The most recently created instance, which the static methods use as their Context.
	 */
	static TyreImages me;
	/**
	 * Image URLs in the same order as the grid's adapter, so a grid position is also an index into
	 * this array.
	 */
	static String[] storeurl;
	public static GallAdapter gp;
	static ListView lvWallpapers;
	public static RelativeLayout rlMatch2;
	/**
	 * Map key for each grid cell's URL, and also the child tag that refreshUI reads from each
	 * item.
	 */
	public static final String KEY_THUMB_URL = "image";
	public static GridView gv;
	static ArrayList<HashMap<String, String>> imgList;
	static final String KEY_ITEM = "item"; // parent node

	XMLParser parser;
	String xml;

	// Activity Main Method
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*
		 * ***********************************************************************
		 * The setContentView Method Is Bound To The layout 'photos_list.xml'
		 */
		setContentView(R.layout.photos_list);
		// Must be set before the task and the grid listener run, since both reach the activity
		// through it.
		me = this;
		lvWallpapers = (ListView) findViewById(R.id.lvPhotos);
		rlMatch2 = (RelativeLayout) findViewById(R.id.rlMatch);

		url = "http://test.backoffice.example/ginza_bo/ws/flux-wallpapers.php";

		// Created before the task starts so RSSHandler has a list to append to.
		PostList2 = new ArrayList<Post>();

		new WallpapersloadingTask().execute(url);
		gv = (GridView) findViewById(R.id.gridview);

		// storeurl is read at click time, so the extras carry the array from the most recent grid
		// fill.
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,

			long id) {

				Intent galleryIntent = new Intent(me, NextImage.class);

				// The position indexes storeurl because both follow the grid adapter's order.
				galleryIntent.putExtra("com.android.bbox.galleryview.IMAGES",
						storeurl);
				galleryIntent
						.putExtra("com.android.bbox.galleryview.IMAGE_POSITION",
								position);
				me.startActivity(galleryIntent);

			}
		});

	}

	/**
	 * Needs imageURL to be set. Example: "a.jpg;b.jpg" gives two cells and storeurl
	 * {"a.jpg","b.jpg"}; "a.jpg;b.jpg;" gives the same, because split drops trailing empty parts;
	 * "" gives one cell holding "".
	 */
	public static void fillGridView() {
		String[] seperated = imageURL.split(";");

		// Replaced on every call, so the grid shows only the chosen post's images.
		imgList = new ArrayList<HashMap<String, String>>();

		ArrayList<String> images = new ArrayList<String>();

		System.out.println("wazaaaaaaa>>>>>" + seperated[0]);

		for (int i = 0; i < seperated.length; i++) {
			System.out.println("wazaaaaaaa>>>>>" + seperated[i]);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(KEY_THUMB_URL, seperated[i]);
			imgList.add(map);

			images.add(i, seperated[i]);
		}

		storeurl = new String[images.size()];
		// The presized array is big enough, so toArray fills and returns that same array.
		storeurl = images.toArray(storeurl);
		gp = new GallAdapter(me, imgList);
		gv.setAdapter(gp);
	}

	/**
	 * Runs on the worker thread and must finish before refreshUI, which reads xml and parser. The
	 * re-encoding reverses text that was decoded as Latin-1 from UTF-8 bytes: "é" is the bytes C3
	 * A9, read as "Ã©", turned back into C3 A9, then decoded to "é".
	 */
	private void getXML(String url) {
		// Reset here because refreshUI only appends to imgList.
		imgList = new ArrayList<HashMap<String, String>>();
		parser = new XMLParser();
		xml = parser.getXmlFromUrl(url);
		try {
			xml = new String(xml.getBytes("8859_1"), "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Must run on the main thread after getXML has filled xml, because it sets the grid's adapter.
	 */
	private void refreshUI() {

		Document doc = parser.getDomElement(xml); // getting DOM element

		ArrayList<String> images = new ArrayList<String>();

		// Matches item elements at any depth in the document.
		NodeList nl = doc.getElementsByTagName(KEY_ITEM);

		for (int i = 0; i < nl.getLength(); i++) {
			// creating new HashMap
			HashMap<String, String> map = new HashMap<String, String>();
			Element e1 = (Element) nl.item(i);
			// adding each child node to HashMap key => value
			map.put(KEY_THUMB_URL,
					parser.getValue(e1, KEY_THUMB_URL));

			// adding HashList to ArrayList

			imgList.add(map);

			// Added at index i, which keeps storeurl in the same order as imgList.
			images.add(i, parser.getValue(e1, KEY_THUMB_URL));
		}

		storeurl = new String[images.size()];
		storeurl = images.toArray(storeurl);
		// Each pass builds an equal adapter from the whole imgList, and the last one is set below;
		// with no items, gp keeps its previous value.
		for (String image : storeurl) {
			gp = new GallAdapter(this, imgList);

		}
		gv.setAdapter(gp);

	}

	/**
	 * position indexes PostList2 in list order. The container is shown first, then the grid is
	 * filled from the post's thumbnail, which holds the ';'-separated text of its image element.
	 */
	public static void clickedMediaPhotoItem(int position) {
		rlMatch2.setVisibility(View.VISIBLE);
		imageURL = PostList2.get(position).getThumbnail();
		System.out.println("Clicked Event LvWallpapers");
		fillGridView();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The URL is parsed in the constructor, so a malformed address throws there, before any
	 * network access.
	 */
	class SAXHelper {
		public HashMap<String, String> userList = new HashMap<String, String>();
		private URL url2;

		public SAXHelper(String url1) throws MalformedURLException {
			url2 = new URL(url1);
		}

		/**
		 * Parses the stream with a fresh RSSHandler. Any error is printed, and the handler is
		 * returned after the posts already added to PostList2.
		 */
		public RSSHandler parseContent(String parseContent) {
			RSSHandler df = new RSSHandler();
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				try {
					// External entities are turned off where the factory supports it; if it does
					// not, the error is ignored and parsing goes on.
					spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception ignored) {
					// parser does not support these features
				}
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				xr.setContentHandler(df);
				InputStream in = url2.openStream();
				try {
					xr.parse(new InputSource(in));
				} finally {
					// Closes the stream even when parse throws.
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return df;
		}
	}

	/**
	 * Elements are matched on localName, ignoring case. chars holds the text seen since the latest
	 * start tag, so at a leaf's end tag it is that leaf's text.
	 */
	class RSSHandler extends DefaultHandler {
		private Post currentPost = new Post();
		StringBuffer chars = new StringBuffer();

		public void startElement(String uri, String localName, String qName,
				Attributes atts) {
			// Cleared at every start tag so the text of one element does not carry into the next.
			chars = new StringBuffer();
			if (localName.equalsIgnoreCase("item"))
				currentPost = new Post();
		}

		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if (localName.equalsIgnoreCase("title")) {
				// Only the first value of each field is kept until the next </item>. Each <item>
				// starts a new post, so a field seen before the first item stays out of it.
				if (currentPost.getTitle() == null) {
					currentPost.setTitle(chars.toString());
				}
			}
			if (localName.equalsIgnoreCase("nombre")) {
				if (currentPost.getNombre() == null) {
					currentPost.setNombre(chars.toString());
				}
			}

			if (localName.equalsIgnoreCase("vignette")) {
				if (currentPost.getVignette() == null) {
					currentPost.setVignette(chars.toString());
				}
			}
			// The image text becomes the thumbnail, which clickedMediaPhotoItem later splits on
			// ';'.
			if (localName.equalsIgnoreCase("image")) {
				if (currentPost.getThumbnail() == null) {
					currentPost.setThumbnail(chars.toString());
					Log.i("image", currentPost.getThumbnail());
				}
			}
			if (localName.equalsIgnoreCase("link")) {
				if (currentPost.getLink() == null)
					currentPost.setLink(chars.toString());
			}

			// A post is added only at its closing item tag, so a post cut off before that tag is
			// dropped.
			if (localName.equalsIgnoreCase("item")) {
				PostList2.add(currentPost);
				currentPost = new Post();
			}
		}

		public void characters(char[] ch, int start, int length) {
			// Appends, because SAX may deliver one run of text over several calls.
			chars.append(new String(ch, start, length));
		}
	}

	class WallpapersloadingTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... args) {

			SAXHelper sh = null;
			try {
				sh = new SAXHelper(args[0]);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// Posts come back only through PostList2, not through the return value.
			sh.parseContent("");

			return "";

		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread after the parse is done, so the adapter sees the full list.
			WallpapersAdapter adapter = new WallpapersAdapter(me,
					PostList2);
			lvWallpapers.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Runs getXML on a worker thread, then refreshUI on the main thread; this order is needed
	 * because refreshUI reads what getXML stored.
	 */
	private class XMLloadingTask extends AsyncTask<Void, Void, Void> {

		// executed on background thread
		public Void doInBackground(Void... params) {

			getXML(url);
			return null;
		}

		// executed on main thread
		public void onPreExecute() {

		}

		// executed on main thread
		public void onPostExecute(Void result) {

			refreshUI();

		}

	}
}
