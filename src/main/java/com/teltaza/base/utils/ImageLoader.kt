package com.teltaza.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.dbs.ServerHost
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target
import com.teltaza.base.R

/**
 * Loads images from urls into views (Picasso). An empty url, or one that fails, shows the
 * placeholder; urls go through ServerHost like every request of the app.
 */
object ImageLoader {

    @JvmStatic
    fun init(context: Context) {
        // Only creates Picasso's shared instance early; the result is not kept.
        Picasso.with(context)
    }

    @JvmStatic
    fun defaultOptions(): Int = R.mipmap.icon_book_detail_default

    @JvmStatic
    fun displayImage(context: Context, url: String?, imageView: ImageView, placeholder: Int) {
        // A failed load shows the same placeholder as while loading.
        request(context, url).placeholder(placeholder).error(placeholder).into(imageView)
    }

    @JvmStatic
    fun loadUrl(context: Context, url: String?, imageView: ImageView) {
        request(context, url).into(imageView)
    }

    @JvmStatic
    fun loadAvaterUrl(context: Context, url: String?, imageView: ImageView) {
        displayImage(context, url, imageView, defaultOptions())
    }

    /** Sets the image as the view's background; blurred by scaling it down to an eighth first. */
    @JvmStatic
    fun loadBackground(context: Context, url: String?, view: View, blur: Boolean) {
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
                // Blur by downscaling: 800x600 becomes 100x75; maxOf keeps each side at least 1
                // pixel for tiny images.
                val image = if (blur) Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width / 8), maxOf(1, bitmap.height / 8), true) else bitmap
                view.background = BitmapDrawable(view.resources, image)
            }

            // A failed load leaves the view's background as it was.
            override fun onBitmapFailed(errorDrawable: Drawable?) {
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            }
        }
        // Picasso holds targets weakly; the view keeps this one until the image arrives.
        view.setTag(R.id.image_loader_target, target)
        request(context, url).into(target)
    }

    private fun request(context: Context, url: String?): RequestCreator =
            Picasso.with(context).load(if (url.isNullOrEmpty()) null else ServerHost.resolve(url))
}
