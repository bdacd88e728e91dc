/*
 * Empty class with no fields, methods or state.
 */
package zenmero.appmodus.com;

public class change_position {
}
