/*
 * Callback contract whose nine methods each receive the BasePopupView they concern; d also carries
 * a scroll offset, a float progress and a boolean, and g an int position.
 */
package com.briretia.core.bridge;

import com.lxj.xpopup.core.BasePopupView;

public interface c_2 {
    void a(BasePopupView baseXpopup);

    boolean b(BasePopupView baseXpopup);

    void c(BasePopupView baseXpopup);

    void d(BasePopupView baseXpopup, int scrollY, float progress, boolean isToTop);

    void e(BasePopupView baseXpopup);

    void f(BasePopupView baseXpopup);

    void g(BasePopupView baseXpopup, int position);

    void h(BasePopupView baseXpopup);

    void i(BasePopupView baseXpopup);
}
