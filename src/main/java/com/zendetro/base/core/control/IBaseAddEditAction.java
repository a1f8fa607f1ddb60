package com.zendetro.base.core.control;

/**
 * 基本新增或修改的控制层接口
 * 
 */
public interface IBaseAddEditAction extends IBaseAction {

}
