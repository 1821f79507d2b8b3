// Stand-in for the LanSong SDK (com.lansosdk.videoeditor): only the members this app calls.
package com.lansosdk.videoeditor;

public interface onVideoEditorProgressListener {
    void onProgress(VideoEditor v, int percent);
}
