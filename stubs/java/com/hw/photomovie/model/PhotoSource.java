// Stand-in for the PhotoMovie library (com.hw.photomovie): only the members this app calls; no GL rendering.
package com.hw.photomovie.model;

import java.util.ArrayList;
import java.util.List;

public class PhotoSource {

    private final List<PhotoData> mList;

    public PhotoSource(List<PhotoData> list) {
        mList = new ArrayList<>(list);
    }

    public int size() {
        return mList.size();
    }

    public PhotoData get(int index) {
        return mList.get(index);
    }
}
