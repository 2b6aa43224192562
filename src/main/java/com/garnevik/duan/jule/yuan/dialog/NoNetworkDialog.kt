/*
 * Shows an error message with a retry button. A retry first checks whether internet is available.
 * If it is, the dialog calls the optional OnLoadListener and closes; if not, it stays open and
 * shows the same message as a toast.
 */
package com.garnevik.duan.jule.yuan.dialog

import android.content.Context
import android.widget.TextView
import android.widget.Toast
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.util.RxUtils
import com.garnevik.duan.jule.yuan.util.isInternetAvailable

class NoNetworkDialog(context: Context, val message: String) : CkBaseDialog(context) {

    private var listener: OnLoadListener? = null

    override fun init() {
        findViewById<TextView>(R.id.tv_error).setText(message)
        val tvLoad = findViewById<TextView>(R.id.tv_load_again)
        RxUtils.doubleClick(tvLoad, object:RxUtils.OnEvent{
            override fun onEventClick() {
                if (isInternetAvailable()) {
                    // With no listener set, a successful check only closes the dialog.
                    listener?.request()
                    dismiss()
                } else {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    fun setOnLoadListener(listener: OnLoadListener?) {
        this.listener = listener
    }

    override fun getContentViewId() = R.layout.dialog_no_network

    /**
     * Nothing? narrows the AnimatorSet? override, so null is the only possible return.
     */
    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun setWidthScale(): Float {
        return 1f
    }

    /**
     * A fun interface, so a Kotlin lambda can be passed to setOnLoadListener.
     */
    fun interface OnLoadListener {
        fun request()
    }

}
