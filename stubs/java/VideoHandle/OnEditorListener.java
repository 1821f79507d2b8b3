// Stand-in for the EpMedia library (VideoHandle): only the members this app calls.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
