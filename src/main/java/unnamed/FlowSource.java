/*
 * A kotlinx Flow type that adds no members of its own.
 */
package unnamed;

import kotlinx.coroutines.flow.Flow;

public interface FlowSource<T> extends Flow<T> {
}
