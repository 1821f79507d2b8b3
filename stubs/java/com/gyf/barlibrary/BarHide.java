// Stand-in for the ImmersionBar library (com.gyf.barlibrary): only the members this app calls.
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_NAVIGATION_BAR,
    FLAG_HIDE_BAR,
    FLAG_SHOW_BAR
}
