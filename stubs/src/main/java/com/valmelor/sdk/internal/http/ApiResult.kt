// Stand-in for the host SDK's API result type.
package com.valmelor.sdk.internal.http

open class ApiResult<out T> {
    class Success<out T>(val data: T) : ApiResult<T>()
    class Error(val error: String, val code: Int = -1) : ApiResult<Nothing>()
    object Nil : ApiResult<Nothing>()

    fun ifError(block: (Error) -> Unit): ApiResult<T> {
        if (this is Error) block(this)
        return this
    }

    fun ifSuccess(block: (T) -> Unit): ApiResult<T> {
        if (this is Success) block(data)
        return this
    }

    companion object {
        fun <T> wrap(response: ApiResponse<T>): ApiResult<T> = when {
            response.code != 0 -> Error(response.message, response.code)
            response.data == null -> Nil
            else -> Success(response.data)
        }
    }
}
