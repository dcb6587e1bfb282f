/*
 * Declares an empty type with no fields, constructors or methods of its own.
 */
package app.packet;

public class RequestPacket {
}
