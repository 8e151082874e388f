/*
 * EMPTY is one shared instance of this stateless class.
 */
package unnamed;

public final class TypeRefArgs {
    public static final TypeRefArgs EMPTY = new TypeRefArgs();
}
