/*
 * Draws a translucent mask over the whole view with a four-cornered transparent hole, marks each
 * corner with a handle, and lets the user drag those corners to reshape the hole. Styled
 * attributes read in init set the colors, handle size, minimum margin, handle shape and drag mode.
 * onSizeChanged then places the four points at the view's corners. After that, the points change
 * only through touch handling, resetFramePath, appointFramePath or miniFramePath, each followed by
 * invalidate. onDraw rebuilds the shared path from the points on every frame, and the crop methods
 * reuse that path and the points to cut the same region out of a snapshot of the view passed to
 * setImageView.
 */
package com.dorritix.mybddui.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.graphics.toPointF

import com.dorritix.customui.tool.dp
import com.dorritix.mybddui.R
import com.dorritix.mybddui.ui.tool.BddUILog

import java.io.ByteArrayOutputStream
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min

/**
 * @des 给View添加镂空遮罩
 */
class FrameOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    /**
     * The ordinal of each constant is the integer read from the radius-type attribute in init, so
     * 0 is CIRCLE and 3 is BITMAP. Reordering the constants changes what existing layout values
     * mean.
     */
    enum class RadiusType {
        CIRCLE,
        SQUARE,
        TRIANGLE,
        BITMAP
    }

    /**
     * Read by ordinal in init, like RadiusType. With AUTO the four points stay an axis-aligned
     * rectangle while dragging; with FOLLOW only the dragged corner moves, so the outline can
     * become any quadrilateral.
     */
    enum class DragType {
        AUTO,//当移动的点非对角点，它的邻边点自动跟随
        FOLLOW
    }

    /**
     * Fallbacks in pixels for the handle radius and the minimum margin, used when the layout does
     * not set them.
     */
    private val radius = 10.dp(this)
    private val minMargin = 30.dp(this)
    private val radiusType = RadiusType.CIRCLE
    private val dragType = DragType.AUTO
    /**
     * View captured by the crop and snapshot methods; it is null until setImageView, and those
     * methods throw while it is null.
     */
    private var image:View? = null
    /**
     * Corner centres in view pixels, in the order left-top, right-top, right-bottom, left-bottom.
     * The path runs through them in this order, so swapping two of them makes the outline cross
     * itself. onSizeChanged replaces the initial value.
     */
    private var point1: Point = Point(radius, radius)
    private var point2: Point = Point(radius, radius)
    private var point3: Point = Point(radius, radius)
    private var point4: Point = Point(radius, radius)
    /**
     * Values of currentCorner that name which point a drag moves; -1 means no handle is held, and
     * handleScale then changes nothing.
     */
    private val CORNER_LEFT_TOP = 1
    private val CORNER_RIGHT_TOP = 2
    private val CORNER_RIGHT_BOTTOM = 3
    private val CORNER_LEFT_BOTTOM = 4
    private var currentCorner = -1

    /**
     * Values resolved from the styled attributes in init; all drawing, hit testing and clamping
     * use these rather than radius and minMargin.
     */
    private var bddFrameOverlayViewBgColor = 0
    private var bddFrameOverlayViewMinMargin = 0
    private var bddFrameOverlayViewRadius = 0
    private var bddFrameOverlayViewRadiusBgColor = 0
    private var bddFrameOverlayViewRadiusType = radiusType
    private var bddFrameOverlayViewDragType = dragType
    private var bddFrameOverlayViewRadiusBitmap = 0
    /**
     * Decoded once in init from the resource id and drawn only when the type is BITMAP.
     */
    private var radiusBitmap:Bitmap? = null
    private val paintPoint : Paint
    private val paintPath : Paint
    private val path:Path
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            return true
        }
    }

    init {
        // Every attribute falls back to a default, so the view works with no custom attributes in
        // the layout.
        val array = context.obtainStyledAttributes(attrs,R.styleable.FrameOverlayView)
        bddFrameOverlayViewBgColor = array.getColor(R.styleable.FrameOverlayView_bddFrameOverlayViewBgColor,Color.parseColor("#99000000"))
        bddFrameOverlayViewMinMargin = array.getDimensionPixelSize(R.styleable.FrameOverlayView_bddFrameOverlayViewMinMargin,minMargin)
        bddFrameOverlayViewRadius = array.getDimensionPixelSize(R.styleable.FrameOverlayView_bddFrameOverlayViewRadius,radius)
        bddFrameOverlayViewRadiusBgColor = array.getColor(R.styleable.FrameOverlayView_bddFrameOverlayViewRadiusBgColor,Color.BLUE)
        val radiusTypeInt = array.getInt(R.styleable.FrameOverlayView_bddFrameOverlayViewRadiusType,radiusType.ordinal)
        // Maps the stored integer by ordinal; a value outside the enum's range throws an index
        // exception during inflation.
        bddFrameOverlayViewRadiusType = RadiusType.values()[radiusTypeInt]
        val dragTypeInt = array.getInt(R.styleable.FrameOverlayView_bddFrameOverlayViewDrogType,dragType.ordinal)
        bddFrameOverlayViewDragType = DragType.values()[dragTypeInt]
        bddFrameOverlayViewRadiusBitmap = array.getResourceId(R.styleable.FrameOverlayView_bddFrameOverlayViewRadiusBitmap,0)
        // BITMAP handles need a drawable resource; without one, inflation fails with this
        // exception instead of drawing nothing.
        if(radiusTypeInt == RadiusType.BITMAP.ordinal && bddFrameOverlayViewRadiusBitmap == 0){
            throw KotlinNullPointerException("请设置 app:bddFrameOverlayViewRadiusBitmap 属性")
        }
        radiusBitmap = BitmapFactory.decodeResource(array.resources,bddFrameOverlayViewRadiusBitmap)
        array.recycle()

        // Paint for every handle shape except BITMAP; it keeps the default fill style, so circles,
        // squares and triangles are drawn solid.
        paintPoint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = bddFrameOverlayViewRadiusBgColor
            strokeWidth = 2.dp(this@FrameOverlayView).toFloat()
        }

        // Under CLEAR the source color is ignored: every pixel the path covers becomes fully
        // transparent in the current layer.
        paintPath = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.RED
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)//设置透明模式，就是图层交叉处镂空
        }

        path = Path()
    }

    /**
     * Places each point inset by the radius from its corner so the whole handle stays inside the
     * view. For example, w=1080, h=1920 and radius 30 give (30,30), (1050,30), (1050,1890) and
     * (30,1890). Any earlier drag or appointed path is discarded on each size change.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        point1.set(bddFrameOverlayViewRadius,bddFrameOverlayViewRadius)
        point2.set(w-bddFrameOverlayViewRadius,bddFrameOverlayViewRadius)
        point3.set(w-bddFrameOverlayViewRadius,h-bddFrameOverlayViewRadius)
        point4.set(bddFrameOverlayViewRadius,h-bddFrameOverlayViewRadius)
    }

    /**
     * Returning false for a down that misses every handle stops the framework from sending that
     * gesture's later events here, so only a gesture that starts on a handle can drag.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return handleDown(event)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            // The offscreen layer limits the CLEAR below to pixels drawn by this view.
            // restoreToCount composites the layer back, so the hole shows whatever lies under the
            // overlay.
            val layer = canvas.saveLayer(0f,0f,width.toFloat(),height.toFloat(),null)
            //绘制遮罩背景色
            canvas.drawColor(bddFrameOverlayViewBgColor)
            // Handles are drawn before the hole, so the part of each handle lying inside the
            // quadrilateral is cleared along with it.
            when(bddFrameOverlayViewRadiusType){
                RadiusType.CIRCLE -> drawCircular(canvas)
                RadiusType.SQUARE -> drawSquare(canvas)
                RadiusType.TRIANGLE -> drawTriangle(canvas)
                RadiusType.BITMAP -> drawPointBitmap(canvas)
            }

            // The path is rebuilt from the points on every frame and kept in the field, so the
            // crop methods see the outline of the latest draw. The fill closes the shape from
            // point4 back to point1 without an explicit close.
            path.reset()
            path.moveTo(point1.toPointF().x,point1.toPointF().y)
            path.lineTo(point2.toPointF().x,point2.toPointF().y)
            path.lineTo(point3.toPointF().x,point3.toPointF().y)
            path.lineTo(point4.toPointF().x,point4.toPointF().y)
            canvas.drawPath(path,paintPath)

            canvas.restoreToCount(layer)
        }

    }

    /**
     * 绘制半径为radius的圆
     */
    private fun drawCircular(canvas: Canvas){
        // Each filled circle is centred on its point with the handle radius, the same centre as
        // the hit box from toRect.
        canvas.drawCircle(point1.toPointF().x,point1.toPointF().y,bddFrameOverlayViewRadius.toFloat(),paintPoint)
        canvas.drawCircle(point2.toPointF().x,point2.toPointF().y,bddFrameOverlayViewRadius.toFloat(),paintPoint)
        canvas.drawCircle(point3.toPointF().x,point3.toPointF().y,bddFrameOverlayViewRadius.toFloat(),paintPoint)
        canvas.drawCircle(point4.toPointF().x,point4.toPointF().y,bddFrameOverlayViewRadius.toFloat(),paintPoint)
    }

    /**
     * 绘制边长为2倍radius的方形
     */
    private fun drawSquare(canvas: Canvas){
        // Each square spans point ± radius on both axes, exactly the hit box from toRect.
        canvas.drawRect(
            point1.toPointF().x - bddFrameOverlayViewRadius,point1.toPointF().y - bddFrameOverlayViewRadius,
            point1.toPointF().x + bddFrameOverlayViewRadius,point1.toPointF().y + bddFrameOverlayViewRadius,paintPoint)
        canvas.drawRect(
            point2.toPointF().x - bddFrameOverlayViewRadius,point2.toPointF().y - bddFrameOverlayViewRadius,
            point2.toPointF().x + bddFrameOverlayViewRadius,point2.toPointF().y + bddFrameOverlayViewRadius,paintPoint)
        canvas.drawRect(
            point3.toPointF().x - bddFrameOverlayViewRadius,point3.toPointF().y - bddFrameOverlayViewRadius,
            point3.toPointF().x + bddFrameOverlayViewRadius,point3.toPointF().y + bddFrameOverlayViewRadius,paintPoint)
        canvas.drawRect(
            point4.toPointF().x - bddFrameOverlayViewRadius,point4.toPointF().y - bddFrameOverlayViewRadius,
            point4.toPointF().x + bddFrameOverlayViewRadius,point4.toPointF().y + bddFrameOverlayViewRadius,paintPoint)
    }

    /**
     * 绘制等边三角形
     * 顶点在点上方距离radius处，三角形内接于半径为radius的圆
     */
    private fun drawTriangle(canvas: Canvas){
        // For each point, the apex sits radius above it and the base corners sit radius/2 below
        // and radius·cos 30° to each side, so the triangle is equilateral and inscribed in the
        // handle circle. radius/2 is integer division: a radius of 25 puts the base 12 px below
        // the point. A new Path is built for every triangle on every draw.
        var path1 = Path()
        path1.moveTo(point1.x.toFloat(),point1.y - bddFrameOverlayViewRadius.toFloat())
        path1.lineTo(point1.x - bddFrameOverlayViewRadius * (cos(Math.PI/6)).toFloat(),point1.y.toFloat() + bddFrameOverlayViewRadius/2)
        path1.lineTo(point1.x + bddFrameOverlayViewRadius * (cos(Math.PI/6)).toFloat(),point1.y.toFloat() + bddFrameOverlayViewRadius/2)
        path1.close()
        canvas.drawPath(path1,paintPoint)

        var path2 = Path()
        path2.moveTo(point2.x.toFloat(),point2.y - bddFrameOverlayViewRadius.toFloat())
        path2.lineTo(point2.x - bddFrameOverlayViewRadius * (cos(Math.PI/6)).toFloat(),point2.y.toFloat() + bddFrameOverlayViewRadius/2)
        path2.lineTo(point2.x + bddFrameOverlayViewRadius * (cos(Math.PI/6)).toFloat(),point2.y.toFloat() + bddFrameOverlayViewRadius/2)
        path2.close()
        canvas.drawPath(path2,paintPoint)

        var path3 = Path()
        path3.moveTo(point3.x.toFloat(),point3.y - bddFrameOverlayViewRadius.toFloat())
        path3.lineTo(point3.x - bddFrameOverlayViewRadius * (cos(Math.PI/6)).toFloat(),point3.y.toFloat() + bddFrameOverlayViewRadius/2)
        path3.lineTo(point3.x + bddFrameOverlayViewRadius * (cos(Math.PI/6)).toFloat(),point3.y.toFloat() + bddFrameOverlayViewRadius/2)
        path3.close()
        canvas.drawPath(path3,paintPoint)

        var path4 = Path()
        path4.moveTo(point4.x.toFloat(),point4.y - bddFrameOverlayViewRadius.toFloat())
        path4.lineTo(point4.x - bddFrameOverlayViewRadius * (cos(Math.PI/6)).toFloat(),point4.y.toFloat() + bddFrameOverlayViewRadius/2)
        path4.lineTo(point4.x + bddFrameOverlayViewRadius * (cos(Math.PI/6)).toFloat(),point4.y.toFloat() + bddFrameOverlayViewRadius/2)
        path4.close()
        canvas.drawPath(path4,paintPoint)
    }

    /**
     * 绘制指定bitmap(这里直接用矩形范围画，
     * 画bitmap使用采用标准写法)
     */
    private fun drawPointBitmap(canvas: Canvas){
        // Scales the whole source bitmap into the 2·radius square around each point; if decoding
        // produced no bitmap, no handles are drawn.
        radiusBitmap?.let {
            val bitmapRect= Rect(0, 0, it.width, it.height)
            canvas.drawBitmap(it,bitmapRect,Rect(
                point1.x - bddFrameOverlayViewRadius,point1.y - bddFrameOverlayViewRadius,
                point1.x + bddFrameOverlayViewRadius,point1.y + bddFrameOverlayViewRadius),null)
            canvas.drawBitmap(it,bitmapRect,Rect(
                point2.x - bddFrameOverlayViewRadius,point2.y - bddFrameOverlayViewRadius,
                point2.x + bddFrameOverlayViewRadius,point2.y + bddFrameOverlayViewRadius),null)
            canvas.drawBitmap(it,bitmapRect,Rect(
                point3.x - bddFrameOverlayViewRadius,point3.y - bddFrameOverlayViewRadius,
                point3.x + bddFrameOverlayViewRadius,point3.y + bddFrameOverlayViewRadius),null)
            canvas.drawBitmap(it,bitmapRect,Rect(
                point4.x - bddFrameOverlayViewRadius,point4.y - bddFrameOverlayViewRadius,
                point4.x + bddFrameOverlayViewRadius,point4.y + bddFrameOverlayViewRadius),null)
        }
    }
    /**
     * 按下时记录命中的角点，移动时拖拽该角点
     */
    private fun handleDown(event: MotionEvent?):Boolean{
        // On down, handles are tested in order 1 to 4 and the first square containing the touch
        // wins, which matters only when handles overlap. Up and cancel release the held corner,
        // and move is passed on to handleScale.
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (RectF(point1.toRect()).contains(it.x,it.y)){
                        currentCorner = CORNER_LEFT_TOP
                        return true
                    }
                    if (RectF(point2.toRect()).contains(it.x,it.y)) {
                        currentCorner = CORNER_RIGHT_TOP
                        return true
                    }
                    if (RectF(point3.toRect()).contains(it.x,it.y)) {
                        currentCorner = CORNER_RIGHT_BOTTOM
                        return true
                    }
                    if (RectF(point4.toRect()).contains(it.x,it.y)) {
                        currentCorner = CORNER_LEFT_BOTTOM
                        return true
                    }
                }
                MotionEvent.ACTION_UP -> {
                    currentCorner = -1
                }
                MotionEvent.ACTION_MOVE -> {
                    return handleScale(it)
                }
                MotionEvent.ACTION_CANCEL -> {
                    currentCorner = -1
                }
            }
        }
        return false
    }

    /**
     * Clamps the dragged point into its own quadrant, keeping it radius from the outer edges and
     * radius + minMargin from the centre lines. With width 1080, radius 30 and minMargin 90, left
     * points take x in 30..420 and right points take x in 660..1050, so left and right stay at
     * least 240 px apart. If the view is too small for a range, the outer min or max decides which
     * bound wins. The method returns true and redraws only while a corner is held.
     */
    private fun handleScale(event: MotionEvent):Boolean{

         when(bddFrameOverlayViewDragType){
            // Only the dragged point moves, but the quadrant clamp still keeps each point on its
            // own side of both centre lines.
            DragType.FOLLOW -> {
                when(currentCorner){
                    CORNER_LEFT_TOP -> {
                        point1.set(
                            Math.min(Math.max(event.x.toInt(),bddFrameOverlayViewRadius),width/2 - bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin),
                            Math.min(Math.max(event.y.toInt(),bddFrameOverlayViewRadius),height/2 - bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin)
                        )
                        invalidate()
                        return true
                    }
                    CORNER_RIGHT_TOP -> {
                        point2.set(
                            Math.max(Math.min(event.x.toInt(),width - bddFrameOverlayViewRadius),width/2 + bddFrameOverlayViewRadius + bddFrameOverlayViewMinMargin),
                            Math.min(Math.max(event.y.toInt(),bddFrameOverlayViewRadius),height/2 - bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin)
                        )
                        invalidate()
                        return true
                    }
                    CORNER_RIGHT_BOTTOM -> {
                        point3.set(
                            Math.max(Math.min(event.x.toInt(),width - bddFrameOverlayViewRadius),width/2 + bddFrameOverlayViewRadius + bddFrameOverlayViewMinMargin),
                            Math.min(Math.max(event.y.toInt(),height/2 + bddFrameOverlayViewRadius + bddFrameOverlayViewMinMargin),height - bddFrameOverlayViewRadius)
                        )
                        invalidate()
                        return true
                    }
                    CORNER_LEFT_BOTTOM -> {
                        point4.set(
                            Math.min(Math.max(event.x.toInt(),bddFrameOverlayViewRadius),width/2 - bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin),
                            Math.min(Math.max(event.y.toInt(),height/2 + bddFrameOverlayViewRadius + bddFrameOverlayViewMinMargin),height - bddFrameOverlayViewRadius)
                        )
                        invalidate()
                        return true
                    }
                }
            }
            // Each neighbour copies one coordinate of the clamped corner. The top pair shares y
            // and the left pair shares x, so the copied value already lies in the neighbour's own
            // range and needs no new clamp.
            DragType.AUTO -> {
                when(currentCorner){
                    CORNER_LEFT_TOP -> {
                        point1.set(
                            Math.min(Math.max(event.x.toInt(),bddFrameOverlayViewRadius),width/2 - bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin),
                            Math.min(Math.max(event.y.toInt(),bddFrameOverlayViewRadius),height/2 - bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin)
                        )
                        //跟随
                        point2.set(point2.x,point1.y)
                        point4.set(point1.x,point4.y)
                        invalidate()
                        return true
                    }
                    CORNER_RIGHT_TOP -> {
                        point2.set(
                            Math.max(Math.min(event.x.toInt(),width - bddFrameOverlayViewRadius),width/2 + bddFrameOverlayViewRadius + bddFrameOverlayViewMinMargin),
                            Math.min(Math.max(event.y.toInt(),bddFrameOverlayViewRadius),height/2 - bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin)
                        )
                        //跟随
                        point1.set(point1.x,point2.y)
                        point3.set(point2.x,point3.y)
                        invalidate()
                        return true
                    }
                    CORNER_RIGHT_BOTTOM -> {
                        point3.set(
                            Math.max(Math.min(event.x.toInt(),width - bddFrameOverlayViewRadius),width/2 + bddFrameOverlayViewRadius + bddFrameOverlayViewMinMargin),
                            Math.min(Math.max(event.y.toInt(),height/2 + bddFrameOverlayViewRadius + bddFrameOverlayViewMinMargin),height - bddFrameOverlayViewRadius)
                        )
                        //跟随
                        point2.set(point3.x,point2.y)
                        point4.set(point4.x,point3.y)
                        invalidate()
                        return true
                    }
                    CORNER_LEFT_BOTTOM -> {
                        point4.set(
                            Math.min(Math.max(event.x.toInt(),bddFrameOverlayViewRadius),width/2 - bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin),
                            Math.min(Math.max(event.y.toInt(),height/2 + bddFrameOverlayViewRadius + bddFrameOverlayViewMinMargin),height - bddFrameOverlayViewRadius)
                        )
                        //跟随
                        point1.set(point4.x,point1.y)
                        point3.set(point3.x,point4.y)
                        invalidate()
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * Square of side 2·radius centred on the point. It serves as the touch hit box and covers the
     * same area as the square and bitmap handles.
     */
    private fun Point.toRect():Rect{
        return Rect(this.x - bddFrameOverlayViewRadius,this.y - bddFrameOverlayViewRadius,
            this.x + bddFrameOverlayViewRadius,this.y + bddFrameOverlayViewRadius)
    }

    /**
     * 设置被遮罩控件
     */
    fun setImageView(image:View){
        // The view is only stored and nothing is redrawn; it is rendered later by the crop and
        // snapshot methods.
        this.image = image
    }

    /**
     * 设置拖拽 点的模式
     */
    fun setDragType(type:DragType){
        // Read on the next move event; drawing does not depend on it, so no redraw is requested.
        bddFrameOverlayViewDragType = type
    }

    /**
     * 结合path 获取裁剪的图片
     */
    fun getCropBitmapWithPath():Bitmap{
        // Renders the image at its own size and cuts it with the path from the latest onDraw. The
        // path is in overlay coordinates and is used unchanged on the image bitmap, so the result
        // lines up only when both views share origin and size. A point change that has not been
        // drawn yet is missing from the path, and an image of zero width or height makes
        // createBitmap throw.
        if (image == null){
            throw KotlinNullPointerException("请使用setImageView()初始化。image 不能为空")
        }
        val bitmap = Bitmap.createBitmap(image!!.width,image!!.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        image!!.draw(canvas)
        return cropBitmapWithPath(bitmap,path)
    }

    fun getSrcBitmap():Bitmap{
        if (image == null){
            throw KotlinNullPointerException("请使用setImageView()初始化。image 不能为空")
        }
        // Same snapshot as getCropBitmapWithPath, returned whole without the mask.
        val bitmap = Bitmap.createBitmap(image!!.width,image!!.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        image!!.draw(canvas)
        return bitmap
    }

    /**
     * 获取原始图片
     */
    fun getSrcBitmapByteArray(quality:Int = 100):ByteArray{
        if (image == null){
            throw KotlinNullPointerException("请使用setImageView()初始化。image 不能为空")
        }
        val bitmap = Bitmap.createBitmap(image!!.width,image!!.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        image!!.draw(canvas)

        val outputStream = ByteArrayOutputStream()
        // PNG is lossless and its encoder ignores quality, so the default of 100 and any other
        // value give the same bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG,quality,outputStream)
        return outputStream.toByteArray()
    }

    /**
     * 重置路径/遮罩路径
     */
    fun resetFramePath(){
        // Same layout as onSizeChanged, computed from the current size. Before the first layout,
        // width and height are 0, so point2 to point4 land at negative coordinates.
        point1.set(bddFrameOverlayViewRadius,bddFrameOverlayViewRadius)
        point2.set(width-bddFrameOverlayViewRadius,bddFrameOverlayViewRadius)
        point3.set(width-bddFrameOverlayViewRadius,height-bddFrameOverlayViewRadius)
        point4.set(bddFrameOverlayViewRadius,height-bddFrameOverlayViewRadius)
        invalidate()
    }

    /**
     * 自定义遮罩 path
     */
    fun appointFramePath(point1X:Int,point1Y:Int,point2X:Int,point2Y:Int,point3X:Int,point3Y:Int,point4X:Int,point4Y:Int){
        // Applies the same per-quadrant ranges as handleScale to each requested corner. Unlike
        // AUTO dragging, the corners are not aligned with each other, so any quadrilateral within
        // the ranges is kept.
        point1.set(
            Math.min(Math.max(bddFrameOverlayViewRadius,point1X),width/2 - bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin),
            Math.min(Math.max(bddFrameOverlayViewRadius,point1Y),height/2 - bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin)
        )
        point2.set(
            Math.max(Math.min(width - bddFrameOverlayViewRadius,point2X),width/2 + bddFrameOverlayViewRadius + bddFrameOverlayViewMinMargin),
            Math.min(Math.max(bddFrameOverlayViewRadius,point2Y),height/2 - bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin)
        )
        point3.set(
            Math.max(Math.min(width - bddFrameOverlayViewRadius,point3X),width/2 + bddFrameOverlayViewRadius + bddFrameOverlayViewMinMargin),
            Math.max(Math.min(height - bddFrameOverlayViewRadius,point3Y),height/2 + bddFrameOverlayViewRadius + bddFrameOverlayViewMinMargin)
        )
        point4.set(
            Math.min(Math.max(bddFrameOverlayViewRadius,point4X),width/2 - bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin),
            Math.max(Math.min(height - bddFrameOverlayViewRadius,point4Y),height/2 + bddFrameOverlayViewRadius + bddFrameOverlayViewMinMargin)
        )
        BddUILog.d("${javaClass.name}:appointFramePath: point1：${point1},point2：${point2},point3：${point3},point4：${point4}")
        invalidate()
    }

    /**
     * 最小形状
     *
     * 通过 post 等待 view 布局完成后再设置路径
     */
    fun miniFramePath(){
        // A GONE view is not laid out, so it is made visible first and the work is posted to run
        // after layout, when width and height are final.
        val lastVisible = (visibility == View.VISIBLE)
        visibility = View.VISIBLE
        post {
            BddUILog.d("${javaClass.name}:miniFramePath: width：$width,height：$height")
            // Each request lies on or inside its quadrant's inner bound, so the clamp in
            // appointFramePath pushes all four points to the centre limits. With 1080×1920, radius
            // 30 and minMargin 90, they land at (420,840), (660,840), (660,1080) and (420,1080), a
            // 240-px square hole around the centre.
            appointFramePath(width/2 - bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin,
                height/2 - bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin,
                width/2 + bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin,
                height/2 - bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin,
                width/2 + bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin,
                height/2 + bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin,
                width/2 - bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin,
                height/2 + bddFrameOverlayViewRadius - bddFrameOverlayViewMinMargin)
            // Restores the earlier state only as VISIBLE or GONE, so a view that was INVISIBLE
            // ends up GONE.
            visibility = if (lastVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * 通过path裁剪图像
     */
    private fun cropBitmapWithPath(bitmap: Bitmap,path:Path):Bitmap{
        //截图显示
        val stencil =
            Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        // The path is filled with the paint's default opaque color into a transparent stencil.
        // SRC_IN then keeps the snapshot's pixels only where the stencil has alpha, so everything
        // outside the outline stays transparent.
        val canvasPath = Canvas(stencil)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        canvasPath.drawColor(Color.TRANSPARENT)
        canvasPath.drawPath(path, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvasPath.drawBitmap(bitmap, 0f, 0f, paint)

        //层叠裁剪
        val x = min(point1.x,point4.x)
        val y = min(point1.y,point2.y)
        return Bitmap.createBitmap(stencil,x,y, max(point2.x,point3.x) - x,
            max(point3.y,point4.y) - y)
    }
}
