/*
 * Loads a feed on a background task, SAX-parses each item element into a Post in the static
 * PostList, and shows those posts in a list view. clickedMediaPhotoItem then takes the chosen
 * post's image text, splits it on semicolons into image URLs, swaps the list for the rlMatch
 * layout and fills the grid. Tapping a grid cell opens NextImage with the whole URL array and the
 * tapped position. The views, lists and the activity itself are held in static fields, so onCreate
 * must run before any static method that reads them.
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
import java.io.StringReader;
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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import zenvenix.app.adapters.PhotoAdapter;
import zenvenix.app.adapters.Post;
import zenvenix.app.gallery.GallAdapter;
import zenvenix.app.gallery.NextImage;
import zenvenix.app.gallery.XMLParser;

public class Photos extends Activity{

	String url = "";

	/**
	 * Replaced in every onCreate and filled by RSSHandler on the worker thread, one Post per item
	 * element, in document order.
	 */
	public static ArrayList<Post> PostList;

	static ListView lvPhotos;
	/**
	 * Semicolon-separated image URLs taken from the clicked post's thumbnail, split by
	 * fillGridView.
	 */
	public static String imageURL;

	public static GallAdapter gp;

	public static GridView gv;
	public static RelativeLayout rlMatch;
	XMLParser parser;
	String xml;

	public static final String KEY_THUMB_URL = "image";
	static final String KEY_ITEM = "item";
	/**
	 * Image URLs in the same order as the grid cells, so a grid position indexes this array
	 * directly.
	 */
	static String[] storeurl;
	static ArrayList<HashMap<String, String>> imgList;
	/**
	 * Most recently created instance; the static methods use it as the Context for adapters and to
	 * start activities.
	 */
	static Photos me;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_list);
		me=this;

		lvPhotos = (ListView) findViewById(R.id.lvPhotos);
		rlMatch=(RelativeLayout)findViewById(R.id.rlMatch);
		url = "http://test.backoffice.example/zenvenix_bo/ws/flux-photos.php";
		PostList = new ArrayList<Post>();
		// lvPhotos is assigned before this because the task's onPostExecute sets its adapter.
		new PhotosloadingTask().execute(url);

		gv = (GridView) findViewById(R.id.gridview); 
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// The grid position matches the index in storeurl because both were built in the
				// same loop.
				Intent galleryIntent = new Intent(me,
						NextImage.class);
				galleryIntent.putExtra(
						"com.android.bbox.galleryview.IMAGES",
						storeurl);
				galleryIntent.putExtra(
						"com.android.bbox.galleryview.IMAGE_POSITION",
						position);
				me.startActivity(galleryIntent);
			}
		});

	}

	/**
	 * Example: "a.jpg;b.jpg" yields two maps, each holding one URL under "image", and storeurl
	 * becomes {"a.jpg", "b.jpg"}; String.split drops trailing empty pieces, so "a.jpg;" gives one
	 * entry.
	 */
	public static void fillGridView() {

		String[] seperated = imageURL.split(";");
		imgList = new ArrayList<HashMap<String, String>>();

		ArrayList<String> images = new ArrayList<String>();
		System.out.println("wazaaaaaaa>>>>>"+seperated[0]);
		for (int i = 0; i < seperated.length; i++) {
			System.out.println("wazaaaaaaa>>>>>"+seperated[i]);
			HashMap<String, String> map = new HashMap<String, String>();

			map.put(KEY_THUMB_URL, seperated[i]);

			imgList.add(map);
			// i always equals the list's current size here, so this insert is an append.
			images.add( i, seperated[i]);

		}


		storeurl = new String[images.size()];
		storeurl = images.toArray(storeurl);



		gp = new GallAdapter(me,
				imgList);

		// Setting all values in the grid view
		gv.setAdapter(gp);
	}

	/**
	 * Runs on the worker thread of XMLloadingTask and must finish before refreshUI, which reads
	 * parser and xml; imgList is reset so refreshUI appends into an empty list.
	 */
	private void getXML(String url) {
		imgList = new ArrayList<HashMap<String, String>>();

		parser = new XMLParser();

		System.out.println("XXXurl " + url);
		xml = parser.getXmlFromUrl(url);
		try {
			// Takes the string's ISO-8859-1 bytes and decodes them as UTF-8, so UTF-8 text that
			// was read one byte per char becomes the intended characters.
			xml = new String(xml.getBytes("8859_1"), "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Builds a DOM from xml and, for each item element, stores the value of its image child both
	 * in imgList for the adapter and in storeurl for NextImage.
	 */
	private void refreshUI() {
		Document doc = parser.getDomElement(xml);
		ArrayList<String> images = new ArrayList<String>();
		NodeList nl = doc.getElementsByTagName(KEY_ITEM);

		for (int i = 0; i < nl.getLength(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			Element e = (Element) nl.item(i);

			map.put(KEY_THUMB_URL,
					parser.getValue(e, KEY_THUMB_URL));

			imgList.add(map);
			images.add( i,parser.getValue(e, KEY_THUMB_URL));

		}

		storeurl = new String[images.size()];
		storeurl = images.toArray(storeurl);




		for (String s: storeurl) {
			gp = new GallAdapter(this,
					imgList);

		}

		// Rendering all items on screen
		gv.setAdapter(gp);
	}

	/**
	 * position must be a valid index into the current PostList; the list is hidden and rlMatch
	 * shown before the grid is filled.
	 */
	public static void clickedMediaPhotoItem(int position) {
		lvPhotos.setVisibility(android.view.View.GONE);
		rlMatch.setVisibility(android.view.View.VISIBLE);
		imageURL =PostList.get(position).getThumbnail();

		System.out.println("Clicked Event LvMedias");
		fillGridView();
	}

	/**
	 * Downloads and parses the feed off the main thread; the returned string is ignored, and only
	 * PostList carries the result to onPostExecute.
	 */
	class PhotosloadingTask extends AsyncTask<String, Void, String> {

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

			// The argument is only printed; the URL comes from the constructor.
			sh.parseContent("");

			return "";
		}

		protected void onPostExecute(String s) {
			// Runs on the main thread after parsing, so the adapter sees the complete PostList.
			PhotoAdapter adapter = new PhotoAdapter(me, PostList);
			lvPhotos.setAdapter(adapter);

			adapter.notifyDataSetChanged();

		}

	}

	/**
	 * Resets chars at every start tag, so at an end tag it holds the text seen since the most
	 * recent start tag, which for a leaf element is its own text.
	 */
	class RSSHandler extends DefaultHandler {
		StringBuffer chars;
		private Post currentPost = new Post();

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes atts) {
			chars = new StringBuffer();

			// A fresh Post at each item start drops any values gathered from elements outside
			// items, such as a channel-level title.
			if (localName.equalsIgnoreCase("item"))
				currentPost = new Post();

		}

		public RSSHandler() {
			chars = new StringBuffer();
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {

			if (localName.equalsIgnoreCase("title")) {
				// Each field keeps only its first value within an item, so a repeated title does
				// not overwrite the first.
				if (currentPost.getTitle() == null)
					currentPost.setTitle(chars.toString());

			}
			if (localName.equalsIgnoreCase("nombre")) {
				if (currentPost.getNombre() == null)
					currentPost.setNombre(chars.toString());

			}
			if (localName.equalsIgnoreCase("vignette")) {
				if (currentPost.getVignette() == null)
					currentPost.setVignette(chars.toString());

			}

			// The image text may list several URLs separated by semicolons; fillGridView splits
			// them later.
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
			if (localName.equalsIgnoreCase("item")) {
				// Adds to the shared list from the parsing thread; onPostExecute reads it only
				// after doInBackground returns.
				PostList.add(currentPost);
				currentPost = new Post();
			}

		}

		@Override
		public void characters(char[] ch, int start, int length) {
			// The parser may deliver one element's text in several chunks, so they are appended
			// rather than replacing each other.
			chars.append(new String(ch, start, length));
		}

	}

	class SAXHelper {
		public HashMap<String, String> userList;
		private URL url2;

		/**
		 * The URL constructor throws MalformedURLException for an unparseable string.
		 */
		public SAXHelper(String url1) throws MalformedURLException {
			userList = new HashMap<String, String>();
			url2 = new URL(url1);

		}

		/**
		 * All exceptions are printed and swallowed, so items completed before a failure stay in
		 * PostList; the handler is returned either way.
		 */
		public RSSHandler parseContent(String parseContent) {
			System.out.println("parseContent: " + parseContent);

			RSSHandler df = new RSSHandler();
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();

				XMLReader xr = sp.getXMLReader();
				xr.setContentHandler(df);
				// Never resolve external entities from the remote feed
				xr.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						// The empty source gives every external entity empty content instead of
						// fetching its system id.
						return new InputSource(new StringReader(""));
					}
				});

				InputStream in = url2.openStream();
				try {
					xr.parse(new InputSource(in));
				} finally {
					// Closes the stream even when parsing throws.
					in.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return df;
		}

	}

	/**
	 * Fetches in the background and renders in onPostExecute, because refreshUI touches the grid
	 * and must run on the main thread.
	 */
	private class XMLloadingTask extends AsyncTask<Void, Void, Void> {
		@Override
		public void onPreExecute() {
		}

		@Override
		public Void doInBackground(Void... params) {

			getXML(url);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			refreshUI();
		}

	}

}
