package unnamed

@JvmField
val DEBUG = true

/**
 * Returns a [WrappedException] while [DEBUG] is set; otherwise rethrows [error],
 * or fails with the missing Main dispatcher message when there is none.
 */
fun wrapException(error: Throwable? = null, msg: String? = null): WrappedException {
  // With DEBUG true, this always returns a WrappedException. Otherwise a non-null error is
  // rethrown, and a null one fails through throwMissingMainDispatcher.
  return if (DEBUG) WrappedException(error, msg) else error?.let { throw it }
      ?: throwMissingMainDispatcher()
}

fun Task.isFailure(): Boolean {
  return state is WrappedException
}

fun throwMissingMainDispatcher(): Nothing {
  throw IllegalStateException(
      "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, " +
          "e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
}

/**
 * Invokes [this] with [args]; any failure is turned into a [WrappedException].
 */
fun Invocation.invokeSafely(args: List<Invocation>): Task {
  return try {
    invoke(args)
  } catch (error: Throwable) {
    // The invocation's name becomes the wrapped message.
    wrapException(error, name)
  }
}
