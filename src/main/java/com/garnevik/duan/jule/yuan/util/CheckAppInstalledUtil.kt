/*
 * Checks for an installed package by running the shell command "pm list package -3", which lists
 * third-party packages only. It reads each output line, drops the "package:" prefix and compares
 * the rest exactly with packageName.
 */
package com.garnevik.duan.jule.yuan.util

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object CheckAppInstalledUtil {

    fun isInstalled(context: Context?, packageName: String): Boolean {
        var process: Process? = null
        try {
            process = Runtime.getRuntime().exec("pm list package -3")
            BufferedReader(InputStreamReader(process.inputStream)).use { bufferedReader ->
                while (true) {
                    var readLine = bufferedReader.readLine() ?: break
                    //去掉 "package:" 前缀后与 packageName 比较

                    readLine = readLine.substring(8, readLine.length)
                    if (packageName == readLine) {
                        return true
                    }
                }
            }
        } catch (e: IOException) {
            // An IOException is printed, and the result falls through to false.
            println("MainActivity.runCommand,e=$e")
        } finally {
            // The process is destroyed on every exit, including the early true return.
            process?.destroy()
        }
        return false
    }
}
