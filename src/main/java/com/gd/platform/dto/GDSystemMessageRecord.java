/*
 * Holds a message id and its read flag as ints; both are 0 until set.
 */
package com.gd.platform.dto;

/**
 * 系统消息的已读记录：消息id 与已读状态（GDSystemMessageRecordDb.READ / NOTREAD）。
 */
public class GDSystemMessageRecord {

	private int id;
	private int isRead;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
}
