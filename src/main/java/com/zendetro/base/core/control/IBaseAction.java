package com.zendetro.base.core.control;

import com.zendetro.base.security.User;

/**
 * 控制层基类接口
 * 
 */
public interface IBaseAction {
    /**
     * 返回已登录用户信息
     * 
     * @return User 已登录用户信息
     */
    public User getUser();
}
