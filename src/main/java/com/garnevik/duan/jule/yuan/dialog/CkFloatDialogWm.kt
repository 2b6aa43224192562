package com.garnevik.duan.jule.yuan.dialog

import android.content.Context
import android.provider.Settings

/** Floating-window permission prompt: "去设置" opens the overlay permission page. */
class CkFloatDialogWm(context: Context) : CkBZDialogWm(context, Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
