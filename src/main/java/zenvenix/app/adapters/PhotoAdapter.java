/*
 * Shows a list of posts, each row with the post's title and a thumbnail that Picasso loads from
 * the post's vignette URL. The constructor keeps the activity and the list and fetches the layout
 * inflater. getView reuses recycled rows through a ViewHolder stored as the row's tag. A tap on a
 * row passes its position to Photos.clickedMediaPhotoItem. getItem and getItemId both return the
 * position itself, not the Post.
 */
package zenvenix.app.adapters;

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

import zenvenix.app.Photos;
import zenvenix.app.R;

public class PhotoAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Post> data;
	private static LayoutInflater inflater = null;
	ViewHolder holder;

	public static class ViewHolder {
		public TextView label;
		public TextView nombre;
		public ImageView phName;
		public TextView ndate;
	}

	Photos menu_activity;
	static String src;

	public PhotoAdapter(Activity a, ArrayList<Post> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		// Copying to an array gives the same count as data.size().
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
		// Only a freshly inflated row gets a new holder; a recycled row reuses the holder in its
		// tag, so findViewById runs once per row view.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.rows_zenvenix, null);

			holder = new ViewHolder();

			holder.label = (TextView) vi.findViewById(R.id.txName);
			holder.phName = (ImageView) vi.findViewById(R.id.smartImage);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();
		holder.label.setText(data.get(position).getTitle());

		System.out.println("PHOTO_URL_XXXXl: "
				+ data.get(position).getVignette());
		// Spaces are escaped for the URL, e.g. "a b.jpg" becomes "a%20b.jpg".
		String image_url = data.get(position).getVignette().replaceAll(" ",
				"%20");
		// An empty URL skips the load, because Picasso rejects an empty path.
		if (!image_url.isEmpty()) {

			// If the download fails, the launcher icon is shown; fit() resizes to the ImageView's
			// measured bounds.
			Picasso.with(activity).load(image_url)
					.error(R.drawable.ic_launcher).fit().noFade()
					.into(holder.phName);

		}

		menu_activity = new Photos();

		vi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The final position is captured here, so each row's listener reports its own
				// index even after the view is recycled.
				Photos.clickedMediaPhotoItem(position);

			}
		});

		return vi;
	}

}
