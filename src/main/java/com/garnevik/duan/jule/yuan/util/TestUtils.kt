/*
 * Reads a text asset into one String through the application context, and returns a fixed config
 * string.
 */
package com.garnevik.duan.jule.yuan.util

import android.content.res.AssetManager
import com.garnevik.duan.jule.yuan.app.CkMyApplication
import java.io.BufferedReader
import java.io.InputStreamReader

object TestUtils {
    //读取json文件的数据转换成String
    fun getJson(fileName: String): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager: AssetManager = CkMyApplication.CONTEXT.getAssets()
            // readLine strips line terminators, so the lines are joined with no newlines between
            // them.
            BufferedReader(InputStreamReader(assetManager.open(fileName))).use { bf ->
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    fun getConfigList(): String {
        return "d"
    }
}
