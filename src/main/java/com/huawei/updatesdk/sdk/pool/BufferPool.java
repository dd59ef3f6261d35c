/*
 * Hands out reusable 64 KiB byte arrays from a shared queue and falls back to a fresh array when
 * the queue is empty.
 */
package com.huawei.updatesdk.sdk.pool;

import java.util.ArrayDeque;
import java.util.Queue;

public final class BufferPool
{
    private static final BufferPool instance = new BufferPool();
    
    public final Queue<byte[]> buffers;

    private BufferPool()
    {
        buffers = new ArrayDeque<>(0);
    }

    public static BufferPool getInstance()
    {
        return instance;
    }

    public final byte[] acquire()
    {
        byte[] buffer;
        // ArrayDeque is not thread-safe, so polling is guarded by the queue's own lock.
        synchronized (buffers)
        {
            buffer = buffers.poll();
        }

        return buffer != null ? buffer : new byte[65536];
    }
}
