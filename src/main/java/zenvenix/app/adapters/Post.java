/*
 * Plain mutable holder for one feed post. Every field starts null and is set and read only through
 * its getter and setter pairs, with no checks and no derived values.
 */
package zenvenix.app.adapters;

/**
 * One post of a gallery feed: its title, count, thumbnail (vignette), images and link.
 */
public class Post {
	private String title;
	/**
	 * A string, not a number, so whatever text the feed gives is kept as it is.
	 */
	private String nombre;
	private String vignette;
	private String thumbnail;
	private String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getVignette() {
		return vignette;
	}

	public void setVignette(String vignette) {
		this.vignette = vignette;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
