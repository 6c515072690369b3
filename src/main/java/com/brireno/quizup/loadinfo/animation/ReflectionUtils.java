/*
 * Assigns a named field on an object by reflection, searching its class and then its superclasses,
 * and opening access when the field or its declaring class isn't public.
 */
package com.brireno.quizup.loadinfo.animation;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class ReflectionUtils {

	@SuppressWarnings("rawtypes")
	private static Field findField(Class clazz, String name) {
		Field field = null;
		// Stops before Object; the nearest declaring class wins, so a subclass field hides a
		// same-named superclass one, and null means none declared it.
		while (clazz != Object.class) {
			try {
				field = clazz.getDeclaredField(name);
				break;
			} catch (NoSuchFieldException e) {
				clazz = clazz.getSuperclass();
				field = null;
			}
		}
		return field;
	}

	public static void setField(Object target, String name,
			Object value) {

		Field field = findField(target.getClass(), name);
		if (field == null) {
			throw new IllegalArgumentException("Could not find field ["
					+ name + "] on target [" + target + "]");
		}
		if (!Modifier.isPublic(field.getModifiers())
				|| !Modifier.isPublic(field.getDeclaringClass()
						.getModifiers())) {
			field.setAccessible(true);
		}
		try {
			field.set(target, value);
		} catch (IllegalAccessException ex) {
		}
	}
}
