package test;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SpringContextHelper {
	public static ApplicationContext getContext(){
		// Each call builds a fresh context from application.xml on the classpath, with nothing
		// cached between calls.
		ApplicationContext context=new ClassPathXmlApplicationContext("application.xml");
		return context;
	}
}
