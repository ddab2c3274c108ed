/*
 * Reflection helpers meant to be used together: collect an object's declared fields up its class
 * chain, find the public setter for each field, and call that setter with one argument.
 */
package com.evravex.ide.lite.ui;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 反射辅助：字段列表、setter 查找与调用
 */
public class ReflectionUtil {

	/**
	 * 对象自身类的字段在前，然后依次是父类的字段，直到 stop（不含）
	 */
	public static List<Field> getObjectFields(Object object, Class<?> stop) {
		List<Field> fields = new ArrayList<Field>();
		// getDeclaredFields includes private and static fields; a null stop walks up to and
		// including Object.
		for (Class<?> c = object.getClass(); c != null && c != stop; c = c.getSuperclass()) {
			fields.addAll(Arrays.asList(c.getDeclaredFields()));
		}
		return fields;
	}

	/**
	 * 公共的 set&lt;Field&gt;(字段类型) 方法，没有则返回 null
	 */
	public static Method getSetter(Class<?> clazz, Field field) {
		String name = field.getName();
		// A field named "width" looks for setWidth taking exactly the field's type; getMethod
		// finds only public methods, inherited ones included.
		String setterName = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
		try {
			return clazz.getMethod(setterName, field.getType());
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	public static Object executeMethod(Object target, Method method, Object arg)
			throws IllegalAccessException, InvocationTargetException {
		return method.invoke(target, arg);
	}
}
