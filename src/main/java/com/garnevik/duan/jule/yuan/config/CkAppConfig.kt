/*
 * Stores app-level flags through SPUtils in the preferences file named by CONFIG_NAME. Each flag
 * has a save method and a matching reader, and the reader supplies a default when the key has
 * never been written. Nothing is cached here, so every call goes straight to the store and the
 * next read sees the saved value.
 */
package com.garnevik.duan.jule.yuan.config

import com.blankj.utilcode.util.SPUtils

object CkAppConfig {

    const val CONFIG_NAME = "app_config"

    private const val IS_FIRST_APP = "is_first_app"
    private const val AGREEMENT_STATUS = "agreement_status"

    private const val IS_TOUTIAO_FIRST = "is_toutiao_first"
    private const val IS_TOUTIAO_SCOEND = "is_toutiao_scoend"

    private const val FIRST_TOUTIAO_TIME = "first_toutiao_time"



    private const val NOTICE_STYLE = "notice_style"
    private const val NOTICE_SHOW = "notice_show"


    /**
     * The default is true, so a fresh install reads as a first launch until saveFirstApp(false) is
     * stored.
     */
    fun isFirstApp(): Boolean {
       return  SPUtils.getInstance(CONFIG_NAME).getBoolean(IS_FIRST_APP,true)
    }

    fun saveFirstApp(first:Boolean){
        SPUtils.getInstance(CONFIG_NAME).put(IS_FIRST_APP,first)
    }
    fun saveAgreement(agree:Boolean){
        SPUtils.getInstance(CONFIG_NAME).put(AGREEMENT_STATUS,agree)
    }

    /**
     * The default is false, so the agreement counts as not given until saveAgreement(true) runs.
     */
    fun isAgree(): Boolean{
       return  SPUtils.getInstance(CONFIG_NAME).getBoolean(AGREEMENT_STATUS,false)
    }

    fun saveNotice(isWhite:Boolean){
        SPUtils.getInstance(CONFIG_NAME).put(NOTICE_STYLE,isWhite)
    }

    fun isWhite(): Boolean{
        return  SPUtils.getInstance(CONFIG_NAME).getBoolean(NOTICE_STYLE,true)
    }

    fun saveNoticeShow(isShow:Boolean){
        SPUtils.getInstance(CONFIG_NAME).put(NOTICE_SHOW,isShow)
    }

    /**
     * The default is false, the opposite of isWhite's default of true.
     */
    fun isShowNotice(): Boolean{
        return  SPUtils.getInstance(CONFIG_NAME).getBoolean(NOTICE_SHOW,false)
    }




}
