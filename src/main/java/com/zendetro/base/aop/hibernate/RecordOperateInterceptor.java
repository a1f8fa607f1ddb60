/*
 * Hibernate interceptor that stamps the current user id and the time onto entities implementing
 * RecordOperateAble, setting the creator fields on insert and the updater fields on a dirty flush.
 * Each hook writes the values both to the entity object and to Hibernate's state array, found by
 * property name. It returns true only when it stamped an entity, and entities of other types pass
 * through unchanged. Failures are logged and swallowed unless rollBackWhenException is set, in
 * which case they are rethrown as HibernateException.
 */
package com.zendetro.base.aop.hibernate;

import com.zendetro.base.core.dao.RecordOperateAble;
import com.zendetro.base.security.SpringSecurityUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.EmptyInterceptor;
import org.hibernate.HibernateException;
import org.hibernate.type.Type;

/**
 * 记录实体创建人、修改人及时间的拦截器
 */
public class RecordOperateInterceptor extends EmptyInterceptor {
	private static final Log logger = LogFactory.getLog(RecordOperateInterceptor.class);

	/**
	 * 出现异常时是否进行回滚。默认false。
	 */
	protected boolean rollBackWhenException = false;

	/**
	 * Switches failures from logged and ignored to rethrown.
	 */
	public void setRollBackWhenException(boolean rollBackWhenException) {
		this.rollBackWhenException = rollBackWhenException;
	}

	@Override
	public boolean onFlushDirty(Object entity, Serializable id,
                                Object[] currentState, Object[] previousState,
								String[] propertyNames, Type[] types) {
		try {
			if (entity instanceof RecordOperateAble) {
				RecordOperateAble recordOperateAble = (RecordOperateAble)entity;
				
				//do update
				Serializable userId = SpringSecurityUtils.getUserId();
				// One Date instance goes to both the entity and the state array, so both hold the
				// same time.
				Date now = new Date();
				recordOperateAble.setUpdaterId(userId);
				recordOperateAble.setUpdateTime(now);
				// Hibernate writes the state array, not the entity, so the values go there too.
				setState(currentState, propertyNames, "updaterId", userId);
				setState(currentState, propertyNames, "updateTime", now);
				return true;
			}

			// False tells Hibernate the state array was not modified here.
			return false;
		} catch (Throwable e) {
			logger.warn("Do save Entity Log for update faild!", e);
			e.printStackTrace();
			// Throwing fails the flush, so the transaction rolls back; the return value only says
			// whether the state array was changed.
			if (rollBackWhenException) throw new HibernateException(e);
			return false;
		}
	}

	@Override
	public boolean onSave(Object entity, Serializable id, Object[] state,
						  String[] propertyNames, Type[] types) {
		try {
			if (entity instanceof RecordOperateAble) {
				RecordOperateAble recordOperateAble = (RecordOperateAble)entity;
				
				//do insert
				Serializable userId = SpringSecurityUtils.getUserId();
				Date now = new Date();
				recordOperateAble.setCreatorId(userId);
				recordOperateAble.setCreateTime(now);
				// On insert Hibernate also takes the values from this array, so without these
				// calls the new row would lack the creator fields.
				setState(state, propertyNames, "creatorId", userId);
				setState(state, propertyNames, "createTime", now);
				return true;
			}
			
			return false;
		} catch (Throwable e) {
			logger.warn("Do save Entity Log for insert faild!", e);
			e.printStackTrace();
			if (rollBackWhenException) throw new HibernateException(e);
			return false;
		}
	}

	/** 把审计值写入 Hibernate 的状态数组(属性存在时) */
	private static void setState(Object[] state, String[] propertyNames, String name, Object value) {
		// A property missing from propertyNames gives -1 and is skipped, so an entity that does
		// not map one of the audit fields still saves.
		int i = Arrays.asList(propertyNames).indexOf(name);
		if (i >= 0) state[i] = value;
	}
}
