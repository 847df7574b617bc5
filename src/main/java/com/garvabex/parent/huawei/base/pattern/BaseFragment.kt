/*
 * A fragment base that inflates getLayoutId() and, once the view exists, runs initView and then
 * initData.
 */
package com.garvabex.parent.huawei.base.pattern

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garvabex.parent.huawei.base.impl.IFragment

abstract class BaseFragment : Fragment(), IFragment {

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views exist here, so data loaded by initData has views to fill.
        initView()
        initData()
    }
}
