/*
 * Reads and writes fields by name through reflection, searching the class hierarchy so private and
 * inherited fields are found, and copies declared fields between two objects.
 */
package cn.renrira.msearch.plugin.wrapper;

import java.lang.reflect.Field;

public final class ReflectUtil {

    /**
     * Returns null for a null object, a missing field or an access failure, which callers can't
     * tell apart from a field holding null.
     */
    public static Object getFieldValue(Object object, String fieldName) {
        Object result = null;
        if (object == null) {
            return result;
        }
        Field field = findField(object.getClass(), fieldName);
        if (field != null) {
            field.setAccessible(true);
            try {
                result = field.get(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns true only when the assignment succeeded; a value of the wrong type throws inside
     * field.set and yields false.
     */
    public static boolean setFieldValue(Object object, String fieldName, Object value) {
        boolean result = false;
        if (object == null) {
            return result;
        }
        Field field = findField(object.getClass(), fieldName);
        if (field != null) {
            field.setAccessible(true);
            try {
                field.set(object, value);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Checks each class from cls upward for a declared field of any visibility and returns the
     * first match, or null once Object is reached.
     */
    public static Field findField(Class<?> cls, String findName) {
        Field fi;
        do {
            if (cls.equals(Object.class)) {
                fi = null;
                break;
            }
            try {
                fi = cls.getDeclaredField(findName);
                break;
            } catch (Exception e) {
                cls = cls.getSuperclass();
            } finally {
                cls.getSuperclass();
            }
        } while (true);
        return fi;
    }

    /**
     * The first field that can't be set ends the whole copy, leaving earlier fields copied and
     * later ones untouched.
     */
    public static void copyFields(Object from, Object to, Class<?> cls) {
        try {
            do {
                Field[] fields = cls.getDeclaredFields();
                for (Field f : fields) {
                    f.setAccessible(true);
                    f.set(to, f.get(from));
                }
                cls = cls.getSuperclass();
            } while (!cls.equals(Object.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
