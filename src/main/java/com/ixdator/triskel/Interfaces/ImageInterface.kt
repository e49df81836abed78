/*
 * Callback delivering a File together with an integer identifyImage value to the implementer.
 */
package com.ixdator.triskel.Interfaces

import java.io.File

interface ImageInterface {
    fun setImage(file:File,identifyImage:Int)
}
