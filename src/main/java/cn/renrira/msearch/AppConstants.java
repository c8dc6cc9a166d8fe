/*
 * Declares an empty final class with no members.
 */
package cn.renrira.msearch;

public final class AppConstants {
}
