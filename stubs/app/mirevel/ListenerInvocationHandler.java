// Stand-in for the Turing device-info SDK internals the app carries inlined in package app.mirevel:
// hands the calls made on the SDK's listener proxy to the app's listener object, method by
// method (same name and parameter types); a call the listener has no method for returns the
// return type's default value.
package app.mirevel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ListenerInvocationHandler implements InvocationHandler {
    private final Object listener;

    public ListenerInvocationHandler(Object listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (listener != null) {
            try {
                Method target = listener.getClass().getMethod(method.getName(), method.getParameterTypes());
                return target.invoke(listener, args);
            } catch (NoSuchMethodException ignored) {
                // the listener does not take this call
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return false;
        if (type == char.class) return (char) 0;
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return null;
    }
}
