/*
 * Binds a list of values to a Spinner, pairing each value with a display string from a
 * string-array resource by index, and passes selection changes to one optional callback. The
 * constructor builds the items, then the init block attaches the adapter as both the spinner's
 * adapter and its selection listener, so no further setup call is needed. Reading and writing the
 * selection go through the spinner's position, mapped back to the values list.
 */
package eu.tordario.prolepsis.ui.adapters

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.annotation.ArrayRes

import eu.tordario.prolepsis.core.widget.enabled

class SpinnerAdapter<T>(
    private val spinner: Spinner,
    private val values: List<T>,
    @ArrayRes names: Int
) : ArrayAdapter<SpinnerAdapter.SpinnerItem<T>>(
    spinner.context,
    android.R.layout.simple_spinner_item,
    buildItems(spinner.context, values, names)
),
    AdapterView.OnItemSelectedListener {

    constructor(
        spinner: Spinner,
        values: Array<T>,
        @ArrayRes names: Int
    ) : this(spinner, values.toList(), names)

    /**
     * Starts null, so selection events that arrive before setOnSelectionListener is called invoke
     * nothing.
     */
    private var listener: ((T?) -> Unit)? = null

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = this
        spinner.onItemSelectedListener = this
    }

    var enabled: Boolean
        get() = spinner.enabled
        set(value) {
            spinner.enabled = value
        }

    fun setOnSelectionListener(listener: (T?) -> Unit) {
        this.listener = listener
    }

    var selectedItem: T
        get() = (spinner.selectedItem as SpinnerItem<T>).id
        set(value) {
            val index = values.indexOf(value)
            // Calls setSelection only when the position actually changes.
            if (index != spinner.selectedItemPosition) {
                spinner.setSelection(index)
            }
        }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position indexes values directly because the items were built from values in the
        // same order.
        listener?.invoke(values[position])
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        listener?.invoke(null)
    }

    data class SpinnerItem<T>(val id: T, val text: String) {
        /**
         * ArrayAdapter shows each item's toString, so the resource string becomes the visible
         * label.
         */
        override fun toString(): String = text
    }

    companion object {
        private fun <T> buildItems(
            ctx: Context,
            values: List<T>,
            @ArrayRes resource: Int
        ): List<SpinnerItem<T>> {
            val arrayValues = ctx.resources.getStringArray(resource)
            // Throws IllegalArgumentException on a size mismatch, for example 3 values with a
            // 2-entry array.
            require(arrayValues.size == values.size) {
                "Array $resource does not contain the same amount of elements as the values provided"
            }

            return values.mapIndexed { idx, item ->
                SpinnerItem(item, arrayValues[idx])
            }
        }
    }
}
