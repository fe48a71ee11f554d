/*
 * Receives list edits one at a time; this package's DiffResult calls insert, remove and change but
 * never onMoved.
 */
package com.ralvetra.park.common.support;

/**
 * 收到列表变化的回调, position 指的是回调时(前面的变化已经生效后)的列表位置
 */
public interface ListUpdateCallback {

    void onInserted(int position, int count);

    void onRemoved(int position, int count);

    void onMoved(int fromPosition, int toPosition);

    void onChanged(int position, int count, Object payload);
}
