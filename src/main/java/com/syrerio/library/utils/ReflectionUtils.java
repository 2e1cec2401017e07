package com.syrerio.library.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

    /**
     *
     * Find a declared method (of any access level) in the class of the target or its superclasses
     *
     * @param target           target object
     * @param methodName       Method name
     * @param parameterTypes  Method parameter type
     * @return                 Return the Method object, or null if it is not found
     */
    public static Method getDeclaredMethod(Object target, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        // Stops before Object, so methods declared only on Object are never found; the first class
        // with a match, nearest the runtime type, wins.
        for(Class<?> clazz = target.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
                // not declared in this class, try the superclass
            }
        }
        return null;
    }

    /**
     *
     * Execute a method of an object
     *
     * @param target            target object
     * @param methodName        method name
     * @param parameterTypes    Method parameter type
     * @param parameterValues   method parameter value
     * @return                  Return method value
     */
    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes,
                               Object[] parameterValues) {
        Method method = getDeclaredMethod(target, methodName, parameterTypes);
        if (null != method) {
            method.setAccessible(true);
            try {
                return method.invoke(target, parameterValues);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * reflection
     * @param target           target object
     * @param fieldName        Field name
     * @return                 Returns the field object of the target
     */
    public static Field getDeclaredField(Object target, String fieldName) {
        Field field = null;
        // Subclass fields shadow superclass fields of the same name, because the search starts at
        // the runtime class.
        for (Class<?> clazz = target.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                field = clazz.getDeclaredField(fieldName);
                return field;
            } catch (Exception e) {
                // not declared in this class, try the superclass
            }
        }
        return null;
    }

    /**
     *
     * Set the value of privte field (Field) in an object (Object)
     * @param target       target object
     * @param fieldName    Field name
     * @param value        The value of the assignment
     */
    public static void setFieldValue(Object target, String fieldName, Object value) {
        Field field = getDeclaredField(target, fieldName);
        field.setAccessible(true);
        try {
            field.set(target, value);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * Get the value of the property of the object
     *
     * @param target     target object
     * @param fieldName  property name
     * @return           返回该属性的值
     */
    public static Object getFieldValue(Object target, String fieldName) {
        Object value = null;
        Field field = getDeclaredField(target, fieldName);
        field.setAccessible(true);
        try {
            value = field.get(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
