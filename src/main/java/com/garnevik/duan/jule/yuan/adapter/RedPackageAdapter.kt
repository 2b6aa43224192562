/*
 * Renders one cell per day of a red-packet row. convert reads each bean's dayIndex, isOpened and
 * isCurrentDay and picks one of three looks: a looping Lottie animation, a static original icon,
 * or a static opened icon. It then passes the chosen assets to setLottie or setRedItem. Those two
 * helpers switch the same pair of views in take_red_item so that only one of them is visible. Days
 * 1, 3, 5 and 6 share one asset set, while days 2, 4 and 7 each have their own.
 */
package com.garnevik.duan.jule.yuan.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gxjh.weather.meteorological.expert.ext.stringFormat
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.vm.MakeMoneyViewModel

/**
 * Shows one red packet per day, driven by dayIndex, isOpened and isCurrentDay. redData is the list
 * shown; the add, set and remove methods below edit it without calling any notify method, so the
 * caller must refresh the list.
 */
class RedPackageAdapter(
    private var redData: MutableList<RedPackageBean>,
    private val moneyViewModel: MakeMoneyViewModel

) :
    BaseQuickAdapter<RedPackageBean, BaseViewHolder>(R.layout.take_red_item, redData) {

        /**
         * Each dayIndex branch has the same three states: an unopened current day, an unopened
         * other day, and an opened day. The test `isOpened == false` sends a null isOpened to the
         * opened branch. A dayIndex outside 1 to 7 matches no branch, so no view in the cell is
         * changed. Example: dayIndex 3, isOpened false, isCurrentDay true leads to setLottie with
         * the lottie_1356_red assets and the can-award background.
         */
        override fun convert(holder: BaseViewHolder, item: RedPackageBean) {
            // Marks the holder as not recyclable, so RecyclerView does not hand it to another
            // position while the flag stays false. An infinite animation started in setLottie
            // therefore stays with its own cell.
            holder.setIsRecyclable(false)
            Log.e("wey", "item dayIndex: ${item.dayIndex}")
            when (item.dayIndex) {
                1, 3, 5, 6 -> {
                    if (item.isOpened == false) {
                        // `!!` throws NullPointerException if isCurrentDay is null on an unopened
                        // item. The bean's default is false, so only an explicit null reaches the
                        // throw.
                        if (item.isCurrentDay!!) {
                            Log.e("wey", "item dayIndex:------ ${item.isCurrentDay}")
                            setLottie(
                                holder,
                                "lottie_1356_red/data.json",
                                "lottie_1356_red/images",
                                R.drawable.bg_red_can_award,
                                item.isOpened,
                                item.dayIndex
                            )
                        } else {
                            // An unopened packet that is not today gets the static original icon
                            // on the already-award background. isOpened is false here, so the
                            // label shows the day number.
                            setRedItem(
                                holder,
                                R.drawable.bg_red_already_award,
                                R.mipmap.ic_1356_original,
                                item.isOpened,
                                item.dayIndex
                            )
                        }
                    } else {
                        // Passes true rather than item.isOpened, so setRedItem labels the cell
                        // already_award. The unselect icon marks the packet as taken.
                        setRedItem(
                            holder,
                            R.drawable.bg_red_already_award,
                            R.mipmap.ic_1356_red_unselect,
                            true,
                            item.dayIndex
                        )
                    }
                }

                // Day 2 follows the same three-state logic as the shared branch, but uses its own
                // animation folder and icons.
                2 -> {
                    if (item.isOpened == false) {
                        if (item.isCurrentDay!!) {
                            setLottie(
                                holder,
                                "lottie_2_red/data.json",
                                "lottie_2_red/images",
                                R.drawable.bg_red_can_award,
                                item.isOpened,
                                item.dayIndex
                            )
                        } else {
                            setRedItem(
                                holder,
                                R.drawable.bg_red_already_award,
                                R.mipmap.ic_2_original,
                                item.isOpened,
                                item.dayIndex
                            )
                        }
                    } else {
                        setRedItem(
                            holder,
                            R.drawable.bg_red_already_award,
                            R.mipmap.ic_2_opened,
                            true,
                            item.dayIndex
                        )
                    }
                }

                // Day 4 follows the same three-state logic, with its own assets.
                4 -> {
                    if (item.isOpened == false) {
                        if (item.isCurrentDay!!) {
                            setLottie(
                                holder,
                                "lottie_4_red/data.json",
                                "lottie_4_red/images",
                                R.drawable.bg_red_can_award,
                                item.isOpened,
                                item.dayIndex
                            )
                        } else {
                            setRedItem(
                                holder,
                                R.drawable.bg_red_already_award,
                                R.mipmap.ic_4_original,
                                item.isOpened,
                                item.dayIndex
                            )
                        }
                    } else {
                        setRedItem(
                            holder,
                            R.drawable.bg_red_already_award,
                            R.mipmap.ic_4_opened,
                            true,
                            item.dayIndex
                        )
                    }
                }

                // Day 7 follows the same three-state logic, with its own assets.
                7 -> {
                    if (item.isOpened == false) {
                        if (item.isCurrentDay!!) {
                            setLottie(
                                holder,
                                "lottie_7_red/data.json",
                                "lottie_7_red/images",
                                R.drawable.bg_red_can_award,
                                item.isOpened,
                                item.dayIndex
                            )
                        } else {
                            setRedItem(
                                holder,
                                R.drawable.bg_red_already_award,
                                R.mipmap.ic_7_original,
                                item.isOpened,
                                item.dayIndex
                            )
                        }
                    } else {
                        setRedItem(
                            holder,
                            R.drawable.bg_red_already_award,
                            R.mipmap.ic_7_opened,
                            true,
                            item.dayIndex
                        )
                    }
                }
            }
        }

        /**
         * Turns a cell into its animated form. It hides the static status image, loads the
         * animation JSON from assets, and sets the image folder that bitmaps referenced by that
         * JSON are read from. It then loops the animation forever, starts it, and finally sets the
         * cell background and the day label.
         */
        private fun setLottie(
            holder: BaseViewHolder,
            lottieJson: String,
            imageFolder: String,
            drawable: Int,
            isOpened: Boolean?,
            dayIndex: Int
        ) {
            Log.e("wey", "当前位置 ${holder.layoutPosition}")
            holder.getView<ImageView>(R.id.img_red_status).visibility = View.GONE
            val lottieView =
                holder.getView<LottieAnimationView>(R.id.lottie_red_package).apply {
                    visibility = View.VISIBLE
                    setAnimation(lottieJson)
                    // Must be set before the composition loads any bitmaps. Without it, an
                    // animation whose JSON references images cannot find them.
                    imageAssetsFolder = imageFolder
                    repeatCount = LottieDrawable.INFINITE
                    playAnimation()
                }

            val ivRedBg = holder.getView<ImageView>(R.id.iv_red_bg)
            ivRedBg.setImageDrawable(
                ContextCompat.getDrawable(
                    ivRedBg.context,
                    drawable
                )
            )

            val tvDayIndex = holder.getView<TextView>(R.id.tv_day_index_get_247)
            // convert only calls this from its unopened branches, so isOpened arrives false and
            // the day-number branch runs. A null value would also take that branch, because the
            // test is `== true`.
            if (isOpened == true) {
                tvDayIndex.text = tvDayIndex.context.resources.getString(R.string.already_award)
                tvDayIndex.setTextColor(
                    ContextCompat.getColor(
                        tvDayIndex.context,
                        R.color.color_FDC784
                    )
                )
            } else {
                Log.e("wey", " adapter index: $dayIndex")
                // Example: for dayIndex 4, the day_index template is formatted with "4" through
                // stringFormat, and the label is drawn in white over the can-award background.
                val dayIndexString = tvDayIndex.context.resources.getString(R.string.day_index)
                tvDayIndex.text =
                    dayIndexString.stringFormat(dayIndex.toString())
                tvDayIndex.setTextColor(ContextCompat.getColor(tvDayIndex.context, R.color.white))
            }
        }

        /**
         * Static counterpart of setLottie. It hides the Lottie view and shows img_red_status, then
         * sets the background and the icon that convert chose. The label reads already_award in
         * color_FDC784 when the packet is opened. Otherwise it shows the formatted day number in
         * color_C29257.
         */
        private fun setRedItem(
            holder: BaseViewHolder,
            itemBackGround: Int,
            redDrawable: Int,
            isOpened: Boolean?,
            dayIndex: Int
        ) {
            Log.e("wey", "当前位置 ${holder.layoutPosition}")
            // Both views sit in the same cell. Hiding the animation keeps a holder that was
            // rebound after its day was opened from showing the animation on top of the static
            // icon.
            holder.getView<LottieAnimationView>(R.id.lottie_red_package).visibility = View.GONE
            holder.getView<ImageView>(R.id.img_red_status).visibility = View.VISIBLE
            val ivRedBg = holder.getView<ImageView>(R.id.iv_red_bg)
            ivRedBg.setImageDrawable(
                ContextCompat.getDrawable(
                    ivRedBg.context,
                    itemBackGround
                )
            )

            val tvDayIndex = holder.getView<TextView>(R.id.tv_day_index_get_247)
            if (isOpened == true) {
                tvDayIndex.text = tvDayIndex.context.resources.getString(R.string.already_award)
                tvDayIndex.setTextColor(
                    ContextCompat.getColor(
                        tvDayIndex.context,
                        R.color.color_FDC784
                    )
                )
            } else {
                Log.e("wey", " adapter index: $dayIndex")
                val dayIndexString = tvDayIndex.context.resources.getString(R.string.day_index)
                tvDayIndex.text =
                    dayIndexString.stringFormat(dayIndex.toString())
                tvDayIndex.setTextColor(
                    ContextCompat.getColor(
                        tvDayIndex.context,
                        R.color.color_C29257
                    )
                )
                tvDayIndex.setTextColor(
                    ContextCompat.getColor(
                        tvDayIndex.context,
                        R.color.color_C29257
                    )
                )
            }

            // The status icon is what distinguishes original, opened and unselect, so it is set
            // from the redDrawable chosen in convert.
            val ivRedStatus = holder.getView<ImageView>(R.id.img_red_status)
            ivRedStatus.setImageDrawable(
                ContextCompat.getDrawable(
                    ivRedStatus.context,
                    redDrawable
                )
            )
        }

        /**
         * Replaces the backing list and hands the same list to setNewInstance. This keeps redData
         * and the adapter's data as one list, so later set, add and remove calls edit the list
         * that is displayed.
         */
        fun setAllRedPackageBean(redPackageBeanList: MutableList<RedPackageBean>) {
            redData = redPackageBeanList
            setNewInstance(redPackageBeanList)
        }

        /**
         * index must lie in 0 until redData.size, or MutableList.set throws
         * IndexOutOfBoundsException. The bean at that slot is replaced whole, not merged.
         */
        fun setRedPackageData(index: Int, redBean: RedPackageBean) {
            redData[index] = redBean
        }

        /**
         * Appends to the end of the list, so the new bean becomes the last cell.
         */
        fun addRedPackageData(redBean: RedPackageBean) {
            redData.add(redBean)
        }

        /**
         * Removes only the first element equal to redBean and does nothing if none matches.
         * Because RedPackageBean is a data class, a copy whose dayIndex, isOpened or isCurrentDay
         * differs does not match.
         */
        fun removeRedPackageData(redBean: RedPackageBean) {
            redData.remove(redBean)
        }
    }
