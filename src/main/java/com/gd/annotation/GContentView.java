/*
 * Runtime type annotation carrying a type string (default layout), an int value, a viewType and an
 * optional name.
 */
package com.gd.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface GContentView {

	String type() default "layout";

	int value() default 0;

	int viewType() default 0;

	String name() default "";
}
