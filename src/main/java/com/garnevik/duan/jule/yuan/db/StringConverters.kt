/*
 * These Room converters store a List<String> column as JSON text through Gson and parse it back.
 * The anonymous TypeToken keeps the String element type for parsing.
 */
package com.garnevik.duan.jule.yuan.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StringConverters {
    @TypeConverter
    fun stringToObject(value: String):List<String> {
        val listType = object : TypeToken<List<String>>(){}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun objectToString(list: List<String>): String {
        return Gson().toJson(list)
    }
}
