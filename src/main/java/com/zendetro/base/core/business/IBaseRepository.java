package com.zendetro.base.core.business;

/**
 * Repository基类接口
 */
public interface IBaseRepository {

}
