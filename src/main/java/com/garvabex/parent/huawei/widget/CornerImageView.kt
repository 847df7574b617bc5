/*
 * An image view that, once a corner radius is set, redraws a bitmap image into a copy with rounded
 * corners, optional squared corners and an optional outline. Attributes are read in the XML
 * constructor. Images set through setImageDrawable go to changeRounder only when mCornerRadius is
 * nonzero. That method masks the inset rectangle, paints the bitmap into it and calls
 * drawOutCircle for the outline.
 */
package com.garvabex.parent.huawei.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import com.garvabex.parent.huawei.R

class CornerImageView : AppCompatImageView {
    /**
     * 边角的大小（单位：px）
     */
    private var mCornerRadius: Float = 0f
    /**
     * 边框宽度（单位：px）
     */
    private var mStrokeWidth: Int = 0
    /**
     * 边框颜色
     */
    private var mStrokeColor: Int = 0
    /**
     * 非0时对应区域不做圆角处理
     */
    private var leftTopRadius: Int = 0
    private var rightTopRadius: Int = 0
    private var rightBottomRadius: Int = 0
    private var leftBottomRadius: Int = 0


    constructor(context: Context) : super(context)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) : super(context, attrs, defStyle) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.corners)
        mCornerRadius = a.getDimension(R.styleable.corners_corner_radius, 0f)
        // Read with getInteger, so the width is used as a raw pixel count.
        mStrokeWidth = a.getInteger(R.styleable.corners_stroke_width, 0)
        mStrokeColor = a.getColor(R.styleable.corners_stroke_color, resources.getColor(android.R.color.white))
        leftTopRadius = a.getInteger(R.styleable.corners_left_top_radius, 0)
        rightTopRadius = a.getInteger(R.styleable.corners_right_top_radius, 0)
        rightBottomRadius = a.getInteger(R.styleable.corners_right_bottom_radius, 0)
        leftBottomRadius = a.getInteger(R.styleable.corners_left_bottom_radius, 0)
        // The super constructor sets any XML image while mCornerRadius is still 0, so it went in
        // unrounded. Passing the current drawable through the override again applies rounding now
        // that the attributes are known.
        setImageDrawable(drawable)
        a.recycle()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        if (mCornerRadius != 0f) {
            super.setImageDrawable(changeRounder(drawable))
        } else {
            super.setImageDrawable(drawable)
        }
    }


    /**
     * Only stores the radius; the current image stays as it is until the next setImageDrawable
     * call.
     */
    fun setCornerRadius(radius: Float) {
        mCornerRadius = radius
    }

    /**
     * A null or non-BitmapDrawable input, or a stroke wider than the bitmap, ends in the catch and
     * returns null, which clears the image.
     */
    private fun changeRounder(drawable: Drawable?): Drawable? {
        try {
            val bitmap = (drawable as BitmapDrawable).bitmap
            val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_4444)
            val canvas = Canvas(output)
            val paint = Paint()
            if (mStrokeWidth > Math.max(bitmap.width, bitmap.height)) {
                throw IllegalArgumentException("strokeWidth is bigger than bitmap width or height")
            }

            // Inset by the stroke width on every side. For a 100x80 bitmap with stroke 4 this is
            // (4,4)-(96,76), leaving a 4px transparent band for the outline.
            val rect = Rect(mStrokeWidth, mStrokeWidth, bitmap.width - mStrokeWidth, bitmap.height - mStrokeWidth)
            val rectF = RectF(rect)
            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            // The default paint is opaque, so this rounded rectangle becomes the mask that SRC_IN
            // later keeps the bitmap inside.
            canvas.drawRoundRect(rectF, mCornerRadius, mCornerRadius, paint)

            // Each flag squares its own corner by painting a patch over the mask.
            if (rightTopRadius != 0) {//右上角
                // With radius 10 and the rect above, this patch covers (86,0)-(96,10) and refills
                // the rounded cut at that corner.
                canvas.drawRect(rectF.right - mCornerRadius, 0f, rectF.right, mCornerRadius, paint)
            }
            if (leftBottomRadius != 0) {//左下角
                canvas.drawRect(0f, rectF.bottom - mCornerRadius, mCornerRadius, rectF.bottom, paint)
            }
            if (rightBottomRadius != 0) {//右下角
                canvas.drawRect(rectF.right - mCornerRadius, rectF.bottom - mCornerRadius, rectF.right, rectF.bottom, paint)
            }
            if (leftTopRadius != 0) {//左上角
                canvas.drawRect(0f, 0f, mCornerRadius, mCornerRadius, paint)
            }


            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            // Source and destination are the same inset rect, so pixels keep their positions and
            // only mask-covered pixels are kept.
            canvas.drawBitmap(bitmap, rect, rect, paint)
            if (mStrokeWidth != 0) {
                drawOutCircle(canvas, rect)
            }
            return BitmapDrawable(output)
        } catch (e: Exception) {
            return null
        }

    }

    private fun drawOutCircle(canvas: Canvas?, rect: Rect) {
        val paint = Paint()
        paint.color = mStrokeColor
        // The stroke is centred on the rect's edge, so half its width lies over the image and half
        // over the transparent band.
        paint.strokeWidth = mStrokeWidth.toFloat()
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        val rectF = RectF(rect)
        canvas?.drawRoundRect(rectF, mCornerRadius, mCornerRadius, paint)
    }
}
