/*
 * Compares two lists through a Callback and reports the fewest removals and insertions, plus a
 * change for each kept item whose contents differ. calculateDiff fills a
 * longest-common-subsequence table, walks it from the front to pick matched pairs, and wraps them
 * in a DiffResult. dispatchUpdatesTo then walks those pairs from the back, emitting removals and
 * insertions for each gap between matches.
 */
package com.ralvetra.park.common.support;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算旧列表变成新列表所需的最少增删(最长公共子序列), 再按 ListUpdateCallback 的约定逐个通知.
 * 不检测移动: 挪了位置的项按删除加插入通知.
 */
public class DiffUtil {

    private DiffUtil() {
    }

    public static abstract class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);
    }

    public static DiffResult calculateDiff(Callback callback, boolean detectMoves) {
        int oldSize = callback.getOldListSize();
        int newSize = callback.getNewListSize();
        // lcs[i][j]: 旧列表 i 之后与新列表 j 之后的最长公共子序列长度
        int[][] lcs = new int[oldSize + 1][newSize + 1];
        // The table is filled from the end so each cell reads cells already computed below and to
        // the right; the work grows with oldSize times newSize.
        for (int i = oldSize - 1; i >= 0; i--) {
            for (int j = newSize - 1; j >= 0; j--) {
                if (callback.areItemsTheSame(i, j)) {
                    lcs[i][j] = lcs[i + 1][j + 1] + 1;
                } else {
                    lcs[i][j] = Math.max(lcs[i + 1][j], lcs[i][j + 1]);
                }
            }
        }
        List<int[]> matches = new ArrayList<>(); // {旧位置, 新位置, 内容是否相同}
        int i = 0;
        int j = 0;
        // A pair is taken whenever the two items match. Otherwise the index whose advance keeps
        // the longer remaining subsequence moves, with the old index preferred on ties.
        while (i < oldSize && j < newSize) {
            if (callback.areItemsTheSame(i, j) && lcs[i][j] == lcs[i + 1][j + 1] + 1) {
                matches.add(new int[]{i, j, callback.areContentsTheSame(i, j) ? 1 : 0});
                i++;
                j++;
            } else if (lcs[i + 1][j] >= lcs[i][j + 1]) {
                i++;
            } else {
                j++;
            }
        }
        return new DiffResult(matches, oldSize, newSize);
    }

    public static class DiffResult {
        private final List<int[]> matches;
        private final int oldSize;
        private final int newSize;

        DiffResult(List<int[]> matches, int oldSize, int newSize) {
            this.matches = matches;
            this.oldSize = oldSize;
            this.newSize = newSize;
        }

        /**
         * 从列表尾部往前通知, 这样每次回调的位置在当时的列表里都有效
         */
        public void dispatchUpdatesTo(ListUpdateCallback updateCallback) {
            int oldEnd = oldSize;
            int newEnd = newSize;
            // Example: old [A,B,C] and new [A,C,D] give matches (0,0) and (2,1). At k=2 one item
            // is inserted at 3, at k=1 one is removed at 1, and k=0 finds no gap before A.
            for (int k = matches.size(); k >= 0; k--) {
                // k = 0 uses -1 so the gap before the first match is handled too.
                int oldPos = k > 0 ? matches.get(k - 1)[0] : -1;
                int newPos = k > 0 ? matches.get(k - 1)[1] : -1;
                // 两个匹配项之间: 旧的删掉, 新的插入
                int removed = oldEnd - oldPos - 1;
                int inserted = newEnd - newPos - 1;
                if (removed > 0) {
                    updateCallback.onRemoved(oldPos + 1, removed);
                }
                if (inserted > 0) {
                    updateCallback.onInserted(oldPos + 1, inserted);
                }
                if (k > 0 && matches.get(k - 1)[2] == 0) {
                    updateCallback.onChanged(oldPos, 1, null);
                }
                oldEnd = oldPos;
                newEnd = newPos;
            }
        }
    }
}
