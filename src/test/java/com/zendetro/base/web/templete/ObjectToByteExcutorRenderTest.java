/*
 * Starts a Spring context from application.xml, takes the objectToByteExcutor bean and renders a
 * TagetDomain with two children, once through the one-argument call and once with the template
 * named, and checks that an unknown template name raises IOException. The context is closed in
 * finally, so a failed assertion still releases it.
 */
package com.zendetro.base.web.templete;

import static org.junit.Assert.*;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import test.ChildrenDomain;
import test.TagetDomain;

/**
 * Freemarker rendering through the objectToByteExcutor bean of application.xml.
 */
public class ObjectToByteExcutorRenderTest {

	@Test
	public void rendersTheObjectsFieldsWithTheTemplateOfItsClass() throws Exception {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("application.xml");
		try {
			ObjectToByteExcutor excutor = context.getBean("objectToByteExcutor", ObjectToByteExcutor.class);
			TagetDomain domain = new TagetDomain();
			domain.getResultList().add(new ChildrenDomain());
			domain.getResultList().add(new ChildrenDomain());
			assertEquals("targets\n1. child\n2. child\n", excutor.excuteTemplate(domain));
			assertEquals("targets\n", excutor.excuteTemplate("TagetDomain", new TagetDomain()));
			try {
				excutor.excuteTemplate("NoSuchTemplate", domain);
				fail("a missing template is reported");
			} catch (java.io.IOException expected) {
			}
		} finally {
			context.close();
		}
	}
}
