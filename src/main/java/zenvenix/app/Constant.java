/*
 * One public, non-final static int that any class may read or reassign.
 */
package zenvenix.app;

public class Constant {
	public static int FADE_IN_DURATION = 4000;
}
