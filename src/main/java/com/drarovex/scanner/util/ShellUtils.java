package com.drarovex.scanner.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ShellUtils {
    public static class CommandResult {
        public int result;
        public String errorMsg;

        public CommandResult(int result, String errorMsg) {
            this.result = result;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Runs the command in sh, or in su when asRoot. result is the exit code, or -1 when the shell
     * cannot be started; errorMsg is what the command wrote to its error stream.
     */
    public static CommandResult execCommand(String command, boolean asRoot) {
        try {
            Process process = Runtime.getRuntime().exec(asRoot ? "su" : "sh");
            try (OutputStream os = process.getOutputStream()) {
                os.write((command + "\nexit\n").getBytes());
            }
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            try (InputStream es = process.getErrorStream()) {
                es.transferTo(err);
            }
            return new CommandResult(process.waitFor(), err.toString().trim());
        } catch (Exception e) {
            return new CommandResult(-1, e.getMessage());
        }
    }
}
