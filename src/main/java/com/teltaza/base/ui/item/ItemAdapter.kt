/*
 * Feeds a list of values of any type to a RecyclerView in which every row is a new instance of the
 * one AbsItemView class, built through its create call. Each bind hands the row its value through
 * setData, with a flag for whether the holder now shows a different position than last time.
 */
package com.teltaza.base.ui.item

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

/**
 * A list whose rows are all one kind of [AbsItemView]. [extras] hold the list's own values that
 * every row reads, e.g. "page_id".
 */
class ItemAdapter(private val itemClass: Class<out AbsItemView<*>>) : RecyclerView.Adapter<ItemAdapter.Holder>() {
    val extras = Bundle()
    private val items = ArrayList<Any>()

    fun setItems(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addItems(list: List<Any>) {
        val start = items.size
        items.addAll(list)
        // Only the appended range is announced. For example, 3 existing rows plus 2 new ones gives
        // an insertion starting at 3 with a length of 2.
        notifyItemRangeInserted(start, list.size)
    }

    @Suppress("DEPRECATION")
    fun getExtra(key: String): Any? = extras.get(key)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Class.newInstance needs an accessible no-argument constructor on itemClass, so a row
        // class without one fails here when the first row is created.
        val item = itemClass.newInstance()
        return Holder(item, item.create(this, parent))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        (holder.item as AbsItemView<Any>).setData(items[position], holder.boundPosition != position)
        holder.boundPosition = position
    }

    class Holder(val item: AbsItemView<*>, view: View) : RecyclerView.ViewHolder(view) {
        var boundPosition = -1
    }
}
