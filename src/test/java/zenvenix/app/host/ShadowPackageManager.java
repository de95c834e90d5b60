/*
 * A Robolectric shadow of ApplicationPackageManager that keeps every inherited shadow behaviour
 * and adds one method with a fixed answer.
 */
package zenvenix.app.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/** Answers the SDK sandbox's package name, which the real tab activities ask for. */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowPackageManager extends ShadowApplicationPackageManager {
	@Implementation
	protected String getSdkSandboxPackageName() {
		return "com.android.sdksandbox";
	}
}
