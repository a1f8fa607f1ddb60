package test;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SpringContextHelper {
	private static ApplicationContext context;

	public static synchronized ApplicationContext getContext(){
		// The first call builds the context from application.xml on the classpath; later calls
		// share it.
		if (context == null) {
			context=new ClassPathXmlApplicationContext("application.xml");
		}
		return context;
	}
}
