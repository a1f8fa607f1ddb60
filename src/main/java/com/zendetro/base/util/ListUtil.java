package com.zendetro.base.util;

import java.util.List;

/**
 * 
 *         List 工具类
 */
public final class ListUtil {

    /**
     * 当 list 数据为 IPagedList 实例时，克隆源list的属性信息到目标list
     *
     * @param dest 目标 List
     * @param src  源List
     */
    public static void clonePagedInfo(List dest, List src) {
        // Copies nothing unless both lists are paged; element contents are never copied.
        if (dest instanceof IPagedList && src instanceof IPagedList) {
            ((IPagedList) dest).setPageNo(((IPagedList) src).getPageNo());
            ((IPagedList) dest).setPageSize(((IPagedList) src).getPageSize());
            ((IPagedList) dest).setTotalCount(((IPagedList) src).getTotalCount());
            ((IPagedList) dest).setTotalPages(((IPagedList) src).getTotalPages());
        }
    }

    /**
     * 获取 List中的第一条数据 数据，否则返回 null
     * @param list list数据
     * @param <E> list数据类型
     * @return 第一条数据
     */
    public static <E> E getFirstData(List<E> list) {
        // Gives null both for a null or empty list and for a list whose first element is null.
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
