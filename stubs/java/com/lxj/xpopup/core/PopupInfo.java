package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

/** Stand-in for XPopup's PopupInfo (see com.lxj.xpopup.XPopup): a popup's settings from the builder. */
public class PopupInfo {
    public int maxWidth;
    public PopupAnimation popupAnimation;
    public int shadowBgColor;
}
