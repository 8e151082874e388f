// Stands for Expo's view event callback: sends the view's named event with its payload to the JS side.
package unnamed

import android.view.View

class ViewEventSender(private val view: View, private val name: String) {
  operator fun invoke(map: Map<String, Any?>) = (view as ExpoView).appContext.emit(view, name, map)
}
