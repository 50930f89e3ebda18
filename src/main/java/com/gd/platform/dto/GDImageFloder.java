/*
 * Holds one folder for the image picker; GDCsListImageDirPopuWindow shows its name and its count
 * followed by a localized unit word.
 */
package com.gd.platform.dto;

/**
 * 图片选择器里的一个文件夹：名称与其中的图片数量。
 */
public class GDImageFloder {

	private String folderName;
	private int imageCounts;

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public int getImageCounts() {
		return imageCounts;
	}

	public void setImageCounts(int imageCounts) {
		this.imageCounts = imageCounts;
	}
}
