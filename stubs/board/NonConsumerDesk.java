/*
 * Part of the stand-in for the water board's servers (see BoardServer): not app code.
 */
package board;

final class NonConsumerDesk {
    static void register(BoardServer server) {
    }
}
