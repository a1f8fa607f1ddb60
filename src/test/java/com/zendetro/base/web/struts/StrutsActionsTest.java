/*
 * Runs a StrutsBaseListAction subclass against mock servlet objects. It checks how paging and
 * filter parameters are read, that the subsystem code is set during the list and cleared
 * afterwards, that paging info reaches the request, how exceptions are routed, and that
 * per-request state stays apart when another request runs mid-list. setUp stores WebParams with
 * subsystem SYS1 in the servlet context and gives the mapping an input page and the "list" and
 * "failed" forwards.
 */
package com.zendetro.base.web.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.zendetro.base.core.control.BaseListForm;
import com.zendetro.base.core.control.PagedInfo;
import com.zendetro.base.exception.ApplicationException;
import com.zendetro.base.exception.ExceptionForward;
import com.zendetro.base.exception.SystemException;
import com.zendetro.base.util.PagedList;
import com.zendetro.base.util.ProjectContext;
import com.zendetro.base.util.resources.MessageInfo;
import com.zendetro.base.web.WebParams;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class StrutsActionsTest {

	/** Shows the car list, or fails with the exception it is given. */
	static class CarListAction extends StrutsBaseListAction {
		/**
		 * When set, these are thrown from the list method after the subsystem code has been
		 * recorded.
		 */
		ApplicationException failure;
		SystemException broken;
		/** Another request, listed on another thread while this one is listing. */
		HttpServletRequest meanwhile;
		/**
		 * These fields record what the action saw during its latest list run, for the asserts to
		 * read.
		 */
		String subsystemCode;
		int pageNo;
		String query;

		public ActionForward doListProcess(final ActionMapping mapping, final ActionForm form, HttpServletRequest request,
				HttpServletResponse response) throws ApplicationException, SystemException {
			// Recorded during the run so it can be compared with the null seen after execute
			// returns.
			subsystemCode = ProjectContext.getSubsystemCode();
			if (failure != null) {
				throw failure;
			}
			if (broken != null) {
				throw broken;
			}
			if (meanwhile != null) {
				// Cleared first, so the nested execute on the other thread does not start yet
				// another thread.
				final HttpServletRequest other = meanwhile;
				meanwhile = null;
				Thread thread = new Thread() {
					public void run() {
						try {
							// The nested request runs through the same action instance on another
							// thread; its SystemException is rethrown unchecked because run cannot
							// declare it.
							execute(mapping, form, other, new MockHttpServletResponse());
						} catch (SystemException e) {
							throw new IllegalStateException(e);
						}
					}
				};
				thread.start();
				try {
					// Joining makes the other request finish before this one reads its page and
					// filter, so any shared state it left would show up below.
					thread.join();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
			// Read only after the other request has finished, so a page leaked from it would be
			// caught.
			pageNo = getPageNo();
			query = getEntityFilter().renderQL("from Car car");
			PagedList<String> cars = new PagedList<String>();
			cars.add("Truck 7");
			cars.setPageNo(pageNo);
			cars.setPageSize(getPageSize());
			// Fixed totals: 41 rows in 5 pages, whatever the requested page.
			cars.setTotalCount(41);
			cars.setTotalPages(5);
			// Stores a PagedInfo on the request under "pagedInfo", which the asserts read back.
			setPageInfo(request, cars);
			return mapping.findForward("list");
		}
	}

	/**
	 * JUnit builds a new test instance per method, so each test gets its own context, mapping and
	 * action.
	 */
	private final MockServletContext servletContext = new MockServletContext();
	private final ActionMapping mapping = new ActionMapping();
	private final CarListAction action = new CarListAction();

	@Before
	public void setUp() {
		WebParams webParams = new WebParams();
		webParams.setSubsystemCode("SYS1");
		servletContext.setAttribute("webParams", webParams);
		mapping.setModuleConfig(new ModuleConfigImpl(""));
		mapping.setInput("/carSearch.jsp");
		mapping.addForwardConfig(new ActionForward("list", "/carList.jsp", false));
		mapping.addForwardConfig(new ActionForward("failed", "/failed.jsp", false));
	}

	/**
	 * Takes alternating name and value arguments.
	 */
	private MockHttpServletRequest request(String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	private ActionForward execute(HttpServletRequest request) throws SystemException {
		// A new form each time, so no form state carries over between requests.
		return action.execute(mapping, new BaseListForm(), request, new MockHttpServletResponse());
	}

	@Test
	public void listsTheNextPageOfFilteredCars() throws Exception {
		MockHttpServletRequest request = request("pagedActionType", "nextPage", "pagedInfo.currentPageNo", "2",
				"pagedInfo.sizePerPage", "10", "filter_EQS_car.name", "Truck 7");

		assertEquals("/carList.jsp", execute(request).getPath());
		assertEquals("SYS1", action.subsystemCode);
		// The subsystem code is cleared from the thread once execute returns.
		assertNull(ProjectContext.getSubsystemCode());
		// nextPage moves from the submitted page 2 to page 3.
		assertEquals(3, action.pageNo);
		assertEquals("from Car car where car.name = :ef0", action.query);
		PagedInfo pagedInfo = (PagedInfo) request.getAttribute("pagedInfo");
		assertEquals(3, pagedInfo.getTagetPageNo());
		// The first record of page 3 at 10 per page is (3 − 1) × 10 + 1 = 21.
		assertEquals(21, pagedInfo.getFirstRecordNo());
		assertEquals(41, pagedInfo.getTotalRecords());
		assertEquals(5, pagedInfo.getTotalPages());
	}

	@Test
	public void pagingActionsMoveFromTheSubmittedPage() throws Exception {
		// prePage moves from the submitted page 3 to page 2.
		execute(request("pagedActionType", "prePage", "pagedInfo.currentPageNo", "3"));
		assertEquals(2, action.pageNo);
		// A jump to page 0 is raised to page 1.
		execute(request("pagedActionType", "jumpPage", "pagedInfo.currentPageNo", "3", "pagedInfo.tagetPageNo", "0"));
		assertEquals(1, action.pageNo);
		// A jump works without a current page being submitted.
		execute(request("pagedActionType", "jumpPage", "pagedInfo.tagetPageNo", "4"));
		assertEquals(4, action.pageNo);
		// With no paging action, the list stays on the submitted page.
		execute(request("pagedInfo.currentPageNo", "3"));
		assertEquals(3, action.pageNo);
	}

	@Test
	public void concurrentRequestsKeepTheirOwnFilterAndPage() throws Exception {
		action.meanwhile = request("pagedInfo.currentPageNo", "5", "filter_EQS_car.plate", "A12345");
		MockHttpServletRequest request = request("pagedInfo.currentPageNo", "2", "filter_EQS_car.name", "Truck 7");
		execute(request);
		// The outer request keeps its page 2 and name filter, although the other asked for page 5
		// and a plate filter.
		assertEquals(2, action.pageNo);
		assertEquals("from Car car where car.name = :ef0", action.query);
		assertEquals(2, ((PagedInfo) request.getAttribute("pagedInfo")).getCurrentPageNo());
	}

	@Test
	public void errorsGoToTheirForwardOrTheInputOrOnToStruts() throws Exception {
		MessageInfo message = new MessageInfo("MSG_01", "time");
		action.failure = new ApplicationException(message, new ExceptionForward("failed"));
		MockHttpServletRequest request = request();
		// The exception's own forward name picks the "failed" forward, and its error list is put
		// on the request as the same object.
		assertEquals("/failed.jsp", execute(request).getPath());
		assertSame(action.failure.getErrorList(), request.getAttribute("errorList"));
		assertNull(ProjectContext.getSubsystemCode());

		action.failure = new ApplicationException(message);
		// Without a forward, the exception sends the user back to the mapping's input page.
		assertEquals("/carSearch.jsp", execute(request()).getPath());

		// a malformed condition fails before the list runs, and the page says which one
		action.failure = null;
		request = request("filter_EQD_time", "yesterday");
		assertEquals("/carSearch.jsp", execute(request).getPath());
		List<?> errors = (List<?>) request.getAttribute("errorList");
		// The bad date is reported with MSG_01 and the field name "time", so its text equals the
		// message built above.
		assertEquals(message.getMessage(), errors.get(0).toString());

		// a system error is passed on for Struts to log and show
		action.broken = new SystemException("database down");
		try {
			execute(request());
			fail("no SystemException");
		} catch (SystemException expected) {
			// The same instance comes back, not wrapped in another exception.
			assertSame(action.broken, expected);
		}
		// The subsystem code is cleared even when execute throws.
		assertNull(ProjectContext.getSubsystemCode());
	}
}
