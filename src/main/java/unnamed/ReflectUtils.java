/*
 * setAccessible turns off Java access checks first; exceptions thrown by the called method come
 * out wrapped in InvocationTargetException.
 */
package unnamed;

import java.lang.reflect.Method;

/** Calls a method found by reflection, private ones too. */
public final class ReflectUtils {
    public static Object invoke(Method method, Object target, Object... args) throws Exception {
        method.setAccessible(true);
        return method.invoke(target, args);
    }
}
