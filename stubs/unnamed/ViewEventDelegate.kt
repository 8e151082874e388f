// Stands for Expo's view-event delegate: each declared event property yields a sender named after it.
package unnamed

import android.view.View
import kotlin.reflect.KProperty

class ViewEventDelegate(private val view: View) {
  operator fun getValue(thisRef: Any?, property: KProperty<*>) = ViewEventSender(view, property.name)
}
