/*
 * Lets a lesson list and the current lesson travel through an Android Parcel. writeToParcel writes
 * the list first, then the current lesson, and the parcel constructor reads them back in that
 * order, so both sides must change together.
 */
package com.garvabex.parent.huawei.bean

import android.os.Parcel
import android.os.Parcelable

data class LearnParamBean(
    val lessonData:  MutableList<SimpleLessonBean> = ArrayList(),
    var currentLessonBean: SimpleLessonBean = SimpleLessonBean()
):Parcelable{
    /**
     * Both reads are force-unwrapped, so a null read throws instead of yielding an empty bean.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(SimpleLessonBean)!!,
        parcel.readParcelable<SimpleLessonBean>(SimpleLessonBean::class.java.classLoader)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(lessonData)
        parcel.writeParcelable(currentLessonBean, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LearnParamBean> {
        override fun createFromParcel(parcel: Parcel): LearnParamBean {
            return LearnParamBean(parcel)
        }

        override fun newArray(size: Int): Array<LearnParamBean?> {
            return arrayOfNulls(size)
        }
    }

}
