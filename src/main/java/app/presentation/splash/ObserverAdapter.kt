/*
 * Turns a plain function into a LiveData Observer, forwarding each value unchanged.
 */
package app.presentation.splash

import androidx.lifecycle.Observer

class ObserverAdapter<T>(
    val callback: (T) -> Unit
) : Observer<T> {

    override fun onChanged(data: T) {
        callback(data)
    }
}
