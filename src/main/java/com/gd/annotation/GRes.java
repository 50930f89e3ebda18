/*
 * Runtime field annotation pairing a ResType with an int id; both are required, since neither has
 * a default.
 */
package com.gd.annotation;

import com.gd.utils.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 游戏资源获取注解
 * ResType type 详细的类型
 * int id
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GRes {

    ResType type();

    int id();

}
