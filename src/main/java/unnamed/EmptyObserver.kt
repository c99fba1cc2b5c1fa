/*
 * Implements Observer<Any> with no body, adding nothing to what Observer defines.
 */
package unnamed

class EmptyObserver : Observer<Any>
