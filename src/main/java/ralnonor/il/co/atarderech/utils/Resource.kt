/*
 * Describes the state of a call as loading, success or error, with an optional payload and
 * message, each wrapped in an Event. The companion factories fix which fields are set for each
 * status.
 */
package ralnonor.il.co.atarderech.utils

data class Resource<T> constructor(
        val status : ApiStatus,
        val data : Event<T>?,
        val message : Event<String>?
) {
    companion object {
        fun <T> loading(): Resource<T> {
            return Resource(ApiStatus.LOADING, null, null)
        }

        fun <T> success(data : T?): Resource<T> {
            return Resource(ApiStatus.SUCCESS, Event.dataEvent(data), null)
        }

        fun <T> error(msg : String, data : T?): Resource<T> {
            return Resource(ApiStatus.ERROR, Event.dataEvent(data), Event.messageEvent(msg))
        }
    }
    enum class ApiStatus {
        LOADING,
        SUCCESS,
        ERROR
    }
}
