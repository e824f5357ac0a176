package com.teltaza.base.ui.item

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * One row of a list ([ItemAdapter]). The row builds its view in onCreate (or initView) with
 * setContentView (or inflateLayout), and shows its [data] in onSetData (or bindData); the list's
 * own values come from getParams / adapter.getExtra.
 */
abstract class AbsItemView<T : Any> : View.OnClickListener {
    lateinit var context: Context
    lateinit var itemView: View
    lateinit var data: T
    var adapter: ItemAdapter? = null
        private set
    private var parent: ViewGroup? = null
    private var dataLoaded = false

    val contentView: View
        get() = itemView

    /**
     * Must run before setData: it sets context and parent, and onCreate must set itemView, else
     * reading itemView throws.
     */
    fun create(adapter: ItemAdapter, parent: ViewGroup): View {
        this.adapter = adapter
        this.parent = parent
        context = parent.context
        onCreate()
        return itemView
    }

    open fun onCreate() {
        initView()
    }

    open fun initView() {
    }

    fun inflateLayout(layoutId: Int) {
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false)
    }

    fun setContentView(layoutId: Int) {
        inflateLayout(layoutId)
    }

    fun setData(data: T, isPosChanged: Boolean) {
        val isFirst = !dataLoaded
        // On the first call data is still unset, so isFirst short-circuits before it is read;
        // later calls compare with equals.
        val isChanged = isFirst || this.data != data
        this.data = data
        dataLoaded = true
        onSetData(isFirst, isPosChanged, isChanged)
    }

    open fun onSetData(isFirstSetData: Boolean, isPosChanged: Boolean, isDataChanged: Boolean) {
        // By default the first set updates status; never a cache, always a success.
        bindData(isFirstSetData, false, true)
    }

    open fun bindData(updateStatus: Boolean, isCache: Boolean, isLoadSuccess: Boolean) {
    }

    fun isDataLoaded(): Boolean = dataLoaded

    /**
     * Clicks count only once data has been set.
     */
    fun canClick(): Boolean = dataLoaded

    fun getParams(): Bundle? = adapter?.extras

    override fun onClick(v: View) {
    }
}
