/*
 * Checks that CodeBookManager queries each provider in its list with the same filter. It merges
 * their codes, in provider order, into CodeBookVO objects that carry key, type, value, status and
 * description. Code returns a fixed type and status and uses its upper-cased key as its value;
 * Provider remembers the filter it last received.
 */
package com.zendetro.base.util.codebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zendetro.base.core.dao.EntityFilter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CodeBookManagerTest {

	static class Code implements ICodeBook {
		private final String key;
		private String desc;

		Code(String key, String desc) {
			this.key = key;
			this.desc = desc;
		}

		public String getCodeKey() {
			return key;
		}

		public String getCodeType() {
			return "carType";
		}

		public String getCodeValue() {
			return key.toUpperCase();
		}

		public Integer getCodeStatus() {
			return 1;
		}

		public String getCodeDesc() {
			return desc;
		}

		public void setCodeDesc(String codeDesc) {
			desc = codeDesc;
		}
	}

	static class Provider implements ICodeBookProvider {
		private final List<ICodeBook> codes;
		/**
		 * Set on each call, so the test can check the manager passed its filter on unchanged.
		 */
		EntityFilter seen;

		Provider(ICodeBook... codes) {
			this.codes = Arrays.asList(codes);
		}

		public List<ICodeBook> getFilteredList(EntityFilter tf) {
			seen = tf;
			return codes;
		}
	}

	@Test
	public void mergesTheProvidersInOrder() {
		Provider cars = new Provider(new Code("bus", "Bus"), new Code("van", "Van"));
		Provider trucks = new Provider(new Code("truck", "Truck"));
		CodeBookManager manager = new CodeBookManager();
		manager.setCodeBookDaos(Arrays.asList(cars, trucks));
		EntityFilter filter = new EntityFilter();

		List<CodeBookVO> codes = manager.getFilteredList(filter);

		// Two codes from the first provider plus one from the second.
		assertEquals(3, codes.size());
		assertSame(filter, cars.seen);
		assertSame(filter, trucks.seen);
		// The truck code comes third, after both of the first provider's codes.
		CodeBookVO truck = codes.get(2);
		assertEquals(Arrays.asList("truck", "carType", "TRUCK", 1, "Truck"), Arrays.<Object>asList(truck.getCodeKey(),
				truck.getCodeType(), truck.getCodeValue(), truck.getCodeStatus(), truck.getCodeDesc()));
		assertEquals("bus", codes.get(0).getCodeKey());
	}
}
