/*
 * Keeps one process-wide keyid in a mutable static field, null until assigned.
 */
package com.zendetro.r2.zsjt.utils;

public class CurrentCar {
	public static String keyid;

}
