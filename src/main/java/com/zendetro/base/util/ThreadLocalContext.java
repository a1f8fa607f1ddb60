/*
 * Keeps a separate key/value map for each thread, created the first time that thread touches it.
 * Values set by one thread are seen only by later calls on that same thread. Entries persist until
 * removeAttribute removes them; the map itself is never discarded.
 */
package com.zendetro.base.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 维护一个线程范围内的对象
 * 属性值,用以在不使用session的情况 下实现类似session的效果,主要用于单线程
 * 
         */
public class ThreadLocalContext {
    private static ThreadLocal<Map> context = new ThreadLocal<>();

    /**
     * 获取当前线程的Map
     * @return
     */
    private static Map currentContext(){
        Map info = context.get();
        // Even a get or a remove on a new thread creates and stores an empty map.
        if(info==null){
            info = new HashMap();
            context.set(info);
        }
        return info;
    }

    /**
     * 设置当前Map中的属性
     * @param key
     * @param val
     */
    public static void setAttribute(Object key,Object val){
        currentContext().put(key,val);
    }

    /**
     * 获取当前线程上下文中的属性
     * @param key
     * @return
     */
    public static Object getAttribute(Object key){
        return currentContext().get(key);
    }

    /**
     * 移除当前线程上下文中的指定属性
     * @param key
     */
    public static void removeAttribute(Object key){
        currentContext().remove(key);
    }

}
