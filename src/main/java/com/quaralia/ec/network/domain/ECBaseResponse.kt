/*
 * Pairs a payload of type T with a status code and its text.
 */
package com.quaralia.ec.network.domain

data class ECBaseResponse<T>(
    val custom: T,
    val status: StatusBean
) {
    data class StatusBean(
        val code: Int,
        val text: String
    )
}
