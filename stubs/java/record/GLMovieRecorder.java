// Stand-in for the PhotoMovie library (record.GLMovieRecorder): only the members this app calls; encodes through the system ffmpeg.
package record;

import android.os.Handler;
import android.os.Looper;

import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.model.PhotoSource;
import com.hw.photomovie.render.GLSurfaceMovieRenderer;
import com.lansosdk.videoeditor.FFmpegRunner;

import java.util.ArrayList;
import java.util.List;

/** Writes the movie's photos as a silent H.264 slideshow, each photo for PhotoMovie.PHOTO_DURATION. */
public class GLMovieRecorder {

    public interface OnRecordListener {
        void onRecordFinish(boolean success);

        void onRecordProgress(int recordedDuration, int totalDuration);
    }

    private int mWidth, mHeight, mBitRate, mFps, mIFrameInterval;
    private String mOutputPath;
    private GLSurfaceMovieRenderer mRenderer;

    public void configOutput(int width, int height, int bitRate, int fps, int iFrameInterval, String outputPath) {
        mWidth = width / 2 * 2;
        mHeight = height / 2 * 2;
        mBitRate = bitRate;
        mFps = fps;
        mIFrameInterval = iFrameInterval;
        mOutputPath = outputPath;
    }

    public void setDataSource(GLSurfaceMovieRenderer renderer) {
        mRenderer = renderer;
    }

    /** Encodes on a worker thread: progress is reported there, the finish on the main looper. */
    public void startRecord(final OnRecordListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = record(listener);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRecordFinish(ok);
                    }
                });
            }
        }, "GLMovieRecorder").start();
    }

    private boolean record(final OnRecordListener listener) {
        // Only the photo source is taken from the renderer, which draws nothing here, so none of
        // the movie's transitions or effects reach the output. The library's recorder instead
        // encodes the frames the renderer draws through OpenGL and MediaCodec.
        PhotoSource source = mRenderer.getPhotoMovie().getPhotoSource();
        int n = source.size();
        if (n == 0) {
            return false;
        }
        final int total = n * PhotoMovie.PHOTO_DURATION;
        String seconds = String.valueOf(PhotoMovie.PHOTO_DURATION / 1000f);
        String fit = "scale=" + mWidth + ":" + mHeight + ":force_original_aspect_ratio=decrease,pad="
                + mWidth + ":" + mHeight + ":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=" + mFps + ",format=yuv420p";
        List<String> args = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < n; i++) {
            args.add("-loop");
            args.add("1");
            args.add("-t");
            args.add(seconds);
            args.add("-i");
            args.add(source.get(i).getUri());
            filter.append('[').append(i).append(":v]").append(fit).append("[v").append(i).append("];");
        }
        for (int i = 0; i < n; i++) {
            filter.append("[v").append(i).append(']');
        }
        filter.append("concat=n=").append(n).append(":v=1:a=0[out]");
        String[] tail = {"-filter_complex", filter.toString(), "-map", "[out]", "-c:v", "libx264",
                "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-b:v", String.valueOf(mBitRate),
                "-r", String.valueOf(mFps), "-g", String.valueOf(Math.max(1, mFps * mIFrameInterval)),
                "-progress", "pipe:1", mOutputPath};
        for (String s : tail) {
            args.add(s);
        }
        int code = FFmpegRunner.run(args, new FFmpegRunner.LineListener() {
            @Override
            public void onLine(String line) {
                if (line.startsWith("out_time_us=")) {
                    try {
                        long ms = Long.parseLong(line.substring(12)) / 1000;
                        listener.onRecordProgress((int) Math.min(ms, total), total);
                    } catch (NumberFormatException ignored) {
                        // "N/A" before the first frame
                    }
                }
            }
        });
        if (code == 0) {
            listener.onRecordProgress(total, total);
        }
        return code == 0;
    }
}
