/*
 * Bridges beans and string-based indexing. getProperties flattens every readable property into a
 * name-to-list map for building documents, and setProperty converts string values back into a
 * property's own type.
 */
package com.torderio.gmap.search.engine.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.ConvertUtils;

public class PropertyUtils {

    /**
     * 属性名 -> 属性值列表(数组与集合逐个展开, 空值为空列表), 不含class.
     */
    public static Map getProperties(Object obj) {
        // Insertion order follows the order in which the introspector reports the properties.
        Map<String, List<Object>> properties = new LinkedHashMap<String, List<Object>>();
        try {
            BeanInfo info = Introspector.getBeanInfo(obj.getClass(), Object.class);
            for (PropertyDescriptor descriptor : info.getPropertyDescriptors()) {
                // Write-only properties have no getter and are skipped.
                if (descriptor.getReadMethod() == null) {
                    continue;
                }
                Object value = descriptor.getReadMethod().invoke(obj);
                List<Object> values = new ArrayList<Object>();
                // A null value matches no branch and leaves an empty list, so the name is still a
                // key.
                if (value instanceof Collection) {
                    values.addAll((Collection) value);
                } else if (value != null && value.getClass().isArray()) {
                    // Array.get boxes primitive elements, e.g. int[]{1, 2} gives Integer 1 and
                    // Integer 2.
                    for (int i = 0; i < Array.getLength(value); i++) {
                        values.add(Array.get(value, i));
                    }
                } else if (value != null) {
                    values.add(value);
                }
                properties.put(descriptor.getName(), values);
            }
        } catch (IntrospectionException e) {
            // Reflection failures, including an exception thrown by a getter, are rethrown
            // unchecked.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
        return properties;
    }

    /**
     * 把字符串值转换为属性的类型后设置: 数组与集合取全部值, 其余取第一个值(无值时不设置基本类型, 其他设为null).
     */
    public static void setProperty(Object bean, String name, String[] values)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // Read-only or unknown names are ignored without error.
        if (!org.apache.commons.beanutils.PropertyUtils.isWriteable(bean, name)) {
            return;
        }
        Class type = org.apache.commons.beanutils.PropertyUtils.getPropertyType(bean, name);
        Object value;
        if (type.isArray()) {
            // Every string is converted to the component type, e.g. {"1", "2"} for an int[]
            // property gives an int array holding 1 and 2.
            value = ConvertUtils.convert(values, type.getComponentType());
        } else if (Collection.class.isAssignableFrom(type)) {
            // Collection properties receive the raw strings without element conversion, in a
            // modifiable ArrayList rather than the fixed-size Arrays.asList view.
            value = new ArrayList<String>(Arrays.asList(values));
        } else if (values.length == 0) {
            if (type.isPrimitive()) {
                // A primitive can't take null, so it keeps its current value.
                return;
            }
            value = null;
        } else {
            // Later values are ignored, e.g. {"5", "7"} for an int property sets 5.
            value = ConvertUtils.convert(values[0], type);
        }
        org.apache.commons.beanutils.PropertyUtils.setProperty(bean, name, value);
    }
}
