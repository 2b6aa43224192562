/*
 * Handles a title pick in the gather dialog by rebuilding the activity's content list for that
 * title and the current episode, then pushing the list into the dialog.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

import com.garnevik.duan.jule.yuan.widget.VideoGatherDialog

class GatherTitleSelectListener(private val activity: VideoDetailActivity,private val dialog: VideoGatherDialog): VideoGatherDialog.OnTitleSelectListener {

    /**
     * position must index videoTitleDataList.
     */
    override fun select(position: Int) {
        activity.run {
            // Nothing happens while dpWidget is null. drama is asserted non-null, so a null drama
            // throws here.
            dpWidget?.let { widget ->

                videoContentDataList = setVideoDialogContentData(
                    drama!!,
                    widget.currentDramaIndex,
                    videoTitleDataList[position]
                )
                // The rebuilt list is first stored on the activity, and that same list is then
                // handed to the dialog.
                dialog.updateContentData(videoContentDataList)
            }
        }
    }




}
