/*
 * Feeds a fixed XML document through the JDK SAX parser into a SaxToObjectHandler and checks the
 * Car it returns: text converted into String, int and Date fields, and a SaxElement subclass
 * holding both its text and its attributes. A second handler, given a set of element names, fills
 * only the fields named in it.
 */
package com.zendetro.base.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.Date;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class SaxToObjectHandlerTest {

	public static class Plate extends SaxElement {
	}

	public static class Car {
		private String name;
		private int speed;
		private Date time;
		private Plate plate;
	}

	private static final String XML = "<car>\n  <name>Truck 7</name>\n  <speed>42</speed>\n"
			+ "  <time>2015-03-01 08:30</time>\n  <plate region=\"GD\">A12345</plate>\n</car>";

	private static Car parse(SaxToObjectHandler handler) throws Exception {
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(XML.getBytes("UTF-8")), handler);
		return (Car) handler.getResult();
	}

	@Test
	public void fillsTheObjectFromIndentedXml() throws Exception {
		Car car = parse(new SaxToObjectHandler(Car.class));
		assertEquals("Truck 7", car.name);
		assertEquals(42, car.speed);
		// The deprecated Date constructor counts years from 1900 and months from 0, so (115, 2, 1,
		// 8, 30) is 2015-03-01 08:30 in the default time zone, the time written in the XML.
		assertEquals(new Date(115, 2, 1, 8, 30), car.time);
		assertEquals("A12345", car.plate.getValue());
		assertEquals("GD", car.plate.getAttrs().get("region"));
	}

	@Test
	public void skipsElementsOutsideTheTargetsAndUnmatchedEnds() throws Exception {
		// With only speed in the set, name and plate are never assigned and stay null.
		SaxToObjectHandler handler = new SaxToObjectHandler(Car.class, Collections.singleton("speed"));
		Car car = parse(handler);
		assertEquals(42, car.speed);
		assertNull(car.name);
		assertNull(car.plate);
		// an end tag with no open element left sets nothing
		handler.endElement("", "speed", "speed");
	}
}
