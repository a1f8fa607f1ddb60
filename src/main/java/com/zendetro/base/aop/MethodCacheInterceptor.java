package com.zendetro.base.aop;

import com.zendetro.base.annotation.CacheControl;
import com.zendetro.base.util.ThreadLocalContext;

import java.io.Serializable;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Required;

/**
 * 方法级别缓存管理,主要针对注释作用于主方法上的缓存操作
 * @see CacheControl
 */

@Aspect
public class MethodCacheInterceptor {
	private static final Log logger = LogFactory.getLog(MethodCacheInterceptor.class);
	private Cache cache;
	
	@Required
	public void setCache(Cache cache) {
		this.cache = cache;
	}

	/**
	 * 定义一个按注释拦截的切面，拦截CacheControl注释
	 * @param cacheControl CacheControl注释
	 */
	@Pointcut("@annotation(cacheControl)")
	private void cacheAnnotation(CacheControl cacheControl ) {
	}

	/**
	 * Methods without the annotation never reach this advice, so the null branch below is a guard
	 * only.
	 */
	@Around("cacheAnnotation(cacheControl)")
	public Object doCacheControl(ProceedingJoinPoint pjp , CacheControl cacheControl ) throws Throwable {
		Signature sig = pjp.getSignature();
		Object result = null;
		if (!(sig instanceof MethodSignature)) {
			// 不是方法签名,直接执行主方法
			result = pjp.proceed();
		} else if (cacheControl != null ) {
			// cacheControl不为空，有Cache注释
			String controlType = cacheControl.controlType();
			// Only CACHE_ADD caches, so a controlType of CACHE_REMOVE or any unknown string
			// takes the remove path.
			if (CacheControl.CACHE_ADD.equals(controlType)) {
				result = addCache(pjp, pjp.getTarget().getClass().getName(), ((MethodSignature) sig).getMethod().getName(),pjp.getArgs(),cacheControl.refuseAccessControl());
			} else {
				result = this.removeCache(pjp, pjp.getTarget().getClass().getName());
			}
		} else {
			// 没有Cache注释，直接调用主方法
			result = pjp.proceed();
		}
		return result;

	}
	/**
	 * 移除以目标类名开头的所有缓存
	 * @param pjp
	 * @param className 目标类名
	 * @return 主方法执行返回
	 * @throws Throwable
	 */
	private Object removeCache(ProceedingJoinPoint pjp, String className)throws Throwable {
		// Proceed first so a throwing method leaves the cache untouched; the exception propagates
		// before any removal.
		Object result = pjp.proceed(); //先执行，执行成功才进行缓存删除
		List cacheKeys = this.cache.getKeys();
		for(int i = 0 ;i < cacheKeys.size();i++){
			String cacheKey = String.valueOf(cacheKeys.get(i));
			// Prefix match also removes entries of other classes whose name starts with this one,
			// e.g. "a.Foo" clears "a.FooBar.get".
			if(cacheKey.startsWith(className)){
				this.cache.remove(cacheKey);
				logger.debug("remove cache "+cacheKey);
			}
		}
		return result;
	}
	
	
	/**
	 * 添加方法级别的缓存操作。
	 * @param pjp
	 * @param targetName 目标类名
	 * @param methodName 方法名
	 * @param arguments 方法参数
	 * @param  refuseAccessControl 是否拒绝数据权限控制
	 * @return 主方法返回
	 * @throws Throwable
	 */
	public Object addCache(ProceedingJoinPoint pjp,String targetName,String methodName,Object[] arguments, boolean refuseAccessControl)
			throws Throwable {
		String cacheKey = getCacheKey(targetName, methodName, arguments);
		logger.debug("Find object from cache is: "+cache.getName()+"; Key is:"+cacheKey);
		// A cached null result still yields a non-null Element, so null results are served from
		// cache too.
		Element element = cache.get(cacheKey);
		if (element == null) {
			// Only the call that sets the flag removes it, so a nested cached call leaves the flag of
			// the call around it in place.
			boolean refuseHere = refuseAccessControl && ThreadLocalContext.getAttribute(AopConsts.REFUSE_DATA_ACCESS) == null;
			try {
				logger.debug("Hold up method , Get method result and create cache........!"); 
				
				// 执行期间拒绝数据权限控制
				if (refuseHere){
					// Set only on a cache miss, so the flag is present just while the real method
					// executes.
					ThreadLocalContext.setAttribute(AopConsts.REFUSE_DATA_ACCESS, new Object());
				}
				Object result = pjp.proceed();
				
				// The result must be Serializable; otherwise the cast throws, is logged and
				// rethrown, and nothing is cached.
				element = new Element(cacheKey, (Serializable)result);
				cache.put(element);
			} catch (Throwable ex) {
				logger.error("Can't create cache, because of exception: " + ex);
				throw ex;				
			} finally {
				// Always cleared, even on failure, so the flag cannot leak to later work on a
				// pooled thread.
				if(refuseHere){
					ThreadLocalContext.removeAttribute(AopConsts.REFUSE_DATA_ACCESS);
				}
			}
		} 
		return element.getValue();
	}
	
	/**
	 * Key is class.method.arg1.arg2 using each argument's toString, e.g. "a.Svc.find.5.x";
	 * arguments with equal strings share an entry.
	 */
	private String getCacheKey(String targetName,String methodName,Object[] arguments){
		StringBuffer sb = new StringBuffer();
		sb.append(targetName).append(".").append(methodName);
		if(arguments !=null && arguments.length!=0){
			for (int i = 0; i < arguments.length; i++) {
				sb.append(".").append(arguments[i]);
			}
		}
		return sb.toString();
	}
}
