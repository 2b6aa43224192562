/*
 * Binds rows of locally stored pictures and, in edit mode, a check mark per row for choosing
 * pictures to delete. The host sets isEdit and fills chooseDeletePicture through the setters, and
 * convert reads both on every bind, so a change appears only on rows that are rebound after it.
 * Selection is keyed by adapter position, not by item. A row is drawn only when its picUrl names
 * an existing file.
 */
package com.garnevik.duan.jule.yuan.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.WmMinePicBean
import java.io.File

/**
 * Item子布局
 */

class WmMinePicAdapter(context:Context, dataList:MutableList<WmMinePicBean>)
    : BaseQuickAdapter<WmMinePicBean,BaseViewHolder>(R.layout.mine_pic_adapter_wm, dataList) {

    /**
     * Read only inside convert, so setting it does not redraw rows by itself.
     */
    var isEdit=false//是否为编辑状态

    fun isEdit(isEdit:Boolean){this.isEdit=isEdit}

    fun getIsEdit():Boolean{return isEdit}

    /**
     * An absent key and a false value both draw the unchecked box.
     */
    val chooseDeletePicture= mutableMapOf<Int,Boolean>()//key是选择删除第几张图，value是选与不选

    fun setChooseDeletePicture(key:Int,value:Boolean){chooseDeletePicture[key] = value}

    fun deleteChooseDeletePicture(key:Int){chooseDeletePicture.remove(key)}

    /**
     * Every row shows unchecked on its next bind.
     */
    fun setAllPictureNoChoose(){chooseDeletePicture.clear()}

    override fun convert(holder: BaseViewHolder, item: WmMinePicBean) {

        // picUrl is treated as a filesystem path; when no file exists there, the whole binding is
        // skipped.
        val file= File(item.picUrl)
        if (file.exists()){
            // The placeholder and the error image are the same, so loading and failure look alike.
            val options = RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.glide_error_img)
                .error(R.mipmap.glide_error_img)

            Glide.with(context)
                .load(item.picUrl)
                .apply(options)
                .into(holder.getView<ImageView>(R.id.iv_pic_mine_adapter))

            if (getIsEdit()){
                val stateImg=holder.getView<ImageView>(R.id.iv_choose_state_mine)
                stateImg.visibility=View.VISIBLE

                // Looked up by holder.adapterPosition, so the third row checks key 2.
                if (chooseDeletePicture.containsKey(holder.adapterPosition)){
                    val state=chooseDeletePicture[holder.adapterPosition]

                    // The !! cannot throw here, because containsKey just confirmed the key and the
                    // map holds non-null Booleans.
                    if (state!!){
                        Glide.with(context).load(context.resources.getDrawable(R.mipmap.check_box)).into(stateImg)
                    }else{
                        Glide.with(context).load(context.resources.getDrawable(R.mipmap.check_box_no)).into(stateImg)
                    }

                }else{
                    Glide.with(context).load(context.resources.getDrawable(R.mipmap.check_box_no)).into(stateImg)
                }

            }else{
                // GONE hides the marker and also frees its layout space.
                holder.getView<ImageView>(R.id.iv_choose_state_mine).visibility=View.GONE
            }
        }

    }
}
