/*
 * Aligns two character arrays into an edit script of op codes: 0 consumes one character from each
 * side, 1 only from right, and 2 only from left. So the 0s and 2s add up to left's length, and the
 * 0s and 1s to right's. Characters outside the delimiter set are paired one for one without being
 * compared. When both sides reach a delimiter, the delimiter runs on each side are aligned by edit
 * distance in diffRange. Example: left "a,,b" and right "a,b" with delimiter ',' yield [0, 0, 2,
 * 0].
 */
package textdiff;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class TextDiff {
    public static int[] diff(char[] left, char[] right, Set<Character> delimiters) {
        List<Integer> ops = new ArrayList<>();
        int i = 0, j = 0;
        while(i != left.length || j != right.length) {
            final boolean finishedLeft = i == left.length;
            final boolean finishedRight = j == right.length;
            if (finishedLeft && finishedRight) {
                break;
            }
            // Once one side is exhausted, the rest of the other side is emitted as one-sided ops
            // and the loop ends.
            if (finishedLeft) {
                addOps(ops, right.length - j, 1);
                break;
            }
            if (finishedRight) {
                addOps(ops, left.length - i, 2);
                break;
            }
            final boolean inLeftDelim = delimiters.contains(left[i]);
            final boolean inRightDelim = delimiters.contains(right[j]);

            if (inLeftDelim && inRightDelim) {
                // Each run starts at the current delimiter and takes in every delimiter after it,
                // stopping at the first non-delimiter or the array end.
                int nextI = skipCommon(left, i + 1, delimiters);
                int nextJ = skipCommon(right, j + 1, delimiters);
                diffRange(ops, left, right, i, nextI, j, nextJ);
                i = nextI;
                j = nextJ;
            } else if (inLeftDelim) {
                ops.add(1);
                j = j + 1;
            } else if (inRightDelim) {
                ops.add(2);
                i = i + 1;
            } else {
                // Neither side is a delimiter, so the pair counts as a match even if the
                // characters differ.
                ops.add(0);
                i = i + 1;
                j = j + 1;
            }
        }
        int[] ret = new int[ops.size()];
        for (int k = 0; k < ops.size(); k++) {
            ret[k] = ops.get(k);
        }
        return ret;
    }
    // edit distance into ops
    private static void diffRange(List<Integer> ops, char[] a, char[] b, int left, int right, int left2, int right2) {
        // Runs of equal length are paired position by position with no comparison. Otherwise
        // dp[i][j] holds the edit distance between the first i characters of a's run and the first
        // j of b's. For ",," against "," the table ends at dp[2][1] = 1.
        final int n = right - left;
        final int m = right2 - left2;
        final int maxLen = Math.max(n, m);
        if (n == m) {
            addOps(ops, maxLen, 0);
        } else {
            int[][] dp = new int[n + 1][m + 1];
            for (int i = 0; i < n + 1; i++) dp[i][0] = i;
            for (int i = 0; i < m + 1; i++) dp[0][i] = i;
            for (int i = 1; i < n + 1; i++) {
                for (int j = 1; j < m + 1; j++) {
                    dp[i][j] = min3(
                        dp[i - 1][j] + 1,
                        dp[i][j - 1] + 1,
                        dp[i - 1][j - 1] + (a[i - 1 + left] == b[j - 1 + left2] ? 0 : 1)
                    );
                }
            }
            List<Integer> tmpList = new ArrayList<>(maxLen * 2);
            int i = n, j = m;
            // Walking back from the full runs, a right-only step (1) is taken only when it is
            // strictly cheaper than both others. Otherwise a left-only step (2) is taken when it
            // is cheaper than the diagonal, and the diagonal (0) in every other case. For ",,"
            // against "," this gives 2 then 0, which the loop below reverses to 0, 2.
            while (i > 0 || j > 0) {
                if (i == 0) {
                    tmpList.add(1);
                    j--;
                }
                else if (j == 0) {
                    tmpList.add(2);
                    i--;
                }
                else {
                    if (dp[i][j - 1] < dp[i - 1][j] && dp[i][j - 1] < dp[i - 1][j - 1]) {
                        tmpList.add(1);
                        j--;
                    }
                    else if (dp[i - 1][j] < dp[i - 1][j - 1]) {
                        tmpList.add(2);
                        i--;
                    }
                    else {
                        tmpList.add(0);
                        j--;
                        i--;
                    }
                }
            }
            for (int k = tmpList.size() - 1; k >= 0; k--) {
                ops.add(tmpList.get(k));
            }
        }
    }
    private static void addOps(List<Integer> l, int len, int val) {
        for (int i = 0; i < len; i++) {
            l.add(val);
        }
    }
    private static int skipCommon(char[] array, int index, Set<Character> delimiters) {
        // Returns the first index at or after index that holds a non-delimiter, or array.length
        // when there is none.
        int i = index;
        while (i < array.length) {
            if (!delimiters.contains(array[i])) {
                return i;
            }
            i++;
        }
        return array.length;
    }

    private static int min3(int a, int b, int c) {
        return Math.min(a, Math.min(b, c));
    }
}
