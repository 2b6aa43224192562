/*
 * Declares DATABASE_NAME as a public top-level compile-time constant.
 */
package com.garnevik.duan.jule.yuan.util

const val DATABASE_NAME = "my-db"
