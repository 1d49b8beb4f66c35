package app.webdav

/**
 * WebDAV 操作异常，携带用户可读的中文信息。
 */
class WebDavException : Exception {
    /**
     * Only the variant with a cause skips recording the stack trace.
     */
    constructor(message: String) : super(message)

    // 带 cause 的异常不记录调用栈
    constructor(message: String, cause: Throwable) : super(message, cause, true, false)
}
