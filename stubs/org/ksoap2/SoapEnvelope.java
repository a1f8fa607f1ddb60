// Small working replacement for the ksoap2 SOAP client (no registry serves it): the SOAP versions,
// of which the app names only 1.1, the one SoapSerializationEnvelope writes.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	/** The SOAP 1.1 envelope namespace. */
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private SoapEnvelope() {
	}
}
