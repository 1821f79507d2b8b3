// Stand-in for the EpMedia library (Jni): only the members this app calls; runs the system ffmpeg.
package Jni;

import com.lansosdk.videoeditor.FFmpegRunner;

import VideoHandle.OnEditorListener;

public class FFmpegCmd {

    /** Runs the command (argv[0] "ffmpeg") on the calling thread and reports the outcome on it. */
    public static void exec(String[] cmds, long duration, OnEditorListener listener) {
        if (FFmpegRunner.run(cmds) == 0) {
            listener.onProgress(1f);
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
