package com.talbelix.disaster.mobile.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Bean 工具类: fills beans from the Maps that Jackson reads from the server's JSON, and copies
 * beans.
 */
public final class BeanUtil {

    /**
     * Names the element class of a List field, which generics erase.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ClassType {
        Class<?> clazz();
    }

    private BeanUtil() {
    }

    /**
     * Builds a bean of the class from the map: each key names a field; keys with no field are
     * ignored. Nested maps become beans, lists of maps become lists of the element class given
     * by @ClassType, and numbers, strings and booleans are converted to the field's type. A null
     * map gives null.
     */
    public static <T> T mapToBean(Class<T> clazz, Map<?, ?> map) throws Exception {
        if (map == null) {
            return null;
        }
        T bean = newInstance(clazz);
        for (Field field : fields(clazz)) {
            Object value = map.get(field.getName());
            if (value == null) {
                continue;
            }
            field.set(bean, convert(field, value));
        }
        return bean;
    }

    /**
     * Copies the fields of the source into a new bean of the class (a shallow copy: nested beans
     * and lists are shared).
     */
    public static <T> T beanTobean(Object source, Class<T> clazz)
            throws IllegalAccessException, InstantiationException, ParseException {
        T bean = newInstance(clazz);
        for (Field field : fields(clazz)) {
            if (field.getDeclaringClass().isInstance(source)) {
                field.set(bean, field.get(source));
            }
        }
        return bean;
    }

    private static Object convert(Field field, Object value) throws Exception {
        Class<?> type = field.getType();
        if (List.class.isAssignableFrom(type) && value instanceof List) {
            ClassType classType = field.getAnnotation(ClassType.class);
            List<Object> list = new ArrayList<Object>();
            for (Object item : (List<?>) value) {
                list.add(classType == null ? item : convertValue(classType.clazz(), item));
            }
            return list;
        }
        return convertValue(type, value);
    }

    private static Object convertValue(Class<?> type, Object value) throws Exception {
        if (value == null) {
            return null;
        }
        if (type == BigDecimal.class) {
            return new BigDecimal(value.toString());
        }
        if (type == int.class || type == Integer.class) {
            return new BigDecimal(value.toString()).intValue();
        }
        if (type == long.class || type == Long.class) {
            return new BigDecimal(value.toString()).longValue();
        }
        if (type == double.class || type == Double.class) {
            return Double.valueOf(value.toString());
        }
        if (type == float.class || type == Float.class) {
            return Float.valueOf(value.toString());
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(value.toString());
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == Date.class) {
            if (value instanceof Number) {
                return new Date(((Number) value).longValue());
            }
            return ToolsUtil.dateStrToDate(value.toString(), ToolsUtil.DateType.FORMATE_04);
        }
        if (type.isInstance(value)) {
            return value;
        }
        if (value instanceof Map) {
            return mapToBean(type, (Map<?, ?>) value);
        }
        return value;
    }

    /**
     * The instance fields of the class and its superclasses, made accessible.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static <T> T newInstance(Class<T> clazz) throws IllegalAccessException, InstantiationException {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new InstantiationException(clazz.getName() + " has no constructor without arguments");
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new InstantiationException(e.getCause().toString());
        }
    }

}
