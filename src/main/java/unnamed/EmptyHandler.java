/*
 * A final handler type that adds nothing to HandlerBase.
 */
package unnamed;

public final class EmptyHandler
extends HandlerBase {
}
