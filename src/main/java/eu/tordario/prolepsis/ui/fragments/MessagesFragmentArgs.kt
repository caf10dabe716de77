/*
 * Holds the messages screen's two navigation arguments and converts them to and from a Bundle.
 * When a key is missing, -1 and false are used as defaults.
 */
package eu.tordario.prolepsis.ui.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class MessagesFragmentArgs(
    val conversationId: Int = -1,
    val mine: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // These key strings must match the ones fromBundle reads, or values come back as defaults.
        result.putInt("conversationId", this.conversationId)
        result.putBoolean("mine", this.mine)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessagesFragmentArgs {
            // Sets the class loader before any read, so unparcelling the bundle uses this app's
            // loader.
            bundle.classLoader = MessagesFragmentArgs::class.java.classLoader
            val __conversationId : Int
            // The containsKey check matters because getInt returns 0 for a missing key, not the -1
            // default, so an absent id would otherwise read as 0.
            if (bundle.containsKey("conversationId")) {
                __conversationId = bundle.getInt("conversationId")
            } else {
                __conversationId = -1
            }
            val __mine : Boolean
            if (bundle.containsKey("mine")) {
                __mine = bundle.getBoolean("mine")
            } else {
                __mine = false
            }
            return MessagesFragmentArgs(__conversationId, __mine)
        }
    }
}
