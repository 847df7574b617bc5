/*
 * Dialog that switches the stored server type. It lists three rows, marks the current one, lets
 * the user tap a row, and writes the chosen type back on confirm.
 */
package com.garvabex.parent.huawei.dialog

import android.content.Context
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import com.garvabex.parent.huawei.CustomApplication
import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.BaseAlertDialog
import com.garvabex.parent.huawei.base.adapter.LvCommonAdapter
import com.garvabex.parent.huawei.base.adapter.lvadapter.ViewHolder
import com.garvabex.parent.huawei.utils.ToastUtil

/**切换环境的dialog*/
class ChangeVersionDialog(context: Context) : BaseAlertDialog(context) {
  data class AddressBean(var isSelect:Boolean, val name:String, val type:Int)

  /**
   * Draws one row: the name plus a filled or empty circle chosen by isSelect.
   */
  class AddressAdapter(context: Context, data: MutableList<AddressBean>):LvCommonAdapter<AddressBean>(context, R.layout.address_item, data) {


    override fun convert(viewHolder: ViewHolder, item: AddressBean, position: Int) {
      viewHolder.setText(R.id.tv_address, item.name)
      viewHolder.setImageResource(R.id.iv_choose_state, if(item.isSelect) R.drawable.circule_select else R.drawable.circule_normal)
    }

  }


  /**
   * Selection is seeded once from apiHostType; any value outside 0..2 leaves every row unselected.
   */
  private val addressData = arrayListOf(
          AddressBean(CustomApplication.apiHostType == 0, "product 环境", 0),
          AddressBean(CustomApplication.apiHostType == 1, "api-testing 环境", 1),
          AddressBean(CustomApplication.apiHostType == 2, "www-testing 环境", 2)
  )

  override fun initView() {

    findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

    val addressAdapter = AddressAdapter(context, addressData)
    findViewById<ListView>(R.id.lv_address).adapter = addressAdapter

    findViewById<ListView>(R.id.lv_address).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
      addressData.map {
        it.isSelect = false
      }
      addressData[position].isSelect = true
      // Redraws the rows so the circle icons follow the new flags.
      addressAdapter.notifyDataSetChanged()

    }

    findViewById<Button>(R.id.btn_confirm).setOnClickListener {
      val addressBean = addressData.firstOrNull { it.isSelect }!!
      // The stored types 0, 1 and 2 match the API_HOST mapping: 1 is api-testing, 2 is
      // www-testing, and anything else is product.
      CustomApplication.apiHostType = addressBean.type
      ToastUtil.showToast("切换环境成功，请退出应用，重新启动进行测试！")
      dismiss()
    }

  }

  override fun getLayoutId(): Int = R.layout.dialog_change_version

  override fun isCancelOnTouchOutSide(): Boolean = true
}
