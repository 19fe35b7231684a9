/*
 * As an uncaught-exception handler, it writes the throwable's stack trace to last_crash.txt,
 * replacing any earlier trace, then forwards the exception to the previous handler.
 */
package crash

import android.content.Context
import java.io.File

/** 未捕获异常：先把堆栈写到 filesDir/last_crash.txt，再交给之前的处理器。 */
class CrashHandler(
    private val previous: Thread.UncaughtExceptionHandler?,
    private val context: Context,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // runCatching keeps a failed write from blocking the hand-off below.
        runCatching { File(context.filesDir, "last_crash.txt").writeText(throwable.stackTraceToString()) }
        previous?.uncaughtException(thread, throwable)
    }
}
