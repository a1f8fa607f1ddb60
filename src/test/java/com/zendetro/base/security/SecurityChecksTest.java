/*
 * Checks permission, role and platform-permission lookups through SpringSecurityUtils,
 * BaseService, BaseAction and AllowTag in three situations: a User signed in, nobody signed in,
 * and a principal that is not a User. It also checks that base.tld declares the allow tag with
 * exactly the attributes AllowTag can be set through. signOut clears the thread's security context
 * after each test, so one test's user never leaks into the next.
 */
package com.zendetro.base.security;

import static org.junit.Assert.*;

import com.zendetro.base.core.business.BaseService;
import com.zendetro.base.core.control.BaseAction;
import com.zendetro.base.web.tags.AllowTag;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Signed-in user, permission, role and platform checks through SpringSecurityUtils, BaseService,
 * BaseAction and the JSP allow tag.
 */
public class SecurityChecksTest {

	@After
	public void signOut() {
		SecurityContextHolder.clearContext();
	}

	/**
	 * The two-argument token carries no granted authorities, so any role or permission that passes
	 * must come from the User principal itself.
	 */
	private static void signIn(Object principal) {
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(principal, "pw"));
	}

	/**
	 * Uses a fresh tag on a mock page each time; doStartTag answers EVAL_BODY_INCLUDE to show the
	 * body or SKIP_BODY to hide it.
	 */
	private static int allowTag(String permissionCode, boolean allow) throws Exception {
		AllowTag tag = new AllowTag();
		tag.setPageContext(new MockPageContext());
		tag.setPermissionCode(permissionCode);
		tag.setAllow(allow);
		return tag.doStartTag();
	}

	@Test
	public void signedInUserIsCheckedByServiceActionAndTag() throws Exception {
		// User with id 7, the admin role, permission P1 and platform permission T1.
		signIn(new User(7L, "ann", "pw", Arrays.asList(RolesConsts.ROLE_ADMIN), Arrays.asList("P1"), Arrays.asList("T1")));
		BaseService service = new BaseService();
		assertEquals(7L, service.getUserId());
		assertTrue(service.hasPermission("P1"));
		assertFalse(service.hasPermission("P2"));
		assertTrue(service.hasRole("Admin"));
		// Role names are compared case-sensitively: "Admin" passes and "admin" fails.
		assertFalse(service.hasRole("admin"));
		assertEquals("ann", new BaseAction() {
		}.getUser().getUsername());
		assertTrue(SpringSecurityUtils.hasAdminRole());
		assertTrue(SpringSecurityUtils.hasPlatformPermission("T1"));
		assertFalse(SpringSecurityUtils.hasPlatformPermission("T2"));

		assertEquals(Tag.EVAL_BODY_INCLUDE, allowTag("P1", true));
		assertEquals(Tag.SKIP_BODY, allowTag("P2", true));
		// With allow set to false, holding P1 hides the body.
		assertEquals(Tag.SKIP_BODY, allowTag("P1", false));
	}

	@Test
	public void nobodySignedInIsRefusedWithoutError() throws Exception {
		// With no authentication at all, every check answers null or false instead of throwing.
		assertNull(SpringSecurityUtils.getUserId());
		assertFalse(SpringSecurityUtils.hasPermission("P1"));
		assertFalse(SpringSecurityUtils.hasRole(RolesConsts.ROLE_GUEST));
		assertFalse(SpringSecurityUtils.hasPlatformPermission("T1"));
		assertEquals(Tag.SKIP_BODY, allowTag("P1", true));

		signIn("anonymous");
		// A plain String principal is not a User, so the tag still hides the body.
		assertEquals(Tag.SKIP_BODY, allowTag("P1", true));
		// A User without roles does not hold the guest role; guest is not implied.
		assertFalse(new User("u", "u", "pw", Collections.<String>emptySet(), Collections.<String>emptySet(),
				Collections.<String>emptySet()).hasRole(RolesConsts.ROLE_GUEST));
	}

	@Test
	public void tagLibraryDeclaresTheAllowTagWithItsAttributes() throws Exception {
		// Reads the first tag element of base.tld from the classpath.
		Element tag = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(getClass().getResourceAsStream("/META-INF/base.tld")).getElementsByTagName("tag").item(0);
		assertEquals("allow", tag.getElementsByTagName("name").item(0).getTextContent());
		assertEquals(AllowTag.class.getName(), tag.getElementsByTagName("tag-class").item(0).getTextContent());
		Set<String> declared = new TreeSet<String>();
		NodeList attributes = tag.getElementsByTagName("attribute");
		for (int i = 0; i < attributes.getLength(); i++) {
			declared.add(((Element) attributes.item(i)).getElementsByTagName("name").item(0).getTextContent());
		}
		Set<String> settable = new TreeSet<String>();
		// Stopping introspection at BodyTagSupport keeps only properties AllowTag adds. Those with
		// a setter must match the declared attributes exactly, so a new setter without a TLD entry
		// fails the test.
		for (PropertyDescriptor p : Introspector.getBeanInfo(AllowTag.class, BodyTagSupport.class).getPropertyDescriptors()) {
			if (p.getWriteMethod() != null) {
				settable.add(p.getName());
			}
		}
		assertEquals(settable, declared);
	}
}
