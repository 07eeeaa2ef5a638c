package ralnonor.il.co.atarderech.utils

/**
 * Wraps content that must be handled once: getContentIfNotHandled gives it the first time and null
 * after that.
 */
class Event<T> private constructor(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    companion object {
        fun <T> dataEvent(data: T?): Event<T>? {
            return data?.let { Event(it) }
        }

        fun messageEvent(message: String?): Event<String>? {
            return message?.let { Event(it) }
        }
    }
}
