package com.zendetro.base.util;

import java.util.List;

/**
 * 
 *         分页List接口
 */


public interface IPagedList<E> extends List<E> {

    /**
     * @return 总记录数
     */
    int getTotalCount();

    /**
     * @return 第一条记录的index
     */
    int getFirstResult();

    /**
     * @return 最后一条数据 index
     */
    int getLastResult();

    /**
     * @return 总页数
     */
    int getTotalPages();

    /**
     * @return 当前页码
     */
    int getPageNo();

    /**
     * @return 页面大小
     */
    int getPageSize();

    /**
     * 设置总数据大小
     *
     * @param totalCount
     */
    void setTotalCount(int totalCount);

    /**
     * 设置总页数
     * @param totalPages
     */
    void setTotalPages(int totalPages);

    /**
     * 设置当前页码
     * @param pageNo
     */
    void setPageNo(int pageNo);

    /**
     * 设置当前页的大小
     * @param pageSize
     */
    void setPageSize(int pageSize);
}
