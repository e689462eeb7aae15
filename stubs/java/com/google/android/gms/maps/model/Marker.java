/*
 * Stand-in for Google Maps' Marker: the stand-in map keeps no markers to change.
 */
package com.google.android.gms.maps.model;

public final class Marker {
}
