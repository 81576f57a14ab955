/*
 * Declares an empty interface with no methods or behavior.
 */
package app.gallery.adapter;

public  interface ItemMarker {}
