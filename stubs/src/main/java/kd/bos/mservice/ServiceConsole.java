// Stand-in for the host program: reads one call a line, "<ServiceName> <method> <JSON array of
// arguments>", sends it through the dispatcher to the tsc.tstpm app, waits for the work it handed
// to thread pools, and prints the result as JSON, or the error. It ends at end of input.
package kd.bos.mservice;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.alibaba.fastjson.JSON;

import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.threads.ThreadPools;

public final class ServiceConsole {
    private ServiceConsole() {
    }

    public static void main(String[] args) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] call = line.trim().split("\\s+", 3);
            if (call[0].isEmpty()) {
                continue;
            }
            try {
                Object[] arguments = call.length < 3 ? new Object[0] : JSON.parseArray(call[2]).toArray();
                Object result = DispatchServiceHelper.invokeBizService("tsc", "tstpm", call[0], call.length < 2 ? "" : call[1], arguments);
                ThreadPools.awaitIdle();
                System.out.println(JSON.toJSONString(result));
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }
}
