/*
 * Shows one bitmap through a Matrix and draws it with that matrix; pinch and drag gestures change
 * the matrix in place. The bitmap can be set directly or decoded from bytes, a file path or a
 * resource id, and each decoding setter passes its result to the bitmap setter. Once the view has
 * a size, that setter fits the bitmap to cover it, and onSizeChanged repeats the fit for a bitmap
 * set before layout. Every touch event goes to both gesture detectors.
 */
package com.dorritix.mybddui.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.dorritix.mybddui.R
import com.dorritix.mybddui.ui.tool.BddUILog
import java.io.ByteArrayOutputStream
import java.io.FileInputStream

class ScaleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Holds the whole display transform: the setter's fit comes first, then each pinch and drag is
     * post-concatenated, so gestures act in view coordinates.
     */
    private val matrix = Matrix()
    var bitmap: Bitmap? = null
        set(value) {
            field = value
            BddUILog.d("bitmap 开始设置图片")
            value?.let {it->
                if (firstSet && width > 0 && height > 0){
                    // The larger ratio lets the bitmap cover both axes. For example, a 1080x1920
                    // view and a 1440x1920 bitmap give max(0.75, 1.0) = 1.0. Before layout, width
                    // and height are 0, so the fit waits for onSizeChanged.
                    val scale = (width.toFloat()/it.width).coerceAtLeast(height.toFloat()/it.height)
                    BddUILog.d("scale: ${scale}")
                    // setScale replaces the matrix, so a refit discards any earlier pinch or drag.
                    matrix.setScale(scale,scale)
                    // This compares the scaled bitmap width. In the example above the offset is
                    // (1080 - 1440*1.0)/2 = -180.
                    if (it.width*scale>width){
                        // Only the horizontal axis is centered; the vertical offset stays 0, so a
                        // taller bitmap lines up with the top.
                        matrix.postTranslate((width.toFloat()-it.width*scale)/2,0f)
                    }
                    // With firstSetSwitch false, firstSet is cleared after the first fit, so later
                    // bitmaps keep the current matrix; with it true, every assignment on a sized
                    // view refits.
                    if (!firstSetSwitch){
                        firstSet = !firstSet
                    }
                }
            }
            BddUILog.d("${this.javaClass.name},设置图片完成:" +
                    "width: $width,height:$height")
            invalidate()
        }
    /**
     * Gates the fit in the bitmap setter and only ever goes from true to false.
     */
    private var firstSet = true
    var firstSetSwitch = true

    var bitmapBytes: ByteArray? = null
        set(value) {
            // A null value clears the bitmap; BitmapFactory returns null for bytes it cannot
            // decode, which also clears it, and only a thrown error keeps the old bitmap and is
            // logged.
            if (value == null){
                bitmap = null
            }else{
                runCatching {
                    BddUILog.d("bitmapBytes 开始设置图片")
                    bitmap = value.let { BitmapFactory.decodeByteArray(it,0,it.size) }
                }.onFailure { BddUILog.e("bitmapPath: ${it.message}") }
            }
        }
    var bitmapPath:String? = null
        set(value) {
            BddUILog.d("${this.javaClass.name}:bitmapPath: ${value}")
            if (value == null){
                bitmap = null
            }else{
                // A missing file makes FileInputStream throw, so the error is logged and the
                // previous bitmap stays; use closes the stream after decoding.
                runCatching {
                    BddUILog.d("bitmapPath 开始设置图片")
                    bitmap = FileInputStream(value).use { BitmapFactory.decodeStream(it) }
                }.onFailure { BddUILog.e("bitmapPath: ${it.message}") }
            }
        }
    var bitmapRes:Int = 0
        set(value) {
            if (value == 0) bitmap = null else{
                runCatching {
                    BddUILog.d("bitmapRes 开始设置图片")
                    bitmap = BitmapFactory.decodeResource(resources,value)
                }.onFailure { BddUILog.e("bitmapPath: ${it.message}") }
            }
        }
    private val scaleGestureDetector = ScaleGestureDetector(context,object:ScaleGestureDetector.OnScaleGestureListener{
        override fun onScale(detector: ScaleGestureDetector?): Boolean {
            // Returning true makes the next scaleFactor relative to this event, so each call
            // applies only the latest step, e.g. 1.1 then 1.05 multiply to about 1.155.
            detector?.let { scale(detector) }
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
            return true
        }

        // Every factor was already applied in onScale, so the end only redraws.
        override fun onScaleEnd(detector: ScaleGestureDetector) {
            invalidate()
        }
    })
    private val gestureDetector = GestureDetector(context,object : GestureDetector.OnGestureListener {
        override fun onShowPress(e: MotionEvent?) {
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            return false
        }

        override fun onDown(e: MotionEvent?): Boolean {
            // Must be true, or the detector drops the rest of the gesture and onScroll never
            // fires.
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            return false
        }

        override fun onLongPress(e: MotionEvent?) {
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            // The distances are the previous position minus the current one, so translate negates
            // them to move the image with the finger.
            translate(distanceX,distanceY)
            return true
        }

    })
    init {
        context.obtainStyledAttributes(attrs, R.styleable.ScaleImageView).run {
            // Defaults to true, so every new bitmap is refitted unless the attribute says
            // otherwise.
            firstSetSwitch = getBoolean(R.styleable.ScaleImageView_bddScaleImageViewFirstSetSwitch,true)
            recycle()
        }
    }
    private fun scale(detector: ScaleGestureDetector){
        val scaleFactor = detector.scaleFactor
        // Scaling about the focal point keeps the spot between the fingers fixed on screen.
        matrix.postScale(scaleFactor,scaleFactor,detector.focusX,detector.focusY)
        invalidate()
    }
    private fun translate(distanceX:Float,distanceY:Float){
        matrix.postTranslate(-distanceX,-distanceY)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A bitmap set before layout is fitted once the view has its size.
        if (oldw == 0 || oldh == 0) bitmap = bitmap
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            bitmap?.let {
                canvas.drawBitmap(it,matrix,null)
            }
        }

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Called first and outside the condition, so the scale detector sees every event even when
        // the gesture detector handles it.
        val scaleHandled = scaleGestureDetector.onTouchEvent(event)
        return if (gestureDetector.onTouchEvent(event)|| scaleHandled){
            true}else super.onTouchEvent(event)
    }
    /**
     * Gives view width over bitmap width, e.g. 1080/1440 = 0.75, or 1 with no bitmap; it ignores
     * the matrix, so gestures do not change it.
     */
    fun getProportion(): Float {
        return if (bitmap != null){
            BddUILog.d("getProportion: width:${width},bitmapwidth:${bitmap!!.width}")
            width.toFloat()/bitmap!!.width
        }else {
            BddUILog.d("getProportion: width:${width},bitmapwidth:${0}")
            1f
        }
    }
    fun getSrcBitmapByteArray(quality:Int = 100):ByteArray{
        return if (bitmap != null) {
            // createBitmap applies the matrix scale to the pixels, so the export carries the
            // on-screen zoom; PNG is lossless and ignores quality, and with no bitmap the result
            // is an empty array.
            val matrixBitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap!!.width, bitmap!!.height, matrix, true)
            ByteArrayOutputStream().apply {
                matrixBitmap.compress(Bitmap.CompressFormat.PNG, quality, this)
            }.toByteArray()
        }else {
            byteArrayOf()
        }
    }

}
