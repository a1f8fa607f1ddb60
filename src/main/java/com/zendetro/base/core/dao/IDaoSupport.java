package com.zendetro.base.core.dao;

import com.zendetro.base.util.IPagedList;

import java.io.Serializable;
import java.util.List;

/**
 * 数据操作接口
 *
 */
public interface IDaoSupport {
    
    /**
     * 保存实体
     * @param <E>
     * @param entity 实体实例
     */
    public <E> E save(E entity);

    /**
     * 删除实体
     * @param <E>
     * @param entity 实体实例
     */
    public <E> void delete(E entity);
    
    /**
     * get entity according to a id
     * 
     * @param id id
     * @param entityClass entity class
     * @return instance of the entity
     */
    public <E> E get(Serializable id, Class<E> entityClass);
    
    /**
     * get entity list after page
     * @param filter 过滤对象实例
     * @param pageNumber 页号
     * @param pageSize 每页的记录数
     * @param entityClass 实体类型
     * @return 分页结果
     */
    public <E> IPagedList<E> getPagedList(EntityFilter filter, Integer pageNumber, Integer pageSize, Class<E> entityClass);
    
    /**
     * get entity list
     * @param filter 过滤对象
     * @param entityClass 实体类型
     * @return 实体列表
     */
    public <E> List<E> getFilterList(EntityFilter filter, Class<E> entityClass);
    
    
    
    /* =========  executeQuery Operation =============*/
    
    /**
     * Execute the select type statement.
     * 
     * @param ejbql
     *            the ejbql
     * @param filter
     *            the filter
     * @return the list
     */
    public List executeQuery(String ejbql, EntityFilter filter);
    
    
    /**
     * JPQL 语句查询列表
     * @param queryString After JPQL
     * @param parameters parameter list
     * @return List JPQL Results List
     */
	@SuppressWarnings("rawtypes")
	public List executeQuery(String queryString, Object... parameters);
    
    /**
     * Execute the select type statement.
     * 
     * @param ejbql the ejbql
     * @param filter the filter
     * @param pageNumber the page number
     * @param pageSize the page size
     * @return the IPagedList<?>
     */
    IPagedList executeQuery(String ejbql, EntityFilter filter, Integer pageNumber, Integer pageSize);
    
    /**
     * Execute the select type statement.
     * 
     * @param ejbql the ejbql
     * @param filter the filter
     * @param pageNumber the page number
     * @param pageSize the page size
     * @return the IPagedList<?>
     */
    public IPagedList executeQueryByGroup(String ejbql, EntityFilter filter, Integer pageNumber, Integer pageSize);
    
    /**
     * Execute the update type statement such as delete and update.
     * 
     * @param ejbql the ejbql
     * @param params the params
     */
    public void executeUpdate(String ejbql, Object... params);
    
    
    /*=====  NativeSQL Operation ==========*/
    
    /**
     * 本地查询<br/>
     * 返回格式为List,结构如：[[a1,b1,c1],[a2,b2,c2]...]
     * @param nativeSql
     * @param paramters SQL参数
     */
    public List executeNativeSqlQuery(String nativeSql,Serializable... paramters);
    
    /**
     * 本地（原生SQL）更新(insert、delete、update)
     * @param nativeSql
     * @param paramters SQL参数
     */
    public int executeNativeSqlUpdate(String nativeSql, Serializable... paramters);

    
}
