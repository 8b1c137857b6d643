/*
 * Callback contract in which almost every method receives an a_2 snapshot of times and positions
 * followed by event-specific data. a_2 is a value type with field-wise equals and hashCode. b_3
 * keeps, for each event id listed by an n_2, the a_2 taken from a SparseArray. Most callbacks are
 * empty defaults, so an implementation overrides only what it needs, but the eight without bodies
 * must be written. g alone receives a player and a b_3 instead of one a_2.
 */
package e5;

import D5.f_2;

import P5.n_2;

import Q5.x_2;

import android.util.SparseArray;

import com.google.android.exoplayer2.B1_2;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.l0_2;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.p_2;
import com.google.android.exoplayer2.source.o_2;
import com.google.android.exoplayer2.w1_2;
import com.google.common.base.m_2;

import f5.e_2;
import f5.g_2;

import java.io.IOException;
import java.util.List;

import z5.h_2;
import z5.i_2;

public interface b_2 {
    final class a_2 {

        /**
         * All ten fields are public and final, so a snapshot cannot be reassigned after
         * construction.
         */
        public final long a;


        public final w1_2 b;


        public final int c;

       public final o_2.b_2 d;


        public final long e;


        public final w1_2 f;


        public final int g;

        public final o_2.b_2 h;


        public final long i;


        public final long j;


        /**
         * Fields a through j take the ten arguments in order, so a gets realtimeMs and j gets
         * totalBufferedDurationMs; no argument is checked for null.
         */
        public a_2(
                long realtimeMs,
                w1_2 windowTimeline,
                int mediaPeriodWindowIndex,
                o_2.b_2 mediaPeriodId,
                long eventPlaybackPositionMs,
                w1_2 currentTimeline,
                int currentWindowIndex,
                o_2.b_2 currentMediaPeriodId,
                long currentPlaybackPositionMs,
                long totalBufferedDurationMs) {
            this.a = realtimeMs;
            this.b = windowTimeline;
            this.c = mediaPeriodWindowIndex;
            this.d = mediaPeriodId;
            this.e = eventPlaybackPositionMs;
            this.f = currentTimeline;
            this.g = currentWindowIndex;
            this.h = currentMediaPeriodId;
            this.i = currentPlaybackPositionMs;
            this.j = totalBufferedDurationMs;
        }

        @Override
        public boolean equals(
                Object other) {
            if (this == other) {
                return true;
            }
            // a_2 is final, so the exact-class test only accepts other a_2 instances.
            if (other == null || a_2.class != other.getClass()) {
                return false;
            }
            a_2 eventTime = (a_2) other;
            // The six primitive fields are compared with == first, then the four object fields
            // through m_2.a, so two distinct snapshots with the same values are equal.
            return a == eventTime.a
                    && c == eventTime.c
                    && e == eventTime.e
                    && g == eventTime.g
                    && i == eventTime.i
                    && j == eventTime.j
                    && m_2.a(b, eventTime.b)
                    && m_2.a(d, eventTime.d)
                    && m_2.a(f, eventTime.f)
                    && m_2.a(h, eventTime.h);
        }

        @Override
        public int hashCode() {
            // Combines the same ten fields that equals compares, so equal snapshots always produce
            // the same hash.
            return m_2.b(
                    a,
                    b,
                    c,
                    d,
                    e,
                    f,
                    g,
                    h,
                    i,
                    j);
        }
    }


    final class b_3 {

        private final n_2 a;
        private final SparseArray<a_2> b;


        /**
         * Builds a private SparseArray that holds only the ids listed in times, each mapped to the
         * a_2 looked up in eventTimes and passed through P5.a_2.e.
         */
        public b_3(n_2 times, SparseArray<a_2> eventTimes) {
            // Capacity is set to times.c(), the same bound the loop runs to.
            SparseArray<a_2> indexes = new SparseArray<>(times.c());
            for (int i = 0; i < times.c(); i++) {
                int eventTimeId = times.b(i);
                a_2 eventTime = eventTimes.get(eventTimeId);
                a_2 checked = (a_2) P5.a_2.e(eventTime);
                // SparseArray.append is fast when the new key is larger than all stored keys and
                // otherwise falls back to a keyed insert, so ids in any order are stored
                // correctly.
                indexes.append(eventTimeId, checked);
            }
            // times is kept as given, and a, b and d delegate straight to it.
            this.a = times;
            this.b = indexes;
        }


        public boolean a(int index) {
            return a.a(index);
        }


        public int b(int index) {
            return a.b(index);
        }


        /**
         * Reads from the filtered copy, so an id absent from times at construction yields null,
         * which is then passed to P5.a_2.e.
         */
        public a_2 c(int eventTimeId) {
            a_2 eventTime = (a_2) P5.a_2.e(b.get(eventTimeId));
            return eventTime;
        }


        public int d() {
            return a.c();
        }
    }

    /**
     * Default callbacks such as this one have empty bodies, so an implementation that does not
     * override them ignores the event.
     */
    default void A(a_2 eventTime, Exception error) {
    }

    default void B(a_2 eventTime, int value) {
    }

    default void C(a_2 eventTime, Exception error) {
    }

    default void D(a_2 eventTime) {
    }

