package com.vellator.fanshop.utils.kotlin

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * JSON through Gson (field names as in the JSON, or as @SerializedName gives them).
 */
object GsonUtil {

    private val gson = Gson()

    /**
     * A JSON array text as a list of the given class; an empty text gives an empty list.
     * Throws com.google.gson.JsonSyntaxException when the text isn't such an array.
     */
    @JvmStatic
    fun <T> json2List(json: String?, clazz: Class<T>): List<T> {
        if (json.isNullOrBlank()) {
            return ArrayList()
        }
        val type = TypeToken.getParameterized(List::class.java, clazz).type
        return gson.fromJson<List<T>>(json, type) ?: ArrayList()
    }
}
