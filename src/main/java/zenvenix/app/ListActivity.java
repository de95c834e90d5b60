package zenvenix.app;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A five-row list in which each row plays a bundled clip; tapping the row last started stops
 * playback, and the next tap on it plays it again.
 */
public class ListActivity extends Activity  {
	
	MediaPlayer mpPlayer;
	ListActivity activity;
	/**
	 * 5 lies outside rows 0–4, so the first tap never counts as a repeat.
	 */
	int temp_position = 5;
	String titles[] = { "1", "2","3","4","5"};  
	int icons[] = {R.drawable.ic_launcher , R.drawable.ic_launcher , R.drawable.ic_launcher , R.drawable.ic_launcher , R.drawable.ic_launcher };
    
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.list);
  activity = this;
  /************* To play first Audio*************/
  mpPlayer = MediaPlayer.create(activity, R.raw.horoscope_amend1);
  
  List<HashMap<String,String>> aList = new ArrayList<HashMap<String,String>>();
     
     //Creating an array list (which will contain the key-value pairs for the text and images)
    

     //Creating a HashMap and storing the data as a key value pair.
     //This HashMap will be added to the ArrayList aList
     for(int i = 0; i <= 4; i++){
         HashMap<String, String> hm = new HashMap<String,String>();
         hm.put("txt", titles[i]);
         // Stored as text; SimpleAdapter treats a numeric string bound to an ImageView as a
         // resource id.
         hm.put("flag", Integer.toString(icons[i]) );
         aList.add(hm);
     }

          // Keys used in Hashmap
          String[] from = { "txt","flag" };

          // Ids of views in list_layout
          int[] to = { R.id.single_text,R.id.single_image};
          
          // Instantiating an adapter to store each items
          // R.layout.list_layout defines the layout of each item
          SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.list_layout, from, to);
          
          // Getting a reference to listview of list layout file
          ListView listView = ( ListView ) findViewById(R.id.split);
          
          // Setting the adapter to the listView
          listView.setAdapter(adapter);
          
          listView.setOnItemClickListener(new OnItemClickListener() {

       @Override
       public void onItemClick(AdapterView<?> parent, View view,
         int position, long id) {
        
        // The current clip is stopped, and freed when mpPlayer is replaced below.
        stopSong();
        if(position != temp_position)
         mpPlayer.release();
       
        // temp_position is cleared here, so the next tap on the same row plays it again.
        if(position == temp_position){
       stopSong();
       temp_position = 5;
         
        } 
       
        
       else if(position == 0){
       
        mpPlayer = MediaPlayer.create(activity , R.raw.horoscope_amend1);
           playSong();
        temp_position = position ;
        
       }
       else if(position == 1){
        mpPlayer = MediaPlayer.create(activity, R.raw.pa_kompran_loto);
           playSong();
        temp_position = position ;
        
       }
       else if(position == 2){
        
        mpPlayer = MediaPlayer.create(activity, R.raw.queen);
           playSong();
        temp_position = position ;
        
       }
       else if(position == 3){
        mpPlayer = MediaPlayer.create(activity, R.raw.schakalakala);
           playSong();
        temp_position = position ;
       
       }
       else if(position == 4) {
        mpPlayer = MediaPlayer.create(activity, R.raw.solange);
           playSong();
        temp_position = position ;
       }
      
       }
   });
      
      
 } 
   	
 public void playSong(){

  mpPlayer.start();
  // Set on every start, so each clip stops itself when it ends.
  mpPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { 
public void onCompletion(MediaPlayer mp) {
  mp.stop(); temp_position = 5; Log.i("Completion Listener", "Song Complete"); 
} 
});   
 }
 public void stopSong() {
  // stop() is called only while a clip is playing.
  if(mpPlayer.isPlaying()){   
   mpPlayer.stop();
  }
  }    

 @Override
 protected void onDestroy() {
  mpPlayer.release();
  super.onDestroy();
 }
}
