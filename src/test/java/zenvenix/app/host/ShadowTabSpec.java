package zenvenix.app.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Passes TabHost.TabSpec through to the real one. */
@Implements(TabHost.TabSpec.class)
public class ShadowTabSpec {
}
