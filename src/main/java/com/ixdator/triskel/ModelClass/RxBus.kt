/*
 * A process-wide bus: publish pushes any object onto one PublishSubject, and listen delivers later
 * events of one class.
 */
package com.ixdator.triskel.ModelClass

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object RxBus {
    private val publisher = PublishSubject.create<Any>()

    fun publish(event: Any) {
        publisher.onNext(event)
    }

    fun <T> listen(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)
}
