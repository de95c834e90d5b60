package zenvenix.app;

import android.app.Activity;

/**
 * The activity that the app's screens such as Reminder extend.
 */
public class BaseActivity extends Activity {
}
