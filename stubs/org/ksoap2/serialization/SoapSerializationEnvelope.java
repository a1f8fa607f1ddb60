// Small working replacement for the ksoap2 SOAP client (no registry serves it): writes bodyOut as
// a SOAP 1.1 request and reads the reply, whose response element's first child text is the
// response.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {

	/** The call to send. */
	public Object bodyOut;
	/**
	 * For a .NET service: the arguments are written in the method's namespace rather than
	 * unqualified.
	 */
	public boolean dotNet;

	private Object response;

	/**
	 * @param version SoapEnvelope.VER11, the only version written
	 */
	public SoapSerializationEnvelope(int version) {
		// ksoap2 also accepts VER10 and VER12; this stub throws for any version but VER11.
		if (version != SoapEnvelope.VER11) {
			throw new IllegalArgumentException("Only SOAP 1.1 is supported: " + version);
		}
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The text of the first child of the reply's response element, or null when it has none.
	 */
	public Object getResponse() {
		return response;
	}

	/**
	 * The request document for bodyOut, a SoapObject.
	 */
	public String writeRequest() {
		SoapObject call = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(SoapEnvelope.ENV).append("\">");
		xml.append("<soap:Body>");
		if (dotNet) {
			xml.append('<').append(call.name).append(" xmlns=\"").append(escape(call.namespace))
					.append("\">");
		} else {
			xml.append("<n0:").append(call.name).append(" xmlns:n0=\"")
					.append(escape(call.namespace)).append("\">");
		}
		for (int i = 0; i < call.propertyNames.size(); i++) {
			String name = call.propertyNames.get(i);
			Object value = call.propertyValues.get(i);
			xml.append('<').append(name).append('>');
			if (value != null) {
				xml.append(escape(value.toString()));
			}
			xml.append("</").append(name).append('>');
		}
		xml.append(dotNet ? "</" : "</n0:").append(call.name).append('>');
		xml.append("</soap:Body></soap:Envelope>");
		return xml.toString();
	}

	/**
	 * Reads the reply document. A SOAP fault is thrown with its faultstring.
	 */
	public void readResponse(InputStream in) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			doc = factory.newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
		}
		Element body = firstChild(doc.getDocumentElement());
		while (body != null && !"Body".equals(body.getLocalName())) {
			body = nextSibling(body);
		}
		Element result = body == null ? null : firstChild(body);
		if (result != null && "Fault".equals(result.getLocalName())) {
			Element part = firstChild(result);
			while (part != null && !"faultstring".equals(part.getLocalName())) {
				part = nextSibling(part);
			}
			// ksoap2 throws a fault as SoapFault from getResponse; this stub throws it here, as a
			// plain IOException.
			throw new IOException(part == null ? "SOAP fault" : part.getTextContent());
		}
		Element value = result == null ? null : firstChild(result);
		response = value == null ? null : value.getTextContent();
	}

	private static Element firstChild(Node parent) {
		Node node = parent.getFirstChild();
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	private static Element nextSibling(Node element) {
		Node node = element.getNextSibling();
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
