/*
 * Creates threads named from a given prefix, in the security manager's or current thread group.
 * Each thread is non-daemon and at normal priority, whatever the creating thread's settings.
 */
package com.prirevik.grunt;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
    
    final AtomicInteger poolNumber = new AtomicInteger(1);
    final AtomicInteger threadNumber = new AtomicInteger(1);
    
    final ThreadGroup group;
    final String namePrefix;

    public NamedThreadFactory(String threadName) {
        SecurityManager sm = System.getSecurityManager();
        group = (sm != null)? sm.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // poolNumber is a per-instance counter starting at 1. The prefix is therefore like "Grunt
        // Message Handling Thread pool-1-thread-", and threads end in -1, -2 and so on.
        namePrefix = threadName + " pool-" + poolNumber.getAndIncrement() + "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement());
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;
    }
}
