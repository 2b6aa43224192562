package com.dorritix.mybddui.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dorritix.customui.tool.dp
import com.dorritix.mybddui.R
import com.dorritix.mybddui.ui.tool.BddUILog

/**
 * FrameLayout whose measured height is capped at maxHeight. It defaults to 100dp and can be set by
 * attribute.
 */
class MaxHeightFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var maxHeight = 100.dp(this)
    private var bgColor = Color.BLACK
    private var radius = 8.dp(this).toFloat()
    private var radiusColor = Color.RED
    /**
     * SRC_OVER paints bgColor over the layer, the same on every frame.
     */
    private val bgColorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    }
    private val radiusColorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    }
    init {
        // Init runs after the property initializers above, so each default exists before an
        // attribute can override it.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightFrameLayout)
        maxHeight = typeArray.getDimensionPixelSize(R.styleable.MaxHeightFrameLayout_bddMaxHeightFrameLayoutMaxHeight,maxHeight)
        radius = typeArray.getDimension(R.styleable.MaxHeightFrameLayout_bddMaxHeightFrameLayoutRadius,radius)
        // Without the attribute this falls back to blue, not to the black default above.
        bgColor = typeArray.getColor(R.styleable.MaxHeightFrameLayout_bddMaxHeightFrameLayoutBgColor,Color.BLUE)
        bgColorPaint.color = bgColor
        radiusColorPaint.color = radiusColor
        typeArray.recycle()
        // A view group skips onDraw unless told otherwise, and the rounded background is drawn there.
        setWillNotDraw(false)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super measures the children first, so measuredHeight holds the content height read
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val expectedHeight = when(MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.EXACTLY ->{
                BddUILog.d("onMeasure: mode2-EXACTLY: sizeHei:${MeasureSpec.getSize(heightMeasureSpec)}")
                // For example, an exact request of 300px with maxHeight 200px gives 200px.
                MeasureSpec.getSize(heightMeasureSpec).coerceAtMost(maxHeight)
            }
            MeasureSpec.AT_MOST,MeasureSpec.UNSPECIFIED->{
                BddUILog.d("onMeasure: mode1: sizeHei:${MeasureSpec.getSize(heightMeasureSpec)},measuredHeight:${measuredHeight}")
                // For example, children measuring 150px with maxHeight 280px keep 150px.
                measuredHeight.coerceAtMost(maxHeight)
            }
            else->{
                0
            }
        }
        BddUILog.d("onMeasure: mode3-EXACTLY: hei:$expectedHeight")
        // Measuring again with the capped height as an exact spec fits the children to it, and the
        // width resolves from the content against its spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(expectedHeight, MeasureSpec.EXACTLY))
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?:return
        // The rounded rect is drawn in an offscreen layer that restoreToCount composites.
        val saveLayer = canvas.saveLayer(0f,0f,width.toFloat(),height.toFloat(),null)
        var bgRect = Rect(0,0,width,height)
        canvas.drawRoundRect(RectF(bgRect),radius,radius,bgColorPaint)
        bgColorPaint.xfermode = null
        canvas.restoreToCount(saveLayer)
    }

}
