/*
 * Runtime-visible field marker. ViewFinder offers matching lookups: by resource name and type, or
 * by numeric id searched inside parentId when that is positive.
 */
package com.gd.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 框架注入View注释：value 为数字 id（优先），否则按 name 和 type 查找资源
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface GView {

	int value() default 0;

	int parentId() default 0;

	String name() default "";

	String type() default "id";
}
