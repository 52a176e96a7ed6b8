/*
 * Declares an empty class with no fields or methods.
 */
package cn.com.syretix.anyscope.widget.bwsocket;

public class AYSocket {
}
