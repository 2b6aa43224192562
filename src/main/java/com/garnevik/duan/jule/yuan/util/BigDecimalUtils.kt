package com.garnevik.duan.jule.yuan.util

import java.math.BigDecimal
import java.math.BigDecimal.ROUND_HALF_UP

object BigDecimalUtils {
    /**
     * 四舍五入的除法运算。
     *
     * @param v1    被除数（整数）
     * @param v2    除数（整数）
     * @param scale 表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    fun div(v1: Int, v2: Int, scale: Int): String {
        return div("" + v1, "" + v2, scale)
    }

    /**
     * 提供精确的小数位四舍五入处理。
     *
     * @param v     需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    fun round(v: Double, scale: Int): Double {
        require(scale >= 0) { "保留的小数位数必须大于零" }
        return BigDecimal(v.toString()).setScale(scale, ROUND_HALF_UP).toDouble()
    }

    /**
     * 提供精确的小数位四舍五入处理。
     *
     * @param v     需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    fun round(v: String, scale: Int): String {
        require(scale >= 0) { "保留的小数位数必须大于零" }
        return BigDecimal(v).setScale(scale, ROUND_HALF_UP).toString()
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    fun add(v1: String, v2: String, scale: Int): String {
        require(scale >= 0) { "保留的小数位数必须大于零" }
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.add(b2).setScale(scale, ROUND_HALF_UP).toString()
    }

    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    fun sub(v1: String, v2: String, scale: Int): String {
        require(scale >= 0) { "保留的小数位数必须大于零" }
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.subtract(b2).setScale(scale, ROUND_HALF_UP).toString()
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1    被乘数
     * @param v2    乘数
     * @param scale 表示表示需要精确到小数点以后几位
     * @return 两个参数的积
     */
    fun mul(v1: String, v2: String, scale: Int): String {
        require(scale >= 0) { "保留的小数位数必须大于零" }
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.multiply(b2).setScale(scale, ROUND_HALF_UP).toString()
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1    被乘数
     * @param v2    乘数
     * @param scale 表示表示需要精确到小数点以后几位
     * @return 两个参数的积
     */
    fun mul(v1: Int, v2: Int, scale: Int): String {
        return mul("" + v1, "" + v2, scale)
    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    fun div(v1: String, v2: String, scale: Int): String {
        require(scale >= 0) { "保留的小数位数必须大于零" }
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.divide(b2, scale, ROUND_HALF_UP).toString()
    }

    /**
     * 返回两个数相除的余数。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的余数
     */
    fun remainder(v1: String, v2: String, scale: Int): String {
        require(scale >= 0) { "保留的小数位数必须大于零" }
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.remainder(b2).setScale(scale, ROUND_HALF_UP).toString()
    }

    //>0
    fun compare(v1: String, v2: String): Boolean {
        val b1 = BigDecimal(v1)
        val b2 = BigDecimal(v2)
        return b1.compareTo(b2) > 0
    }
}
