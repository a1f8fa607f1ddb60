/*
 * Base DAO class with named null paging arguments and an inner calculator that turns a requested
 * page number, page size and row count into a clamped page number, page count and row offset. The
 * calculator does all its work in its constructor, so its getters only read stored results.
 */
package com.zendetro.base.core.dao;

public abstract class ZendetroDaoSupport implements IDaoSupport {

    /**
     * Named nulls for the page number, page size and filter arguments, where null asks for the
     * default.
     */
    protected static final Integer NULL_PAGE_NO = null;
    protected static final Integer NULL_PAGE_SIZE = null;
    protected static final EntityFilter NULL_FILTER = null;

    protected class PageCalculator {
        private int firstResult = 0;
        private int pageNo = 0;
        private int totalRowsCount = 0;
        private int totalPages = 0;
        private Integer targetPageNo;
        private Integer pageSize_;

        PageCalculator(Integer targetPageNo, Integer pageSize_, Integer totalRowsCount) {
            this.targetPageNo = targetPageNo;
            this.pageSize_ = pageSize_;
            this.totalRowsCount = totalRowsCount;
            preparePage();
        }

        /**
         * Example: 25 rows, size 10, page 3 gives 3 pages and offset 20; page 7 is clamped to 3;
         * page 0 becomes page 1 with offset 0.
         */
        private void preparePage() {
            if (targetPageNo == null) {
                targetPageNo = 1;
            }
            // With no page size there is one page holding all rows, so the requested page is
            // ignored.
            if (pageSize_ == null) {
                targetPageNo = 1;
                pageSize_ = totalRowsCount;
            }
            if (pageSize_ > 0) {
                totalPages = (int) Math.ceil((double) totalRowsCount / (double) pageSize_);
            } else {
                // A zero or negative size also gives a single page of all rows.
                totalPages = 1;
                pageSize_ = totalRowsCount;
            }
            pageNo = targetPageNo;
            // totalPages<=0 时 pageNo=0
            if (pageNo > totalPages) {
                pageNo = totalPages;
            }
            // Below page 1 the first page is shown; with zero rows there are zero pages, so pageNo
            // ends at 0 and the offset stays 0.
            if (pageNo < 1) {
                pageNo = Math.min(1, totalPages);
                firstResult = 0;
            } else {
                firstResult = (pageNo - 1) * pageSize_;
            }
        }

        public int getFirstResult() {
            return firstResult;
        }

        public int getPageSize() {
            return pageSize_;
        }

        public int getPageNo() {
            return pageNo;
        }

        public int getTotalRowsCount() {
            return totalRowsCount;
        }

        public int getTotalPages() {
            return totalPages;
        }
    }

}
