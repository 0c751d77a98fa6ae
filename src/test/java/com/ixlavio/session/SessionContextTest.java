/*
 * A SessionContext made by SessionContextCreation.create is returned by SessionContext.get in a
 * thread started after it was made. A thread started before sees nothing, even when it reads only
 * afterwards.
 */
package com.ixlavio.session;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class SessionContextTest {

    @AfterEach
    void unbind() {
        // Clears the binding after each test, so no context carries into the next test.
        SessionContextCreation.set(null);
    }

    @Test
    void aThreadStartedAfterBindingSeesTheContextAndOthersDoNot() throws Exception {
        CountDownLatch bound = new CountDownLatch(1);
        AtomicReference<Optional<SessionContext>> seenByEarlier = new AtomicReference<>();
        Thread earlier = new Thread(() -> {
            try {
                // The earlier thread reads only after the context exists, so its empty result
                // cannot come from reading too soon.
                bound.await();
            } catch (InterruptedException e) {
                return;
            }
            seenByEarlier.set(SessionContext.get());
        });
        earlier.start();

        SessionContext context = SessionContextCreation.create();
        context.setUsername("ann");
        AtomicReference<Optional<SessionContext>> seenByLater = new AtomicReference<>();
        Thread later = new Thread(() -> seenByLater.set(SessionContext.get()));
        later.start();
        // Joining before countDown makes the later thread's read finish before the earlier thread
        // reads.
        later.join();
        bound.countDown();
        earlier.join();

        assertSame(context, seenByLater.get().get());
        assertEquals("ann", seenByLater.get().get().getUsername());
        assertEquals(Optional.empty(), seenByEarlier.get());
    }
}
