package compiler;

/**
 * Common base of the classes the parser builds its result from.
 */
public abstract class LObject {
}
