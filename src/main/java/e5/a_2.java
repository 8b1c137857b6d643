/*
 * Interface that extends four others and declares its own callbacks by parameter shape: strings
 * with timestamps and durations, e_2 counter objects, l0_2 formats paired with g_2 values,
 * exceptions, an output object with a time, and counts with times. One method takes a c1_2 player
 * and a Looper, one takes a b_2, a0 takes a list and a media period id, and release takes nothing.
 */
package e5;

import O5.d_2;

import android.os.Looper;

import com.google.android.exoplayer2.drm.q_2;
import com.google.android.exoplayer2.l0_2;
import com.google.android.exoplayer2.source.o_2;
import com.google.android.exoplayer2.source.p_2;

import f5.e_2;
import f5.g_2;

import java.util.List;

public interface a_2 extends com.google.android.exoplayer2.c1_2.d_2, p_2,
        d_2.a_2, q_2 {
    void G();

    void I(com.google.android.exoplayer2.c1_2 player, Looper looper);

    void a0(List list, o_2.b_2 mediaPeriodId);

    void b(Exception error);

    void c(String name);

    void c0(b_2 listener);

    void d(String name, long timestamp, long duration);

    void e(String name);

    void f(String name, long timestamp, long duration);

    void h(e_2 counters);

    void k(long time);

    void l(e_2 counters);

    void n(Exception error);

    void p(l0_2 format, g_2 evaluation);

    void q(l0_2 format, g_2 evaluation);

    void r(e_2 counters);

    void release();

    void s(int count, long time);

    void t(Object output, long time);

    void u(e_2 counters);

    void v(Exception error);

    void w(int size, long duration, long elapsed);

    void x(long time, int count);
}
