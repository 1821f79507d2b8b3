// Stand-in for the MP3 recorder library (com.czt.mp3recorder): only the members this app calls; encodes through the system ffmpeg.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.lansosdk.videoeditor.FFmpegRunner;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Captures 16-bit mono PCM at 44.1 kHz from the microphone and writes it as MP3 at stop().
 * The MP3 is as long as the time between start() and stop(); missing input becomes silence.
 */
public class MP3Recorder {

    private static final int RATE = 44100;

    private final File mFile;
    private File mPcmFile;
    private OutputStream mOut;
    private Thread mThread;
    private volatile boolean mRecording;
    private long mWritten;
    private long mStartNanos;
    private long mStartUptime;

    public MP3Recorder(File file) {
        mFile = file;
    }

    public void start() throws IOException {
        if (mRecording) {
            return;
        }
        mPcmFile = new File(mFile.getPath() + ".pcm");
        mOut = new BufferedOutputStream(new FileOutputStream(mPcmFile));
        mWritten = 0;
        mStartNanos = System.nanoTime();
        mStartUptime = SystemClock.uptimeMillis();
        mRecording = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        }, "MP3Recorder");
        mThread.start();
    }

    public void stop() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        try {
            mThread.join();
            byte[] zeros = new byte[8192];
            for (long left = allowedBytes() - mWritten; left > 0; left -= zeros.length) {
                mOut.write(zeros, 0, (int) Math.min(left, zeros.length));
            }
            mOut.close();
            FFmpegRunner.run(Arrays.asList("-f", "s16le", "-ar", String.valueOf(RATE), "-ac", "1",
                    "-i", mPcmFile.getPath(), "-c:a", "libmp3lame", "-b:a", "64k", mFile.getPath()), null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mPcmFile.delete();
    }

    /** PCM bytes that fit the time recorded so far: wall clock, or the (test) uptime clock if that ran further. */
    private long allowedBytes() {
        long ms = Math.max((System.nanoTime() - mStartNanos) / 1000000L, SystemClock.uptimeMillis() - mStartUptime);
        return ms * RATE / 1000 * 2;
    }

    private void capture() {
        AudioRecord record = null;
        try {
            int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 8192));
            record.startRecording();
        } catch (Exception e) {
            // no microphone: the MP3 becomes silence
            if (record != null) {
                record.release();
            }
            record = null;
        }
        byte[] buf = new byte[4096];
        try {
            while (mRecording) {
                long room = allowedBytes() - mWritten;
                int n = record != null && room >= 2 ? record.read(buf, 0, (int) Math.min(buf.length, room & ~1L)) : 0;
                if (n > 0) {
                    mOut.write(buf, 0, n);
                    mWritten += n;
                } else {
                    Thread.sleep(10);
                }
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (record != null) {
                record.stop();
                record.release();
            }
        }
    }
}
