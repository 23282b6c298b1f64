/*
 * Writes a field by reflection, searching from the object's own class up through its superclasses.
 */
package com.fenlerio.sdkall.utils;

import java.lang.reflect.Field;

public class BeanUtils {

	/** Sets a field, also a private or inherited one, by reflection; a failure is only printed. */
	public static void setFieldValue(Object target, String fieldName, Object value) {
		// The most derived class that declares the name wins, so when a subclass shadows a field
		// the superclass field is left unchanged. A null target throws at getClass.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				field.set(target, value);
				return;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (Exception e) {
				// A type mismatch or any other failure stops the search instead of moving on to
				// superclasses.
				e.printStackTrace();
				return;
			}
		}
	}
}
