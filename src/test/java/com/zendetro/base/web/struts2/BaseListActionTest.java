/*
 * Drives a BaseListAction subclass through ApplicationExcetpionIntercept and then
 * SearchConditionIntercept, with request parameters placed on the XWork ActionContext, and checks
 * the result string, the page number and query the action saw, and the paging info it ends with.
 * XWorkTestCaseHelper builds a fresh configuration before each test and tears it down after, so
 * each test gets its own ActionContext. The action is a field, so its page info and its recorded
 * pageNo and query carry over between the two invocations within one test.
 */
package com.zendetro.base.web.struts2;

import static org.junit.Assert.assertEquals;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.config.ConfigurationManager;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.opensymphony.xwork2.mock.MockActionInvocation;
import com.opensymphony.xwork2.util.XWorkTestCaseHelper;
import com.zendetro.base.util.PagedList;
import com.zendetro.base.util.resources.MessageInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BaseListActionTest {

	/**
	 * Records the page number and rendered query that select was called with, and returns a fixed
	 * one-row PagedList reporting 41 records over 5 pages of 10, so the tests can check what
	 * paging info ends up on the action.
	 */
	static class CarListAction extends BaseListAction {
		int pageNo;
		String query;

		@SuppressWarnings("rawtypes")
		public List select() {
			pageNo = getPagedInfo().getCurrentPageNo();
			query = getEntityFilter().renderQL("from Car car");
			PagedList<String> cars = new PagedList<String>();
			cars.add("Truck 7");
			cars.setPageNo(pageNo);
			cars.setPageSize(10);
			cars.setTotalCount(41);
			cars.setTotalPages(5);
			return cars;
		}
	}

	private ConfigurationManager configurationManager;
	private final CarListAction action = new CarListAction();

	@Before
	public void setUp() throws Exception {
		configurationManager = XWorkTestCaseHelper.setUp();
	}

	@After
	public void tearDown() throws Exception {
		XWorkTestCaseHelper.tearDown(configurationManager);
	}

	/** Runs the action behind the two interceptors, in the order struts.xml stacks them. */
	private String invoke(String... params) throws Exception {
		Map<String, Object> parameters = new HashMap<String, Object>();
		for (int i = 0; i < params.length; i += 2) {
			// Names and values alternate in params, and each value is wrapped in a one-element
			// String array, the form request parameters take; an odd count throws
			// ArrayIndexOutOfBoundsException.
			parameters.put(params[i], new String[] { params[i + 1] });
		}
		ActionContext.getContext().setParameters(parameters);
		final Iterator<Interceptor> chain = Arrays.<Interceptor> asList(new ApplicationExcetpionIntercept(),
				new SearchConditionIntercept()).iterator();
		MockActionInvocation invocation = new MockActionInvocation() {
			public String invoke() throws Exception {
				// Each interceptor calls invoke on this same invocation to continue, so the first
				// call runs the next interceptor and, once both are used up, the action itself;
				// the iterator is spent after one pass, so one invocation runs the chain once.
				return chain.hasNext() ? chain.next().intercept(this) : action.execute();
			}
		};
		invocation.setInvocationContext(ActionContext.getContext());
		return invocation.invoke();
	}

	@Test
	public void listsTheNextPageOfFilteredCars() throws Exception {
		action.getPagedInfo().setCurrentPageNo(2);

		assertEquals("list", invoke("pagedActionType", "nextPage", "filter_EQS_car.name", "Truck 7"));
		// Starting from page 2, nextPage makes select see page 3; the first record 21 matches (3 -
		// 1) * 10 + 1 with the page size of 10 that select reports.
		assertEquals(3, action.pageNo);
		assertEquals("from Car car where car.name = :ef0", action.query);
		assertEquals(3, action.getPagedInfo().getCurrentPageNo());
		assertEquals(21, action.getPagedInfo().getFirstRecordNo());
		assertEquals(5, action.getPagedInfo().getTotalPages());

		assertEquals("list", invoke("pagedActionType", "prePage"));
		assertEquals(2, action.pageNo);
	}

	@Test
	public void malformedConditionGivesTheInputWithErrors() throws Exception {
		assertEquals("input", invoke("filter_EQD_time", "yesterday"));
		// The malformed time value gives "input" before select is reached, so pageNo keeps its
		// default of 0.
		assertEquals(0, action.pageNo);
		List<?> errors = (List<?>) ActionContext.getContext().getValueStack().findValue("errorList");
		assertEquals(new MessageInfo("MSG_01", "time").getMessage(), errors.get(0).toString());
	}
}
