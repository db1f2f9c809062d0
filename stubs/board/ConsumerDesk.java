/*
 * Part of the stand-in for the water board's servers (see BoardServer): not app code.
 */
package board;

final class ConsumerDesk {
    static void register(BoardServer server) {
    }
}
