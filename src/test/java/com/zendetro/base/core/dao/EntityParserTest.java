/*
 * Checks that EntityParser turns request-style parameters such as filter_EQS_car.name into an
 * EntityFilter. It tests the query text the filter renders, the typed values it binds, and the
 * rejection of malformed names and values. Values are String arrays, as a servlet request supplies
 * them. The asserts show EQS binding a String with "=", GEI an Integer with ">=", LED a Date with
 * "<=", and INL a list of Longs with "in".
 */
package com.zendetro.base.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendetro.base.exception.FilterFormatNotValidException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.junit.Test;

public class EntityParserTest {

	/**
	 * Takes alternating name and value arguments; the LinkedHashMap keeps their order, which fixes
	 * the ef0, ef1, … numbering.
	 */
	private static EntityFilter parse(Object... params) throws FilterFormatNotValidException {
		Map<String, Object> parameters = new LinkedHashMap<String, Object>();
		for (int i = 0; i < params.length; i += 2) {
			parameters.put((String) params[i], params[i + 1]);
		}
		EntityParser parser = new EntityParser();
		parser.parse(parameters);
		return parser.getEntityFilter();
	}

	@Test
	public void turnsFilterParametersIntoTypedConditions() throws Exception {
		EntityFilter filter = parse("filter_EQS_car.name", new String[] { "Truck 7" },
				"filter_GEI_speed", new String[] { "60" },
				"filter_LED_time", new String[] { "2015-03-01 08:30" },
				"filter_INL_id", new String[] { "1", "2" },
				"filter_LIKES_remark", new String[] { " " },
				"pagedActionType", new String[] { "nextPage" });

		// The blank LIKES value adds no condition, and pagedActionType is not a filter parameter,
		// so four conditions remain.
		assertEquals("from Car car where car.name = :ef0 and speed >= :ef1 and time <= :ef2 and id in (:ef3)",
				filter.renderQL("from Car car"));
		final Set<Object> bound = new HashSet<Object>();
		// A dynamic proxy serves as the Hibernate Query: each call records its second argument,
		// the bound value, and returns the proxy so chained calls keep working.
		filter.setQueryParameter((Query) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { Query.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						bound.add(args[1]);
						return proxy;
					}
				}));
		// The deprecated Date constructor counts years from 1900 and months from 0, so 115, 2, 1
		// is 1 March 2015, here at 08:30.
		assertEquals(new HashSet<Object>(Arrays.asList("Truck 7", 60, new Date(115, 2, 1, 8, 30),
				Arrays.asList(1L, 2L))), bound);
	}

	@Test
	public void malformedFiltersAreRejected() {
		String[][] malformed = { { "filter_EQ_name", "a" }, { "filter_EQS_", "a" }, { "filter_XXS_name", "a" },
				{ "filter_EQI_speed", "fast" }, { "filter_EQD_time", "yesterday" } };
		for (String[] param : malformed) {
			try {
				parse(param[0], new String[] { param[1] });
				fail(param[0]);
			} catch (FilterFormatNotValidException e) {
				// Only the unparseable date adds an entry to the exception's error list; the other
				// malformed parameters throw with an empty list.
				assertTrue(param[0], e.getErrorList().size() == (param[0].contains("EQD") ? 1 : 0));
			}
		}
	}
}
