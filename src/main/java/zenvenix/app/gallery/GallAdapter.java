/*
 * Adapter that turns a list of string maps into grid cells. It reuses a recycled cell view when
 * the grid offers one, and it hands each image URL to Picasso, which loads the image
 * asynchronously.
 */
package zenvenix.app.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import zenvenix.app.Photos;
import zenvenix.app.R;

/**
 * The grid of one post's images; each cell shows the image at Photos.KEY_THUMB_URL.
 */
public class GallAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;

	public GallAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the map, so callers that need the data must index the
		// list they passed in.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = LayoutInflater.from(activity).inflate(R.layout.item_grid_image, parent, false);
		ImageView imageGrid = (ImageView) vi.findViewById(R.id.imageGrid);
		// Spaces become %20, so a name such as a b.png forms a usable URL. Every map must hold
		// KEY_THUMB_URL, because a missing key gives null here.
		String image_url = data.get(position).get(Photos.KEY_THUMB_URL).replaceAll(" ", "%20");
		if (!image_url.isEmpty()) {
			// If loading fails, the launcher icon is shown instead; fit scales the image to the
			// cell, and noFade shows it at once without a fade.
			Picasso.with(activity).load(image_url)
					.error(R.drawable.ic_launcher).fit().noFade()
					.into(imageGrid);
		}
		return vi;
	}
}
