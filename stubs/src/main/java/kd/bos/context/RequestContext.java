// Stand-in for the platform's request context: the current user's id comes from the setting kd.userid.
package kd.bos.context;

public class RequestContext {
    public static RequestContext get() {
        return new RequestContext();
    }

    public long getCurrUserId() {
        return Long.getLong("kd.userid", 1L);
    }
}
