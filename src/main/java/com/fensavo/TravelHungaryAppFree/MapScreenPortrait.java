package com.fensavo.TravelHungaryAppFree;

/**
 * Adds nothing; same behaviour as MapScreen under its own component name.
 */
public class MapScreenPortrait extends MapScreen{
}
