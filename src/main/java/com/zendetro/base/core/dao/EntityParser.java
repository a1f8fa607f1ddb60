package com.zendetro.base.core.dao;

import com.zendetro.base.exception.FilterFormatNotValidException;
import com.zendetro.base.util.DateUtils;
import com.zendetro.base.util.StringUtils;
import com.zendetro.base.util.resources.MessageInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the search conditions a list page submits into an EntityFilter.
 * <pre>
 * Only parameters named filter_&lt;op&gt;&lt;type&gt;_&lt;property&gt; are conditions, e.g.
 *   filter_EQS_car.name=Truck   car.name = 'Truck'
 *   filter_GEI_speed=60         speed &gt;= 60
 *   filter_LED_time=2015-03-01  time &lt;= 2015-03-01 00:00:00
 *   filter_INL_id=1&amp;filter_INL_id=2   id in (1, 2)
 * op:   EQ NE GT GE LT LE LIKE IN (see Op)
 * type: S String, I Integer, L Long, N Double, D Date (yyyy-MM-dd[ HH:mm[:ss]])
 * </pre>
 * A condition whose values are all blank is left out, as an empty search field means no condition.
 */
public class EntityParser {

	public static final String FILTER_PREFIX = "filter_";

	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private static final Map<String, Op> OPS = new HashMap<String, Op>();

	static {
		OPS.put("EQ", Op.EQUAL);
		OPS.put("NE", Op.NOT_EQUAL);
		OPS.put("GT", Op.GREATER);
		OPS.put("GE", Op.GREATER_EQUAL);
		OPS.put("LT", Op.LESS);
		OPS.put("LE", Op.LESS_EQUAL);
		OPS.put("LIKE", Op.LIKE);
		OPS.put("IN", Op.IN);
	}

	private EntityFilter entityFilter = new EntityFilter();

	/**
	 * @param parameters request parameters, each value a String[] (or a String)
	 * @throws FilterFormatNotValidException when a filter_ name does not follow the convention or a
	 *             value does not convert to its type
	 */
	public void parse(Map<String, Object> parameters) throws FilterFormatNotValidException {
		// Each parse starts from an empty filter, so conditions of an earlier parse never carry
		// over.
		entityFilter = new EntityFilter();
		for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
			String name = parameter.getKey();
			if (!name.startsWith(FILTER_PREFIX)) {
				continue;
			}
			// Split at the first underscore after the prefix, so the property may hold further
			// underscores. For filter_GEI_speed the split is 10, giving op GE, type I, property
			// speed.
			int split = name.indexOf('_', FILTER_PREFIX.length());
			// At least one op letter and the type letter must come before the split, and a
			// property must follow it.
			if (split < FILTER_PREFIX.length() + 2 || split == name.length() - 1) {
				throw new FilterFormatNotValidException();
			}
			// The op code is everything between the prefix and the type letter, e.g. LIKE in
			// filter_LIKES_name.
			Op op = OPS.get(name.substring(FILTER_PREFIX.length(), split - 1));
			char type = name.charAt(split - 1);
			String property = name.substring(split + 1);
			if (op == null) {
				throw new FilterFormatNotValidException();
			}

			Object raw = parameter.getValue();
			// A single String value is wrapped; any other object is used through its string form.
			String[] values = raw instanceof String[] ? (String[]) raw : new String[] { String.valueOf(raw) };
			List<Object> converted = new ArrayList<Object>();
			for (String value : values) {
				// Blank entries are dropped, so an IN with some empty fields keeps only the filled
				// ones.
				if (!StringUtils.isNullString(value)) {
					converted.add(convert(value.trim(), type, property));
				}
			}
			if (converted.isEmpty()) {
				continue;
			}
			// Every op except IN takes only the first non-blank value; further values are ignored.
			entityFilter.addFilter(property, op, op == Op.IN ? converted : converted.get(0));
		}
	}

	private Object convert(String value, char type, String property) throws FilterFormatNotValidException {
		try {
			switch (type) {
			case 'S':
				return value;
			case 'I':
				return Integer.valueOf(value);
			case 'L':
				return Long.valueOf(value);
			case 'N':
				return Double.valueOf(value);
			case 'D':
				// Longest pattern first. DateUtils needs the whole string to match, so 2015-03-01
				// fits only the last pattern.
				for (String pattern : DATE_PATTERNS) {
					Date date = DateUtils.toDate(value, pattern);
					if (date != null) {
						return date;
					}
				}
				// MSG_01 tells which property's date is malformed
				throw new FilterFormatNotValidException(new MessageInfo("MSG_01", property));
			default:
				throw new FilterFormatNotValidException();
			}
		} catch (NumberFormatException e) {
			throw new FilterFormatNotValidException();
		}
	}

	/**
	 * @return the filter of the last parse, empty before any parse
	 */
	public EntityFilter getEntityFilter() {
		return entityFilter;
	}
}
