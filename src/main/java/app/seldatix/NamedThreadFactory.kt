/*
 * Thread factory that gives every thread it makes the same name and daemon flag.
 */
package app.seldatix

import java.util.concurrent.ThreadFactory

/**
 * 以固定名称创建线程，并按 [daemon] 设置是否为守护线程。
 */
class NamedThreadFactory(
	val threadName: String,
	val daemon: Boolean,
) : ThreadFactory {
	override fun newThread(r: Runnable): Thread =
		Thread(r, threadName).apply { isDaemon = daemon }
}
