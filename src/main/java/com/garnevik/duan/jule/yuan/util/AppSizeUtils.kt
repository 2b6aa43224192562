/*
 * Compares two dotted version strings segment by segment as integers. A null on either side gives
 * false. Parsing walks only the new version's segments, and an old segment that is missing counts
 * as 0.
 */
package com.garnevik.duan.jule.yuan.util

class AppSizeUtils private constructor() {
    companion object {
        /**
         * 判断新旧版本号是否更新
         */
        fun isUpdata(oldVersion: String?, newVersion: String?): Boolean {
            val reg = "\\."
            var updataFlag = false
            if (null != oldVersion) {
                if (null != newVersion) {
                    val oldVersionSplit =
                        oldVersion.split(reg.toRegex())
                            .toTypedArray()
                    val newVersionSplit =
                        newVersion.split(reg.toRegex())
                            .toTypedArray()
                    // The first segment that differs decides the result. For old "1.2" and new
                    // "1.2.1", the third step compares 1 with 0 and returns true. For old "1.2.1"
                    // and new "1.2", the loop ends with no difference, so the result is false. A
                    // segment that is not a number throws NumberFormatException.
                    for (i in newVersionSplit.indices) {
                        // 旧版本号段数不足时按 0 处理
                        val oldVersionPart =
                            if (i < oldVersionSplit.size) oldVersionSplit[i].toInt() else 0
                        val newVersionPart = newVersionSplit[i].toInt()
                        if (newVersionPart > oldVersionPart) {
                            updataFlag = true
                            break
                        } else if (newVersionPart < oldVersionPart) {
                            updataFlag = false
                            break
                        }
                    }
                }
                return updataFlag
            }
            return false
        }
    }
}
