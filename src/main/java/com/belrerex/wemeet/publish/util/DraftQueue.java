/*
 * Process-wide FIFO of publish tasks, kept in a static thread-safe queue. offer skips tasks
 * already present, peek and poll return null when the queue is empty, and hasPrepared scans for
 * any task still in the prepare state.
 */
package com.belrerex.wemeet.publish.util;

import com.belrerex.wemeet.publish.model.bean.PublishTask;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class DraftQueue {
    private static ConcurrentLinkedQueue<PublishTask> queue = new ConcurrentLinkedQueue<>();

    public static PublishTask peek() {
        if (queue.isEmpty()) {
            return null;
        }
        return queue.peek();
    }

    public static void offer(PublishTask publishTask) {
        // The duplicate check uses PublishTask.equals, so a task with the same video and image
        // paths is dropped even if its text differs.
        if (queue.contains(publishTask)) {
            return;
        }
        queue.add(publishTask);
    }

    public static PublishTask poll() {
        if (queue.isEmpty()) {
            return null;
        }
        return queue.poll();
    }

    /**
     * Whether a prepared task (status 0) waits anywhere in the queue.
     */
    public static boolean hasPrepared() {
        for (PublishTask task : queue) {
            if (task.publishStatus == PublishTask.STATUS_PREPARE) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty() {
        return queue.isEmpty();
    }
}
