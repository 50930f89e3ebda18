package com.gd.platform.dto;

/**
 * 游戏系统消息数据。调试页面只把它用作列表的元素类型，没有读写任何字段。
 */
public class GDGameSystemMessageData {
}
