/*
 * Carries no state; QueryExecutor's constructor accepts one and ignores it.
 */
package welsara;

final class DatabaseConfig {
}
