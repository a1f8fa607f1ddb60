package com.zendetro.base.core.control;

/**
 * 分页信息
 *
 */
public class PagedInfo {
    /** 开始的记录号：记录从 1 起，0表示无记录 */
    private int firstRecordNo = 1;

    /** 结束的记录号：记录从 1 起，0表示无记录 */
    private int lastRecordNo = 1;

    /** 当前的页码标号，从 1 起，0表示无记录 */
    private int currentPageNo = 1;

    /** 跳转的页码标号，从 1 起，0表示无记录 */
    private int tagetPageNo = 1;

    /** 每页的记录数 */
    private int sizePerPage = 20;

    /** 总页数 */
    private int totalPages = 1;

    /** 总记录数 */
    private int totalRecords = 1;

    /**
     * 获取 开始的记录号：记录从 1 起，0表示无记录
     * 
     * @return 开始的记录号：记录从 1 起，0表示无记录
     */
    public int getFirstRecordNo() {
        return firstRecordNo;
    }

    /**
     * 设置 开始的记录号：记录从 1 起，0表示无记录
     * 
     * @param firstRecordNo
     *            开始的记录号：记录从 1 起，0表示无记录
     */
    public void setFirstRecordNo(int firstRecordNo) {
        if (firstRecordNo >= 0) {
            this.firstRecordNo = firstRecordNo;
        }
    }

    /**
     * 获取 结束的记录号：记录从 1 起，0表示无记录
     * 
     * @return 结束的记录号：记录从 1 起，0表示无记录
     */
    public int getLastRecordNo() {
        return lastRecordNo;
    }

    /**
     * 设置 结束的记录号：记录从 1 起，0表示无记录
     * 
     * @param lastRecordNo
     *            结束的记录号：记录从 1 起，0表示无记录
     */
    public void setLastRecordNo(int lastRecordNo) {
        if (lastRecordNo >= 0) {
            this.lastRecordNo = lastRecordNo;
        }
    }

    /**
     * 获取 当前的页码标号，从 1 起，0表示无记录
     * 
     * @return 当前的页码标号，从 1 起，0表示无记录
     */
    public int getCurrentPageNo() {
        return currentPageNo;
    }

    /**
     * 设置 当前的页码标号，从 1 起，0表示无记录
     * 
     * @param currentPageNo
     *            当前的页码标号，从 1 起，0表示无记录
     */
    public void setCurrentPageNo(int currentPageNo) {
        // Setters silently ignore negative values and keep the old one; 0 is taken, meaning no
        // records.
        if (currentPageNo >= 0) {
            this.currentPageNo = currentPageNo;
        }
    }

    /**
     * 获取 总页数
     * 
     * @return 总页数
     */
    public int getTotalPages() {
        return totalPages;
    }

    /**
     * 设置 总页数
     * 
     * @param totalPages
     *            总页数
     */
    public void setTotalPages(int totalPages) {
        // An empty result has 0 pages.
        if (totalPages >= 0) {
            this.totalPages = totalPages;
        }
    }

    /**
     * 获取 每页的记录数
     * 
     * @return 每页的记录数
     */
    public int getSizePerPage() {
        return sizePerPage;
    }

    /**
     * 设置 每页的记录数
     * 
     * @param sizePerPage
     *            每页的记录数
     */
    public void setSizePerPage(int sizePerPage) {
        // sizePerPage may be set to 0; anything that divides by it, e.g. totalRecords /
        // sizePerPage, must guard against that.
        if (sizePerPage >= 0) {
            this.sizePerPage = sizePerPage;
        }
    }

    /**
     * 获取 总记录数
     * 
     * @return 总记录数
     */
    public int getTotalRecords() {
        return totalRecords;
    }

    /**
     * 设置 总记录数
     * 
     * @param totalRecords
     *            总记录数
     */
    public void setTotalRecords(int totalRecords) {
        // Defaults assume one record on one page: totalRecords 1, first and last record 1, page 1
        // of 1, 20 rows per page.
        if (totalRecords >= 0) {
            this.totalRecords = totalRecords;
        }
    }

    public int getTagetPageNo() {
        return tagetPageNo;
    }

    public void setTagetPageNo(int tagetPageNo) {
        // Negative target pages are dropped, but no upper bound against totalPages is applied
        // here.
        if (tagetPageNo >= 0) {
            this.tagetPageNo = tagetPageNo;
        }
    }

}
