/*
 * Composes a progress indicator from five parameters, any of which may be left out and filled from
 * library defaults. It first builds a dirty bitmask from the caller's changed bits and its own
 * comparisons, and skips the body when no parameter differs. Otherwise it resolves the defaults
 * and calls one of two indicator overloads, chosen by the inspection-mode value. A restart lambda
 * re-enters the same function with the resolved arguments.
 */
package app.ui.widget;

import androidx.compose.material.MaterialTheme;
import androidx.compose.material.ProgressIndicatorDefaults;
import androidx.compose.material.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.StrokeCap;
import androidx.compose.ui.platform.InspectionModeKt;

import kotlin.Unit;

public abstract class CircularProgress {
    /**
     * changed holds three bits per parameter, starting at bit 1, in parameter order. defaults uses
     * bits 1, 2, 4, 8 and 16 to mark modifier, color, strokeWidth, backgroundColor and strokeCap
     * as omitted.
     */
    public static final void showCircularProgress(Modifier modifier, long color, float strokeWidth, long backgroundColor, int strokeCap, Composer composer, int changed, int defaults) {
        long background;
        int dirty;
        Modifier currentModifier = modifier;
        Composer group = composer.h(-1612004165);
        int modifierDefault = defaults & 1;
        // Record which parameters changed since the last composition
        if (modifierDefault != 0) {
            // An omitted modifier gets 6 in its slot (bits 1 to 3), which sets the slot's low bit
            // so it never counts as differing.
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = changed | (group.U(modifier) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // A slot is computed only when the caller's bits for it are zero; otherwise the caller's
        // bits pass through unchanged. Color occupies bits 4 to 6: it gets 16 when omitted, else
        // 32 or 16 depending on group.e(color).
        if ((changed & 48) == 0) {
            dirty |= (defaults & 2) != 0 ? 16 : group.e(color) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= (defaults & 4) != 0 ? 128 : group.b(strokeWidth) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
            background = backgroundColor;
        } else if ((changed & 3072) == 0) {
            background = backgroundColor;
            dirty |= group.e(background) ? 2048 : 1024;
        } else {
            background = backgroundColor;
        }
        if ((changed & 24576) == 0) {
            dirty |= (defaults & 16) != 0 ? 8192 : group.d(strokeCap) ? 16384 : 8192;
        }
        // The mask 9363 keeps bit 0 and the low bit of each slot (bits 1, 4, 7, 10 and 13). The
        // body is skipped only when all five low bits are set, bit 0 is clear and group.i() is
        // true. For example, a color slot of 32 leaves bit 4 clear, so the body runs.
        if (((dirty & 9363) == 9362 ? 1 : 0) == 0 || !group.i()) {
            group.E();
            if ((changed & 1) == 0 || group.N()) {
                if (modifierDefault != 0) {
                    currentModifier = Modifier.c0;
                }
                if ((defaults & 2) != 0) {
                    color = MaterialTheme.a.a(group, MaterialTheme.b).j();
                    // -113 is the complement of 112 and clears color's slot once its value comes
                    // from a default. -897 and -57345 do the same for strokeWidth and strokeCap,
                    // while background keeps the 3072 set earlier.
                    dirty &= -113;
                }
                if ((defaults & 4) != 0) {
                    strokeWidth = ProgressIndicatorDefaults.a.a();
                    dirty &= -897;
                }
                if ((defaults & 8) != 0) {
                    background = Color.b.f();
                }
                if ((defaults & 16) != 0) {
                    strokeCap = StrokeCap.b.a();
                    dirty &= -57345;
                }
            } else {
                // On this path the defaulted slots are still cleared as in the branch above, but
                // their values are not recomputed.
                group.L();
                if ((defaults & 2) != 0) {
                    dirty &= -113;
                }
                if ((defaults & 4) != 0) {
                    dirty &= -897;
                }
                if ((defaults & 16) != 0) {
                    dirty &= -57345;
                }
            }
            group.u();
            if (ComposerKt.H()) {
                ComposerKt.Q(-1612004165, dirty, -1, "com.stripe.android.ui.core.CircularProgressIndicator (CircularProgressIndicator.kt:21)");
            }
            boolean inspectionMode = (Boolean) group.n(InspectionModeKt.a());
            if (inspectionMode) {
                // Static indicator while previewing
                group.V(624878673);
                // Shifting by 3 moves every slot up one position, because this overload takes a
                // leading progress argument, fixed at 0.6f, whose slot is filled with 6. strokeCap
                // thus moves from bits 13 to 15 to bits 16 to 18, which is the 458752 mask.
                int shifted = dirty << 3;
                ProgressIndicatorKt.a(0.6f, currentModifier, color, strokeWidth, background, strokeCap, group, (shifted & 112) | 6 | (shifted & 896) | (shifted & 7168) | (shifted & 57344) | (shifted & 458752), 0);
                group.P();
            } else {
                group.V(625159223);
                // The masks 14, 112, 896, 7168 and 57344 pass the five parameter slots through
                // unchanged and drop bit 0.
                ProgressIndicatorKt.b(currentModifier, color, strokeWidth, background, strokeCap, group, (dirty & 14) | (dirty & 112) | (dirty & 896) | (dirty & 7168) | (dirty & 57344), 0);
                group.P();
            }
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        } else {
            group.L();
        }
        ScopeUpdateScope scope = group.k();
        if (scope != null) {
            final Modifier finalModifier = currentModifier;
            final long finalColor = color;
            final float finalStrokeWidth = strokeWidth;
            final long finalBackground = background;
            final int finalStrokeCap = strokeCap;
            // The restart lambda captures the resolved arguments together with the caller's
            // original changed and defaults masks, and re-enters through renderCircularProgress.
            scope.a((nextComposer, force) -> renderCircularProgress(finalModifier, finalColor, finalStrokeWidth, finalBackground, finalStrokeCap, changed, defaults, nextComposer, (int) force));
        }
    }

    private static final Unit renderCircularProgress(Modifier modifier, long color, float strokeWidth, long backgroundColor, int strokeCap, int changed, int defaults, Composer composer, int force) {
        // Sets bit 0 of changed before passing it through RecomposeScopeImplKt.a, and forwards
        // defaults unchanged.
        showCircularProgress(modifier, color, strokeWidth, backgroundColor, strokeCap, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.a;
    }
}
