/*
 * Lets an entity return its real, unproxied instance, which EnversReader uses on history rows.
 */
package br.com.ralronex.adm.envers;

public interface Unproxyable {
	Unproxyable unproxy();
}
