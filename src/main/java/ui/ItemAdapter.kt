/*
 * Shows RewardItem rows with a single selection tracked by index. replaceItems, a row click and
 * selectItem all set selectedIndex, pass the item to the callback and then rebind every row, so
 * onBindViewHolder can mark only the selected row. A stock above zero shows a quantity label, from
 * the optional formatter or a string resource. Any other stock shows the empty label.
 */
package ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralbevik.sdk.DrawableIds
import com.ralbevik.sdk.LayoutIds
import com.ralbevik.sdk.StringIds
import com.ralbevik.sdk.ViewIds
import model.RewardItem
import unnamed.formatCents

// RecyclerView适配器，用于管理项目列表的显示和交互
class ItemAdapter(private val context: Context, itemSelected: (RewardItem) -> Unit) : 
    RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    // 数据列表，存储所有列表项
    private val items = mutableListOf<RewardItem>()
    // 当前选中项的索引，-1表示未选中
    private var selectedIndex: Int = -1
    // 选中项变化的回调
    private val onItemSelected: ((RewardItem) -> Unit) = itemSelected

    // 数量文本的自定义格式化函数，为空时使用默认文案
    private var labelFormatter: ((Int) -> String)? = null

    /**
     * No rebind is triggered, so rows already on screen keep their old text until they are bound
     * again.
     */
    fun setLabelFormatter(formatter: (Int) -> String) {
        this.labelFormatter = formatter
    }

    // RecyclerView的核心方法：创建ViewHolder
    // viewType参数用于支持多种不同的布局类型（当前只使用一种布局）
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutIds.itemLayout, parent, false)
        return ItemViewHolder(view)
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        // Setting isSelected lets the row's state-based drawables show the highlight.
        holder.rootView.isSelected = (position == selectedIndex)
        if (item.stock > 0) {
            // A formatter, if set, takes priority over the quantityFormat resource.
            holder.valueText.text = labelFormatter?.invoke(item.stock) ?: context.getString(StringIds.quantityFormat, item.stock)
            holder.valueText.setBackgroundResource(DrawableIds.quantityTagBackground)
        } else {
            holder.valueText.setText(StringIds.noQuantity)
            holder.valueText.setBackgroundResource(DrawableIds.emptyTagBackground)
        }
        holder.amountText.text = "${item.amount.formatCents()}元"
    }


    fun replaceItems(list: List<RewardItem>?): RewardItem? {
        items.clear()
        items.addAll(list ?: emptyList())
        // 默认选中第一个数量大于0的项，没有则选中第一项
        val firstAvailable = items.firstOrNull { it.stock > 0 } ?: items.firstOrNull()
        // For an empty or null list the callback is not invoked and null is returned.
        if (firstAvailable != null) {
            // For example, stocks [0, 3, 5] select index 1, and stocks [0, 0] select index 0.
            selectedIndex = items.indexOf(firstAvailable)
            onItemSelected(firstAvailable)
        }
        // This rebind happens after the callback, so the callback runs before the rows are
        // redrawn.
        notifyDataSetChanged()
        return firstAvailable
    }

    // RecyclerView的核心方法：获取列表项数量
    // 默认会显示items中的所有元素
    override fun getItemCount(): Int = items.size

    inner class ItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
        // 根布局视图，用于切换选中状态
        val rootView: View = view
        val valueText: TextView = view.findViewById(ViewIds.valueText)
        // 价格文本显示
        val amountText: TextView = view.findViewById(ViewIds.amountText)

        init {
            view.setOnClickListener {
                // adapterPosition is negative while the holder has no bound position, so clicks in
                // that window are ignored.
                val position = adapterPosition
                if (position >= 0) {
                    val item = items[position]
                    selectedIndex = position
                    onItemSelected(item)
                    notifyDataSetChanged()
                }
            }
        }
    }
    
    /**
     * A position outside items.indices is ignored with no callback and no rebind.
     */
    fun selectItem(position: Int) {
        if (items.isNotEmpty() && position in items.indices) {
            val item = items[position]
            selectedIndex = position
            onItemSelected(item)
            notifyDataSetChanged()
        }
    }
}
