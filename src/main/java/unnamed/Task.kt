package unnamed

/**
 * The result of an [Invocation]; [state] holds what it produced.
 */
open class Task(open val state: Any? = null)

/**
 * A named call that takes the other invocations as its arguments.
 */
interface Invocation {
    val name: String

    fun invoke(args: List<Invocation>): Task
}

/**
 * A failed [Task]: its state is itself, so [isFailure] sees it.
 */
class WrappedException(val error: Throwable?, val msg: String?) : Task() {
    override val state: Any? get() = this
}
