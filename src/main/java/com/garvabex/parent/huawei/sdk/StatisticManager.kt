/*
 * Sends a named analytics event to the Sensors Data SDK, with string properties copied from a map.
 */
package com.garvabex.parent.huawei.sdk

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

object StatisticManager {


    const val BUTTON_CLICK_EVENT = "buttonClick"
    const val BUY_SUCCESS_EVENT = "buySucceed"


    fun statistic(eventName: String, params: Map<String, String>) {
        val json = JSONObject()
        // An empty map yields an empty JSONObject, so the event is still tracked with no
        // properties.
        for ((k, v) in params) {
            json.put(k, v)
        }
        SensorsDataAPI.sharedInstance().track(eventName, json)
    }
}
