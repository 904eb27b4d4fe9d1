/*
 * Sets a named field on an object by reflection, including private fields and fields inherited
 * from superclasses. setFieldValue finds the field with getDeclaredField, opens access with
 * makeAccessible, then writes the value.
 */
package com.lormezo.college.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/*设置反射属性值*/
public class BeanUtils {
    private BeanUtils() {

    }
    /**
     *
     * @param target
     *			目标对象
     * @param fieldName
     *			要赋值的属性名称
     * @param value
     *			属性的包装类的值
     */
    public static void setFieldValue(Object target, String fieldName, Object value) {
        Field field = getDeclaredField(target, fieldName);

        if (field == null)
            throw new IllegalArgumentException("Could not find field [" + fieldName + "] on target [" + target + "]");

        makeAccessible(field);

        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
        }
    }
    protected static Field getDeclaredField(Object target, String fname) {
        return getDeclaredField(target.getClass(), fname);
    }
    protected static Field getDeclaredField(Class targetClass, String fname) {
        Class searchType = targetClass;
        // The search starts at the runtime class and stops before Object, so a subclass field
        // hides a superclass field of the same name: if both B and its parent A declare "name",
        // B's field is returned.
        while (Object.class != searchType) {
            try {
                return searchType.getDeclaredField(fname);
            }
            catch (NoSuchFieldException e) {
                searchType = searchType.getSuperclass();
            }
        }
        return null;
    }
    protected static void makeAccessible(Field field) {
        // Access is forced only when the field or its declaring class is not public, so a public
        // field in a public class is written as is.
        if (!Modifier.isPublic(field.getModifiers()) ||
                !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
    }
}
