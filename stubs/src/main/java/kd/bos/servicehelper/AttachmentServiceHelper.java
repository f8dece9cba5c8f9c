// Stand-in for the platform's attachment panels: the entries of each form's panel, per form and pk.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AttachmentServiceHelper {
    private static final Map<String, List<Map<String, Object>>> PANELS = new ConcurrentHashMap<>();

    private AttachmentServiceHelper() {
    }

    public static void upload(String formId, Object pkId, String attachKey, List<Map<String, Object>> attachments) {
        PANELS.computeIfAbsent(formId + "/" + pkId, key -> new ArrayList<>()).addAll(attachments);
    }

    public static void remove(String formId, Object pkId) {
        PANELS.remove(formId + "/" + pkId);
    }
}
