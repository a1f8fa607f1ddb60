/*
 * Holds five JUnit test methods, and each one calls Assert.fail with a fixed text, so a run
 * reports every one of them as failed.
 */
package test;

import org.junit.Assert;
import org.junit.Test;

public class MessageReaderTest {

	@Test
	public void testClearDefaultResourceBundles() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testAddDefaultResourceBundle() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testGetMessageString() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testGetMessageStringLocale() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public void testFindResourceBundle() {
		Assert.fail("Not yet implemented");
	}

}
