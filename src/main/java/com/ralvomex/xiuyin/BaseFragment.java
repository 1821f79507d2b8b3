/*
 * Fragments built on this base supply a layout id and an init hook, and onCreateView always
 * inflates, binds views with ButterKnife, then runs init, in that order. mContext is saved in
 * onAttach and later serves toActivity, receiver registration and unregistration. Setting a
 * network listener registers at most one connectivity receiver, which calls the listener only when
 * the network returns after a broadcast reported it lost. onDestroy unregisters that receiver if
 * one was registered.
 */
package com.ralvomex.xiuyin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of every fragment: inflates getContentLayOut(), binds the views, then calls init().
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context mContext;
    private OnNetWorkChangeListener onNetWorkChangeListener;
    private BroadcastReceiver netWorkReceiver;
    /**
     * Starts false, so a first broadcast that already reports a connection fires nothing; only a
     * broadcast without a connection sets it true.
     */
    private boolean netWorkLost;

    protected abstract int getContentLayOut();

    protected abstract void init();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment itself adds the returned view to the
        // container.
        View view = inflater.inflate(getContentLayOut(), container, false);
        ButterKnife.bind(this, view);
        // init runs after bind, so subclasses can use their bound fields there; it runs again each
        // time the view is recreated.
        init();
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    public void toActivity(Class c, Bundle b) {
        Intent intent = new Intent(mContext, c);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    /**
     * The listener fires each time the network comes back after it was lost.
     */
    public void setOnNetWorkChangeListener(OnNetWorkChangeListener listener) {
        onNetWorkChangeListener = listener;
        // A second call only swaps the listener, which the receiver reads at broadcast time.
        // Before onAttach mContext is null, so nothing is registered and the stored listener
        // cannot fire until this is called again.
        if (netWorkReceiver != null || mContext == null) {
            return;
        }
        netWorkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                boolean connected = info != null && info.isConnected();
                // Trace: a broadcast with no connection sets netWorkLost true; the next connected
                // broadcast fires the listener and resets the flag, so a repeated connected
                // broadcast fires nothing.
                if (connected && netWorkLost && onNetWorkChangeListener != null) {
                    onNetWorkChangeListener.onNetWorkChange();
                }
                netWorkLost = !connected;
            }
        };
        mContext.registerReceiver(netWorkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        if (netWorkReceiver != null) {
            // Unregisters on the same context it was registered with; the null reset keeps a
            // second onDestroy from unregistering twice.
            mContext.unregisterReceiver(netWorkReceiver);
            netWorkReceiver = null;
        }
        super.onDestroy();
    }

    public interface OnNetWorkChangeListener {
        void onNetWorkChange();
    }
}
