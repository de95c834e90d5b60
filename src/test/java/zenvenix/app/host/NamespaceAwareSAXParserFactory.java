/*
 * Wraps the JVM's default SAX factory, turns on namespace awareness once in the constructor, and
 * forwards parser creation and feature get and set calls to it.
 */
package zenvenix.app.host;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXException;

/** The JVM's SAX parser made namespace-aware, so handlers get local names as on Android. */
public class NamespaceAwareSAXParserFactory extends SAXParserFactory {
	private final SAXParserFactory jvm = SAXParserFactory.newDefaultInstance();

	public NamespaceAwareSAXParserFactory() {
		// With namespace awareness off, the JVM parser hands handlers an empty localName. With it
		// on, localName holds the element's name.
		jvm.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return jvm.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		jvm.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return jvm.getFeature(name);
	}
}
