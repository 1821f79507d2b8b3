// Stand-in helper for the LanSong SDK (com.lansosdk.videoeditor): runs the system ffmpeg; shared by the media stand-ins.
package com.lansosdk.videoeditor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegRunner {

    public interface LineListener {
        void onLine(String line);
    }

    public static int run(String[] args) {
        return run(Arrays.asList(args), null);
    }

    /** Runs ffmpeg with args (a leading "ffmpeg" is dropped); output lines go to listener; returns the exit code. */
    public static int run(List<String> args, LineListener listener) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-hide_banner", "-loglevel", "error"));
        int from = !args.isEmpty() && "ffmpeg".equals(args.get(0)) ? 1 : 0;
        cmd.addAll(args.subList(from, args.size()));
        StringBuilder errors = new StringBuilder();
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            p.getOutputStream().close();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
            String line;
            while ((line = r.readLine()) != null) {
                if (listener != null && line.indexOf('=') > 0 && !line.contains(" ")) {
                    listener.onLine(line);
                } else {
                    errors.append(line).append('\n');
                }
            }
            int code = p.waitFor();
            if (code != 0) {
                System.err.println("ffmpeg " + cmd + " exited " + code + "\n" + errors);
            }
            return code;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
