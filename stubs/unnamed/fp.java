// Stand-in for the Expo app context, passed through to the converters (used only as a type here).
package unnamed;

public class fp {
}
