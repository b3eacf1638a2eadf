/*
 * Shows the user's browsing history and lets them delete entries from it. onCreate sets up the
 * manage toggle and binds foots to the list adapter through bind. Taps either open the goods or
 * toggle a choice, depending on managing, and then load runs. load replaces foots with the
 * server's list; deleteChosen sends the chosen ids and, on success, drops them locally and leaves
 * manage mode. Both requests share Answer, which toasts failures and errors.
 */
package com.vellator.fanshop.activities.kotlin

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import code.realya.imageloader.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.vellator.fanshop.R
import com.vellator.fanshop.activities.BaseActivity
import com.vellator.fanshop.activities.common.GoodsDetailActivity
import com.vellator.fanshop.bean.FootListBean
import com.vellator.fanshop.constant.URLPath
import com.vellator.fanshop.httpUtil.HttpRequestUtil
import com.vellator.fanshop.httpUtil.IApiCallback
import com.vellator.fanshop.utils.DecimalFormatUtil
import com.vellator.fanshop.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_my_history.*
import org.json.JSONObject

/**
 * The goods the user has looked at (bean.FootListBean from listApi): a tap opens one; in manage
 * mode taps choose goods, which "删除" removes from the history once the server agrees (status 1;
 * otherwise its errorMsg shows).
 */
open class MyHistoryActivity : BaseActivity() {

    /**
     * Rows shown by the adapter; every change here is followed by a notify call so the list
     * redraws.
     */
    private val foots = ArrayList<FootListBean.MsgBean>()
    private lateinit var adapter: BaseQuickAdapter<FootListBean.MsgBean, BaseViewHolder>
    private var managing = false

    /** Path of the history list. */
    protected open val listApi: String = URLPath.SHOP_FOOT_LIST

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_history)
        initToolBar("我的足迹")
        // The toolbar's extra text serves as the manage toggle; setManaging flips its label.
        text_other.visibility = View.VISIBLE
        text_other.text = "管理"
        text_other.setOnClickListener { setManaging(!managing) }
        adapter = object : BaseQuickAdapter<FootListBean.MsgBean, BaseViewHolder>(R.layout.fragment_collect_item, foots) {
            override fun convert(helper: BaseViewHolder, item: FootListBean.MsgBean) = bind(helper, item)
        }
        rv_history.layoutManager = LinearLayoutManager(this)
        rv_history.adapter = adapter
        // The empty layout takes the list's place while foots has no rows.
        adapter.setEmptyView(R.layout.bases_state_empty, rv_history.parent as ViewGroup)
        adapter.setOnItemClickListener { _, _, position ->
            val foot = foots[position]
            // In manage mode a tap only flips the row's choice and redraws that row. Outside it,
            // the tap opens the goods with SRC_FOOT as the source.
            if (managing) {
                foot.isChose = !foot.isChose
                adapter.notifyItemChanged(position)
            } else {
                GoodsDetailActivity.start(this, foot.id, foot.itemId, "SRC_FOOT", "")
            }
        }
        tv_delete.setOnClickListener { deleteChosen() }
        load()
    }

    private fun bind(helper: BaseViewHolder, item: FootListBean.MsgBean) {
        val format = DecimalFormatUtil.getInstanse()
        // mall 1 picks the first label and shape; any other value picks the second.
        val mall = if (item.mall == 1) "天猫" else "淘宝"
        ImageLoader.getInstance().displayImage(this, item.icon,
                helper.getView<ImageView>(R.id.iv_fragment_collect_item_img), R.mipmap.default_img)
        helper.setText(R.id.tv_fragment_collect_item_title, item.title)
                .setText(R.id.tv_fragment_collect_item_mall, mall)
                .setBackgroundRes(R.id.tv_fragment_collect_item_mall,
                        if (item.mall == 1) R.drawable.shape_mall_tianmao else R.drawable.shape_mall_taobao)
                .setText(R.id.tv_fragment_collect_item_coupon_src_price, "${mall}价¥${format.c(item.srcPoint)}")
                .setText(R.id.tv_fragment_collect_item_current_price_hint, if (item.couponPoint > 0) "券后" else "折后价")
                .setText(R.id.tv_fragment_collect_item_current_price, format.b(item.payPoint))
                .setText(R.id.tv_fragment_collect_item_coupon_money,
                        if (item.couponPoint > 0) "${item.couponPoint}元券" else "特卖")
                .setText(R.id.tv_fragment_collect_item_coupon_sale_vol, "销量 ${item.sale}")
                .setVisible(R.id.fl_fragment_collect_chose_layout, managing)
                .setImageResource(R.id.iv_fragment_collect_chose,
                        if (item.isChose) R.mipmap.ic_collect_del_press else R.mipmap.ic_collect_del_normal)
    }

    private fun setManaging(on: Boolean) {
        managing = on
        text_other.text = if (on) "完成" else "管理"
        tv_delete.visibility = if (on) View.VISIBLE else View.GONE
        // Leaving manage mode clears every choice, so the next session starts with none chosen,
        // and the full redraw hides the boxes.
        if (!on) foots.forEach { it.isChose = false }
        adapter.notifyDataSetChanged()
    }

    private fun load() {
        HttpRequestUtil.doGet(this, listApi, HashMap(), object : Answer() {
            override fun onSuc(msg: Any?) {
                // The list is cleared before parsing, so a response whose msg is null leaves it
                // empty rather than keeping old rows.
                foots.clear()
                Gson().fromJson(msg.toString(), FootListBean::class.java).msg?.let { foots.addAll(it) }
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun deleteChosen() {
        // Ids of the chosen rows are joined with commas, so chosen ids 12 and 40 give "12,40".
        // With none chosen, nothing is sent.
        val ids = foots.filter { it.isChose }.joinToString(",") { it.id }
        if (ids.isEmpty()) return
        HttpRequestUtil.doGet(this, URLPath.SHOP_FOOT_DELETE, hashMapOf("ids" to ids), object : Answer() {
            override fun onSuc(msg: Any?) {
                val answer = JSONObject(msg.toString())
                // Any status other than 1 goes to onFail with the server's errorMsg, or the
                // generic text when that is missing, and the rows stay.
                if (answer.optInt("status") != 1) return onFail(0, answer.optJSONObject("msg")?.optString("errorMsg"))
                // Rows are removed only after the server agrees; setManaging then clears the
                // leftover choices and redraws the list.
                foots.removeAll { it.isChose }
                setManaging(false)
            }
        })
    }

    /**
     * Shared failure handling, so each request overrides only onSuc.
     */
    private abstract inner class Answer : IApiCallback {
        override fun onFail(code: Int, msg: String?) {
            ToastUtil.makeText(this@MyHistoryActivity, msg ?: "请求异常").show()
        }

        override fun onError(ex: Throwable?) {
            ToastUtil.makeText(this@MyHistoryActivity, "请求异常").show()
        }
    }
}
