// Stand-in for the platform's service dispatcher: loads kd.<cloud>.<app>.ServiceFactory, takes the
// named service and calls the method of that name and argument count, each argument converted with
// fastjson to the parameter's type where it is not of that type already. An app that is not
// deployed here has no factory: the call is logged and returns null.
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public final class DispatchServiceHelper {
    private static final Log LOG = LogFactory.getLog(DispatchServiceHelper.class);

    private DispatchServiceHelper() {
    }

    public static Object invokeBizService(String cloud, String app, String serviceName, String methodName, Object... args) {
        try {
            Class<?> factory;
            try {
                factory = Class.forName("kd." + cloud + "." + app + ".ServiceFactory");
            } catch (ClassNotFoundException e) {
                LOG.warn("app {}.{} is not deployed here: {}.{} is not called", cloud, app, serviceName, methodName);
                return null;
            }
            Object service = factory.getMethod("getService", String.class).invoke(null, serviceName);
            if (service == null) {
                throw new IllegalArgumentException("no service " + serviceName);
            }
            for (Method method : service.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                    Object[] converted = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        converted[i] = convert(args[i], method.getParameterTypes()[i], method.getGenericParameterTypes()[i]);
                    }
                    return method.invoke(service, converted);
                }
            }
            throw new IllegalArgumentException("no method " + serviceName + "." + methodName + " with " + args.length + " arguments");
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object convert(Object arg, Class<?> type, Type genericType) {
        if (arg == null || type.isInstance(arg) && !(genericType instanceof ParameterizedType)) {
            return arg;
        }
        return TypeUtils.cast(arg, genericType, ParserConfig.getGlobalInstance());
    }
}
