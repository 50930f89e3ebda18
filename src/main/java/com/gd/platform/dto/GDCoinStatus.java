/*
 * Holds a status id and its status data as two strings, with plain getters and setters and no
 * checks.
 */
package com.gd.platform.dto;

/**
 * 库存状态记录：状态id 与状态数据。数据库里存的是 AES 编码的数据，GDCoinDb 读出时解码。
 */
public class GDCoinStatus {

	private String statusId;
	private String statusData;

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public String getStatusData() {
		return statusData;
	}

	public void setStatusData(String statusData) {
		this.statusData = statusData;
	}
}
