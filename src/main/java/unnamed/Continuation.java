package unnamed;

import bolts.Task;

/**
 * Work that runs on a finished {@link Task} and produces a result.
 * 
 * @param <TTaskResult> The type of the previous {@code Task}'s result.
 * @param <TContinuationResult> The type of the result of this {@code Continuation}.
 */
public interface Continuation<TTaskResult, TContinuationResult> {
  /**
   * Runs with the finished {@code Task}.
   * 
   * @param task The previous {@code Task} in the chain.
   * @return A result for this {@code Continuation}.
   */
  TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
