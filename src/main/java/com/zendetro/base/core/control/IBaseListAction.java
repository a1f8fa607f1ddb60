package com.zendetro.base.core.control;

import java.util.List;

/**
 * 查询列表的基本控制层接口，提供分页功能
 *
 */
public interface IBaseListAction extends IBaseAction {
    /** 返回视图 ：显示查询列表 */
    public final String LIST = "list";
    /** 行为类型：下一页 */
    public final String ACTION_TYPE_NEXT_PAGE = "nextPage";
    /** 行为类型：上一页 */
    public final String ACTION_TYPE_PRE_PAGE = "prePage";
    /** 行为类型：跳转到目标页 */
    public final String ACTION_TYPE_JUMP_PAGE = "jumpPage";

    /***
     * 下一页动作
     */
    public List nextPage(int sizePerPage) throws Exception;

    /*
     *上一页动作
     */
    public List prePage(int sizePerPage) throws Exception;

    /*
     *跳转到目标页
     */
    public List jumpPage(int tagetPageNo) throws Exception;

}
