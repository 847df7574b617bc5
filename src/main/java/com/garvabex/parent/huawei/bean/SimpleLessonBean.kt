/*
 * Lesson fields that can be passed inside an Android Parcel. Every field has a default, so an
 * empty lesson can be built with no arguments.
 */
package com.garvabex.parent.huawei.bean

import android.os.Parcel
import android.os.Parcelable

data class SimpleLessonBean(
    val videoPath: String = "",
    val lessonName: String = "",
    val projectUrl: String = "",
    val polyvVid: String = "",
    val lessonType: String = "",
    val courseId: Int = 0,
    val unitId: Int = 0,
    val sectionId: Int = 0,
    val lessonId: Int = 0,
    val title: String = ""
) : Parcelable {
    /**
     * Reads fields back in the exact order writeToParcel wrote them. The !! throws only if a
     * string slot holds null, and writeToParcel never writes one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!
    )

    /**
     * The order is five strings, four ints, then title. Any change here must be matched in the
     * Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoPath)
        parcel.writeString(lessonName)
        parcel.writeString(projectUrl)
        parcel.writeString(polyvVid)
        parcel.writeString(lessonType)
        parcel.writeInt(courseId)
        parcel.writeInt(unitId)
        parcel.writeInt(sectionId)
        parcel.writeInt(lessonId)
        parcel.writeString(title)
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object by the name CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<SimpleLessonBean> {
        override fun createFromParcel(parcel: Parcel): SimpleLessonBean {
            return SimpleLessonBean(parcel)
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<SimpleLessonBean?> {
            return arrayOfNulls(size)
        }
    }
}
