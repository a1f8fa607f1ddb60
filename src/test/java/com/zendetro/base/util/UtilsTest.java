/*
 * Checks how BeanUtils sets fields from strings and reads them back. Setting goes through a setter
 * when there is one and converts the string to the field type; reading goes through a getter when
 * there is one. Also checks how ClassUtils classifies types, and that ListUtil copies paging
 * values only from another paged list and returns the first element or null.
 */
package com.zendetro.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

public class UtilsTest {

	/**
	 * The name setter and the plate getter both alter the value, so a result shows whether the
	 * accessor or the raw field was used.
	 */
	static class Car {
		private String name;
		private int speed;
		private Long mileage;
		private Date time;
		private String plate;

		public String getPlate() {
			return "plate of " + name;
		}

		public void setName(String name) {
			this.name = "set " + name;
		}
	}

	@Test
	public void beanUtilsSetsAndReadsThroughAccessorsOrFields() throws Exception {
		Car car = new Car();
		BeanUtils.setFieldValue(car, "name", "Truck 7");
		BeanUtils.setFieldValue(car, "speed", "42");
		// The trailing brackets are dropped, the mileage field is still found, and "1200" is
		// converted to a Long.
		BeanUtils.setFieldValue(car, "mileage[]", "1200");
		// A date-only string is parsed to midnight of 1 March 2015.
		BeanUtils.setFieldValue(car, "time", "2015-03-01");
		assertEquals("set Truck 7", car.name);
		assertEquals(42, car.speed);
		assertEquals(Long.valueOf(1200), car.mileage);
		assertEquals(new Date(115, 2, 1), car.time);
		assertEquals("plate of set Truck 7", BeanUtils.getValue(car, "plate"));
		// speed has no getter, so the field is read directly and boxed to an Integer.
		assertEquals(42, BeanUtils.getValue(car, "speed"));
	}

	@Test
	public void unconvertibleValuesAndUnknownFields() throws Exception {
		Car car = new Car();
		// An unconvertible string leaves the field at its default without throwing.
		BeanUtils.setFieldValue(car, "speed", "fast");
		assertEquals(0, car.speed);
		BeanUtils.setFieldValue(car, "time", "yesterday");
		assertNull(car.time);
		try {
			// A name with no matching field throws NoSuchFieldException instead of being ignored.
			BeanUtils.setFieldValue(car, "colour", "red");
			throw new AssertionError("no NoSuchFieldException");
		} catch (NoSuchFieldException expected) {
		}
		assertTrue(ClassUtils.isSimpleType(Timestamp.class) && ClassUtils.isSimpleType(Integer.class));
		// Boolean is not a simple type, and the wrapper Integer is not a base type, while
		// primitive long is.
		assertFalse(ClassUtils.isSimpleType(Boolean.class) || ClassUtils.isBaseType(Integer.class));
		assertTrue(ClassUtils.isBaseType(long.class));
	}

	@Test
	public void listUtilCopiesPagingOnlyBetweenPagedLists() {
		PagedList<String> src = new PagedList<String>();
		src.setPageNo(3);
		src.setPageSize(10);
		src.setTotalCount(41);
		src.setTotalPages(5);
		PagedList<Integer> dest = new PagedList<Integer>();
		ListUtil.clonePagedInfo(dest, src);
		assertEquals(Arrays.asList(3, 10, 41, 5),
				Arrays.asList(dest.getPageNo(), dest.getPageSize(), dest.getTotalCount(), dest.getTotalPages()));
		// A plain ArrayList carries no paging, so dest keeps page 3.
		ListUtil.clonePagedInfo(dest, new ArrayList<String>());
		assertEquals(3, dest.getPageNo());
		assertEquals("a", ListUtil.getFirstData(Collections.singletonList("a")));
		// An empty list gives null rather than an exception.
		assertNull(ListUtil.getFirstData(new ArrayList<String>()));
	}
}
