/*
 * Exception that carries an integer code and an optional data payload. Its six constructors differ
 * only in which of message, cause and data they hand on. The nested ERROR object holds codes
 * counting up from UNKNOWN (4000), so TIMEOUT_ERROR is 4001 and ILLEGAL_STATE_ERROR is 4006.
 */
package com.quaralia.constants

open class ApiError : Exception{

    /**
     * Only the two data-taking constructors or a subclass assign this, so it stays null after the
     * other four constructors.
     */
    var data: Any? = null
        protected set

    constructor(code: Int) : super() {
        this.code = code
    }

    constructor(code: Int, msg: String?) : super(msg) {
        this.code = code
    }

    constructor(code: Int, cause: Throwable?) : super(cause) {
        this.code = code
    }

    constructor(code: Int, msg: String?, cause: Throwable?) : super(msg, cause) {
        this.code = code
    }

    /**
     * @param code
     * @param data
     */
    constructor(code: Int, msg: String?, data: Any?) : super(msg) {
        this.code = code
        this.data = data
    }

    /**
     * @param code
     * @param data
     */
    constructor(code: Int, msg: String?, data: Any?, cause: Throwable?) : super(msg, cause) {
        this.code = code
        this.data = data
    }

    /**
     * This initializer runs before any constructor body, so every constructor's assignment
     * replaces the 0.
     */
    var code = 0


    /**
     * 错误码
     */
    object ERROR {
        /**
         * 未知错误
         */
        const val UNKNOWN = 4000

        /**
         * 超时错误
         */
        const val TIMEOUT_ERROR = UNKNOWN + 1

        /**
         * NullPointerException
         */
        const val NULL_POINTER_EXCEPTION = UNKNOWN + 2

        /**
         * 协议出错
         */
        const val SSL_ERROR = UNKNOWN + 3

        /**
         * ClassCastException
         */
        const val CAST_ERROR = UNKNOWN + 4

        /**
         * ParseException
         */
        const val PARSE_ERROR = UNKNOWN + 5

        /**
         * IllegalStateException
         */
        const val ILLEGAL_STATE_ERROR = UNKNOWN + 6
    }
}
