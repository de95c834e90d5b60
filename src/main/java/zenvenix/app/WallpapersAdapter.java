/*
 * Binds each Post to a row that shows its title and a thumbnail loaded by Picasso from its
 * vignette URL, reusing row views through a ViewHolder stored as the view's tag. Clicking a row
 * passes its position to Images.clickedMediaPhotoItem.
 */
package zenvenix.app;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import zenvenix.app.adapters.Post;

public class WallpapersAdapter extends BaseAdapter {

	static String src;
	ViewHolder holder;
	private Activity activity;
	private ArrayList<Post> data;
	private static LayoutInflater inflater = null;

	Images menu_activity;

	public WallpapersAdapter(Activity a, ArrayList<Post> d) {

		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {

		// The list size at the time of the call, so rows follow whatever the shared list holds
		// when the ListView asks.
		return data.toArray().length;
	}

	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {

			vi = inflater.inflate(R.layout.rows_zenvenix, null);

			holder = new ViewHolder();

			holder.label = (TextView) vi.findViewById(R.id.txName);

			holder.phName = (ImageView) vi.findViewById(R.id.smartImage);

			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		// Spaces in the vignette URL are escaped below, so "my pic.jpg" becomes "my%20pic.jpg".
		holder.label.setText(data.get(position).getTitle());
				
		// pass the url to imageloader to show the image
		String image_url = data.get(position).getVignette().replaceAll(" ", "%20");
		// Loads only a non-empty URL; fit() scales the image to the ImageView's measured size.
		if (!image_url.isEmpty()) {
			Picasso.with(activity).load(image_url).fit().noFade().into(holder.phName);
		}

		menu_activity = new Images();
		// Set on every bind with the current position, so a recycled row reports the row it now
		// shows.
		vi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Images.clickedMediaPhotoItem(position);
			}
		});

		return vi;
	}

	public static class ViewHolder {

		public ImageView phName;
		public TextView label;

		public TextView nombre;

		public TextView ndate;

	}
}
