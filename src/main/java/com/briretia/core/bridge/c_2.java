package com.briretia.core.bridge;

import com.lxj.xpopup.core.a_2;

/**
 * Popup callbacks; every method receives the popup. d also gets scroll offset, progress and an
 * isToTop flag.
 */
public interface c_2 {
    void a(a_2 baseXpopup);

    boolean b(a_2 baseXpopup);

    void c(a_2 baseXpopup);

    void d(a_2 baseXpopup, int scrollY, float progress, boolean isToTop);

    void e(a_2 baseXpopup);

    void f(a_2 baseXpopup);

    void g(a_2 baseXpopup, int position);

    void h(a_2 baseXpopup);

    void i(a_2 baseXpopup);
}