    default void E(a_2 eventTime, com.google.android.exoplayer2.b1_2 metadata) {
    }

    default void F(a_2 eventTime, PlaybackException error) {
    }

    default void G(a_2 eventTime, int value) {
    }

    default void H(a_2 eventTime, String name, long time) {
    }

    default void I(a_2 eventTime, boolean flag) {
    }

    default void J(a_2 eventTime, com.google.android.exoplayer2.c1_2.b_2 commands) {
    }

    default void K(a_2 eventTime, String name) {
    }

    default void L(a_2 eventTime, String name, long timestamp, long duration) {
    }

    /**
     * One of the eight callbacks without a default body; every implementation must supply it.
     */
    void M(a_2 eventTime, i_2 mediaLoadData);

    default void N(a_2 eventTime, Exception error) {
    }

    default void O(a_2 eventTime, int value) {
    }

    default void P(a_2 eventTime) {
    }

    /**
     * Abstract, like M, so every implementation must handle this callback with its two c1_2.e_2
     * arguments and an int reason.
     */
    void Q(a_2 eventTime, com.google.android.exoplayer2.c1_2.e_2 oldPosition, com.google.android.exoplayer2.c1_2.e_2 newPosition, int reason);

    default void R(a_2 eventTime, String name) {
    }

    default void S(a_2 eventTime) {
    }

    default void T(a_2 eventTime, p_2 parameters) {
    }

    default void U(a_2 eventTime, com.google.android.exoplayer2.C0_2 attributes) {
    }

    default void V(a_2 eventTime) {
    }

    /**
     * Abstract; receives the load info, the media load data, the IOException and a wasCanceled
     * flag together.
     */
    void W(a_2 eventTime, h_2 loadEventInfo, i_2 mediaLoadData, IOException error, boolean wasCanceled);

    default void X(a_2 eventTime, l0_2 format) {
    }

    default void Y(a_2 eventTime, long time, int count) {
    }

    default void a0(a_2 eventTime) {
    }

    default void b(a_2 eventTime, int value) {
    }

    default void b0(a_2 eventTime, String name, long timestamp, long duration) {
    }

    default void c(a_2 eventTime, int width, int height, int rotation, float ratio) {
    }

    default void c0(a_2 eventTime, h_2 loadEventInfo, i_2 mediaLoadData) {
    }

    default void d(a_2 eventTime, boolean flag) {
    }

    default void d0(a_2 eventTime, e_2 counters) {
    }

    default void e0(a_2 eventTime, int value, boolean flag) {
    }

    default void f(a_2 eventTime, com.google.android.exoplayer2.s0_2 mediaItem, int reason) {
    }

    default void f0(a_2 eventTime) {
    }

    /**
     * Unlike the other callbacks, g receives the player itself and a b_3 that gathers the a_2 of
     * several event ids.
     */
    void g(com.google.android.exoplayer2.c1_2 player, b_3 eventTimes);

    default void g0(a_2 eventTime, Exception error) {
    }

    default void h(a_2 eventTime, h_2 loadEventInfo, i_2 mediaLoadData) {
    }

    default void h0(a_2 eventTime, h_2 loadEventInfo, i_2 mediaLoadData) {
    }

    default void i(a_2 eventTime, B1_2 tracks) {
    }

    default void i0(a_2 eventTime, i_2 mediaLoadData) {
    }

    default void j(a_2 eventTime, int width, int height) {
    }

    default void k(a_2 eventTime, l0_2 format, g_2 evaluation) {
    }

    /**
     * Abstract; takes a PlaybackException, while F, which has the same parameters, defaults to an
     * empty body.
     */
    void k0(a_2 eventTime, PlaybackException error);

    default void l(a_2 eventTime, e_2 counters) {
    }

    default void l0(a_2 eventTime, boolean flag, int value) {
    }

    default void m(a_2 eventTime, e_2 counters) {
    }

    default void m0(a_2 eventTime, boolean flag, int value) {
    }

    default void n(a_2 eventTime, List list) {
    }

    default void n0(a_2 eventTime) {
    }

    default void o(a_2 eventTime, boolean flag) {
    }

    default void o0(a_2 eventTime, boolean flag) {
    }

    default void p(a_2 eventTime, l0_2 format, g_2 evaluation) {
    }

    default void p0(a_2 eventTime, String name, long time) {
    }

    default void q(a_2 eventTime, Object output, long time) {
    }

    default void q0(a_2 eventTime, int count, long time) {
    }

    /**
     * Abstract, taking an x_2 video size, while j with a width and height has an empty default.
     */
    void r(a_2 eventTime, x_2 videoSize);

    /**
     * Abstract; s and the defaults d0, l and m all take the same e_2 counter type.
     */
    void s(a_2 eventTime, e_2 counters);

    default void t(a_2 eventTime, long time) {
    }

    default void u(a_2 eventTime, int value) {
    }

    default void v(a_2 eventTime, f_2 cues) {
    }

    default void w(a_2 eventTime, Metadata metadata) {
    }

    /**
     * The last abstract callback; z has the same parameters but an empty default body.
     */
    void x(a_2 eventTime, int count, long time, long otherTime);

    default void y(a_2 eventTime, l0_2 format) {
    }

    default void z(a_2 eventTime, int count, long time, long otherTime) {
    }
}
