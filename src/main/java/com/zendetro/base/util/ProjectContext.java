package com.zendetro.base.util;

/**
 * The value is per thread, so it must be set on each request thread and freed afterwards when
 * threads are pooled.
 */
public class ProjectContext extends ThreadLocalContext{
    /** 领域代码key  */
    public static final String CONTEXT_SUBSYSTEMCODE = "subsystemCode";

    /**
     * 设置 领域代码 到 当前线程的上下文中
     * @param subsystemCode 领域代码
     */
    public static void setSubsystemCode(String subsystemCode) {
        setAttribute(CONTEXT_SUBSYSTEMCODE, subsystemCode);
    }

    /**
     * 获取 当前上下文 中的领域代码
     * @return  领域代码
     */
    public static String getSubsystemCode(){
        return (String)getAttribute(CONTEXT_SUBSYSTEMCODE);
    }

    /**
     * 释放当前线程 在ThreadLocal 中创建的 领域代码key
     */
    public static void freeContext() {
        removeAttribute(CONTEXT_SUBSYSTEMCODE);
    }
}
