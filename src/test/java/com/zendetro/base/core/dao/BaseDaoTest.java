/*
 * Exercises the generic DAO against the Person entity in a Spring-configured database. It covers
 * saving, loading, filtered and ordered paging, HQL and native queries, bulk updates, deletes, and
 * stamping of creator and updater ids from the signed-in Spring Security user. Before each test,
 * setUp empties the table with native SQL and inserts four people aged 30, 25, 41 and 12. After
 * each test, signOut clears the security context, so the tests do not depend on their order.
 */
package com.zendetro.base.core.dao;

import static org.junit.Assert.*;

import com.zendetro.base.security.User;
import com.zendetro.base.util.IPagedList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * BaseDao over ZendetroHibernateDaoSupport on H2 (dao-context.xml), with RecordOperateInterceptor.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:dao-context.xml")
public class BaseDaoTest {

	@Resource
	private IBaseDao<Person> personDao;

	@Before
	public void setUp() {
		personDao.executeNativeSqlUpdate("delete from Person");
		for (Person p : Arrays.asList(new Person("Ann", 30), new Person("Bob", 25), new Person("Cid", 41), new Person("Dan", 12))) {
			personDao.save(p);
		}
	}

	@After
	public void signOut() {
		SecurityContextHolder.clearContext();
	}

	/**
	 * Puts a User with no roles or permissions into the thread's security context; the creator and
	 * updater ids stamped on save are this user's id.
	 */
	static void signIn(String userId) {
		User user = new User(userId, userId, "pw", Collections.<String>emptySet(), Collections.<String>emptySet(), Collections.<String>emptySet());
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user, "pw", user.getAuthorities()));
	}

	@Test
	public void savesQueriesPagesAndDeletes() {
		Person eve = personDao.save(new Person("Eve", 50));
		assertEquals("Eve", personDao.get(eve.getId()).getName());

		// Adults are Ann 30, Bob 25, Cid 41 and Eve 50 (Dan 12 is left out), sorted by name
		// ascending.
		EntityFilter adults = new EntityFilter().addFilter("person.age", Op.GREATER_EQUAL, 18).addOrder("person.name", true);
		// Page 2 of size 3 holds the fourth row only, Eve; 4 matches give ceil(4/3) = 2 pages.
		IPagedList<Person> page = personDao.getPagedList(adults, 2, 3);
		assertEquals("[Eve(50)]", page.toString());
		assertEquals(4, page.getTotalCount());
		assertEquals(2, page.getTotalPages());
		assertEquals(2, page.getPageNo());
		// First and last result are 1-based row positions, both 4 for a one-row second page of
		// size 3.
		assertEquals(4, page.getFirstResult());
		assertEquals(4, page.getLastResult());

		assertEquals(Arrays.asList("Dan"), personDao.executeQuery("select p.name from Person p where p.age < ?", 18));
		List<Object[]> rows = personDao.executeNativeSqlQuery("select name, age from Person where age > ?", 45);
		assertEquals("Eve", rows.get(0)[0]);
		// Only Bob (25) and Dan (12) are below 26, so two rows are updated.
		assertEquals(2, personDao.executeNativeSqlUpdate("update Person set age = age + 1 where age < ?", 26));

		personDao.delete(personDao.get(eve.getId()));
		assertNull(personDao.get(eve.getId()));
	}

	@Test
	public void stampsCreatorAndUpdaterFromSignedInUser() {
		signIn("u1");
		Person eve = personDao.save(new Person("Eve", 50));
		// the insert itself carries the creator, so no update follows that stamps an updater
		Object[] created = (Object[]) personDao.executeNativeSqlQuery("select creatorId, updaterId from Person where name = ?", "Eve").get(0);
		assertEquals("u1", created[0]);
		// Updater is still empty after the first save.
		assertNull(created[1]);
		signIn("u2");
		eve.setName("Eva");
		// Saved again under a different user: the creator stays u1, and the updater and update
		// time are set from u2.
		personDao.save(eve);

		Object[] row = (Object[]) personDao.executeNativeSqlQuery(
				"select creatorId, createTime, updaterId, updateTime from Person where name = ?", "Eva").get(0);
		assertEquals("u1", row[0]);
		assertNotNull(row[1]);
		assertEquals("u2", row[2]);
		assertNotNull(row[3]);
	}

	@Test
	public void filterRendersEachOperatorAndBindsItOnPageAndCount() {
		// Conditions are appended to an existing where clause with "and", each value gets a named
		// parameter ef0, ef1, … in the order added, IN values are wrapped in parentheses, and the
		// order by comes last.
		EntityFilter f = new EntityFilter().addFilter("p.name", Op.IN, Arrays.asList("Ann", "Bob", "Cid"))
				.addFilter("p.name", Op.LIKE, "n").addFilter("p.age", Op.NOT_EQUAL, 99);
		f.addOrder("p.age", false);
		assertEquals("select p from Person p where p.age < 60 and p.name in (:ef0) and p.name like :ef1"
				+ " and p.age <> :ef2 order by p.age desc", f.renderQL("select p from Person p where p.age < 60"));
		// Of Ann, Bob and Cid only Ann contains "n", so the bound LIKE value matches anywhere in
		// the name.
		assertEquals("[Ann(30)]", personDao.executeQuery(f, "select p from Person p where p.age < 60").toString());

		// The count query is cut at the first "from" in any case; a subquery or line break stays intact.
		IPagedList<?> page = personDao.executeQuery(new EntityFilter().addFilter("p.age", Op.LESS, 35),
				"SELECT p\nFROM Person p WHERE p.age > (select min(q.age) from Person q)", 1, 10);
		// The subquery's minimum age is Dan's 12; ages above 12 and below 35 are Ann 30 and Bob
		// 25, so the count is 2.
		assertEquals(2, page.getTotalCount());

		EntityFilter grouped = new EntityFilter();
		grouped.setGroupByClause("p.age");
		// Grouping by age gives four distinct ages, so the grouped count is 4 groups.
		assertEquals(4, personDao.executeQueryByGroup("select p.age, count(p) from Person p", grouped, 1, 2).getTotalCount());
		try {
			// The plain paged query must throw when the filter carries a group by clause.
			personDao.executeQuery(grouped, "select p.age, count(p) from Person p", 1, 2);
			fail("group by is refused by the paged query");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void pagesAreClampedToTheRowsThereAre() {
		EntityFilter byName = new EntityFilter().addOrder("person.name", true);
		// Page 0 is raised to page 1.
		IPagedList<Person> below = personDao.getPagedList(byName, 0, 3);
		assertEquals(1, below.getPageNo());
		assertEquals("[Ann(30), Bob(25), Cid(41)]", below.toString());

		// Four rows at three per page make two pages, so page 9 is lowered to the last page, 2,
		// which holds only Dan.
		IPagedList<Person> beyond = personDao.getPagedList(byName, 9, 3);
		assertEquals(2, beyond.getPageNo());
		assertEquals("[Dan(12)]", beyond.toString());

		// With no filter and no page size, one page holds all four rows.
		IPagedList<Person> all = personDao.getPagedList(null, 2, null);
		assertEquals(1, all.getPageNo());
		assertEquals(4, all.size());

		// With no matching rows, the page number, page count and result positions are all 0 rather
		// than 1.
		IPagedList<Person> none = personDao.getPagedList(new EntityFilter().addFilter("person.age", Op.GREATER, 99), 1, 3);
		assertEquals(0, none.getPageNo());
		assertEquals(0, none.getTotalPages());
		assertEquals(0, none.getFirstResult());
		assertEquals(0, none.getLastResult());
	}
}
