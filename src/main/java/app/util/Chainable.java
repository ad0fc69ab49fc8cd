/*
 * Declares chain(), whose result is itself a Chainable.
 */
package app.util;

public interface Chainable {
    Chainable chain();
}
