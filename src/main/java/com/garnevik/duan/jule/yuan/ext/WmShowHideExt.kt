/*
 * Adds Fragment and FragmentActivity extensions that hand off to two private transaction helpers,
 * using childFragmentManager for fragments and supportFragmentManager for activities.
 * loadRootFragment or loadFragments adds fragments to a container and leaves one shown and
 * resumed. showHideFragment then switches which fragment is visible, so it relies on the fragments
 * already being in the manager.
 */
package com.garnevik.duan.jule.yuan.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

fun Fragment.loadRootFragment(containerViewId: Int, rootFragment: Fragment) {
    loadFragmentsTransaction(containerViewId, 0, childFragmentManager, rootFragment)
}

fun Fragment.loadFragments(containerViewId: Int, showPosition: Int = 0, vararg fragments: Fragment) {
    loadFragmentsTransaction(containerViewId, showPosition, childFragmentManager, *fragments)
}

fun Fragment.showHideFragment(showFragment: Fragment) {
    showHideFragmentTransaction(childFragmentManager, showFragment)
}

fun FragmentActivity.loadRootFragment(containerViewId: Int, rootFragment: Fragment) {
    loadFragmentsTransaction(containerViewId, 0, supportFragmentManager, rootFragment)
}

fun FragmentActivity.loadFragments(containerViewId: Int, showPosition: Int = 0, vararg fragments: Fragment) {
    loadFragmentsTransaction(containerViewId, showPosition, supportFragmentManager, *fragments)
}

fun FragmentActivity.showHideFragment(showFragment: Fragment) {
    showHideFragmentTransaction(supportFragmentManager, showFragment)
}

private fun loadFragmentsTransaction(
    containerViewId: Int,
    showPosition: Int,
    fragmentManager: FragmentManager,
    vararg fragments: Fragment
) {
    if (fragments.isEmpty()) {
        throw IllegalStateException("fragments must not empty")
    }

    fragmentManager.beginTransaction().apply {
        fragments.forEachIndexed { index, fragment ->
            add(containerViewId, fragment, fragment.javaClass.name)
            // A showPosition outside the indices matches nothing, leaving every fragment hidden
            // and capped at STARTED; for example, three fragments with showPosition 3.
            if (showPosition == index) {
                setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            } else {
                hide(fragment)
                // Hidden fragments are capped at STARTED, so only the visible one reaches RESUMED.
                setMaxLifecycle(fragment, Lifecycle.State.STARTED)
            }
        }
        // commit() runs asynchronously and throws if called after the host has saved its state.
        commit()
    }
}

private fun showHideFragmentTransaction(fragmentManager: FragmentManager, showFragment: Fragment) {
    fragmentManager.beginTransaction().apply {
        show(showFragment)
        setMaxLifecycle(showFragment, Lifecycle.State.RESUMED)
        // Every fragment the manager holds, not only those added here, is hidden and capped at
        // STARTED.
        fragmentManager.fragments.forEach { fragment ->
            if (fragment != showFragment) {
                hide(fragment)
                setMaxLifecycle(fragment, Lifecycle.State.STARTED)
            }
        }
    }.commit()
}
