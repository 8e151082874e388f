/*
 * Reads and writes the variant, colors and modifiers fields of HorizontalFloatingToolbarProps by
 * index 0, 1 and 2. It also builds a static PropsDescriptor whose three PropertyFields each carry
 * one of these indices and one shared accessor. Code driven by the descriptor thus reaches the
 * fields through the switch statements in getProperty and setProperty. The indices there and in
 * the static block must stay in step.
 */
package unnamed;

import com.facebook.react.bridge.Dynamic;

import expo.modules.ui.HorizontalFloatingToolbarColors;
import expo.modules.ui.HorizontalFloatingToolbarProps;
import expo.modules.ui.HorizontalFloatingToolbarVariant;

import java.util.List;
import java.util.Map;

public final class HorizontalFloatingToolbarPropertyMap implements PropsAccessor {

    public static final PropsDescriptor descriptor;

    /**
     * An unknown index goes to IndexErrors.invalidIndex; null is returned only if that call
     * returns.
     */
    @Override
    public final Object getProperty(int fieldIndex, Object obj) {
        Object value;
        switch (fieldIndex) {
            case 0:
                value = ((HorizontalFloatingToolbarProps) obj).getVariant();
                break;
            case 1:
                value = ((HorizontalFloatingToolbarProps) obj).getColors();
                break;
            case 2:
                value = ((HorizontalFloatingToolbarProps) obj).getModifiers();
                break;
            default:
                IndexErrors.invalidIndex(String.valueOf(fieldIndex));
                value = null;
        }

        return value;
    }

    /**
     * Assigns the fields directly; a value of the wrong type fails its cast with
     * ClassCastException.
     */
    @Override
    public final void setProperty(Object obj, int fieldIndex, Object value) {
        switch (fieldIndex) {
            case 0:
                ((HorizontalFloatingToolbarProps) obj).variant = (HorizontalFloatingToolbarVariant) value;
                break;
            case 1:
                ((HorizontalFloatingToolbarProps) obj).colors = (HorizontalFloatingToolbarColors) value;
                break;
            case 2:
                ((HorizontalFloatingToolbarProps) obj).modifiers = (List) value;
                break;
            default:
                IndexErrors.invalidIndex(String.valueOf(fieldIndex));
        }

    }

    static {
        HorizontalFloatingToolbarPropertyMap accessor = new HorizontalFloatingToolbarPropertyMap();
        PropertyTypeRef[] typeRefs = new PropertyTypeRef[]{new PropertyTypeRef(PropsOwner.class, 22, TypeRefArgs.EMPTY)};
        PropertyField variantField = new PropertyField("variant", PropertyVisibility.PUBLIC, PropertyFlags.DEFAULT, PropertyTypes.simple(HorizontalFloatingToolbarVariant.class, true, null), 0, accessor);
        // Colors carries ToolbarColorsConverter as its converter; variant and modifiers pass none.
        PropertyField colorsField = new PropertyField("colors", PropertyVisibility.PUBLIC, PropertyFlags.DEFAULT, PropertyTypes.simple(HorizontalFloatingToolbarColors.class, false, ToolbarColorsConverter.INSTANCE), 1, accessor);
        // Modifiers are typed as a List of Maps from the map key type to Dynamic values.
        TypeArgument[] listArguments = new TypeArgument[]{PropertyTypes.parameterized(Map.class, false, CollectionsUtils.listOfAll(new TypeArgument[]{PropertyTypes.MAP_KEY, PropertyTypes.simple(Dynamic.class, false, null)}))};
        // Field order in the array matches indices 0 to 2 used by the accessor.
        descriptor = new PropsDescriptor(HorizontalFloatingToolbarProps.class, typeRefs, new PropertyField[]{variantField, colorsField, new PropertyField("modifiers", PropertyVisibility.PUBLIC, PropertyFlags.DEFAULT, PropertyTypes.parameterized(List.class, false, CollectionsUtils.listOfAll(listArguments)), 2, accessor)}, new PropertyExtra[]{new PropertyExtra(), new PropertyExtra(), new PropertyExtra(), new PropertyExtra(), new PropertyExtra(), new PropertyExtra(), new PropertyExtra()});
    }
}
