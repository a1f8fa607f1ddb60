package example;

import com.zendetro.base.core.dao.EntityFilter;
import com.zendetro.base.core.dao.IBaseDao;
import com.zendetro.base.core.dao.Op;
import com.zendetro.base.core.dao.Person;
import com.zendetro.base.util.IPagedList;
import com.zendetro.base.web.templete.ObjectToByteExcutor;

import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * A caller of the base library: a Spring context on H2 (dao-context.xml) whose entity DAO runs a
 * filtered, paged query, and the page rendered by templates/BaseExample.ftl through the
 * objectToByteExcutor of application.xml.
 * <pre>
 * mvn -B -q test-compile exec:java -Dexec.mainClass=example.BaseExample -Dexec.classpathScope=test
 * </pre>
 */
public class BaseExample {

	/* the template's model: ObjectToByteExcutor reads these declared fields */
	private List<Person> people;
	private int pageNo;
	private int totalPages;
	private int totalCount;

	/**
	 * getBean returns Object, so the cast to IBaseDao<Person> cannot be checked.
	 */
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		// Both files go into one context, so the beans of one can refer to those of the other.
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("dao-context.xml", "application.xml");
		try {
			IBaseDao<Person> personDao = (IBaseDao<Person>) context.getBean("personDao");
			// Four of these are 18 or over (Dan, 12, is filtered out), so the filtered rows in
			// name order are Ann, Bob, Cid, Eve.
			String[] names = { "Ann", "Bob", "Cid", "Dan", "Eve" };
			int[] ages = { 30, 25, 41, 12, 50 };
			for (int i = 0; i < names.length; i++) {
				personDao.save(new Person(names[i], ages[i]));
			}

			EntityFilter adults = new EntityFilter().addFilter("person.age", Op.GREATER_EQUAL, 18).addOrder("person.name", true);
			IPagedList<Person> page = personDao.getPagedList(adults, 2, 2);
			System.out.println("page " + page.getPageNo() + "/" + page.getTotalPages() + ", rows " + page.getFirstResult()
					+ "-" + page.getLastResult() + " of " + page.getTotalCount() + ": " + page);

			BaseExample model = new BaseExample();
			// The page is itself a List<Person>, so its rows become the template's list.
			model.people = page;
			model.pageNo = page.getPageNo();
			model.totalPages = page.getTotalPages();
			model.totalCount = page.getTotalCount();
			ObjectToByteExcutor excutor = context.getBean("objectToByteExcutor", ObjectToByteExcutor.class);
			System.out.print(excutor.excuteTemplate(model));
		} finally {
			// In finally, so the context and its beans are shut down even when a step throws.
			context.close();
		}
	}
}
