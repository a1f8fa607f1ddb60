/*
 * Takes the objectToByteExcutor bean from the shared Spring context, runs it over a TagetDomain
 * holding two ChildrenDomain entries, and prints the returned string; nothing is asserted.
 */
package test;

import com.zendetro.base.web.templete.ObjectToByteExcutor;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ApplicationContext;

public class ObjectToByteExcutorTest {
	ApplicationContext context;
	@Before
	public void setUp() throws Exception {
		context=SpringContextHelper.getContext();
	}

	@Test
	public void testExcuteTemplate() throws Exception {
		ObjectToByteExcutor excutor=(ObjectToByteExcutor)context.getBean("objectToByteExcutor");
		TagetDomain domain=new TagetDomain();
		domain.getResultList().add(new ChildrenDomain());
		domain.getResultList().add(new ChildrenDomain());
		// The first argument is passed as null, so only the domain object is supplied.
		String result=excutor.excuteTemplate(null,domain);
		System.out.print(result);		
	}

}
