package com.garvabex.parent.huawei

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * The start example (README): the API stand-in serves, Robolectric launches the manifest's launcher
 * activity, and each screen the app goes through is printed with its visible texts.
 * Run alone with: mvn -B test -Dtest=StartExample
 * Native graphics, so the grade wheel draws its names.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample : AppTestBase() {
    @Test
    fun start() {
        val splash = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        print(splash)
        val chooseGrade = open(nextStarted())
        print(chooseGrade)
        splash.finish()
        chooseGrade.findViewById<View>(R.id.btn_confirm).performClick()
        val main = open(nextStarted())
        waitUntil { main.findViewById<TextView>(R.id.tv_time).text.isNotEmpty() }
        print(main)
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return launch(cls, intent)
    }

    private fun print(activity: Activity) =
        println("== ${activity.javaClass.simpleName}: " + texts(activity.window.decorView).joinToString(" | "))

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
