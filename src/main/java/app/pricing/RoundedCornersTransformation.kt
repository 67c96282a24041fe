/*
 * A Glide transformation that crops the source around its centre to the output aspect ratio. It
 * draws the crop into a pooled bitmap with rounded top corners and square bottom corners: it draws
 * a full rounded rectangle, then repaints two radius-sized squares at the bottom with the same
 * shader. Equality, hash and disk key all come from the class name alone, so results made with
 * different radius values share one cache identity.
 */
package app.pricing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.Transformation as ResourceTransform
import java.security.MessageDigest

/**
 * 圆角裁剪 Glide 图像变换器：按输出宽高比居中裁剪，仅上方两个角为圆角。
 * @param context 用于获取 Glide 的 BitmapPool
 * @param radius 圆角半径
 * */
internal class RoundedCornersTransformation(context: FragmentActivity, var radius: Float) :
    ResourceTransform<Bitmap> {
    /**
     * The pool is taken once, from the activity's Glide instance, at construction time.
     */
    private val bitmapPool = Glide.get(context).bitmapPool
    private val cacheKey = javaClass.name
    private val cacheKeyBytes = cacheKey.toByteArray(Charsets.UTF_8)
    override fun transform(
        context: Context,
        resource: Resource<Bitmap>,
        outputWidth: Int,
        outputHeight: Int
    ): Resource<Bitmap> {
        val source = resource.get()
        var widthItem: Int
        var heightItem: Int
        // 宽>高
        if (outputWidth > outputHeight) {
            // 计算图片高与图片宽的比例，现在计算的图片的高也就是处理完成后的图片高
            val rate: Float = outputHeight / outputWidth.toFloat()
            // 根据比例和图片原始宽计算图片高
            var height = (source.width * rate).toInt()
            // For wide output the full source width is kept and the height follows the ratio. An
            // output of 200x100 on a 1000x800 source crops 1000x500. A 1000x400 source would need
            // 500 rows, so the height is capped at 400 and the width becomes 800.
            widthItem = source.width
            heightItem = height
            //防止新改成的大小高度超过原始高度
            if (heightItem > source.height) {
                height = source.height
                val width = source.height * (outputWidth / outputHeight.toFloat())
                widthItem = width.toInt()
                heightItem = height
            }
        }
        // 宽<高
        else if (outputWidth < outputHeight) {
            // 计算图片宽与图片高的比例，现在计算的图片的宽也就是处理完成后的图片宽
            val rate: Float = outputWidth / outputHeight.toFloat()
            // 根据比例和图片原始高计算图片宽
            var width = (source.height * rate).toInt()
            // Tall output mirrors the wide case: the full source height is kept, and if the width
            // overshoots, the width is capped and the height recomputed.
            widthItem = width
            heightItem = source.height
            if (widthItem > source.width) {
                width = source.width
                val height = source.width * (outputHeight / outputWidth.toFloat())
                widthItem = width
                heightItem = height.toInt()
            }
        }
        // 宽=高
        else {
            // Square output uses the source height for both sides.
            widthItem = source.height
            heightItem = source.height
        }
        //按裁剪后高度与输出高度的比例缩放圆角半径
        val radius = heightItem / outputHeight.toFloat() * this.radius
        // 从 BitmapPool 获取裁剪尺寸的空位图
        val result: Bitmap =
            bitmapPool.get(widthItem, heightItem, Bitmap.Config.ARGB_8888)
        //创建画布
        val canvas = Canvas(result)
        //创建 Bitmap 着色器，让使用者用位图内容去填充图形或路径。
        val paint = Paint()

        // The radius computed just above is scaled by crop height over output height. A radius of
        // 8 on a 500-pixel crop for 100-pixel output becomes 40, so the corner keeps its share of
        // the height at display size.
        val shader =
            BitmapShader(
                source,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
            )
        // 居中裁剪时原图相对承载图的偏移量
        val dx = (source.width - widthItem) / 2
        // These offsets centre the crop. A 1000x800 source cropped to 1000x500 gives dy 150, so
        // rows 150 to 649 are drawn.
        val dy = (source.height - heightItem) / 2
        // 判断如果原Bitmap宽高与承载Bitmap不一致则需要进行平移操作
        if (dx != 0 || dy != 0) {
            val matrix = Matrix()
            //这段代码的核心目的是：根据计算出的 dx 和 dy 值，将 shader 的采样位置从左上角 (0,0) 移动到中心裁剪区域的左上角。
            matrix.setTranslate(-dx.toFloat(), -dy.toFloat())
            // Without this translation the shader samples from the source's top-left corner and
            // the crop would not be centred.
            shader.setLocalMatrix(matrix)
        }
        //指定后续绘制操作（如 canvas.drawRoundRect 等）应该使用这个 shader 来填充图形的内部。
        paint.setShader(shader)
        /**
         * 抗锯齿会让边缘的像素颜色变得更加平滑中等的颜色，看起来就会变得更加的圆
         * 如果不进行抗锯齿：绘制的圆角矩形效果是有锯齿的
         * */
        paint.isAntiAlias = true
        //绘制整张圆角矩形
        canvas.drawRoundRect(
            /* rect =  */ RectF(0F, 0F, canvas.width.toFloat(), canvas.height.toFloat()),
            /* rx =  */ radius,
            /* ry =  */ radius,
            /* paint =  */ paint
        )

        //将下方两个圆角补成方形，即上方两个角是圆的，下方是方的
        // 左下角矩形
        canvas.drawRect(
            0f,
            canvas.height - radius,
            radius,
            canvas.height.toFloat(), paint
        )
        // 右下角矩形
        canvas.drawRect(
            canvas.width - radius,
            canvas.height - radius,
            canvas.width.toFloat(),
            canvas.height.toFloat(),
            paint
        )
        return BitmapResource.obtain(result, bitmapPool)!!
    }

    override fun equals(other: Any?): Boolean {
        // Any two instances compare equal, regardless of radius.
        return other is RoundedCornersTransformation
    }

    override fun hashCode(): Int {
        // The hash comes from the class name only, which matches equals.
        return cacheKey.hashCode()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The disk cache key is the class name's UTF-8 bytes, which carry no radius.
        messageDigest.update(cacheKeyBytes)
    }


}
