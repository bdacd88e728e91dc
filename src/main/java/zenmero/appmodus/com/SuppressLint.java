/*
 * Empty annotation type with no members and default class-file retention.
 */
package zenmero.appmodus.com;

public @interface SuppressLint {
}
