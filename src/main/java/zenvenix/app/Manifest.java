/*
 * Holds two custom permission names as string constants that code can reference.
 */
package zenvenix.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="zenvenix.app.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE=
        		"com.cyrilmottier.android.polaris2demo.permission.MAPS_RECEIVE";
    }
}
