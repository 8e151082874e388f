/*
 * Applies a dynamic prop value to a view: the value is converted by the shared converter held in
 * ConverterRegistry, then the view and the converted value are passed to the stored two-argument
 * setter. Any throwable from converting or setting is rethrown as a PropSetException that carries
 * the prop name and the view's Kotlin class.
 */
package unnamed;

import android.view.View;

import com.facebook.react.bridge.Dynamic;

import expo.modules.kotlin.exception.CodedException;
import expo.modules.kotlin.exception.PropSetException;
import expo.modules.kotlin.exception.UnexpectedException;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

public final class DynamicPropSetter extends PropSetter {

    public final Function2 setter;

    public DynamicPropSetter(String propName, PropDescriptor propDescriptor, Function2 setter) {
        super(propName, propDescriptor);
        propName.getClass();
        setter.getClass();
        this.setter = setter;
        propDescriptor.info.meta.getClass();
    }

    @Override
    public void applyDynamic(Dynamic value, View view, AppContext appContext) throws PropSetException {
        value.getClass();
        view.getClass();
        try {
            Object converted = value;
            // value is checked non-null above and declared as Dynamic, so the instanceof test is
            // true here and convert runs on every call.
            if (!((DynamicConverter) ConverterRegistry.converter.getValue()).isTrivial() || (value instanceof Dynamic)) {
                converted = ((DynamicConverter) ConverterRegistry.converter.getValue()).convert(value, appContext, false);
            }
            this.setter.invoke(view, converted);
        } catch (Throwable error) {
            // Throwables that are not already CodedException are wrapped in UnexpectedException,
            // so PropSetException always gets a coded cause.
            CodedException coded = !(error instanceof CodedException) ? new UnexpectedException(error) : (CodedException) error;
            Class<?> cls = view.getClass();
            throw new PropSetException(this.propName, Reflection.getOrCreateKotlinClass(cls), coded);
        }
    }
}
