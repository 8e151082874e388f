// Stands for Expo's ExpoView: the base of a native view the runtime creates, holding its AppContext.
package unnamed

import android.content.Context
import android.widget.LinearLayout

open class ExpoView(context: Context, val appContext: AppContext) : LinearLayout(context) {
  open val shouldUseAndroidLayout: Boolean = false
}
