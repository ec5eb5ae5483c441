/*
 * Runs one command line by writing it to the standard input of a new sh process, or su when isRoot
 * is set. It returns the exit status in a CommandResult whose output strings are empty. Any
 * exception during the run is printed and leaves the status at -1.
 */
package app.video.ffmpeg;

import com.blankj.utilcode.util.ShellUtils;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ShellExecutor {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static ShellUtils.CommandResult runCommand(String command, boolean isRoot) {
        int result = -1;
        DataOutputStream dos = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            dos = new DataOutputStream(process.getOutputStream());

            // A null command is skipped, so only the exit line is sent.
            for (String string : new String[]{command}) {
                if (string == null) {
                    continue;
                }
                // getBytes uses the platform default charset.
                dos.write(string.getBytes());
                dos.writeBytes(LINE_SEPARATOR);
                dos.flush();
            }
            // Without the exit line the shell would keep reading input. The result is the shell's
            // exit status once the command has finished.
            dos.writeBytes("exit" + LINE_SEPARATOR);
            dos.flush();
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // destroy also stops the process when an exception ended the wait early.
            if (process != null) {
                process.destroy();
            }
        }
        return new ShellUtils.CommandResult(result, "", "");
    }
}
