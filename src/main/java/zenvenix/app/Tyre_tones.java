/*
 * Lists the file names in the "songs" asset folder and, when a row is tapped, plays one of five
 * bundled raw clips chosen by row index 0–4, not by file name. The single mpPlayer field holds the
 * current clip. temp_position records the playing row, with 5 meaning none, so tapping the playing
 * row stops it. The completion listener resets temp_position, so a finished clip plays again on
 * its next tap.
 */
package zenvenix.app;

import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;

public class Tyre_tones extends ListActivity
{
	MediaPlayer mpPlayer;
	Tyre_tones activity;
	MediaPlayer mMediaPlayer1 ;
	/**
	 * 5 means no row is playing; it is one past the last row that has a clip.
	 */
	int temp_position = 5;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
         
        //Get the Asset manager of the application
        AssetManager aMan = getAssets();
        
        String[] filelist = null;
        activity=this;
        // Created before any tap so that stopSong and onDestroy always have a player to work on.
        mpPlayer = MediaPlayer.create(activity,R.raw.horoscope_amend1);
        //List Out Our Files in the asset folder
        try 
        {
        	// The names are only for display; the clip played depends on the row index. If listing
        	// throws, filelist stays null.
        	filelist = aMan.list("songs");
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		setListAdapter( new ArrayAdapter<String>(this, R.layout.tyre_tones, filelist));
		ListView listView = getListView();
		listView.setDivider(activity.getResources().getDrawable(R.drawable.separator));
		
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      @Override
	      public void onItemClick(AdapterView<?> parent, View view,
	          int position, long id) 
	      {
	    
	    	  // Stops the current clip before anything else, so at most one clip plays.
	    	  stopSong();
	    	  // rows 0-4 replace the clip below, so its player is freed
	    	  if(position!=temp_position && position<=4)
	    		  mpPlayer.release();
	    	  System.out.println("position: "+position);
	    	  System.out.println("position temp_position: "+temp_position);

	    	  
	    	  // Tapping the row that played last only stops it. temp_position is cleared, so tapping
	    	  // that row again plays it. Rows past 4 only stop.
	    	  if(position==temp_position)
	    	  {
	    		  stopSong();
	    		  temp_position=5;
	    	  }
	    	  else if (position==0)
	          {
	          mpPlayer = MediaPlayer.create(activity,R.raw.horoscope_amend1);
	          playSong();
	          temp_position=position;
	          }
	          else if(position==1)
	          {
	          // Example: row 1 tapped while row 0 plays, with temp_position 0: stop, release,
	          // create this clip, play, then temp_position becomes 1.
	          mpPlayer = MediaPlayer.create(activity,R.raw.pa_kompran_loto);
	          playSong();
	          temp_position=position;
	          }
	          else if(position==2)
	          {
	          mpPlayer = MediaPlayer.create(activity,R.raw.queen);
	          playSong();
	          temp_position=position;
	          }
	          else if(position==3)
	          {
	          mpPlayer = MediaPlayer.create(activity,R.raw.schakalakala);
	          playSong();
	          temp_position=position;
	          }
	          else if(position==4)
	          {
	          mpPlayer = MediaPlayer.create(activity,R.raw.solange);
	          playSong();
	          temp_position=position;
	          }
		   } 
		});
    }
    

    private ListView getListView()
    {
    	return null;
    }
    
    private void setListAdapter(ArrayAdapter<String> arrayAdapter)
    {
    	
    }
    
	
    @Override
    public void playSong()
    {
    	mpPlayer.start();
		mpPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
		{
			@Override
			public void onCompletion(MediaPlayer mp) 
			{
				mp.stop();
				// Clears the playing row, so the next tap on the finished row plays it instead of
				// only stopping it.
				temp_position=5;
				Log.i("Completion Listener","Song Complete");
			}
		});    	
    }
    
    @Override
    public void stopSong()
    {
		// Calls stop only while playing.
		if(mpPlayer.isPlaying())
			mpPlayer.stop();
    }

    @Override
    protected void onDestroy()
    {
    	// Frees the last player created when the screen is destroyed.
    	mpPlayer.release();
    	super.onDestroy();
    }
}
