package com.zendetro.r2.service;

import java.io.Serializable;

/**
 * 消息实体类
 * 
 * One news item of ObdNewsDomainList and of RemoteHessianService.getObdNewsById, which nothing
 * calls; no field of it is read anywhere, so it carries none.
 */
public class ObdNewsDomain implements Serializable
{
}
