// Stand-in for the platform's logger: each "{}" is filled with the next argument; written to standard error.
package kd.bos.logging;

public class Log {
    private final String name;

    Log(String name) {
        this.name = name;
    }

    public void info(String message, Object... args) {
        write("INFO", message, args);
    }

    public void warn(String message, Object... args) {
        write("WARN", message, args);
    }

    public void error(String message, Object... args) {
        write("ERROR", message, args);
    }

    private void write(String level, String message, Object... args) {
        StringBuilder text = new StringBuilder(level).append(' ').append(name).append(": ");
        int from = 0;
        for (Object arg : args) {
            int at = message.indexOf("{}", from);
            if (at < 0) {
                text.append(message, from, message.length()).append(' ').append(arg);
                from = message.length();
            } else {
                text.append(message, from, at).append(arg);
                from = at + 2;
            }
        }
        System.err.println(text.append(message.substring(Math.min(from, message.length()))));
    }
}
