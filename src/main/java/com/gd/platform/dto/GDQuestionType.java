/*
 * Holds one support question type, pairing the name shown to the user with the value sent.
 */
package com.gd.platform.dto;

/**
 * 客服问题类型：显示名称与提交给服务器的值。
 */
public class GDQuestionType {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
