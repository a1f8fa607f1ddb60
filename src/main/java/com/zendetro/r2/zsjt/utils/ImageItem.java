package com.zendetro.r2.zsjt.utils;

import java.io.Serializable;

/**
 * 图片路径封装类 
 *
 */
public class ImageItem implements Serializable{

	// 图片ID
	public String imageId;
	// 缩略图路径
	public String thumbnailPath;
	// 图片路径
	public String imagePath; 
	// 图片状态，是否选择
	public boolean isSelected = false;
}
