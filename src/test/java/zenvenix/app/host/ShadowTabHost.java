package zenvenix.app.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Passes TabHost through to the real one. */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {
}
