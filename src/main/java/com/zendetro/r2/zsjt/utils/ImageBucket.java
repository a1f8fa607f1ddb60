/*
 * Groups images by album; count is set separately and is not derived from imageList.
 */
package com.zendetro.r2.zsjt.utils;

import java.util.List;

public class ImageBucket {
	
	/**
	 * 相册图片个数
	 */
	public int count = 0;
	/**
	 * 相册名称
	 */
	public String bucketName;
	/**
	 * 相册内包含的ImageItem
	 */
	public List<ImageItem> imageList;
	
}
