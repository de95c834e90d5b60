/*
 * Lists five audio clips and plays the tapped one, with only one MediaPlayer alive at a time.
 * temp_position remembers which row is playing: tapping that row again stops it, while tapping
 * another row releases the current player and creates one for the new clip. The completion
 * listener resets temp_position so a finished clip can be started again, and onDestroy releases
 * whatever player remains.
 */
package zenvenix.app;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Tones extends ListActivity {
	byte[] buff;
	InputStream in;
	FileOutputStream out;
	MediaPlayer mpPlayer;
	ListActivity activity;
	/**
	 * Index of the playing row; 5 means none, since rows are 0 to 4.
	 */
	int temp_position = 5;

	/**
	 * Parallel to icons and the R.raw clips picked in onItemClick; all three must keep the same
	 * five-item order.
	 */
	String[] titles = { "Hankook", "Pa kompran loto", "Queen", "Schakalakala", "Solange" };

	int[] icons = { R.drawable.next, R.drawable.next, R.drawable.next,
			R.drawable.next, R.drawable.next };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		activity = this;
		// A player exists before any tap, so stopSong and release always have an object to act on.
		mpPlayer = MediaPlayer.create(activity, R.raw.horoscope_amend1);

		List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
		try {

			for (int i = 0; i <= 4; i++) {
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("txt", titles[i]);
				// The icon id is stored as text; SimpleAdapter parses such a string as a drawable
				// resource id when binding an ImageView.
				hm.put("flag", Integer.toString(icons[i]));
				aList.add(hm);
			}

		} catch (Exception e) {

		}

		// Keys used in Hashmap
		String[] from = { "txt", "flag" };

		// Ids of views in list_layout
		int[] to = { R.id.single_text, R.id.single_image };

		// Instantiating an adapter to store each items
		// R.layout.list_layout defines the layout of each item
		SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList,
				R.layout.list_layout, from, to);

		// Getting a reference to the listview of the list layout
		ListView listView = (ListView) findViewById(R.id.split);

		// Setting the adapter to the listView
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				stopSong();
				// the clip is replaced below, so its player is freed
				if (position != temp_position)
					mpPlayer.release();
				// The playing row toggles off without releasing; other rows get a fresh player for
				// their clip and become the playing row.
				if (position == temp_position) {
					stopSong();
					// the next tap on this row plays it again
					temp_position = 5;

				} else if (position == 0) {
					mpPlayer = MediaPlayer.create(activity, R.raw.horoscope_amend1);

					playSong();
					temp_position = position;

				} else if (position == 1) {

					mpPlayer = MediaPlayer.create(activity, R.raw.pa_kompran_loto);

					playSong();
					temp_position = position;
				} else if (position == 2) {

					mpPlayer = MediaPlayer.create(activity, R.raw.queen);

					playSong();
					temp_position = position;
				} else if (position == 3) {

					mpPlayer = MediaPlayer.create(activity, R.raw.schakalakala);

					playSong();
					temp_position = position;
				} else if (position == 4) {

					mpPlayer = MediaPlayer.create(activity, R.raw.solange);

					playSong();
					temp_position = position;
				}
			}
		});
	}

	@Override
	public void playSong() {
		mpPlayer.start();

		mpPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.stop();
				temp_position = 5;

				Log.i("Completion Listener", "Song Completed");

			}

		});

	}

	@Override
	public void stopSong() {
		if (mpPlayer.isPlaying()) {
			mpPlayer.stop();

		}

	}

	@Override
	protected void onDestroy() {
		// Frees the last player created, whether or not it is still playing.
		mpPlayer.release();
		super.onDestroy();
	}
}
