/*
 * Whenever a TabActivity is built, the shadow first stores the application's base context as the
 * ActivityThread's mSystemContext and then runs TabActivity's real constructor.
 */
package zenvenix.app.host;

import android.app.ActivityThread;
import android.app.TabActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.ReflectionHelpers;

/** Lets the real TabActivity run: its LocalActivityManager needs the system context a device has. */
@Implements(TabActivity.class)
public class ShadowTabActivity extends ShadowActivityGroup {
	@RealObject TabActivity realTabActivity;

	protected void __constructor__() {
		ActivityThread thread = (ActivityThread) RuntimeEnvironment.getActivityThread();
		// This must come before invokeConstructor, because ActivityGroup's constructor is what
		// creates the LocalActivityManager. The field is set again on every construction.
		ReflectionHelpers.setField(thread, "mSystemContext", RuntimeEnvironment.getApplication().getBaseContext());
		Shadow.invokeConstructor(TabActivity.class, realTabActivity);
	}
}
