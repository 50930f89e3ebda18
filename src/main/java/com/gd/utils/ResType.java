/*
 * Six resource kinds, the same six ResLoader looks up by name.
 */
package com.gd.utils;

/**
 * 资源类型，GRes 注解用它说明资源的种类
 */
public enum ResType {
	STRING, STRING_ARRAY, STYLE, LAYOUT, DRAWABLE, COLOR
}
