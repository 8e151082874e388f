package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The main loop started on create.
 */
public interface Runner {
    Object run(OwnerState owner, Continuation<? super Unit> cont);
}
