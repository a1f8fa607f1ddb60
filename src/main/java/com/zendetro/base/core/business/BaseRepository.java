package com.zendetro.base.core.business;

/**
 * Repository基类
 */
public class BaseRepository implements IBaseRepository {
	
}
