package com.lxj.xpopup;

import android.content.Context;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served by the registries): the builder's members the app
 * calls. asCustom hands the builder's dismiss settings to the popup; show() puts it over the activity.
 */
public class XPopup {
    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;
        private PopupAnimation popupAnimation;
        private int shadowBgColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        /** The stand-in shows and hides popups without animation, whichever is named. */
        public Builder popupAnimation(PopupAnimation popupAnimation) {
            this.popupAnimation = popupAnimation;
            return this;
        }

        /** The colour of the layer behind the popup's content. */
        public Builder shadowBgColor(int color) {
            shadowBgColor = color;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.dismissOnBackPressed = dismissOnBackPressed;
            popupView.dismissOnTouchOutside = dismissOnTouchOutside;
            popupView.popupInfo.popupAnimation = popupAnimation;
            popupView.popupInfo.shadowBgColor = shadowBgColor;
            return popupView;
        }
    }
}
