package util

import okhttp3.Response

/** Reading HTTP bodies as text. */
object JsonUtils {
    /** The whole body as UTF-8 text (empty when there is none). */
    @JvmStatic
    fun readString(response: Response): String = response.readBodyString()

    @JvmStatic
    fun readBodyString(response: Response): String = response.readBodyString()
}

/** The whole body as UTF-8 text (empty when there is none); the body is consumed. */
fun Response.readBodyString(): String = body?.string().orEmpty()
