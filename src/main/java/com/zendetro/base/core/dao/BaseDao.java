/*
 * Generic data-access base that forwards each operation to an injected IDaoSupport, adding the
 * entity class where the support call needs one. The entity class is read on each call from the
 * subclass's generic superclass, so a concrete DAO must directly extend BaseDao with a concrete
 * type argument. setDaoSupport must run before any data method, since all of them dereference that
 * field. With the class-level Transactional annotation, Spring runs each public method in a
 * transaction when it is called through a Spring proxy.
 */
package com.zendetro.base.core.dao;

import com.zendetro.base.util.IPagedList;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 *  BaseDao all Db Operation 所有的数据库操作方法   
 *
 * @param <E> the element type
 */
@Transactional
public class BaseDao<E> implements IBaseDao<E> {
    
    /** null pageNo */
    protected static final Integer NULL_PAGE_NO   = null;
    
    /** null pageSize */
    protected static final Integer NULL_PAGE_SIZE  = null;
    
    /**  null EntityFilter (no where condition)*/
    protected static final EntityFilter NULL_FILTER = null;
    
    /** Dao Support 组件*/
    private IDaoSupport daoSupport;

    /**
     * Sets the dao support.
     *
     * @param daoSupport the new dao support
     */
    public void setDaoSupport(IDaoSupport daoSupport) {
        // There is no null check; if this is never set, every data method throws
        // NullPointerException.
        this.daoSupport = daoSupport;
    }

    /**
     * Returns the instance given to setDaoSupport, or null if none was set.
     */
    public IDaoSupport getDaoSupport() {
		return daoSupport;
	}

	/**
     * 获取实体类型
     * 
     * @return 实体类型
     */
    @SuppressWarnings("unchecked")
    public Class<E> getEntityClass() {
        // Takes the first type argument of the direct superclass: for OrderDao extends
        // BaseDao<Order> it yields Order.class. A plain BaseDao instance, or a subclass of such a
        // DAO, has a non-parameterized superclass, and the cast throws ClassCastException. The
        // lookup is not cached.
        return (Class<E>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /*
     * @see com.zendetro.base.core.dao.IBaseDao#save(java.lang.Object)
     */
    @Override
    public E save(E entity) {
        // Returns the support layer's result rather than the argument.
        return daoSupport.save(entity);
    }

    
    
    /*
     * @see com.zendetro.base.core.dao.IBaseDao#delete(java.lang.Object)
     */
    @Override
    public void delete(E entity) {
        // Unlike get, no entity class is resolved; only the instance is passed.
        daoSupport.delete(entity);
    }

    /*
     * @see com.zendetro.base.core.dao.IBaseDao#get(java.io.Serializable)
     */
    @Override
    public E get(Serializable id) {
    	// The resolved class tells the support layer which entity type to load by id.
    	return daoSupport.get(id, getEntityClass());
    }
    
    /*
     * @see
     * com.zendetro.base.core.dao.IBaseDao#getPagedList(com.zendetro.base.core.dao
     * .EntityFilter, java.lang.Integer, java.lang.Integer)
     */
    @Override
    public IPagedList<E> getPagedList(EntityFilter tf,
            Integer pageNo, Integer pageSize) {
        // Page number and size are boxed, so NULL_PAGE_NO and NULL_PAGE_SIZE can be passed; how
        // null is handled is left to IDaoSupport.
        return daoSupport.getPagedList(tf, pageNo, pageSize, getEntityClass());
    }

    /*
     * @see com.zendetro.base.core.dao.IBaseDao#getFilterList(com.zendetro.base.core.dao.EntityFilter)
     */
    @Override
    public List<E> getFilterList(EntityFilter filter) {
        // The filter may be NULL_FILTER when no where condition is wanted.
        return daoSupport.getFilterList(filter, getEntityClass());
    }

    

    
    
    /*
     * @see
     * com.zendetro.base.core.dao.IBaseDao#executeQuery(com.zendetro.base.core.dao
     * .EntityFilter, java.lang.String)
     */
    @Override
    @SuppressWarnings("rawtypes")
    public List executeQuery(EntityFilter tf, String ejbql) {
        // IBaseDao takes the filter first but IDaoSupport takes the query string first, so the
        // arguments are swapped here.
        return daoSupport.executeQuery(ejbql, tf);
    }
    
	@Override
	public List executeQuery(String queryString, Serializable... parameters) {
		// The Serializable[] array is assignable to Object[], so it is handed over as the varargs
		// array itself, not wrapped as one element.
		return daoSupport.executeQuery(queryString, parameters);
	}
	
    /*
     * @see
     * com.zendetro.base.core.dao.IBaseDao#executeQuery(com.zendetro.base.core.dao
     * .EntityFilter, java.lang.String, java.lang.Integer, java.lang.Integer)
     */
    @Override
    @SuppressWarnings("rawtypes")
    public IPagedList executeQuery(EntityFilter tf, String ejbql,
            Integer pageNo, Integer pageSize) {
        // Same swap as the unpaged overload: query string first, then the filter and the paging
        // values.
        return daoSupport.executeQuery(ejbql, tf, pageNo, pageSize);
    }

    /*
     * @see com.zendetro.base.core.dao.IBaseDao#executeQueryByGroup(java.lang.String,
     * com.zendetro.base.core.dao.EntityFilter, java.lang.Integer, java.lang.Integer)
     */
    @Override
    public IPagedList executeQueryByGroup(String ejbql,
            EntityFilter predicate, Integer pageNo, Integer pageSize) {
        // Here both interfaces use the same order, so the arguments pass through unchanged.
        return daoSupport.executeQueryByGroup(ejbql, predicate, pageNo,
                pageSize);
    }

    /*
     * @see
     * com.zendetro.base.core.dao.IBaseDao#executeUpdate(java.lang.String,
     * java.io.Serializable[])
     */
    @Override
    public void executeUpdate(String ejbql, Serializable... parameters) {
        // The parameters array goes to the Object... parameter as the same array.
        daoSupport.executeUpdate(ejbql, parameters);
    }
    
    /*
     * @see com.zendetro.base.core.dao.IBaseDao#executeNativeSqlQuery(java.lang.String, java.io.Serializable[])
     */
    @Override
	public List<Object[]> executeNativeSqlQuery(String nativeSql, Serializable... paramters) {
		// The support layer's raw List is returned as List<Object[]> without any check on its
		// elements.
		return daoSupport.executeNativeSqlQuery(nativeSql, paramters);
	}

    /*
     * @see
     * com.zendetro.base.core.dao.IBaseDao#executeNativeSqlUpdate(java.lang.String,
     * java.io.Serializable[])
     */
	@Override
	public int executeNativeSqlUpdate(String nativeSql, Serializable... parameters) {
		// The int from the support layer is returned unchanged.
		return daoSupport.executeNativeSqlUpdate(nativeSql, parameters);
	}
	
}
