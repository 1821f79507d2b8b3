// Stand-in for the LanSong SDK (com.lansosdk.videoeditor): only the members this app calls; runs the system ffmpeg.
package com.lansosdk.videoeditor;

public class VideoEditor {

    private onVideoEditorProgressListener mProgressListener;
    private onVideoEditorEncodeChangedListener mEncodeChangedListener;

    public void setOnProgessListener(onVideoEditorProgressListener listener) {
        mProgressListener = listener;
    }

    public void setOnEncodeChangedListener(onVideoEditorEncodeChangedListener listener) {
        mEncodeChangedListener = listener;
    }

    /** Runs ffmpeg with these arguments on the calling thread; 0 means success. */
    public int executeVideoEditor(String[] args) {
        int ret = FFmpegRunner.run(args);
        if (ret == 0 && mProgressListener != null) {
            mProgressListener.onProgress(this, 100);
        }
        return ret;
    }
}
