package com.zendetro.r2.service;

import java.io.Serializable;

/**
 * 车款实体类
 * 
 * Returned by RemoteHessianService.getCarModelBySerialIdAndYear, which nothing calls; no field of
 * it is read anywhere, so it carries none.
 */
public class TCarModel implements Serializable
{
}
