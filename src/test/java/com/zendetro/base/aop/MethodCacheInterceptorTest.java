/*
 * Checks, through a Spring context, three behaviours of methods marked @CacheControl: results are
 * cached per argument list, a CACHE_REMOVE method empties that cache, and a refuse-access-control
 * flag in ThreadLocalContext outlives a nested marked call and is cleared once the outer call
 * returns. The test relies on the injected Lookup being routed through the interceptor.
 * CountingLookup numbers each real run of find, so a cache hit shows up as a repeated number.
 */
package com.zendetro.base.aop;

import static org.junit.Assert.*;

import com.zendetro.base.annotation.CacheControl;
import com.zendetro.base.util.ThreadLocalContext;

import java.util.ArrayList;
import java.util.Arrays;

import javax.annotation.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * @CacheControl methods through MethodCacheInterceptor on an ehcache Cache (cache-context.xml).
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:cache-context.xml")
public class MethodCacheInterceptorTest {

	public interface Lookup {
		ArrayList<String> find(String key);

		void change();

		Boolean refusedAfterInner(Lookup self);

		Boolean inner();
	}

	/** Returns the key and how often the real method has run. */
	public static class CountingLookup implements Lookup {
		/**
		 * Goes up only when the real find body runs, so a cached list keeps the number it was
		 * built with.
		 */
		int calls;

		@CacheControl
		public ArrayList<String> find(String key) {
			calls++;
			return new ArrayList<String>(Arrays.asList(key, String.valueOf(calls)));
		}

		@CacheControl(controlType = CacheControl.CACHE_REMOVE)
		public void change() {
		}

		/** Calls another such method through the proxy, then tells whether access control is still refused. */
		@CacheControl(refuseAccessControl = true)
		public Boolean refusedAfterInner(Lookup self) {
			self.inner();
			// Read after the inner call has returned; true means the inner call's exit did not
			// clear the flag set for this outer call.
			return ThreadLocalContext.getAttribute(AopConsts.REFUSE_DATA_ACCESS) != null;
		}

		@CacheControl(refuseAccessControl = true)
		public Boolean inner() {
			return true;
		}
	}

	@Resource
	private Lookup lookup;

	@Test
	public void resultsAreCachedPerArgumentsUntilRemoved() throws Exception {
		assertEquals(Arrays.asList("a", "1"), lookup.find("a"));
		// Same argument as before, so the cached list comes back and the count is still 1.
		assertEquals(Arrays.asList("a", "1"), lookup.find("a"));
		// A different argument list misses the cache: the real method runs and the count becomes
		// 2.
		assertEquals(Arrays.asList("b", "2"), lookup.find("b"));
		lookup.change();
		// change() removed the cached entries, so "a" runs the real method again and gets count 3.
		assertEquals(Arrays.asList("a", "3"), lookup.find("a"));
	}

	@Test
	public void aNestedCachedCallKeepsTheOuterCallsRefusal() {
		assertTrue(lookup.refusedAfterInner(lookup));
		// Once the outermost refusing call has returned, nothing is left behind on the thread.
		assertNull(ThreadLocalContext.getAttribute(AopConsts.REFUSE_DATA_ACCESS));
	}
}
