/*
 * Holds one page of query results as the list's own elements, together with paging numbers that
 * callers set. The first and last record numbers are not stored: they are worked out from pageNo,
 * pageSize and the current element count. They are therefore right only when pageNo and pageSize
 * match the page that was loaded into the list.
 */
package com.zendetro.base.util;

import java.util.ArrayList;

/**
 * 分页List, 保存当前页的数据及分页信息
 *
 * @param <E> 元素类型
 */
public class PagedList<E> extends ArrayList<E> implements IPagedList<E> {

	private static final long serialVersionUID = 1L;

	private int totalCount;

	private int totalPages;

	private int pageNo;

	private int pageSize;

	/**
	 * @return 当前页第一条记录的序号, 从 1 起, 0 表示无记录
	 */
	@Override
	public int getFirstResult() {
		// With pageNo 3 and pageSize 10 the first record is (3-1)*10+1 = 21. An empty page gives 0
		// whatever pageNo is.
		return isEmpty() ? 0 : (pageNo - 1) * pageSize + 1;
	}

	/**
	 * @return 当前页最后一条记录的序号, 从 1 起, 0 表示无记录
	 */
	@Override
	public int getLastResult() {
		// With 21 as the first record and 7 elements on the page, the last record is 21+7-1 = 27.
		return isEmpty() ? 0 : getFirstResult() + size() - 1;
	}

	@Override
	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public int getTotalPages() {
		return totalPages;
	}

	@Override
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	@Override
	public int getPageNo() {
		return pageNo;
	}

	@Override
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	@Override
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
