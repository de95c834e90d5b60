/*
 * Shows a media menu screen: the back button closes it, and the tones button reveals the tones
 * frame from the activity_tones layout. Every button is routed to the single onClick handler.
 */
package zenvenix.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class Gallery extends Activity implements View.OnClickListener{
	
	Button bRetour;
	Button bPhoto;
	Button bWallpaper;
	Button bTones;
	Button bVideos;
	FrameLayout tones;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tones);
		tones = (FrameLayout)findViewById(R.id.layoutTones);
		bRetour = (Button)findViewById(R.id.bRetour);
		bPhoto = (Button)findViewById(R.id.bPhoto);
		bWallpaper = (Button)findViewById(R.id.bWallpaper);
		bTones = (Button)findViewById(R.id.bTones);
		bVideos = (Button)findViewById(R.id.bVideos);
		bRetour.setOnClickListener(this);
		bPhoto.setOnClickListener(this);
		bWallpaper.setOnClickListener(this);
		bTones.setOnClickListener(this);
		bVideos.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bRetour:
			finish();
			break;
		case R.id.bTones:
			// Nothing here hides the frame again, so once shown it stays visible until the
			// activity closes.
			tones.setVisibility(View.VISIBLE);
			break;	
		default:
			break;
		}
	}
	
}
