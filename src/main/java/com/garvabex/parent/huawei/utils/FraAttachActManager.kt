/*
 * Adds, shows, hides and replaces support-library fragments in an activity container, each call
 * building one FragmentTransaction and committing it. Fragments are tagged with their class's full
 * name, so tag lookups treat any two instances of one class as the same fragment.
 * showFragmentToActivity adds a fragment only when no fragment has that tag, and otherwise just
 * shows the passed instance. addWithStack and getBackFragment reason about the stack through
 * backStackEntryCount. Commits use commit(), which schedules the work, so a lookup right after a
 * call may not see it yet.
 */
package com.garvabex.parent.huawei.utils

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

object FraAttachActManager {


    /**
     * 隐藏fragment
     */
     fun hideFragmentToActivity(fragmentManager: FragmentManager, fragment: Fragment) {
        //开启一个Fragment事务
        val transaction = fragmentManager.beginTransaction()
        //找到Fragment
        if (fragmentManager.findFragmentByTag(fragment::class.java.name) != null) {
            //隐藏
            transaction.hide(fragment)
        }
        //提交事务
        transaction.commit()
    }

    /**
     * 隐藏所有Fragment
     */
    private fun hideAllFragment(fragmentManager: FragmentManager) {
        //获取所有的Fragment
        val fragments: List<Fragment?> = fragmentManager.fragments
        //开启一个Fragment事务
        val transaction = fragmentManager.beginTransaction()
        if (!fragments.isNullOrEmpty()) { //集合不为空
            //遍历这个集合
            for (f in fragments) {
                if (f != null) { //Fragment不为空
                    //隐藏这个Fragment
                    transaction.hide(f)
                }
            }
        }
        //提交事务
        transaction.commit()
    }

    /**
     * 向Activity中添加一个Fragment
     */
    private fun addFragmentToActivity(fragmentManager: FragmentManager, fragment: Fragment, frameId: Int,
                                      isAddToStack: Boolean) {
        //开启一个Fragment事务
        val transaction = fragmentManager.beginTransaction()

        //添加到Fragment事务中
        transaction.add(frameId, fragment, fragment::class.java.name)
        if (isAddToStack) { //是否添加到栈
            // The back stack entry is named after the class, so popping the stack undoes this add.
            transaction.addToBackStack(fragment::class.java.name)
        }

        //显示Fragment
        transaction.show(fragment)
        //提交事务
        transaction.commit()
    }


    /**
     *  切换Fragment
     */
    fun showFragmentToActivity(fragmentManager: FragmentManager, fragment: Fragment, frameId: Int, isAddToStack: Boolean) {
        //查找Fragment
        if (fragmentManager.findFragmentByTag(fragment::class.java.name) == null) { //没有找到
            // First time for this class: added under its class-name tag and shown.
            addFragmentToActivity(fragmentManager, fragment, frameId, isAddToStack)
        } else { //找到Fragment
            //开启一个Fragment事务
            val transaction = fragmentManager.beginTransaction()
            //显示Fragment
            transaction.show(fragment)
            // Only shows this fragment; the other fragments in the container keep their current
            // visibility.
            transaction.commit()
        }
    }

    /**
     *  切换Fragment(先隐藏所有Fragment)
     */
    fun showFragmentToActivity(fragmentManager: FragmentManager, fragment: Fragment, frameId: Int) {
        // This hide transaction is queued before the show below, so it also hides the target,
        // which the show then re-displays.
        hideAllFragment(fragmentManager)

        //查找Fragment
        if (fragmentManager.findFragmentByTag(fragment::class.java.name) == null) { //没有找到
            // Added without a back stack entry, so Back does not undo it.
            addFragmentToActivity(fragmentManager, fragment, frameId, false)
        } else { //找到Fragment
            //开启一个Fragment事务
            val transaction = fragmentManager.beginTransaction()
            //显示Fragment
            transaction.show(fragment)
            transaction.commit()
        }
    }

    /**
     * 替换activity的fragment
     */
    fun replaceFragmentToActivity(fragmentManager: FragmentManager, fragment: Fragment, frameId: Int) {
        //开启一个Fragment事务
        val transaction = fragmentManager.beginTransaction()
        //添加Fragment到事务中
        transaction.replace(frameId, fragment, fragment::class.java.name)
        //提交事务
        transaction.commit()
    }

    /**
     * 替换activity的fragment
     */
    fun replaceWithStack(fragmentManager: FragmentManager, fragment: Fragment, frameId: Int) {
        //开启一个Fragment事务
        var transaction = fragmentManager.beginTransaction()
        //添加Fragment到事务中
        transaction.replace(frameId, fragment, fragment::class.java.name)
        //提交事务
        transaction.commit()
    }

    /**
     * Adds with the class-name tag and pushes an unnamed back stack entry. It hides the previous
     * fragment only when more than one entry already exists; with zero or one entry, the earlier
     * fragment stays visible beneath the new one.
     */
    fun addWithStack(fragmentManager: FragmentManager, fragment: Fragment, frameId: Int){
        //开启一个Fragment事务
        val transaction = fragmentManager.beginTransaction()
        //添加Fragment到事务中
        transaction.add(frameId,fragment,fragment::class.java.name)
        //隐藏前一个
        if(fragmentManager.backStackEntryCount>1){
            // The last element of fragments is taken as the fragment to hide.
            val showFragment = fragmentManager.fragments[fragmentManager.fragments.size - 1]
            showFragment?.let {
                transaction.hide(showFragment)
            }
        }
        // A null name means the entry can only be popped by position, not by name.
        transaction.addToBackStack(null)
        //提交事务
        transaction.commit()
    }

    fun getBackFragment(fragmentManager: FragmentManager): Fragment? {
        var fragment: Fragment? = null
        if(fragmentManager.backStackEntryCount>0){
            // Indexes fragments by back stack depth. For example, with 3 entries it returns
            // fragments[2], which is the top fragment only if fragments and back stack entries
            // line up one to one.
            fragment = fragmentManager.fragments[fragmentManager.backStackEntryCount - 1]
        }
        // Null when the back stack is empty.
        return fragment
    }

}
