/*
 * Declares an empty Composer type with no fields or behavior, so an instance carries nothing
 * beyond its identity.
 */
package com.evtavik.sdplayer.model;

public class Composer {
}
