/*
 * Global constants, kept in a named companion of a class whose constructor is private so it is
 * never instantiated. Most entries are compile-time values: activity ids, page links, preference
 * keys, a price-type key and its values, and a JSON media type. API_HOST is the exception. It is a
 * getter that rereads CustomApplication.apiHostType on every access and picks one of three private
 * host strings. CHANGE_HOST_FLAG names the key for the host type that ChangeVersionDialog
 * switches.
 */
package com.garvabex.parent.huawei.constant

import com.garvabex.parent.huawei.CustomApplication

/**
 * 全局常量
 */
class Constants private constructor() {
    companion object ConfigConstant {
        /**
         * Two distinct activity ids, 21 and 22; callers compare against these exact numbers.
         */
        const val ACTIVITY_ID_GROUP = 21
        const val ACTIVITY_ID_SINGLE = 22


        /**
         * All three hosts end with '/', so relative paths are appended without a leading slash.
         */
        private const val API_HOST_PRODUCT = "https://api.app.example/"
        private const val API_HOST_TESTING_API = "https://api.testing.app.example/"
        private const val API_HOST_TESTING_WWW = "https://www.testing1.app.example/"
        /**
         * The host of the stored server type (apiHostType): 1 api-testing, 2 www-testing, else product.
         */
        val API_HOST: String
            get() = when (CustomApplication.apiHostType) {
                1 -> API_HOST_TESTING_API
                2 -> API_HOST_TESTING_WWW
                else -> API_HOST_PRODUCT
            }
        const val COMMON_PROBLEM =  "https://mp.weixin.qq.com/s/eCRZN-p3eSQsFHSA1fpThA"
        const val HOW_TO_LEARN = "https://mp.weixin.qq.com/s?__biz=MzI3MDUwNzc4OA==&mid=100000135&idx=4&sn=4dba04fb90c887909c12ef97bf06ea3a&chksm=6ad14be45da6c2f2307033fd9989876cc770a04a914ac05b2afb99487c5f42d5434a65beb70d&mpshare=1&scene=1&srcid=0308hqBj2KKlcBA72DK6hdG1#rd"
        const val ABOUT_ME_URL = "https://mp.weixin.qq.com/s/dYA-FTlF60cfXxNftJe-sw"

        /**
         * Key strings shared by writers and readers; for example, ChooseGradeDialog stores the
         * grade under GRADE_LEVEL.
         */
        const val USER_INFO_CONTENT = "user_info_content"
        const val GRADE_LEVEL = "grade_level"

        /**
         * Path prefix ending in "groupId="; a group id is concatenated directly after it.
         */
        const val WEIXIN_MINI_PROGRAMS = "pages/groupdetail/groupdetail?groupId="

        const val PRICE_TYPE = "priceType"
        /**
         * Values stored under PRICE_TYPE: TYPE_49 is 0 and TYPE_99 is 1.
         */
        const val TYPE_49 = 0
        const val TYPE_99 = 1

        const val GSON_FORMAT_STYLE = "application/json; charset=utf-8"

        /**
         * key: 修改服务器类型
         */
        const val CHANGE_HOST_FLAG = "change_host_type"
    }

}
