/*
 * Copies values from one object to another by pairing each getter declared on the source class
 * with the same-named setter declared on the target class. Only methods declared directly on each
 * class take part, not inherited ones. Null values and empty collections are not copied, so the
 * target keeps what it had. Reflection failures and exceptions from the accessors are thrown to
 * the caller.
 */
package com.lormezo.college.utils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/*拷贝属性*/
public class CopyPropertiesUtil {
    public static void copyProperties(Object src, Object target)
			throws Exception {
		copyPropertiesExclude(src, target, null);
	}
	public static void copyPropertiesExclude(Object src, Object target,
			String[] ignoreProperties) throws Exception {

		List<String> ignoreList = null;
		if (ignoreProperties != null && ignoreProperties.length > 0) {
			ignoreList = Arrays.asList(ignoreProperties);
		}
		Method srcMethods[] = src.getClass().getDeclaredMethods();
		Method targetMethods[] = target.getClass().getDeclaredMethods();
		for (int i = 0; i < srcMethods.length; ++i) {
			Method srcMethod = srcMethods[i];
			String srcMethodName = srcMethod.getName();
			if (srcMethodName.contains("get")) {
				// Any getter whose name contains "getId" is skipped, so this method never copies
				// identifiers.
				if (srcMethodName.contains("getId"))
					continue;
				if (ignoreList != null) {
					String temp = srcMethodName.substring(3);
					// Ignore entries are matched against the fully lowercased rest of the getter
					// name, so "getUserName" is skipped only by "username".
					if (ignoreList.contains(temp.toLowerCase()))
						continue;
				}
				Method tarMtd = findMethodByName(targetMethods,
						"set" + srcMethodName.substring(3));
				if (tarMtd != null) {
					Object value = srcMethod.invoke(src, new Object[0]);
					if (value != null) {
						if ((value instanceof Collection)) {
							Collection temp = (Collection) value;
							if (temp.size() <= 0)
								continue;
						}
						tarMtd.invoke(target, new Object[] { value });
					}
				}
			}
		}
	}

	public static void copyPropertiesInclude(Object src, Object target,
			String[] includeProperties) throws Exception {

		if (includeProperties != null && includeProperties.length > 0) {
			List<String> includeList = Arrays.asList(includeProperties);

			Method[] srcMethods = src.getClass().getDeclaredMethods();
			Method[] targetMethods = target.getClass().getDeclaredMethods();
			for (int i = 0; i < srcMethods.length; ++i) {
				Method srcMethod = srcMethods[i];
				String srcMethodName = srcMethod.getName();
				if (srcMethodName.contains("get")) {
					String fieldName = srcMethodName.substring(3);
					// Here only the first letter is lowercased, so "getUserName" is selected by
					// "userName". With null or empty includes nothing is copied.
					fieldName = fieldName.substring(0, 1).toLowerCase()
							+ fieldName.substring(1);
					if (includeList.contains(fieldName)) {
						Method tarMtd = findMethodByName(targetMethods, "set"
								+ srcMethodName.substring(3));
						if (tarMtd != null) {
							Object value = srcMethod.invoke(src, new Object[0]);
							if (value != null) {
								if ((value instanceof Collection)) {
									Collection temp = (Collection) value;
									if (temp.size() <= 0)
										continue;
								}
								tarMtd.invoke(target, new Object[] { value });
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Matches by name alone and returns the first hit, so the parameter types of overloaded
	 * setters are not checked.
	 */
	public static Method findMethodByName(Method[] methods, String name) {
		for (int i = 0; i < methods.length; ++i) {
			if (methods[i].getName().equals(name))
				return methods[i];
		}
		return null;
	}
}
