/*
 * Builds a three-slide onboarding intro on top of AppIntro. onCreate creates the three fragments,
 * adds them as slides in that order, then sets the green and gray page indicator colors and a
 * transparent separator. The back press is overridden with an empty body, so Back does nothing
 * while the intro is showing.
 */
package com.ixdator.triskel

import android.os.Bundle
import com.ixdator.triskel.Fragments.OnBoardFragment1
import com.ixdator.triskel.Fragments.OnBoardFragment2
import com.ixdator.triskel.Fragments.OnBoardFragment3
import com.github.paolorotolo.appintro.AppIntro

class OnBoardScreenActivity : AppIntro() {

    var onBoardFragment1: OnBoardFragment1? = null
    var onBoardFragment2: OnBoardFragment2? = null
    var onBoardFragment3: OnBoardFragment3? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

/********************************* initialize On Boarding Fragments **************************************************/
        onBoardFragment1 = OnBoardFragment1()
        onBoardFragment2 = OnBoardFragment2()
        onBoardFragment3 = OnBoardFragment3()
/*******************************************************************************************************************/

/********************************* add Fragments into App intro **************************************************/
        addSlide(onBoardFragment1!!)
        addSlide(onBoardFragment2!!)
        addSlide(onBoardFragment3!!)
/*******************************************************************************************************************/

/********************************* set app intro color **************************************************/
        setIndicatorColor(
            resources.getColor(R.color.green),
            resources.getColor(R.color.gray)
        )
        // A transparent separator color hides the divider line above the bottom controls.
        setSeparatorColor(resources.getColor(android.R.color.transparent))


    }

    /**
     * The body is empty and super is not called, so the default Back behavior that finishes the
     * activity never runs.
     */
    override fun onBackPressed() {

    }
}
