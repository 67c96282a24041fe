package com.renvozo.library.mtsubxml.ui

import android.view.View
import java.lang.ref.WeakReference

/** Holds the presenter weakly, so a request still running does not keep a closed window alive. */
class ModelWrapper<T>(value: T) {
    val ref = WeakReference(value)

    fun get(): T? = ref.get()
}

/** The bottom banner opens its jump url through the window callback. */
class BottomBannerClickListener(private val presenter: VipSubDialogPresenter) : View.OnClickListener {
    override fun onClick(v: View?) {
        val url = presenter.bottomBannerUrl
        if (url.isNotBlank()) presenter.viewCallback?.onBannerClick(url)
    }
}

