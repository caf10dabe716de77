/*
 * Wraps a lambda as a BroadcastReceiver; every onReceive call forwards the context and intent
 * straight to it.
 */
package eu.tordario.prolepsis.core.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class GenericBroadcastReceiver(private val receiver: (context: Context, intent: Intent) -> Unit) :
    BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        receiver(context, intent)
    }
}
