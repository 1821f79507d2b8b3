// Stand-in for the PhotoMovie library (com.hw.photomovie): only the members this app calls; no GL rendering.
package com.hw.photomovie;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hw.photomovie.render.GLSurfaceMovieRenderer;
import com.hw.photomovie.timer.IMovieTimer;

/** Plays the movie as a plain slideshow on the main looper: one photo per PhotoMovie.PHOTO_DURATION. */
public class PhotoMoviePlayer {

    public interface OnPreparedListener {
        void onPreparing(PhotoMoviePlayer moviePlayer, float progress);

        void onPrepared(PhotoMoviePlayer moviePlayer, int prepared, int total);

        void onError(PhotoMoviePlayer moviePlayer);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GLSurfaceMovieRenderer mRenderer;
    private IMovieTimer.MovieListener mMovieListener;
    private OnPreparedListener mOnPreparedListener;
    private PhotoMovie mPhotoMovie;
    private boolean mLoop;
    private boolean mPrepared;
    private boolean mPlaying;
    private int mIndex;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            int next = mIndex + 1;
            if (next >= mPhotoMovie.getPhotoSource().size()) {
                if (!mLoop) {
                    mPlaying = false;
                    if (mMovieListener != null) {
                        mMovieListener.onMovieEnd();
                    }
                    return;
                }
                next = 0;
            }
            show(next);
            mHandler.postDelayed(this, PhotoMovie.PHOTO_DURATION);
        }
    };

    public PhotoMoviePlayer(Context context) {
    }

    public void setMovieRenderer(GLSurfaceMovieRenderer renderer) {
        mRenderer = renderer;
    }

    public void setMovieListener(IMovieTimer.MovieListener listener) {
        mMovieListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public void setDataSource(PhotoMovie photoMovie) {
        mPhotoMovie = photoMovie;
        mPrepared = false;
    }

    /** Asynchronous: the listener hears about it from the main looper. */
    public void prepare() {
        // No photos are loaded here: after one main-looper post the listener gets a single
        // onPreparing at 1 and onPrepared with all photos counted, where the library reports
        // progress as photos load.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPhotoMovie == null || mPhotoMovie.getPhotoSource().size() == 0) {
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onError(PhotoMoviePlayer.this);
                    }
                    return;
                }
                int total = mPhotoMovie.getPhotoSource().size();
                mPrepared = true;
                show(0);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPreparing(PhotoMoviePlayer.this, 1f);
                    mOnPreparedListener.onPrepared(PhotoMoviePlayer.this, total, total);
                }
            }
        });
    }

    public void start() {
        if (!mPrepared || mPlaying) {
            return;
        }
        mPlaying = true;
        mHandler.postDelayed(mTick, PhotoMovie.PHOTO_DURATION);
        if (mMovieListener != null) {
            mMovieListener.onMovieStarted();
        }
    }

    public void pause() {
        if (!mPlaying) {
            return;
        }
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
        if (mMovieListener != null) {
            mMovieListener.onMoviedPaused();
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void seekTo(int ms) {
        if (!mPrepared) {
            return;
        }
        // Seeking lands only on whole photos, e.g. 7500 ms with 3000 ms per photo shows photo 2,
        // clamped to the last photo, whereas the library renders the movie at the exact time.
        show(Math.min(ms / PhotoMovie.PHOTO_DURATION, mPhotoMovie.getPhotoSource().size() - 1));
        if (mPlaying) {
            mHandler.removeCallbacks(mTick);
            mHandler.postDelayed(mTick, PhotoMovie.PHOTO_DURATION);
        }
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mPlaying = false;
        mPrepared = false;
    }

    private void show(int index) {
        mIndex = index;
        if (mRenderer != null) {
            mRenderer.drawPhoto(mPhotoMovie.getPhotoSource().get(index).getUri());
        }
        if (mMovieListener != null) {
            mMovieListener.onMovieUpdate(index * PhotoMovie.PHOTO_DURATION);
        }
    }
}
