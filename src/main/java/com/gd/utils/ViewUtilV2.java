/*
 * Uses reflection to give an object its layout and to fill its fields. View fields are looked up
 * through a ViewFinder, and action fields are built with a Context constructor and passed to the
 * object's setAction method. initAll sets the layout before it fills the fields. Failures are
 * logged for each field instead of thrown, so one bad field does not stop the rest.
 */
package com.gd.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.gd.annotation.GContentView;
import com.gd.annotation.GDActionNotInit;
import com.gd.annotation.GView;
import com.gd.annotation.ViewFinder;
import com.gd.core.GBaseAction;
import com.gd.core.GDBaseActionV2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtilV2 {
	private ViewUtilV2(){
		
	}
	
	public static void initAll(Activity context) {
		ViewFinder viewFinder=new ViewFinder(context);
		initContentView(context, viewFinder);
		initView(context, viewFinder);
	}
	
	/**
	 * The layout is chosen in this order: with no annotation, a name built from the class name;
	 * with a nonzero value, that id directly; otherwise the annotation's name and type, resolved
	 * through getIdentifier. The target needs a public setContentView(int), found by getMethod; if
	 * it has none, the error is logged and no layout is set.
	 */
	public static void initContentView(Object context, ViewFinder finder) {
		Class<?> cls = context.getClass();
		GContentView contentView = cls.getAnnotation(GContentView.class);
		try {
			Method method = cls.getMethod("setContentView", int.class);
			String value = null;
			if (contentView == null) {
				// Default layout name derived from the class name
				value = OtherUtil.underscoreName(cls.getSimpleName()) + "_layout";
				method.invoke(context,
						finder.getContext().getResources().getIdentifier(value, "layout", finder.getContext().getPackageName()));
			} else if (contentView.value() != 0) {
				method.invoke(context, contentView.value());
			} else {
				value = contentView.name();
				method.invoke(context,
						finder.getContext().getResources().getIdentifier(value, contentView.type(), finder.getContext().getPackageName()));
			}
		} catch (Throwable e) {
			LogUtil.e(e.getMessage(), e);
		}
	}
	
	public static void initView(Object context, ViewFinder finder) {
		Class<?> cls = context.getClass();
		// getDeclaredFields returns only this class's own fields, not those inherited from
		// superclasses.
		Field[] fields = cls.getDeclaredFields();
		if (fields == null || fields.length <= 0) {
			return;
		}
		for (Field field : fields) {
			if (View.class.isAssignableFrom(field.getType())) {
				GView fieldView = field.getAnnotation(GView.class);
				try {
					View view = null;
					if (fieldView == null) {
						// Without GView, the field's own name is used as the id name.
						view = finder.findViewById(field.getName(), "id");
					} else {
						if (fieldView.value() != 0) {
							view = finder.findViewById(fieldView.value(), fieldView.parentId());
						} else {
							view = finder.findViewById(fieldView.name(), fieldView.type());
						}
					}
					// A null lookup leaves the field's current value untouched.
					if (view != null) {
						field.setAccessible(true);
						field.set(context, view);
					}
				} catch (Throwable e) {
					LogUtil.e(e.getMessage(), e);
				}
			} else if(GDBaseActionV2.class.isAssignableFrom(field.getType()) && field.getAnnotation(GDActionNotInit.class) == null) {
				try {
					Constructor<?> constructor = field.getType().getConstructor(Context.class);
					GDBaseActionV2 action;
					// The application Context is preferred; the fallback passes the target object
					// itself, which only fits the constructor if that object is a Context.
					if (finder.getContext() != null) {
						action = (GDBaseActionV2) constructor.newInstance(finder.getContext().getApplicationContext());
					} else {
						action = (GDBaseActionV2) constructor.newInstance(context);
					}
					field.setAccessible(true);
					field.set(context,action);
					Method setAction = null;
					try {
						// setAction is optional here: if it is missing, that is logged and the
						// field still holds the new action.
						setAction = cls.getMethod("setAction", GDBaseActionV2.class);
					} catch(Exception e) {
						LogUtil.e("no setAction method");
					}
					if(setAction != null) {
						setAction.invoke(context, action);
					}
				}catch (Exception e) {
					LogUtil.e(e.getMessage(), e);
				}
			}
		}
	}

	
	public static void initAction(Object context, Context applicationContext) {
		Field[] fields = context.getClass().getDeclaredFields();
		if (fields == null || fields.length <= 0) {
			return;
		}
		for (Field field : fields) {
			if(GBaseAction.class.isAssignableFrom(field.getType()) && field.getAnnotation(GDActionNotInit.class) == null) {
				try {
					Constructor<?> constructor = field.getType().getConstructor(Context.class);
					GBaseAction action;
					if (applicationContext != null) {
						action = (GBaseAction) constructor.newInstance(applicationContext);
					} else {
						action = (GBaseAction) constructor.newInstance(context);
					}
					field.setAccessible(true);
					field.set(context,action);
					// Unlike initView, a missing setAction(GBaseAction) lands in the outer catch,
					// after the field has already been set.
					Method setAction = context.getClass().getMethod("setAction", GBaseAction.class);
					setAction.invoke(context, action);
				}catch (Exception e) {
					LogUtil.e(e.getMessage(), e);
				}
			}
		}
	}
	
	
}
