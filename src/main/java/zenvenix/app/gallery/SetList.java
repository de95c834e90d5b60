package zenvenix.app.gallery;

/**
 * A list of images; the viewer only declares a field of this type.
 */
public class SetList {
}
