/*
 * Shows a no-title dialog whose message is a string resource carried in the fragment arguments.
 * show writes the message into the arguments before adding the fragment, and onCreateView reads it
 * back through requireArguments, so the view can only be built after that call. Keeping it in the
 * arguments also lets a recreated fragment show the same message.
 */
package com.garnevik.duan.jule.yuan.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garnevik.duan.jule.yuan.R

/** Loading spinner with a message, shown by BaseActivity.showProgressDialog. */
class CkProgressDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AlertDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ck_progress_dialog_fragment, container, false)
        view.findViewById<TextView>(R.id.tv_message).setText(requireArguments().getInt(KEY_MESSAGE))
        return view
    }

    /** A second call while the dialog is up only updates cancelability. */
    fun show(manager: FragmentManager, @StringRes message: Int, cancelable: Boolean) {
        isCancelable = cancelable
        // isAdded stays true while the fragment is attached, so a repeated call neither adds it
        // twice nor changes the message.
        if (isAdded) return
        arguments = Bundle().apply { putInt(KEY_MESSAGE, message) }
        show(manager, TAG)
    }

    companion object {
        private const val TAG = "CkProgressDialogFragment"
        private const val KEY_MESSAGE = "message"

        fun newInstance() = CkProgressDialogFragment()
    }
}
