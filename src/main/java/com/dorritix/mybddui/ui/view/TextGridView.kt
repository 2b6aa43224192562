/*
 * Draws an optional resource bitmap stretched into a centered square whose side is
 * bddTextGridViewDstDp. It then covers the view with bddTextGridViewBgColor everywhere except that
 * square, leaving a mask with a clear window over the bitmap. The size, color and bitmap come only
 * from XML attributes read once in init, and onDraw recomputes the square from the canvas size on
 * each frame.
 */
package com.dorritix.mybddui.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.dorritix.customui.tool.dp
import com.dorritix.mybddui.R

class TextGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    :View(context,attrs,defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clearPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val path:Path
    private var bddTextGridViewBgColor:Int
    private var bddTextGridViewDstDp:Int
    private var bddTextGridViewDstBitmap:Int
    private var bitmap:Bitmap? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.TextGridView).run {
            bddTextGridViewBgColor = getColor(R.styleable.TextGridView_bddTextGridViewBgColor,Color.parseColor("#99000000"))
            // The attribute is read in pixels, and the 50dp default is converted to pixels the
            // same way.
            bddTextGridViewDstDp = getDimensionPixelSize(R.styleable.TextGridView_bddTextGridViewDstDp,50.dp(this@TextGridView))
            bddTextGridViewDstBitmap = getResourceId(R.styleable.TextGridView_bddTextGridViewDstBitmap,0)
            if (bddTextGridViewDstBitmap != 0){
                // Decoded once here; with no attribute the bitmap stays null and only the mask is
                // drawn.
                bitmap = BitmapFactory.decodeResource(resources,bddTextGridViewDstBitmap)
            }
            recycle()
        }
        path = Path()
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?:return
        // Centers the square, e.g. a 300px canvas and a 150px side give left 75 and right 225; a
        // side larger than the canvas gives a negative left.
        val rectLeftTopX = (canvas.width-bddTextGridViewDstDp)/2
        val rectLeftTopY = (canvas.height-bddTextGridViewDstDp)/2
        val rectRightBottomX = rectLeftTopX+bddTextGridViewDstDp
        val rectRightBottomY = rectLeftTopY+bddTextGridViewDstDp
        val dstMatrixRect = Rect(rectLeftTopX,rectLeftTopY,rectRightBottomX,rectRightBottomY)
        bitmap?.let {
            val bitwidth = it.width
            val bitheight = it.height
            val srcMatrixRect = Rect(0,0,bitwidth,bitheight)
            // The whole bitmap is stretched to the square, so a non-square bitmap loses its aspect
            // ratio.
            canvas.drawBitmap(it,srcMatrixRect,dstMatrixRect,paint)
        }
        // The layer lets CLEAR erase only the color filled inside it; without it the clear would
        // also wipe the bitmap underneath, and restoring composites the holed mask over the
        // bitmap.
        val saveLayer = canvas.saveLayer(0f,0f,canvas.width.toFloat(),canvas.height.toFloat(),null)
        canvas.drawColor(bddTextGridViewBgColor)
        canvas.drawRect(dstMatrixRect,clearPaint)
        paint.xfermode = null
        canvas.restoreToCount(saveLayer)

    }
}
