package com.lxj.xpopup;

import android.content.Context;
import com.lxj.xpopup.core.BasePopupView;

/**
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served by the registries): the builder's members the app
 * calls. asCustom hands the builder's dismiss settings to the popup; show() puts it over the activity.
 */
public class XPopup {
    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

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

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.dismissOnBackPressed = dismissOnBackPressed;
            popupView.dismissOnTouchOutside = dismissOnTouchOutside;
            return popupView;
        }
    }
}
