package com.zendetro.base.web.struts2;

import com.zendetro.base.core.control.BaseAction;

/**
 * Action基础类,单一实体操作的,如新增,修改,删除
 * 
 * 一个ActionClass对应一个Vo类.
 **/
public class BaseAddEditAction extends BaseAction {

}
