/*
 * Reads XML in three steps. getXmlFromUrl downloads the whole body into a string, getDomElement
 * parses that string into a DOM, and getValue reads one element's text from the result. Both of
 * the first two steps print the exception and return null on failure, so a caller must check each
 * result before taking the next step.
 */
package zenvenix.app.gallery;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fetches an XML feed and reads it as a DOM.
 */
public class XMLParser {

	/** The body at the URL, read as ISO-8859-1 (callers re-read it as UTF-8); null when it fails. */
	public String getXmlFromUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;)
					out.write(buffer, 0, n);
				// ISO-8859-1 maps every byte to exactly one char, so the bytes pass into the
				// string unchanged.
				return out.toString("8859_1");
			} finally {
				// Closing in finally releases the stream even when a read fails partway through.
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The XML text as a Document; null when it does not parse. */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The text of the first child element of that name, or "" when there is none. */
	public String getValue(Element item, String name) {
		NodeList n = item.getElementsByTagName(name);
		// getElementsByTagName searches all descendants in document order, not only direct
		// children, so a nested element of that name also counts.
		return n.getLength() > 0 ? n.item(0).getTextContent() : "";
	}
}
