// Stand-in for the lzy ImagePicker library (com.lzy.imagepicker): only the members this app calls.
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
