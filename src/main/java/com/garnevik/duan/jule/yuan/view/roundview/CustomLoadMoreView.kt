/*
 * Supplies the load-more footer for BaseRecyclerViewAdapterHelper lists: one layout is inflated
 * per footer, and the library switches between its child views for the loading, complete, end and
 * failed states.
 */
package com.garnevik.duan.jule.yuan.view.roundview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevik.duan.jule.yuan.R

/** The app-wide load-more footer of the lists (set in CkMyApplication). */
class CustomLoadMoreView : BaseLoadMoreView() {

    /**
     * attachToRoot is false because the adapter adds the footer to the list itself.
     */
    override fun getRootView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.custom_load_more_view, parent, false)

    /**
     * Each of these ids must exist in custom_load_more_view, since getView throws when the view is
     * not found.
     */
    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_loading)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.load_more_complete)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_end)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_fail)
}
