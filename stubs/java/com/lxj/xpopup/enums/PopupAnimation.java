package com.lxj.xpopup.enums;

/** Stand-in for XPopup's PopupAnimation (see com.lxj.xpopup.XPopup): the animations the app names. */
public enum PopupAnimation {
    NoAnimation
}
