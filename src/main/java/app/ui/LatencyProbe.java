/*
 * Suspend lambda that times one TCP connect to host and port, bounded by timeoutMs, and returns
 * the elapsed milliseconds as an Integer. invoke makes a fresh copy through create and runs
 * invokeSuspend at once. The body never suspends, so the blocking connect holds the thread of
 * whatever coroutine runs it.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import java.net.InetSocketAddress;
import java.net.Socket;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class LatencyProbe extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String host;
    public final int port;
    public final int timeoutMs;

    public LatencyProbe(String host, int port, int timeoutMs, Continuation completion) {
        super(2, completion);
        this.host = host;
        this.port = port;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new LatencyProbe(this.host, this.port, this.timeoutMs, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LatencyProbe) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        int latency;
        try {
            Socket socket = new Socket();
            long elapsedMs;
            try {
                long start = System.nanoTime();
                // Socket.connect treats a timeout of 0 as no limit. A negative timeout throws, and
                // that is handled by the outer catch.
                socket.connect(new InetSocketAddress(host, port), timeoutMs);
                // Integer division by 1,000,000 truncates nanoseconds to whole milliseconds, so
                // 2,500,000 ns gives 2.
                elapsedMs = (System.nanoTime() - start) / 1000000L;
            } catch (Throwable error) {
                // Close the socket before passing the connect failure on.
                kotlin.io.CloseableKt.closeFinally(socket, error);
                throw error;
            }
            // A connect under 1 ms truncates to 0, which Math.max raises to 1, so a successful
            // probe never reports 0.
            latency = Math.max(1, (int) elapsedMs);
            kotlin.io.CloseableKt.closeFinally(socket, null);
        } catch (Throwable error) {
            // Any failure is reported as 9999.
            latency = 9999;
        }
        return Integer.valueOf(latency);
    }
}
