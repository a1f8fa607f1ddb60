package com.zendetro.base.core.dao;

import com.zendetro.base.util.IPagedList;

import java.io.Serializable;
import java.util.List;

/**
 * 	This interface all sub classes should implement
 *
 * @param <E> the element type
 */
public interface IBaseDao<E> {
    
    /**
     * Save.
     * 
     * @param entity
     *            the entity
     * @return the saved entity
     */
    E save(E entity);

    /**
     * Delete.
     * 
     * @param entity
     *            the entity
     */
    void delete(E entity);
    
    /**
     * Load a instance by id and returns this instance.
     * 
     * @param id
     *            the id
     * @return the e
     */
    E get(Serializable id);
    
    /**
     * Gets the paged list.
     * 
     * @param filter
     *            the filter
     * @param pageNumber
     *            the page number
     * @param pageSize
     *            the page size
     * @return the paged list
     */
    IPagedList<E> getPagedList(EntityFilter filter,
            Integer pageNumber, Integer pageSize);
    
    /**
     * Gets the filter list without order by.
     * 
     * @param filter
     *            the filter
     * @return the filter list
     */
    List<E> getFilterList(EntityFilter filter);
    
    
    
    
    /**
     * Execute query by JPQL without order by,returnType:List.
     * 
     * @param filter
     *            EntityFilter instance
     * @param ejbql
     *            the ejbql
     * @return the result list
     */
    @SuppressWarnings("rawtypes")
    List executeQuery(EntityFilter filter, String ejbql);
    
    /**
     * JPQL queryString
     * @param queryString
     * @param parameters
     * @return List
     */
	@SuppressWarnings("rawtypes")
	List executeQuery(String queryString, Serializable... parameters);
    
    /**
     * Execute query by JPQL without order by,returnType:IPagedList.
     * 
     * @param filter
     *            EntityFilter instance
     * @param ejbql
     *            the ejbql
     * @param pageNumber
     *            the page number
     * @param pageSize
     *            the page size
     * @return the IPagedList<?>
     */
    @SuppressWarnings("rawtypes")
    IPagedList executeQuery(EntityFilter filter, String ejbql,
            Integer pageNumber, Integer pageSize);
    
    /**
     * Execute query with filter,order,group by.
     * 
     * @param ejbql
     *            the ejbql
     * @param filter
     *            the filter
     * @param pageNumber
     *            the page number
     * @param pageSize
     *            the page size
     * @return the IPagedList<?>
     */
    IPagedList executeQueryByGroup(String ejbql,
            EntityFilter filter, Integer pageNumber, Integer pageSize);
    
    /**
     * Execute the update type statement such as delete andupdate.
     * 
     * @param ejbql
     *            the ejbql
     * @param params
     *            the params
     */
    void executeUpdate(String ejbql, Serializable... params);
    
    
    /**
     * NativeSql Query
     * @param nativeSql
     * @param paramters
     * @return the result rows
     */
    List executeNativeSqlQuery(String nativeSql,Serializable... paramters);

    /**
     * NativeSql update (insert 、update、delete)
     * @param nativeSql
     * @param parameters
     */
    int executeNativeSqlUpdate(String nativeSql, Serializable... parameters);
    
}
