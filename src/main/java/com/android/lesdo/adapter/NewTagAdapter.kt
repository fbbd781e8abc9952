/*
 * Drives a RecyclerView with one row per tag group plus a single trailing save row. Each group row
 * shows a title with an icon, an optional decoration and a TagFlowLayout of that group's tags.
 * Tapping a tag toggles it in mPickedTags, the list shared by the caller and all rows. After each
 * toggle the trailing row is rebound, so its save button is enabled only while something is
 * picked; clicking it invokes saveCallBack.
 */
package com.android.lesdo.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.NewTagActivity
import com.android.lesdo.view.TagFlowLayout

/**
 * @desc : 新标签adapter
 */
class NewTagAdapter(val context: Context, val beans: ArrayList<NewTagActivity.TagBean>, val mPickedTags: ArrayList<String>, val saveCallBack: () -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * View type of the extra last row; it must differ from the default type that
         * super.getItemViewType returns for the group rows.
         */
        const val TYPE_END = 111
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_END) {
            view = LayoutInflater.from(context).inflate(R.layout.item_new_tag_end, parent, false)
            holder = EndViewHolder(view)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_new_tag, parent, false)
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            holder = ViewHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        // One position past the beans is reserved for the save row, so with 3 beans the count is 4
        // and position 3 is the end row.
        return beans.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == beans.size) {
            TYPE_END
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses the same type check as onCreateViewHolder, so the holder here is an EndViewHolder
        // exactly when the position is beans.size.
        if (getItemViewType(position) == TYPE_END) {
            val endHolder = holder as? EndViewHolder?
            endHolder?.onBindView(mPickedTags)
        } else {
            val viewHolder = holder as? ViewHolder?
            viewHolder?.onBindView(beans[position], mPickedTags)
        }
    }

    inner class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        fun onBindView(tagBean: NewTagActivity.TagBean, mPickedTags: ArrayList<String>) {
            // Visibility is set in both branches because recycled rows may still carry the
            // previous bean's state.
            if (tagBean.showDecoration) {
                view.findViewById<FrameLayout>(R.id.fl_decoration).visibility = View.VISIBLE
            } else {
                view.findViewById<FrameLayout>(R.id.fl_decoration).visibility = View.GONE
            }
            view.findViewById<TextView>(R.id.tv_title).text = tagBean.title
            val drawable = tagBean.icon
            view.findViewById<TextView>(R.id.tv_title)
                .setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)

            view.findViewById<TagFlowLayout>(R.id.flowLayout).setPitchedTexts(mPickedTags)
            view.findViewById<TagFlowLayout>(R.id.flowLayout).setFlowLayout(tagBean.tags, object : TagFlowLayout.OnItemClickListener {
                override fun onItemClick(s: String?) {
                    // Tapping an already picked tag removes it and tapping any other tag adds it;
                    // a null tag from the flow layout throws at s!!.
                    if (mPickedTags.contains(s!!)) {
                        mPickedTags.remove(s)
                    } else {
                        mPickedTags.add(s)
                    }
                    // 动态更新确认按钮
                    notifyItemChanged(beans.size)
                }
            })
        }
    }

    inner class EndViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The listener is attached once when the holder is created, because it depends on no
         * position and only calls saveCallBack.
         */
        init {

            view.findViewById<TextView>(R.id.tv_save).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    saveCallBack.invoke()
                }
            })
        }

        fun onBindView(mPickedTags: ArrayList<String>) {
            // An empty picked list disables the button, and any picked tag enables it.
            view.findViewById<TextView>(R.id.tv_save).setEnabled(mPickedTags.size > 0)
        }
    }
}
